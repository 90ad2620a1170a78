package com.xxx.mipan;

import android.app.ActivityManager;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Registry;
import com.bumptech.glide.e_2;
import com.bumptech.glide.f_2;
import com.bumptech.glide.load.engine.b.j;

/**
 * Glide module that overrides the memory size calculation when an ActivityManager is available.
 */
public final class MyAppGlideModule extends com.bumptech.glide.d.a_2 {
    @Override
    public void a(@NonNull Context context, @NonNull e_2 glide, @NonNull Registry registry) {
        super.a(context, glide, registry);
    }

    @Override
    public void a(@NonNull Context context, @NonNull f_2 builder) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager the builder is left unchanged.
        if (manager != null) {
            ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(outInfo);

            j.a_2 calculatorBuilder = new j.a_2(context);
            calculatorBuilder.a(1E8F);
            builder.a(calculatorBuilder);
        }
        // The superclass receives the builder after it has been customised.
        super.a(context, builder);
    }

    @Override
    public boolean a() {
        return super.a();
    }
}
