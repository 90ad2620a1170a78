package com.xxx.mipan.view;

public final class UploadProgressTypeSwitchMap {

    /**
     * Case numbers 1 to 6 follow the listed order, indexed by ordinal. A ProgressType constant
     * added later reads 0 until it gets an entry here.
     */
    public static final int[] $SwitchMap$com$xxx$mipan$view$UploadProgressView2$ProgressType = new int[UploadProgressView2.ProgressType.values().length];

    static {
        $SwitchMap$com$xxx$mipan$view$UploadProgressView2$ProgressType[UploadProgressView2.ProgressType.WAITING.ordinal()] = 1;
        $SwitchMap$com$xxx$mipan$view$UploadProgressView2$ProgressType[UploadProgressView2.ProgressType.ENCRYPTING.ordinal()] = 2;
        $SwitchMap$com$xxx$mipan$view$UploadProgressView2$ProgressType[UploadProgressView2.ProgressType.UPLOADING.ordinal()] = 3;
        $SwitchMap$com$xxx$mipan$view$UploadProgressView2$ProgressType[UploadProgressView2.ProgressType.COMPLETE.ordinal()] = 4;
        $SwitchMap$com$xxx$mipan$view$UploadProgressView2$ProgressType[UploadProgressView2.ProgressType.ERROR.ordinal()] = 5;
        $SwitchMap$com$xxx$mipan$view$UploadProgressView2$ProgressType[UploadProgressView2.ProgressType.LOADING.ordinal()] = 6;
    }

}
