/*
 * Sets up Glide's memory sizing when the app starts. When an ActivityManager is available, it
 * reads memory info and installs a MemorySizeCalculator builder with a memory cache size given in
 * screens. Component registration and manifest parsing stay with AppGlideModule.
 */
package com.xxx.mipan;

import android.app.ActivityManager;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Registry;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;

public final class MyAppGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager the calculator is not replaced, and Glide keeps its default
        // memory sizing.
        if (manager != null) {
            ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(outInfo);

            MemorySizeCalculator.Builder calculatorBuilder = new MemorySizeCalculator.Builder(context);
            // The cache size is given in screens' worth of pixels, and the calculator still trims
            // the total to its share of app memory.
            calculatorBuilder.setMemoryCacheScreens(1E8F);
            builder.setMemorySizeCalculator(calculatorBuilder);
        }
        super.applyOptions(context, builder);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return super.isManifestParsingEnabled();
    }
}
