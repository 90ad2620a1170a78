package com.xxx.mipan.fragment;

import android.view.View;

/**
 * Any click on the attached view starts the fragment's download through startDownload.
 */
final class FragmentActionClickListener implements View.OnClickListener {

    final OriginalPhotoFragment fragment;

    FragmentActionClickListener(OriginalPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.startDownload();
    }

}
