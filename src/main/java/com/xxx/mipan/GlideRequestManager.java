package com.xxx.mipan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.c.i;
import com.bumptech.glide.c.o;
import com.bumptech.glide.e_2;
import com.bumptech.glide.l;

/**
 * Request manager that hands out {@link GlideRequestBuilder}s and keeps its default options as
 * {@link GlideRequestOptions}.
 */
public class GlideRequestManager extends l
{

    public GlideRequestManager(
            @NonNull e_2 glide, @NonNull i lifecycle, @NonNull o treeNode, @NonNull Context context)
    {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void a(@NonNull com.bumptech.glide.request.f requestOptions) {
        // Options of any other type are copied into a new GlideRequestOptions first. This keeps
        // the stored defaults of the subclass type, so the casts in GlideRequestOptions succeed.
        super.a(requestOptions instanceof GlideRequestOptions
                ? (GlideRequestOptions) requestOptions : new GlideRequestOptions().a(requestOptions));
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<Bitmap> a() {
        // This cast, like those in b(), c() and a(String), requires the superclass to build its
        // request through a(Class) below. Otherwise it throws ClassCastException.
        return (GlideRequestBuilder<Bitmap>) super.a();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<Drawable> b() {
        return (GlideRequestBuilder<Drawable>) super.b();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<com.bumptech.glide.load.c.d.c_2> c() {
        return (GlideRequestBuilder<com.bumptech.glide.load.c.d.c_2>) super.c();
    }

    @Override
    @CheckResult
    @NonNull
    public <ResourceType> GlideRequestBuilder<ResourceType> a(@NonNull Class<ResourceType> resourceClass) {
        // Creates the subclass directly, which is what lets the casting overrides in this class
        // return GlideRequestBuilder.
        return new GlideRequestBuilder<>(d, this, resourceClass, e);
    }


    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<Drawable> a(@Nullable String string) {
        return (GlideRequestBuilder<Drawable>) super.a(string);
    }
}
