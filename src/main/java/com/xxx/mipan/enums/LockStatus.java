/*
 * Lock state as a string code: "1" locked, "0" unlocked, exposed by getValue.
 */
package com.xxx.mipan.enums;

/**
 * 锁定状态枚举
 */
public enum LockStatus {

    UNLOCK("0"),
    LOCK("1");

    private final String value;

    LockStatus(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

}
