/*
 * accept must run on the main thread, because Glide's clearMemory requires it; the activity serves
 * only as the context for GlideApp.get.
 */
package com.xxx.mipan.activity;

import com.xxx.mipan.GlideApp;

import io.reactivex.functions.Consumer;

import java.io.File;

/**
 * The emitted File is never read; its arrival alone triggers the Glide memory-cache clear.
 */
final class MemoryCacheClearer implements Consumer<File> {
    final SettingActivity activity;

    MemoryCacheClearer(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(File file) {
        GlideApp.get(this.activity).clearMemory();
    }
}
