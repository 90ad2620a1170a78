/*
 * Payment methods keyed by string codes "1" to "9". No constant carries "6", so a code cannot be
 * derived from a constant's ordinal.
 */
package com.xxx.mipan.enums;

/**
 * 支付方式
 */
public enum PayTypeEnum {

    ALIPAY("1"),
    WE_CHAT("2"),
    OTHER("3"),
    BALANCE("4"),
    PAY_PAL("5"),
    GOOGLE_PAY("7"),
    BRAINTREE("8"),
    WE_CHAT_OTHER("9");

    private final String value;

    PayTypeEnum(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

}
