package com.xxx.mipan.activity;

import com.xxx.mipan.view.UnlockDialog;
import com.xxx.networklibrary.enums.VideoType;

// Switch tables mapping enum ordinals to case indices
public final class GoodsTypeSwitchMaps {
	public static final int[] $SwitchMap$com$xxx$mipan$view$UnlockDialog$GoodsType = new int[UnlockDialog.GoodsType.values().length];
	public static final int[] $SwitchMap$com$xxx$networklibrary$enums$VideoType;

	static {
		$SwitchMap$com$xxx$mipan$view$UnlockDialog$GoodsType[UnlockDialog.GoodsType.ALBUM.ordinal()] = 1;
		$SwitchMap$com$xxx$mipan$view$UnlockDialog$GoodsType[UnlockDialog.GoodsType.VIDEO.ordinal()] = 2;
		$SwitchMap$com$xxx$mipan$view$UnlockDialog$GoodsType[UnlockDialog.GoodsType.SMALL_VIDEO.ordinal()] = 3;
		$SwitchMap$com$xxx$networklibrary$enums$VideoType = new int[VideoType.values().length];
		$SwitchMap$com$xxx$networklibrary$enums$VideoType[VideoType.VIDEO.ordinal()] = 1;
		$SwitchMap$com$xxx$networklibrary$enums$VideoType[VideoType.SMALL_VIDEO.ordinal()] = 2;
	}
}
