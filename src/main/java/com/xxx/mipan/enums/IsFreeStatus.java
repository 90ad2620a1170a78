/*
 * Free flag as a string code: "1" free, "0" not free, read through getValue.
 */
package com.xxx.mipan.enums;

/**
 * 是否免费状态枚举
 */
public enum IsFreeStatus {

    NOT_FREE("0"),
    IS_FREE("1");

    private final String value;

    IsFreeStatus(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

}
