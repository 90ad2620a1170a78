/*
 * Each call builds a cold stream, so the database is touched only when the stream is subscribed,
 * and again on each new subscription.
 */
package com.xxx.mipan.room

import android.content.Context
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The upload queue: work runs on the io scheduler and each result arrives once on the main thread. */
class UploadPhotoRepository(context: Context) {

    /**
     * Uses the process-wide helper from UploadPhotoDatabase.get, so every repository shares one
     * database.
     */
    private val dao = UploadPhotoDao(UploadPhotoDatabase.get(context))

    /**
     * fromCallable runs the block once per subscription and turns a thrown exception into onError.
     * T must be non-null because RxJava rejects null items.
     */
    private fun <T : Any> io(block: () -> T): Observable<T> =
        Observable.fromCallable(block).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * ignoreElements drops the Unit returned by insertAll and keeps only completion or error.
     */
    fun insert(list: List<UploadPhotoInfo>): Completable = io { dao.insertAll(list) }.ignoreElements()

    fun getPhotosByUid(uid: String?): Observable<List<UploadPhotoInfo>> = io { dao.getPhotosByUid(uid) }

    fun dropTable(): Observable<Unit> = io { dao.deleteAll(); Unit }

    /**
     * The callable always emits exactly one item, so singleOrError fails only when the query
     * throws.
     */
    fun deletePhotosByAlbumId(albumId: String?): Single<Int> = io { dao.deletePhotosByAlbumId(albumId) }.singleOrError()

    fun getIsUploadCountByAlbumId(albumId: String?): Single<Int> = io { dao.getIsUploadCountByAlbumId(albumId) }.singleOrError()

    fun deletePhotosByUid(uid: String?): Observable<Unit> = io { dao.deletePhotosByUid(uid); Unit }

    fun updatePhotoInfo(info: UploadPhotoInfo): Observable<Unit> = io { dao.update(info); Unit }
}
