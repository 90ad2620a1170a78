package com.xxx.mipan.activity;

import com.xxx.mipan.enums.OrderType;

// Maps OrderType ordinals to switch case labels.
public final class OrderTypeSwitchMap {
    /**
     * Only VIDEO maps to 1. Other order types read 0 and take the default branch.
     */
    public static final int[] ORDER_TYPE = new int[OrderType.values().length];

    static {
        ORDER_TYPE[OrderType.VIDEO.ordinal()] = 1;
    }
}
