/*
 * Lookup table from TransactionRecordPosition ordinal to a 1-based case number, so a switch can
 * branch on an int. ALL gives 1 and PAYMENT gives 6. Any enum constant without an entry would read
 * 0.
 */
package com.xxx.mipan.fragment;

import com.xxx.mipan.enums.TransactionRecordPosition;

public final class TransactionRecordPositionSwitchMap {

    public static final int[] CASE_BY_ORDINAL = new int[TransactionRecordPosition.values().length];

    static {
        CASE_BY_ORDINAL[TransactionRecordPosition.ALL.ordinal()] = 1;
        CASE_BY_ORDINAL[TransactionRecordPosition.COME_IN.ordinal()] = 2;
        CASE_BY_ORDINAL[TransactionRecordPosition.REBATE.ordinal()] = 3;
        CASE_BY_ORDINAL[TransactionRecordPosition.RECHARGE.ordinal()] = 4;
        CASE_BY_ORDINAL[TransactionRecordPosition.WITHDRAW_CASH.ordinal()] = 5;
        CASE_BY_ORDINAL[TransactionRecordPosition.PAYMENT.ordinal()] = 6;
    }

}
