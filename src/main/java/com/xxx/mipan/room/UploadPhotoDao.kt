/*
 * Keeps the photo upload queue in one SQLite table behind a process-wide open helper and a DAO.
 * values maps an UploadPhotoInfo to columns for both insertAll and update, and getPhotosByUid maps
 * rows back. A new column must therefore be added to the CREATE TABLE, to values and to the read.
 * Null ids passed to the queries are replaced by the empty string.
 */
package com.xxx.mipan.room

import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The upload queue database: one table, upload_photo; one open helper per application. */
class UploadPhotoDatabase private constructor(private val app: Context) : SQLiteOpenHelper(app, "upload_photo.db", null, 1) {

    companion object {
        /**
         * Replaced when get is called with a context whose application context differs from the
         * cached helper's.
         */
        private var instance: UploadPhotoDatabase? = null

        /**
         * Synchronized, so concurrent first calls still produce a single helper.
         */
        @Synchronized
        fun get(context: Context): UploadPhotoDatabase = instance?.takeIf { it.app === context.applicationContext }
            ?: UploadPhotoDatabase(context.applicationContext).also { instance = it }
    }

    override fun onCreate(db: SQLiteDatabase) {
        // The key (albumId, photoIndex) means a second row for the same album index conflicts.
        // isUpload starts at 0 when it is omitted.
        db.execSQL("CREATE TABLE upload_photo (uid TEXT NOT NULL, albumId TEXT NOT NULL, photoIndex INTEGER NOT NULL, " +
                "localFilePath TEXT, serverPublicKey TEXT, compressOriginalFilePath TEXT, readyThumbnailFilePath TEXT, " +
                "readyBlurryFilePath TEXT, readyEncryptedFilePath TEXT, encryptedObjectKey TEXT, thumbnailObjectKey TEXT, " +
                "blurryObjectKey TEXT, isUpload INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (albumId, photoIndex))")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}

/** The queries on upload_photo; every value goes in as a parameter. */
class UploadPhotoDao(private val database: UploadPhotoDatabase) {

    /**
     * Every column is written, the key included, so update also rewrites albumId and photoIndex
     * with their unchanged values.
     */
    private fun values(info: UploadPhotoInfo) = ContentValues().apply {
        put("uid", info.uid)
        put("albumId", info.albumId)
        put("photoIndex", info.photoIndex)
        put("localFilePath", info.localFilePath)
        put("serverPublicKey", info.serverPublicKey)
        put("compressOriginalFilePath", info.compressOriginalFilePath)
        put("readyThumbnailFilePath", info.readyThumbnailFilePath)
        put("readyBlurryFilePath", info.readyBlurryFilePath)
        put("readyEncryptedFilePath", info.readyEncryptedFilePath)
        put("encryptedObjectKey", info.encryptedObjectKey)
        put("thumbnailObjectKey", info.thumbnailObjectKey)
        put("blurryObjectKey", info.blurryObjectKey)
        put("isUpload", if (info.isUpload) 1 else 0)
    }

    fun insertAll(list: List<UploadPhotoInfo>) {
        val db = database.writableDatabase
        db.beginTransaction()
        try {
            // REPLACE drops an existing row with the same key and inserts the new one. For
            // example, two entries for album "a" at index 0 leave only the later one. All inserts
            // share one transaction, so a throw before setTransactionSuccessful undoes every
            // insert.
            list.forEach { db.insertWithOnConflict("upload_photo", null, values(it), SQLiteDatabase.CONFLICT_REPLACE) }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun getPhotosByUid(uid: String?): List<UploadPhotoInfo> =
        database.readableDatabase.rawQuery("SELECT * FROM upload_photo WHERE uid = ? ORDER BY photoIndex", arrayOf(uid ?: "")).use { c ->
            val s = { name: String -> c.getString(c.getColumnIndexOrThrow(name)) ?: "" }
            // The sequence ends when moveToNext returns false. toList consumes it inside use,
            // before the cursor is closed.
            generateSequence { if (c.moveToNext()) c else null }.map {
                UploadPhotoInfo(s("uid"), s("albumId"), c.getInt(c.getColumnIndexOrThrow("photoIndex")), s("localFilePath"),
                    s("serverPublicKey"), s("compressOriginalFilePath"), s("readyThumbnailFilePath"), s("readyBlurryFilePath"),
                    s("readyEncryptedFilePath"), s("encryptedObjectKey"), s("thumbnailObjectKey"), s("blurryObjectKey")
                ).apply { isUpload = c.getInt(c.getColumnIndexOrThrow("isUpload")) == 1 }
            }.toList()
        }

    fun deleteAll(): Int = database.writableDatabase.delete("upload_photo", null, null)

    fun deletePhotosByAlbumId(albumId: String?): Int =
        database.writableDatabase.delete("upload_photo", "albumId = ?", arrayOf(albumId ?: ""))

    fun deletePhotosByUid(uid: String?): Int = database.writableDatabase.delete("upload_photo", "uid = ?", arrayOf(uid ?: ""))

    /**
     * COUNT(*) always yields one row, so longForQuery returns a value even for an unknown album:
     * 0.
     */
    fun getIsUploadCountByAlbumId(albumId: String?): Int = DatabaseUtils.longForQuery(database.readableDatabase,
        "SELECT COUNT(*) FROM upload_photo WHERE albumId = ? AND isUpload = 1", arrayOf(albumId ?: "")).toInt()

    /**
     * Returns the number of rows changed. An entry that is not stored yet gives 0 and is not
     * inserted.
     */
    fun update(info: UploadPhotoInfo): Int = database.writableDatabase.update("upload_photo", values(info),
        "albumId = ? AND photoIndex = ?", arrayOf(info.albumId, info.photoIndex.toString()))
}
