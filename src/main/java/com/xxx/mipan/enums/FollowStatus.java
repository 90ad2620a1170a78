/*
 * Follow state carried as the string code "on" or "off", returned by getValue.
 */
package com.xxx.mipan.enums;

/**
 * 关注状态枚举
 */
public enum FollowStatus {

    FOLLOW("on"),
    UN_FOLLOW("off");

    private final String value;

    FollowStatus(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

}
