package com.xxx.mipan.activity;

import android.view.View;

/**
 * Retry action of the upload-failed snackbar: runs the upload again for the rows not yet uploaded.
 */
final class UploadClickListener implements View.OnClickListener {
    final UploadRetrySnackbarTask holder;

    UploadClickListener(UploadRetrySnackbarTask holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        this.holder.activity.initData();
    }
}
