package com.xxx.mipan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;

/**
 * Request builder whose option methods return this type.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private: builders are created by GlideRequestManager.as(Class), which passes itself
     * as the request manager.
     */
    GlideRequestBuilder(
            @NonNull Glide glide,
            @NonNull RequestManager requestManager,
            @NonNull Class<TranscodeType> transcodeClass,
            @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> p0) {
        // Casts the superclass result, whereas addListener below returns this. Chains keep the subclass
        // type only as long as the superclass returns an instance of it.
        return (GlideRequestBuilder<TranscodeType>) super.listener(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> p0) {
        // Returns this whatever the superclass returns, so the call chain stays on this builder.
        super.addListener(p0);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> format(@NonNull DecodeFormat p0) {
        return (GlideRequestBuilder<TranscodeType>) super.format(p0);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> load(
            @DrawableRes @Nullable @RawRes Integer p0) {
        // A boxed Integer is loaded as a resource id. Null is passed through unchanged.
        return (GlideRequestBuilder<TranscodeType>) super.load(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> load(@Nullable Object p0) {
        // Returns this whatever the superclass returns.
        super.load(p0);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> load(@Nullable String p0) {
        super.load(p0);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> load(@Nullable byte[] p0) {
        return (GlideRequestBuilder<TranscodeType>) super.load(p0);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> centerCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> circleCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.circleCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> p0) {
        super.transition(p0);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> override(int p0) {
        // The int is passed through without a range check.
        return (GlideRequestBuilder<TranscodeType>) super.override(p0);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> optionalFitCenter() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(
            @FloatRange(from = 0.0, to = 1.0) float p0) {
        // The value must lie between 0 and 1, as in GlideRequestOptions. Nothing here checks it.
        return (GlideRequestBuilder<TranscodeType>) super.sizeMultiplier(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> error(@DrawableRes int p0) {
        return (GlideRequestBuilder<TranscodeType>) super.error(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> override(int p0, int p1) {
        return (GlideRequestBuilder<TranscodeType>) super.override(p0, p1);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> placeholder(@Nullable Drawable p0) {
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> priority(@NonNull Priority p0) {
        return (GlideRequestBuilder<TranscodeType>) super.priority(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> signature(@NonNull Key p0) {
        return (GlideRequestBuilder<TranscodeType>) super.signature(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> GlideRequestBuilder<TranscodeType> set(@NonNull Option<Y> p0,
                                                                        @NonNull Y p1) {
        return (GlideRequestBuilder<TranscodeType>) super.set(p0, p1);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy p0) {
        return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> p0) {
        return (GlideRequestBuilder<TranscodeType>) super.transform(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy p0) {
        return (GlideRequestBuilder<TranscodeType>) super.downsample(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> p0) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> decode(@NonNull Class<?> p0) {
        return (GlideRequestBuilder<TranscodeType>) super.decode(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean p0) {
        return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> fallback(@DrawableRes int p0) {
        return (GlideRequestBuilder<TranscodeType>) super.fallback(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean p0) {
        return (GlideRequestBuilder<TranscodeType>) super.useAnimationPool(p0);
    }

    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> clone() {
        // The cast holds only if super.clone() keeps the runtime class of this builder.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> placeholder(@DrawableRes int p0) {
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(p0);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> dontAnimate() {
        return (GlideRequestBuilder<TranscodeType>) super.dontAnimate();
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> dontTransform() {
        return (GlideRequestBuilder<TranscodeType>) super.dontTransform();
    }
}
