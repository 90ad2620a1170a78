/*
 * Manages the app's files: an albums tree under the private files directory, a picture cache
 * folder, and one shared PNG on external storage, along with free-space and folder-size queries.
 * initDir creates filesDir/albums, and saveFile writes into filesDir/albums/<albumId>/<fileName>.
 * getCacheFile and getCacheFileSize read back from that same path, so all four must keep the
 * layout in step. The size helpers return raw bytes, which formatFileSize turns into display text.
 * The object holds no state between calls.
 */
package com.xxx.mipan.utils

import com.orhanobut.logger.Logger
import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import android.os.StatFs
import android.util.Log
import com.xxx.mipan.exception.FileFormatIsNotSupportedException
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.DecimalFormat

object StorageUtil {

    /**
     * 检查是否有SD卡
     * @return true 有，false 没有
     */
    private fun checkSDCardAvailable(): Boolean {
        // True only for the mounted state, so read-only or removed media count as unavailable.
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    /**
     * 取得文件夹大小
     * @param folder 文件夹
     * @return 文件夹大小byte
     */
    private fun getFolderSize(folder: File): Long {
        // If folder is a plain file or cannot be listed, listFiles() gives null and the forEach
        // throws. The catch then returns the size summed so far, which is 0 in that case; a
        // failure inside a nested folder is caught by that recursive call, so its siblings still
        // count.
        var size = 0L
        try {
            folder.listFiles().forEach {
                size += if (it.isDirectory) {
                    getFolderSize(it)
                } else {
                    it.length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }

    /**
     * 获取剩余空间
     * @param path 目录
     * @return 剩余空间byte
     */
    private fun getStorageSize(path: String): Long {
        // For example, 4096-byte blocks with 1000 available give 4,096,000 bytes.
        val stat = StatFs(path)
        val blockSize = stat.blockSizeLong
        return blockSize * stat.availableBlocksLong // 剩余空间用可用空间
    }

    /**
     * 递规删除文件或者文件夹
     * @param file
     */
    fun delete(file: File?): Boolean {
        // A null or already missing file counts as deleted and returns true.
        if (file == null) {
            return true
        }
        if (!file.exists()) {
            return true
        }
        if (file.isFile) {
            return file.delete()
        }
        // Children go depth-first before the folder itself, and their results are ignored; the
        // return value only reports the final delete, which fails if any child remained.
        file.listFiles().forEach {
            delete(it)
        }
        return file.delete()
    }

    /**
     * Removes every subdirectory of file but keeps plain files directly inside it; a null listing
     * is caught and nothing is deleted.
     */
    fun deletePictureCache(file: File) {
        try {
            file.listFiles().forEach {
                if (it.isDirectory) {
                    it.deleteRecursively()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 格式化文件大小
     * @param fileSize byte
     * @return 格式化的文件大小： 23.00B 12.00KB 23.43MB 1.23GB
     */
    fun formatFileSize(fileSize: Long): String {
        // Uses 1024-based units with two decimals, e.g. 1536 gives 1.5, printed "1.50KB", and 500
        // gives "500.00B". Zero is special-cased because the pattern would print ".00".
        val df = DecimalFormat("#.00")
        return when {
            fileSize == 0L -> "0B"
            fileSize < 1024 -> df.format(fileSize.toDouble()) + "B"
            fileSize < 1048576 -> df.format(fileSize.toDouble() / 1024) + "KB"
            fileSize < 1073741824 -> df.format(fileSize.toDouble() / 1048576) + "MB"
            else -> df.format(fileSize.toDouble() / 1073741824) + "GB"
        }
    }

    fun getCacheFile(context: Context, albumId: String, fileName: String): File? {
        val path = "${context.filesDir.absolutePath}/albums/$albumId/$fileName"
        val file = File(path)
        if (file.exists()) {
            return file
        }
        return null
    }

    /**
     * The size is what FileInputStream.available() reports for a freshly opened file; the method
     * returns 0 when the file is missing or opening fails, and closes the stream either way.
     */
    fun getCacheFileSize(context: Context, albumId: String, fileName: String): Int {
        val path = "${context.filesDir.absolutePath}/albums/$albumId/$fileName"
        val file = File(path)
        if (!file.exists()) {
            return 0
        }
        var fis: FileInputStream? = null
        try {
            fis = FileInputStream(file)
            return fis.available()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                fis?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return 0
    }

    /**
     * 获取可用外部存储空间，SD卡
     * @return 剩余空间byte
     */
    fun getExternalStorageAvailableSize(): Long {
        if (checkSDCardAvailable()) {
            val sdCardDir = Environment.getExternalStorageDirectory()
            return getStorageSize(sdCardDir.path)
        }
        return 0
    }

    /**
     * 格式化 获取图片缓存占用存储空间
     * @param file 缓存地址
     * @return 格式化的文件大小： 23.00B 12.00KB 23.43MB 1.23GB
     */
    fun getFormatPictureCacheSize(file: File): String {
        return formatFileSize(getPictureCacheSize(file))
    }

    /**
     * 获取可用内部存储空间，手机自带
     * @return 剩余空间byte
     */
    fun getInternalStorageAvailableSize(): Long {
        // Measures the partition holding the system root directory; the overload below measures
        // the partition of the app's filesDir instead.
        return getStorageSize(Environment.getRootDirectory().path)
    }

    fun getInternalStorageAvailableSize(context: Context): Long {
        val path = context.filesDir.absolutePath
        return getStorageSize(path)
    }

    /**
     * 获取图片缓存文件大小
     * @param file 缓存文件地址
     * @return byte
     */
    fun getPictureCacheSize(file: File): Long {
        return getFolderSize(file)
    }

    fun initDir(context: Context) {
        val path = "${context.filesDir.absolutePath}/albums"
        val file = File(path)
        Logger.d("file.exists() = ${file.exists()}")
        if (!file.exists()) {
            file.mkdirs()
        }
    }

    /**
     * Creates the album folder first, then requires the first read to start with the bytes of the
     * characters j, p, g, e, 1; otherwise the new file is deleted and
     * FileFormatIsNotSupportedException is thrown. Returns true after copying to end of stream, or
     * false on IOException; both streams are closed in finally.
     */
    @Throws(FileFormatIsNotSupportedException::class)
    fun saveFile(context: Context, albumId: String, fileName: String, inputStream: InputStream): Boolean {
        val path = "${context.filesDir.absolutePath}/albums/$albumId"
        File(path).run {
            if (!exists()) {
                mkdirs()
            }
        }

        val filePath = "${context.filesDir.absolutePath}/albums/$albumId/$fileName"
        val file = File(filePath)
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
            // If the first read returns fewer than five bytes, the unread positions stay zero and
            // the header test fails; an empty stream skips the check and saves an empty file with
            // true.
            var buffer = ByteArray(80)
            var len = inputStream.read(buffer)
            if (-1 != len) {
                val headBytes = buffer.copyOfRange(0, len)
                if (buffer[0] != 'j'.toByte() || buffer[1] != 'p'.toByte() || buffer[2] != 'g'.toByte() || buffer[3] != 'e'.toByte() || buffer[4] != '1'.toByte()) {
                    if (file.exists()) {
                        file.delete()
                    }
                    throw FileFormatIsNotSupportedException()
                }
                fos.write(headBytes)
                fos.flush()
                Log.d("saveFile", "文件写入 ${headBytes.size}")
            }

            while (true) {
                // A fresh buffer is trimmed to len on each pass, so only bytes actually read are
                // written.
                buffer = ByteArray(1024)
                len = inputStream.read(buffer)
                if (-1 == len) {
                    Log.d("saveFile", "文件写入完成")
                    break
                }
                buffer = buffer.copyOfRange(0, len)
                fos.write(buffer)
                fos.flush()
                Log.d("saveFile", "文件写入 ${buffer.size}")
            }
            return true
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                inputStream.close()
                fos?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * 分享图片
     */
    fun saveSharePicture(bitmap: Bitmap): String? {
        // Each call deletes and recreates the same MiPan/share_picture.png, replacing the previous
        // shared image.
        var path = "${Environment.getExternalStorageDirectory().absolutePath}/MiPan"
        val saveDir = File(path)
        if (!saveDir.exists()) {
            saveDir.mkdirs()
        }
        path = "${saveDir.path}/share_picture.png"
        val file = File(path)
        if (file.exists()) {
            file.delete()
        }
        if (!file.createNewFile()) {
            Logger.d("file.createNewFile() = false")
            return null
        }
        var stream: FileOutputStream? = null
        try {
            stream = FileOutputStream(file)
            // PNG is lossless, so the quality value has no effect; the path is returned only when
            // compress succeeds, otherwise null.
            val suc = bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            stream.flush()
            if (suc) {
                return file.absolutePath
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                stream?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Only builds the path and does not create the folder; it falls back to filesDir/MiPan when
     * external storage is not mounted.
     */
    fun takePicRootDir(context: Context): String {
        if (checkSDCardAvailable()) {
            return "${Environment.getExternalStorageDirectory().absolutePath}/MiPan"
        }
        return "${context.filesDir.absolutePath}/MiPan"
    }
}
