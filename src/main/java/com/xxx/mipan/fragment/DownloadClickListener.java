/*
 * Holds the original-photo fragment given at construction and calls its startDownload on each
 * click; repeated clicks call it again each time.
 */
package com.xxx.mipan.fragment;

import android.view.View;

/**
 * Any click on the attached view starts the fragment's download through startDownload.
 */
final class DownloadClickListener implements View.OnClickListener {

    final OriginalPhotoFragment fragment;

    DownloadClickListener(OriginalPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.startDownload();
    }

}
