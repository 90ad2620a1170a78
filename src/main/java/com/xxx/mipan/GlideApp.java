package com.xxx.mipan;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.e_2;

/**
 * Static access points to Glide that return this module's request managers.
 */
public final class GlideApp {

    @NonNull
    public static e_2 with(@NonNull Context context) {
        // Unlike the other overloads, this returns the Glide object itself and not a request
        // manager.
        return e_2.a(context);
    }

    @NonNull
    public static GlideRequestManager with(@NonNull Activity activity) {
        // Each cast requires the request manager created for this target to be a
        // GlideRequestManager. Any other type throws ClassCastException.
        return (GlideRequestManager) e_2.a(activity);
    }

    @NonNull
    public static GlideRequestManager with(@NonNull FragmentActivity activity) {
        return (GlideRequestManager) e_2.a(activity);
    }

    @NonNull
    public static GlideRequestManager with(@NonNull Fragment fragment) {
        return (GlideRequestManager) e_2.a(fragment);
    }

    @NonNull
    public static GlideRequestManager with(@NonNull View view) {
        return (GlideRequestManager) e_2.a(view);
    }

    @NonNull
    public static GlideRequestManager getRetriever(@NonNull Context context) {
        // The result is cast the same way as in the with overloads.
        return (GlideRequestManager) e_2.b(context);
    }
}
