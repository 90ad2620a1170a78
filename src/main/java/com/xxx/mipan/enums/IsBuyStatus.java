/*
 * Purchased flag as a string code: "1" bought, "0" not bought, read through getValue.
 */
package com.xxx.mipan.enums;

/**
 * 是否买过状态枚举
 */
public enum IsBuyStatus {

    NOT_BUY("0"),
    IS_BUY("1");

    private final String value;

    IsBuyStatus(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

}
