package com.xxx.mipan.activity;

import com.xxx.mipan.enums.OrderType;

// Maps OrderType ordinals to switch case labels.
public final class OrderTypeSwitchMap {
    /**
     * Only VIDEO maps to 1. Other order types read 0 and take the default branch.
     */
    public static final int[] $SwitchMap$com$xxx$mipan$enums$OrderType = new int[OrderType.values().length];

    static {
        $SwitchMap$com$xxx$mipan$enums$OrderType[OrderType.VIDEO.ordinal()] = 1;
    }
}
