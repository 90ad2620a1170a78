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

import com.bumptech.glide.Priority;
import com.bumptech.glide.e_2;
import com.bumptech.glide.j;
import com.bumptech.glide.l;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.q;
import com.bumptech.glide.load.i;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.m;

/**
 * Request builder whose option methods return this type.
 */
public class GlideRequestBuilder<TranscodeType> extends j<TranscodeType> implements Cloneable {

    /**
     * Package-private: builders are created by GlideRequestManager.a(Class), which passes itself
     * as the request manager.
     */
    GlideRequestBuilder(
            @NonNull e_2 glide,
            @NonNull l requestManager,
            @NonNull Class<TranscodeType> transcodeClass,
            @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> b(@Nullable com.bumptech.glide.request.e<TranscodeType> p0) {
        // Casts the superclass result, whereas a(e) below returns this. Chains keep the subclass
        // type only as long as the superclass returns an instance of it.
        return (GlideRequestBuilder<TranscodeType>) super.b(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> a(@Nullable com.bumptech.glide.request.e<TranscodeType> p0) {
        // Returns this whatever the superclass returns, so the call chain stays on this builder.
        super.a(p0);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withDecodeFormat(@NonNull DecodeFormat p0) {
        // A plain wrapper: it adds no override and depends entirely on the superclass overload
        // that takes a DecodeFormat.
        return (GlideRequestBuilder<TranscodeType>) super.a(p0);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> placeholderResource(
            @DrawableRes @Nullable @RawRes Integer p0) {
        // A boxed Integer is resolved without unboxing, so this never reaches a(int). Null is
        // passed through unchanged.
        return (GlideRequestBuilder<TranscodeType>) super.a(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> a(@Nullable Object p0) {
        // Returns this whatever the superclass returns.
        super.a(p0);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> a(@Nullable String p0) {
        super.a(p0);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> withByteArray(@Nullable byte[] p0) {
        // The byte[] argument resolves to a byte[] or Object overload of super.a, never to
        // a(String).
        return (GlideRequestBuilder<TranscodeType>) super.a(p0);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> dontTransition() {
        // The method name rests entirely on what super.b() does, since no b() override exists in
        // this class.
        return (GlideRequestBuilder<TranscodeType>) super.b();
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> dontAnimate() {
        // As with dontTransition, the behaviour comes only from super.c().
        return (GlideRequestBuilder<TranscodeType>) super.c();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> a(@NonNull m<?, ? super TranscodeType> p0) {
        super.a(p0);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> timeoutMillis(int p0) {
        // The int is passed through without a range check.
        return (GlideRequestBuilder<TranscodeType>) super.c(p0);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> J() {
        return (GlideRequestBuilder<TranscodeType>) super.J();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> K() {
        return (GlideRequestBuilder<TranscodeType>) super.K();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> L() {
        return (GlideRequestBuilder<TranscodeType>) super.L();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> a(
            @FloatRange(from = 0.0, to = 1.0) float p0) {
        // The value must lie between 0 and 1, as in GlideRequestOptions. Nothing here checks it.
        return (GlideRequestBuilder<TranscodeType>) super.a(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> a(@DrawableRes int p0) {
        return (GlideRequestBuilder<TranscodeType>) super.a(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> a(int p0, int p1) {
        return (GlideRequestBuilder<TranscodeType>) super.a(p0, p1);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> a(@Nullable Drawable p0) {
        return (GlideRequestBuilder<TranscodeType>) super.a(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> a(@NonNull Priority p0) {
        return (GlideRequestBuilder<TranscodeType>) super.a(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> a(@NonNull com.bumptech.glide.load.c_2 p0) {
        return (GlideRequestBuilder<TranscodeType>) super.a(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> GlideRequestBuilder<TranscodeType> a(@NonNull com.bumptech.glide.load.e<Y> p0,
                                                                        @NonNull Y p1) {
        return (GlideRequestBuilder<TranscodeType>) super.a(p0, p1);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> a(@NonNull q p0) {
        return (GlideRequestBuilder<TranscodeType>) super.a(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> a(@NonNull i<Bitmap> p0) {
        return (GlideRequestBuilder<TranscodeType>) super.a(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> a(@NonNull DownsampleStrategy p0) {
        return (GlideRequestBuilder<TranscodeType>) super.a(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> a(@NonNull com.bumptech.glide.request.a_2<?> p0) {
        return (GlideRequestBuilder<TranscodeType>) super.a(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> a(@NonNull Class<?> p0) {
        return (GlideRequestBuilder<TranscodeType>) super.a(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> a(boolean p0) {
        return (GlideRequestBuilder<TranscodeType>) super.a(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> b(@DrawableRes int p0) {
        return (GlideRequestBuilder<TranscodeType>) super.b(p0);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> b(boolean p0) {
        return (GlideRequestBuilder<TranscodeType>) super.b(p0);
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
    public GlideRequestBuilder<TranscodeType> d(@DrawableRes int p0) {
        return (GlideRequestBuilder<TranscodeType>) super.d(p0);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> centerCropOnly() {
        // These two wrappers call super.d() and super.e() without arguments, which differ from the
        // d(int) override above.
        return (GlideRequestBuilder<TranscodeType>) super.d();
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> fitCenterOnly() {
        return (GlideRequestBuilder<TranscodeType>) super.e();
    }
}
