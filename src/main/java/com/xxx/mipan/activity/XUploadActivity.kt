/*
 * Uploads the current user's queued photos for one album and shows their progress in a four-column
 * grid. onCreate checks the album id and builds the dependencies. initData then loads the rows for
 * the account uid, fills the adapter and starts an Rx chain that handles each photo on the io
 * scheduler and emits one server response per photo. Each response updates that photo's isUpload
 * flag, its repository row and the uploaded/total toolbar text. When the chain completes with
 * every photo uploaded, the queued rows are deleted. An EventBus delete command, the toolbar
 * delete action or destruction each stop the chain through the shared CompositeDisposable.
 */
package com.xxx.mipan.activity

import com.orhanobut.logger.Logger
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.jaeger.library.StatusBarUtil
import com.xxx.mipan.R
import com.xxx.mipan.adapter.data.XUploadAdapter
import com.xxx.mipan.bean.DeleteUploadCommand
import com.xxx.mipan.room.UploadPhotoInfo
import com.xxx.mipan.room.UploadPhotoRepository
import com.xxx.mipan.view.BasicDialog
import com.xxx.mipan.view.LoadingDialog
import com.xxx.mipan.view.ToastUtil
import com.xxx.mipan.view.XRecyclerView
import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.utils.AccountManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.toObservable
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class XUploadActivity : BaseActivity(), View.OnClickListener, OSSProgressCallback<PutObjectRequest> {

    var albumId: String? = null
    var adapter: XUploadAdapter? = null
    private var repository: UploadPhotoRepository? = null
    /**
     * Read by the response handler in uploadPhotos as the photo the latest response belongs to; it
     * is shared state, not carried by the response itself.
     */
    var currentPhoto: UploadPhotoInfo? = null
    // Cleared once the upload is cancelled or the album is deleted
    private var uploading = true
    /**
     * Holds only the upload chain. clear() stops it but keeps the composite reusable, while
     * dispose() in onDestroy ends it for good.
     */
    private val disposables = CompositeDisposable()
    var progressCounts: Array<Int?> = arrayOf<Int?>(0,0)

    /**
     * Exposes the flag to the pipeline stage objects, which receive this activity instead of the
     * private field.
     */
    fun isUploading() = uploading

    companion object {

        fun start(activity: BaseActivity?, albumId: String?) {
            // A null caller makes this a no-op. A null albumId is still put in the intent, and the
            // new activity then finishes itself in onCreate.
            activity ?: return
            val intent = Intent(activity, XUploadActivity::class.java)
            intent.putExtra("EXTRA_ALBUM_ID", albumId)
            activity?.startActivity(intent)
        }
    }

    private fun deleteAlbum(albumId: String) {
        // The flag is cleared before the delete starts, so isUploading() already reports false
        // while the request runs.
        uploading = false
        loadingDialog.show()
        repository?.run {
            // The local queue for this uid is deleted first, and only its result is flat-mapped
            // into the server-side album delete. On a non-zero code the user stays on this screen.
            deletePhotosByUid(accountManager?.uid)
                ?.flatMap(DeleteAlbumFunction(this@XUploadActivity, albumId))
                ?.subscribeBy(
                    onError = { error ->
                        error.printStackTrace()
                        loadingDialog.dismiss()
                    },
                    onComplete = {
                        loadingDialog.dismiss()
                    },
                    onNext = { response ->
                        if (response.code != 0) {
                            ToastUtil.showToast(applicationContext, response.message)
                        } else {
                            MyAlbumsActivity.start(this@XUploadActivity)
                            finish()
                        }
                    }
                )
        }

    }

    private fun uploadPhotos(uploadData: List<UploadPhotoInfo>?) {

        // An empty or null list has nothing to upload, so the screen closes at once and no
        // subscription is created.
        if (uploadData.isNullOrEmpty()) {
            finishAfterTransition()
            return
        }

        // Each photo runs through filters, a preparation step, a token request, client
        // construction, the upload side effect, a second filter and a callback request, in that
        // order. There is no observeOn, so the handlers below run off the main thread.
        val observable = uploadData.toObservable()
                .subscribeOn(Schedulers.io())
                .filter(PhotoWhileUploadingPredicate(this@XUploadActivity))
                .filter(NotUploadedPredicate)
                .doOnNext(UploadPhotoPrepareConsumer(this@XUploadActivity))
                .flatMap(UploadTokenFunction(this@XUploadActivity))
                .map(OssTokenMapper)
                .map(OssClientMapper(this@XUploadActivity))
                .doOnNext(UploadImagesConsumer(this@XUploadActivity))
                .filter(ClientWhileUploadingPredicate(this@XUploadActivity))
                .flatMap(UploadCallbackMapper(this@XUploadActivity))

        // This runs on a background thread, which is why the UI changes go through runOnUiThread.
        // refreshToolbar is safe to call here because it switches to the main thread itself.
        val onNext: (BaseResponse<String>) -> Unit = { response ->
            if (response.code != 0) {
                currentPhoto?.let { photo ->
                    photo.isUpload = false
                    photo.progress = -3
                    runOnUiThread(UploadPhotoFailedRunnable(photo,this@XUploadActivity))
                }
            } else {
                currentPhoto?.let { photo ->
                    photo.isUpload = true
                    // Only after the server accepts the callback is the photo saved as uploaded,
                    // so a later run sees the stored flag.
                    repository?.updatePhotoInfo(photo)?.subscribe(
                            UploadPhotoCompleteConsumer(photo,this)
                    )
                }
            }
            refreshToolbar()
        }

        // Clearing the disposables drops the whole chain, so one failing photo stops the remaining
        // ones too.
        val onError: (Throwable) -> Unit = { error ->
            error.printStackTrace()
            disposables.clear()
            runOnUiThread(UploadErrorSnackbarRunnable(this@XUploadActivity))
        }

        val onComplete: () -> Unit = {
            disposables.clear()
            if (isAllUploaded()) {
                repository?.run {
                    deletePhotosByUid(accountManager?.uid)
                            ?.subscribe(UploadSuccessConsumer(this@XUploadActivity))
                }
            } else {
                runOnUiThread(UploadIncompleteSnackbarRunnable(this@XUploadActivity))
            }
        }

        observable.subscribeBy(onError = onError, onComplete = onComplete, onNext = onNext)
                .addTo(disposables)
    }

    fun initData() {
        repository?.run {
            // Every emitted list replaces the adapter data and is also passed to uploadPhotos.
            this.getPhotosByUid(accountManager?.uid)?.subscribeBy(
                    onError = {
                        error -> error.printStackTrace()
                    },
                    onNext = { list ->
                        Logger.d(list.size.toString())
                        if (list.isEmpty()) {
                            ToastUtil.showToast(applicationContext,"No Data")
                            finishAfterTransition()
                        } else {
                            adapter?.setNewData(list)
                            refreshToolbar()
                            uploadPhotos(list)
                        }
                    }
            )
        }
    }

    /**
     * Called from the EventBus handler: it stops the chain, opens the album list and closes this
     * screen.
     */
    private fun cancelUpload() {
        uploading = false
        disposables.clear()
        MyAlbumsActivity.start(this)
        finishAfterTransition()
    }

    /**
     * Returns false at the first photo that is not uploaded. It returns true when the adapter or
     * its data is null.
     */
    private fun isAllUploaded(): Boolean {
        adapter?.run {
            this.data?.let { list ->
                for (uploadPhotoInfo in list) {
                    if (!uploadPhotoInfo.isUpload) {
                        return false
                    }
                }
            }
        }
        return true
    }

    private fun returnToAlbums() {
        // The activity is not finished, so the upload chain keeps running. With false,
        // moveTaskToBack moves the task only when this is its root activity.
        moveTaskToBack(false)
        MyAlbumsActivity.start(this)
    }

    private fun refreshToolbar() {
        adapter?.run {
            this.data?.let { data ->
                val totalSize = data.size
                // Number of photos already uploaded, shown as "uploaded / total"
                val uploadedCount = Ref.IntRef()
                uploadedCount.element = 0
                // The count is made on the io scheduler and written into the IntRef. The text is
                // set only in onComplete, after observeOn has handed the count to the main thread.
                // For example, 5 photos with 3 uploaded are formatted with "3" and "5".
                data.toObservable()
                        .subscribeOn(Schedulers.io())
                        .doOnNext(UploadCountConsumer(uploadedCount))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(
                                onError = { error -> error.printStackTrace() },
                                onComplete = {
                                    findViewById<TextView>(R.id.tv_upload_status).text =
                                            String.format(getString(R.string.upload_upload_page_progress), uploadedCount.element.toString(), totalSize.toString())
                                }
                        )
            }
        }

    }

    override fun onProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long) {
        // OSS progress can arrive off the main thread, so it is posted to the UI thread along with
        // the request, which identifies the file.
        runOnUiThread(UploadProgressRunnable(this@XUploadActivity,currentSize, totalSize, request ))
    }

    override fun onBackPressed() {
        returnToAlbums()
    }

    override fun onClick(view: View?) {
        // Views are told apart by comparing them with the toolbar views looked up again on each
        // click.
        if (view == findViewById<ImageButton>(R.id.ib_toolbar_left_icon)) {
            onBackPressed()
        } else if (view == findViewById<TextView>(R.id.tv_toolbar_right_text)) {
            // Deletion waits for the user to confirm in the dialog, and it is skipped while
            // albumId is null.
            BasicDialog.BasicDialogBuilder(this)
                    .setTitle(getString(R.string.upload_delete_album_alert))
                    .setRightButton { _, _ ->  albumId?.let(this::deleteAlbum) }
                    .build()
                    .show()
        }
    }

    override fun requiresLogin(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_x_upload)
        StatusBarUtil.setLightMode(this)
        val albumId = this.intent.getStringExtra("EXTRA_ALBUM_ID")
        // Everything else depends on the album id, so a missing id closes the screen before any
        // dependency is built.
        if (albumId.isNullOrEmpty()) {
            Logger.d("album id 不能为空")
            finishAfterTransition()
            return
        }
        this.albumId = albumId
        findViewById<ImageButton>(R.id.ib_toolbar_left_icon).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_toolbar_right_text).setOnClickListener(this)
        // The inherited accountManager and loadingDialog must be set before initData, which reads
        // the uid and may show the dialog.
        accountManager = AccountManager(applicationContext)
        loadingDialog = LoadingDialog(this)
        adapter = XUploadAdapter(this)
        repository = UploadPhotoRepository(applicationContext)
        findViewById<XRecyclerView>(R.id.recycler_view)?.setHasFixedSize(true)
        findViewById<XRecyclerView>(R.id.recycler_view)?.layoutManager = GridLayoutManager(applicationContext, 4)
        findViewById<XRecyclerView>(R.id.recycler_view)?.adapter = adapter
        (findViewById<XRecyclerView>(R.id.recycler_view).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        initData()
    }

    /**
     * The command is delivered on the main thread, so cancelUpload can start activities and finish
     * this one directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteUpload(deleteUploadCommand: DeleteUploadCommand) {
        Logger.d("上传页面收到删除指令  " + deleteUploadCommand.albumId)
        cancelUpload()
    }

    override fun onDestroy() {
            // Stops the upload chain; the queued rows stay for a later resume.
            disposables.dispose()
            super.onDestroy()
    }
}
