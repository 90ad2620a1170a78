/*
 * Order kinds as string codes "1" to "4" and "6"; no constant carries "5", so codes are not
 * contiguous.
 */
package com.xxx.mipan.enums;

/**
 * 订单类型
 */
public enum OrderType {

    ALBUM("1"),
    VIDEO("2"),
    VIP("3"),
    SMALL_VIDEO("4"),
    ACCOUNT_RECHARGE("6");

    private final String value;

    OrderType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

}
