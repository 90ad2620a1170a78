package com.xxx.mipan;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.q;
import com.bumptech.glide.load.i;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Request options whose builder methods return this type.
 */
public final class GlideRequestOptions extends com.bumptech.glide.request.f implements Cloneable {

    @Override
    @NonNull
    public GlideRequestOptions I() {
        // Returns this without using the superclass result. The options are changed in place and
        // not copied.
        super.I();
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions J() {
        // Every cast below requires the superclass to return a GlideRequestOptions, either this
        // object or a copy of the same class. A plain base options object would throw
        // ClassCastException.
        return (GlideRequestOptions) super.J();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions K() {
        return (GlideRequestOptions) super.K();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions L() {
        return (GlideRequestOptions) super.L();
    }

    @Override
    @NonNull
    public GlideRequestOptions a() {
        return (GlideRequestOptions) super.a();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions a(@FloatRange(from = 0.0, to = 1.0) float p0) {
        return (GlideRequestOptions) super.a(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions a(@DrawableRes int p0) {
        return (GlideRequestOptions) super.a(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions a(int p0, int p1) {
        return (GlideRequestOptions) super.a(p0, p1);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions a(@Nullable Drawable p0) {
        return (GlideRequestOptions) super.a(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions a(@NonNull Priority p0) {
        return (GlideRequestOptions) super.a(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions a(@NonNull com.bumptech.glide.load.c_2 p0) {
        // Overloads are chosen by parameter type, so changing a parameter type can silently route
        // a call to a different superclass method.
        return (GlideRequestOptions) super.a(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> GlideRequestOptions a(@NonNull com.bumptech.glide.load.e<Y> p0, @NonNull Y p1) {
        return (GlideRequestOptions) super.a(p0, p1);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions a(@NonNull q p0) {
        return (GlideRequestOptions) super.a(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions a(@NonNull i<Bitmap> p0) {
        return (GlideRequestOptions) super.a(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions a(@NonNull DownsampleStrategy p0) {
        return (GlideRequestOptions) super.a(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions a(@NonNull com.bumptech.glide.request.a_2<?> p0) {
        return (GlideRequestOptions) super.a(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions a(@NonNull Class<?> p0) {
        return (GlideRequestOptions) super.a(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions a(boolean p0) {
        return (GlideRequestOptions) super.a(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions b() {
        return (GlideRequestOptions) super.b();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions b(@DrawableRes int p0) {
        return (GlideRequestOptions) super.b(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions b(boolean p0) {
        return (GlideRequestOptions) super.b(p0);
    }

    @Override
    @CheckResult
    public GlideRequestOptions clone() {
        // The cast holds only if super.clone() keeps the runtime class of this object.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions d(@DrawableRes int p0) {
        return (GlideRequestOptions) super.d(p0);
    }
}
