/*
 * Each array has one slot per OrderType ordinal and holds the case number a switch jumps to; slots
 * never set stay 0, which sends that type to the default branch.
 */
package com.xxx.mipan.activity;

import com.xxx.mipan.enums.OrderType;

// Maps OrderType ordinals to case labels for three separate switch statements.
public final class OrderTypeFullSwitchMap {
    public static final int[] ORDER_TYPE = new int[OrderType.values().length];
    public static final int[] VIDEO_ORDER_TYPE;
    public static final int[] ORDER_TYPE_REPEAT;

    static {
        ORDER_TYPE[OrderType.ALBUM.ordinal()] = 1;
        ORDER_TYPE[OrderType.VIDEO.ordinal()] = 2;
        ORDER_TYPE[OrderType.SMALL_VIDEO.ordinal()] = 3;
        // Only VIDEO is marked here, so ALBUM or SMALL_VIDEO read 0 from this table.
        VIDEO_ORDER_TYPE = new int[OrderType.values().length];
        VIDEO_ORDER_TYPE[OrderType.VIDEO.ordinal()] = 1;
        ORDER_TYPE_REPEAT = new int[OrderType.values().length];
        ORDER_TYPE_REPEAT[OrderType.ALBUM.ordinal()] = 1;
        ORDER_TYPE_REPEAT[OrderType.VIDEO.ordinal()] = 2;
        ORDER_TYPE_REPEAT[OrderType.SMALL_VIDEO.ordinal()] = 3;
    }
}
