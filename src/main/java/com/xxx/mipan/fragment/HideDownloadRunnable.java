/*
 * Runnable tied to one OriginalPhotoFragment that hides its download text view with GONE, so it no
 * longer takes layout space. If findCachedView returns null, it does nothing.
 */
package com.xxx.mipan.fragment;

import android.view.View;
import android.widget.TextView;

import com.xxx.mipan.R;

final class HideDownloadRunnable implements Runnable {

    final OriginalPhotoFragment fragment;

    HideDownloadRunnable(OriginalPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        TextView downloadTextView = (TextView) fragment.findCachedView(R.id.tv_download);
        if (downloadTextView != null) {
            downloadTextView.setVisibility(View.GONE);
        }
    }

}
