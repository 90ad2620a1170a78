/*
 * Closes the album category screen on click via finishAfterTransition, reversing its enter
 * transition when one exists, else finishing directly.
 */
package com.xxx.mipan.activity;

import android.view.View;

final class AlbumCategoryCloseListener implements View.OnClickListener {
    final AlbumCategoryActivity activity;

    AlbumCategoryCloseListener(AlbumCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finishAfterTransition();
    }
}
