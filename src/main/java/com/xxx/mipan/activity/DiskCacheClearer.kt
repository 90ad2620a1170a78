/*
 * accept must run off the main thread, since Glide's clearDiskCache refuses it; the file names the
 * directory StorageUtil clears.
 */
package com.xxx.mipan.activity

import com.xxx.mipan.GlideApp
import com.xxx.mipan.utils.StorageUtil
import io.reactivex.functions.Consumer
import java.io.File

/**
 * Runs the Glide call first, then deletes the picture cache under the given directory.
 */
internal class DiskCacheClearer(private val activity: SettingActivity) : Consumer<File> {
    override fun accept(file: File) {
        GlideApp.get(activity).clearDiskCache()
        StorageUtil.deletePictureCache(file)
    }
}
