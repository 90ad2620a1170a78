/*
 * Holds the snackbar runnable that created it and reaches the upload activity through that
 * runnable's activity field, so both work on one activity; a click calls initData.
 */
package com.xxx.mipan.activity;

import android.view.View;

/**
 * Retry action of the upload-failed snackbar: runs the upload again for the rows not yet uploaded.
 */
final class UploadIncompleteRetryClickListener implements View.OnClickListener {
    final UploadIncompleteSnackbarRunnable holder;

    UploadIncompleteRetryClickListener(UploadIncompleteSnackbarRunnable holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        this.holder.activity.initData();
    }
}
