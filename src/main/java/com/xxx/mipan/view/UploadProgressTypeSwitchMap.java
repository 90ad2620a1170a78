/*
 * Maps each UploadProgressView2.ProgressType ordinal to a case number, from WAITING 1 through
 * LOADING 6, so a switch can branch on an int. Any constant without an entry here reads 0.
 */
package com.xxx.mipan.view;

public final class UploadProgressTypeSwitchMap {

    public static final int[] CASE_BY_ORDINAL = new int[UploadProgressView2.ProgressType.values().length];

    static {
        CASE_BY_ORDINAL[UploadProgressView2.ProgressType.WAITING.ordinal()] = 1;
        CASE_BY_ORDINAL[UploadProgressView2.ProgressType.ENCRYPTING.ordinal()] = 2;
        CASE_BY_ORDINAL[UploadProgressView2.ProgressType.UPLOADING.ordinal()] = 3;
        CASE_BY_ORDINAL[UploadProgressView2.ProgressType.COMPLETE.ordinal()] = 4;
        CASE_BY_ORDINAL[UploadProgressView2.ProgressType.ERROR.ordinal()] = 5;
        CASE_BY_ORDINAL[UploadProgressView2.ProgressType.LOADING.ordinal()] = 6;
    }

}
