/*
 * Hot flag as a string code, "1" for ON and "0" for OFF, via getValue.
 */
package com.xxx.mipan.enums;

/**
 * 热门状态枚举
 */
public enum HotStatus {

    ON("1"),
    OFF("0");

    private final String value;

    HotStatus(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

}
