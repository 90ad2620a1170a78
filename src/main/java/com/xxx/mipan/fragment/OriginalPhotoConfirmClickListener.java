/*
 * Click handler for the original-photo confirm action. It first reports the fragment's picture
 * index to the dialog listener, if one is set, then closes the enclosing dialog.
 */
package com.xxx.mipan.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.xxx.mipan.view.OriginalPhotoDialog;

final class OriginalPhotoConfirmClickListener implements View.OnClickListener {

    final OriginalPhotoFragment fragment;

    OriginalPhotoConfirmClickListener(OriginalPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        OriginalPhotoDialog.DialogListener dialogListener = fragment.getDialogListener();
        if (dialogListener != null) {
            dialogListener.onConfirm(fragment.getPictureIndex());
        }
        // Dismissal happens even with no listener, but only when the parent fragment is an
        // OriginalPhotoDialog.
        Fragment parentFragment = fragment.getParentFragment();
        if (parentFragment != null && parentFragment instanceof OriginalPhotoDialog) {
            ((OriginalPhotoDialog) parentFragment).dismiss();
        }
    }

}
