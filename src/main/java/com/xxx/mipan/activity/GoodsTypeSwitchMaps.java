/*
 * Arrays indexed by enum ordinal give each UnlockDialog.GoodsType and VideoType constant a case
 * number from 1 upward. Constants not assigned here keep the default 0.
 */
package com.xxx.mipan.activity;

import com.xxx.mipan.view.UnlockDialog;
import com.xxx.networklibrary.enums.VideoType;

// Switch tables mapping enum ordinals to case indices
public final class GoodsTypeSwitchMaps {
	public static final int[] GOODS_TYPE = new int[UnlockDialog.GoodsType.values().length];
	public static final int[] VIDEO_TYPE;

	static {
		GOODS_TYPE[UnlockDialog.GoodsType.ALBUM.ordinal()] = 1;
		GOODS_TYPE[UnlockDialog.GoodsType.VIDEO.ordinal()] = 2;
		GOODS_TYPE[UnlockDialog.GoodsType.SMALL_VIDEO.ordinal()] = 3;
		VIDEO_TYPE = new int[VideoType.values().length];
		VIDEO_TYPE[VideoType.VIDEO.ordinal()] = 1;
		VIDEO_TYPE[VideoType.SMALL_VIDEO.ordinal()] = 2;
	}
}
