/*
 * A Builder collects the source photo, album id and four output files; create() makes an engine
 * that reads them through the builder it keeps. compress() decodes the photo once, derives every
 * output from that bitmap, then passes the compressed JPEG, not the source file, to
 * EncryptionTools. Every output file must be set before compress().
 */
package com.xxx.encryption

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.IOException

/**
 * Prepares one photo for upload: the compressed original, a thumbnail, a blurred preview and the
 * encrypted original (under the album's key, see EncryptionTools).
 */
class EncryptionEngine private constructor(private val builder: Builder) {

    /** Writes the four files and returns the compressed photo's [width, height]. */
    @Throws(IOException::class)
    fun compress(): Array<Int?> {
        // A missing path and an undecodable file both end here as an IOException, before anything
        // is written.
        val bitmap = BitmapFactory.decodeFile(builder.localFile?.path) ?: throw IOException("not an image: ${builder.localFile}")
        // Written first because the encryption step reads this file.
        write(bitmap, builder.compressOriginalFile)
        // A 4000x3000 photo gives a 360x270 thumbnail; a photo narrower than 360 keeps its width.
        val thumbnail = scale(bitmap, minOf(THUMBNAIL_WIDTH, bitmap.width))
        write(thumbnail, builder.readyThumbnailFile)
        // Shrinking to 12 wide and filtering back up blurs it: 360x270 becomes 12x9, then 360x270
        // again.
        write(scale(scale(thumbnail, BLUR_WIDTH), thumbnail.width), builder.readyBlurryFile)
        EncryptionTools.encrypt(builder.albumId, builder.compressOriginalFile!!, builder.readyEncryptedFile!!)
        return arrayOf(bitmap.width, bitmap.height)
    }

    /**
     * Integer division keeps the aspect ratio; maxOf stops a zero height, e.g. 12000x10 scaled to
     * 360 gives 0, raised to 1.
     */
    private fun scale(bitmap: Bitmap, width: Int): Bitmap =
        Bitmap.createScaledBitmap(bitmap, width, maxOf(1, bitmap.height * width / bitmap.width), true)

    private fun write(bitmap: Bitmap, file: File?) {
        // JPEG at quality 80; use closes the stream even if compression throws.
        file!!.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
    }

    class Builder(context: Context) {
        internal var albumId: String? = null
        internal var localFile: File? = null
        internal var compressOriginalFile: File? = null
        internal var readyEncryptedFile: File? = null
        internal var readyThumbnailFile: File? = null
        internal var readyBlurryFile: File? = null

        fun setAlbumId(albumId: String?) = apply { this.albumId = albumId }
        fun setLocalFile(file: File?) = apply { localFile = file }
        fun setCompressOriginalFile(file: File?) = apply { compressOriginalFile = file }
        fun setReadyEncryptedFile(file: File?) = apply { readyEncryptedFile = file }
        fun setReadyThumbnailFile(file: File?) = apply { readyThumbnailFile = file }
        fun setReadyBlurryFile(file: File?) = apply { readyBlurryFile = file }
        fun create() = EncryptionEngine(this)
    }

    private companion object {
        const val QUALITY = 80
        const val THUMBNAIL_WIDTH = 360
        const val BLUR_WIDTH = 12
    }
}
