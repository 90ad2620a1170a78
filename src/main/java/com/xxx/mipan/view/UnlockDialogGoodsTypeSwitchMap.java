package com.xxx.mipan.view;

public final class UnlockDialogGoodsTypeSwitchMap {

    /**
     * Case numbers 1 to 3 by ordinal. Any GoodsType constant not listed reads 0.
     */
    public static final int[] $SwitchMap$com$xxx$mipan$view$UnlockDialog$GoodsType = new int[UnlockDialog.GoodsType.values().length];

    static {
        $SwitchMap$com$xxx$mipan$view$UnlockDialog$GoodsType[UnlockDialog.GoodsType.ALBUM.ordinal()] = 1;
        $SwitchMap$com$xxx$mipan$view$UnlockDialog$GoodsType[UnlockDialog.GoodsType.VIDEO.ordinal()] = 2;
        $SwitchMap$com$xxx$mipan$view$UnlockDialog$GoodsType[UnlockDialog.GoodsType.SMALL_VIDEO.ordinal()] = 3;
    }

}
