/*
 * Click handler that dismisses its OriginalPhotoDialog and does nothing else on click.
 */
package com.xxx.mipan.view;

import android.view.View;

final class OriginalPhotoDismissListener implements View.OnClickListener {

    final OriginalPhotoDialog dialog;

    OriginalPhotoDismissListener(OriginalPhotoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

}
