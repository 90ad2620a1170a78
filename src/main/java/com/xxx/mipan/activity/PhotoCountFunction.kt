/*
 * Counts the selected photos of type 1 in CreatePhotoAlbumsActivity's adapter, stores that count
 * in its payModeInfo and returns it. The incoming string is ignored.
 */
package com.xxx.mipan.activity

import io.reactivex.functions.Function

internal class PhotoCountFunction(
    private val activity: CreatePhotoAlbumsActivity
) : Function<String, Int> {
    override fun apply(op: String): Int {
        var count = 0
        for (selectPhotoInfo in activity.selectPhotoAdapter.data) {
            if (selectPhotoInfo.type == 1) {
                count++
            }
        }
        activity.payModeInfo.photoCount = count
        return count
    }
}
