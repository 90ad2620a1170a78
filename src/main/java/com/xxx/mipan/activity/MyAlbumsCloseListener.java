/*
 * Closes the my-albums screen on click through finishAfterTransition, reversing its enter
 * transition when one ran.
 */
package com.xxx.mipan.activity;

import android.view.View;

final class MyAlbumsCloseListener implements View.OnClickListener {
    final MyAlbumsActivity activity;

    MyAlbumsCloseListener(MyAlbumsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finishAfterTransition();
    }
}
