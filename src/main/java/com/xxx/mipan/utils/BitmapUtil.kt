/*
 * Renders a view into a bitmap and stores a bitmap as a PNG in the shared image collection.
 */
package com.xxx.mipan.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.MediaStore
import android.view.View
import android.widget.ScrollView

object BitmapUtil {

    /**
     * Adds the bitmap to the system gallery and returns its content URI as a string, or null when
     * it could not be saved.
     */
    fun saveBitmapToGallery(context: Context, bitmap: Bitmap): String? = try {
        val values = ContentValues().apply {
            // The millisecond timestamp gives each save a distinct display name.
            put(MediaStore.Images.Media.DISPLAY_NAME, "mipan_${System.currentTimeMillis()}.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        }
        // A null URI from insert throws at !!, so the catch returns null.
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
        // The quality argument does not affect lossless PNG. use closes the stream once compress
        // returns.
        context.contentResolver.openOutputStream(uri)!!.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        uri.toString()
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    /**
     * Draws the view as laid out; a ScrollView is drawn with its whole content, not only the
     * visible part.
     */
    fun viewToBitmap(view: View): Bitmap {
        val height = if (view is ScrollView && view.childCount > 0) view.getChildAt(0).height else view.height
        // createBitmap rejects a zero size, so a view that has not been laid out yields a 1 by 1
        // bitmap instead of throwing.
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
