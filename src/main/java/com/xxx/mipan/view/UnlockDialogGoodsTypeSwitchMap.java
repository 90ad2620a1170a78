/*
 * Maps UnlockDialog.GoodsType ordinals to case numbers, ALBUM 1, VIDEO 2 and SMALL_VIDEO 3, for
 * int-based switching.
 */
package com.xxx.mipan.view;

public final class UnlockDialogGoodsTypeSwitchMap {

    public static final int[] CASE_BY_ORDINAL = new int[UnlockDialog.GoodsType.values().length];

    static {
        CASE_BY_ORDINAL[UnlockDialog.GoodsType.ALBUM.ordinal()] = 1;
        CASE_BY_ORDINAL[UnlockDialog.GoodsType.VIDEO.ordinal()] = 2;
        CASE_BY_ORDINAL[UnlockDialog.GoodsType.SMALL_VIDEO.ordinal()] = 3;
    }

}
