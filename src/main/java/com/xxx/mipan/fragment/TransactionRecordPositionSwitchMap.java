package com.xxx.mipan.fragment;

import com.xxx.mipan.enums.TransactionRecordPosition;

public final class TransactionRecordPositionSwitchMap {

    /**
     * Indexed by ordinal, holding case numbers from 1, for example PAYMENT (ordinal 5) maps to 6.
     * The array is sized by values().length, so an unlisted constant reads 0.
     */
    public static final int[] $SwitchMap$com$xxx$mipan$enums$TransactionRecordPosition = new int[TransactionRecordPosition.values().length];

    static {
        $SwitchMap$com$xxx$mipan$enums$TransactionRecordPosition[TransactionRecordPosition.ALL.ordinal()] = 1;
        $SwitchMap$com$xxx$mipan$enums$TransactionRecordPosition[TransactionRecordPosition.COME_IN.ordinal()] = 2;
        $SwitchMap$com$xxx$mipan$enums$TransactionRecordPosition[TransactionRecordPosition.REBATE.ordinal()] = 3;
        $SwitchMap$com$xxx$mipan$enums$TransactionRecordPosition[TransactionRecordPosition.RECHARGE.ordinal()] = 4;
        $SwitchMap$com$xxx$mipan$enums$TransactionRecordPosition[TransactionRecordPosition.WITHDRAW_CASH.ordinal()] = 5;
        $SwitchMap$com$xxx$mipan$enums$TransactionRecordPosition[TransactionRecordPosition.PAYMENT.ordinal()] = 6;
    }

}
