/*
 * Transaction record tabs with int values 0 to 5, which equal each constant's ordinal only while
 * this declaration order is kept.
 */
package com.xxx.mipan.enums;

/**
 * 交易记录切换位置
 */
public enum TransactionRecordPosition {

    ALL(0),
    COME_IN(1),
    REBATE(2),
    RECHARGE(3),
    WITHDRAW_CASH(4),
    PAYMENT(5);

    private final int value;

    TransactionRecordPosition(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

}
