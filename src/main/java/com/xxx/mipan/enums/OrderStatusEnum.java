/*
 * Order status string codes: PAYMENT carries "0" and NON_PAYMENT carries "1", each returned by
 * getValue.
 */
package com.xxx.mipan.enums;

/**
 * 订单状态
 */
public enum OrderStatusEnum {

    PAYMENT("0"),
    NON_PAYMENT("1");

    private final String value;

    OrderStatusEnum(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

}
