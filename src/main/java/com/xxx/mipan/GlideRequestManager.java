/*
 * Produces GlideRequestBuilder instances. as(Class) constructs them bound to this manager.
 * asBitmap, asDrawable, asGif and load(String) reach as(Class) through the superclass and cast the
 * result. Default options set on the manager are converted to GlideRequestOptions before the
 * superclass stores them.
 */
package com.xxx.mipan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request manager that hands out {@link GlideRequestBuilder}s and keeps its default options as
 * {@link GlideRequestOptions}.
 */
public class GlideRequestManager extends RequestManager
{

    public GlideRequestManager(
            @NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context)
    {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Options already of the subclass pass through unchanged. Any other RequestOptions is copied
     * into a fresh GlideRequestOptions through apply, so the superclass only ever receives
     * GlideRequestOptions.
     */
    @Override
    protected synchronized void setRequestOptions(@NonNull RequestOptions requestOptions) {
        super.setRequestOptions(requestOptions instanceof GlideRequestOptions
                ? (GlideRequestOptions) requestOptions : new GlideRequestOptions().apply(requestOptions));
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<Bitmap> asBitmap() {
        // This cast, like those in asDrawable(), asGif() and load(String), requires the superclass
        // to build its request through as(Class) below. Otherwise it throws ClassCastException.
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<Drawable> asDrawable() {
        // Same cast as asBitmap, for Drawable results.
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<GifDrawable> asGif() {
        return (GlideRequestBuilder<GifDrawable>) super.asGif();
    }

    @Override
    @CheckResult
    @NonNull
    public <ResourceType> GlideRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Passes this manager together with its glide and context fields, so every builder made
        // here is tied to this manager.
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }


    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<Drawable> load(@Nullable String string) {
        // Returns a Drawable builder with the string as its model.
        return (GlideRequestBuilder<Drawable>) super.load(string);
    }
}
