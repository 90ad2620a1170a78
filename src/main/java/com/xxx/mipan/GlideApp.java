package com.xxx.mipan;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Static access points to Glide that return this module's request managers.
 */
public final class GlideApp {

    @NonNull
    public static Glide get(@NonNull Context context) {
        return Glide.get(context);
    }

    @NonNull
    public static GlideRequestManager with(@NonNull Activity activity) {
        // Each cast requires the request manager created for this target to be a
        // GlideRequestManager. Any other type throws ClassCastException.
        return (GlideRequestManager) Glide.with(activity);
    }

    @NonNull
    public static GlideRequestManager with(@NonNull FragmentActivity activity) {
        return (GlideRequestManager) Glide.with(activity);
    }

    @NonNull
    public static GlideRequestManager with(@NonNull Fragment fragment) {
        return (GlideRequestManager) Glide.with(fragment);
    }

    @NonNull
    public static GlideRequestManager with(@NonNull View view) {
        return (GlideRequestManager) Glide.with(view);
    }

    @NonNull
    public static GlideRequestManager with(@NonNull Context context) {
        // The result is cast the same way as in the other with overloads.
        return (GlideRequestManager) Glide.with(context);
    }
}
