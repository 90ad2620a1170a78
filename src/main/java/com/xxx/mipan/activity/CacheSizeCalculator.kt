/*
 * Adds the sizes of two picture caches, Glide's disk cache under cacheDir and the albums folder
 * under filesDir, as an RxJava Function whose String input is ignored.
 */
package com.xxx.mipan.activity

import com.xxx.mipan.utils.StorageUtil
import io.reactivex.functions.Function
import java.io.File

internal class CacheSizeCalculator(private val activity: SettingActivity) : Function<String, Long> {
    override fun apply(t: String): Long {
        val glideCacheDir = File("${activity.cacheDir}/image_manager_disk_cache")
        val albumsCacheDir = File("${activity.applicationContext.filesDir.absolutePath}/albums")
        return StorageUtil.getPictureCacheSize(albumsCacheDir) + StorageUtil.getPictureCacheSize(glideCacheDir)
    }
}
