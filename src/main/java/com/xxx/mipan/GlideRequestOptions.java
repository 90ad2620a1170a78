package com.xxx.mipan;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Request options whose builder methods return this type.
 */
public final class GlideRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {

    @Override
    @NonNull
    public GlideRequestOptions lock() {
        // Returns this without using the superclass result. The options are changed in place and
        // not copied.
        super.lock();
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions optionalCenterCrop() {
        // Every cast below requires the superclass to return a GlideRequestOptions, either this
        // object or a copy of the same class. A plain base options object would throw
        // ClassCastException.
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @Override
    @NonNull
    public GlideRequestOptions autoClone() {
        return (GlideRequestOptions) super.autoClone();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float p0) {
        return (GlideRequestOptions) super.sizeMultiplier(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions error(@DrawableRes int p0) {
        return (GlideRequestOptions) super.error(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions override(int p0, int p1) {
        return (GlideRequestOptions) super.override(p0, p1);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions placeholder(@Nullable Drawable p0) {
        return (GlideRequestOptions) super.placeholder(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions priority(@NonNull Priority p0) {
        return (GlideRequestOptions) super.priority(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions signature(@NonNull Key p0) {
        // Overloads are chosen by parameter type, so changing a parameter type can silently route
        // a call to a different superclass method.
        return (GlideRequestOptions) super.signature(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> GlideRequestOptions set(@NonNull Option<Y> p0, @NonNull Y p1) {
        return (GlideRequestOptions) super.set(p0, p1);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy p0) {
        return (GlideRequestOptions) super.diskCacheStrategy(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions transform(@NonNull Transformation<Bitmap> p0) {
        return (GlideRequestOptions) super.transform(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions downsample(@NonNull DownsampleStrategy p0) {
        return (GlideRequestOptions) super.downsample(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> p0) {
        return (GlideRequestOptions) super.apply(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions decode(@NonNull Class<?> p0) {
        return (GlideRequestOptions) super.decode(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions skipMemoryCache(boolean p0) {
        return (GlideRequestOptions) super.skipMemoryCache(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions fallback(@DrawableRes int p0) {
        return (GlideRequestOptions) super.fallback(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions useAnimationPool(boolean p0) {
        return (GlideRequestOptions) super.useAnimationPool(p0);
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
    public GlideRequestOptions placeholder(@DrawableRes int p0) {
        return (GlideRequestOptions) super.placeholder(p0);
    }
}
