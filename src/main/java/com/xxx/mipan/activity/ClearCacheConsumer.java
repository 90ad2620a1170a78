package com.xxx.mipan.activity;

import android.content.Context;

import io.reactivex.functions.Consumer;

import java.io.File;

/**
 * The emitted File is never read; its arrival alone triggers the b() call on a_2.
 */
final class ClearCacheConsumer<T> implements Consumer<File> {
    final SettingActivity activity;

    ClearCacheConsumer(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(File file) {
        com.xxx.mipan.a_2.a((Context) this.activity).b();
    }
}
