/*
 * Shows one photo of an album in one of three ways: it decrypts and shows an already cached
 * original, offers a download button over a preview, or shows only the preview or thumbnail.
 * newInstance packs the album id, index and photo info into arguments, which onCreate reads before
 * onViewCreated picks the display path. startDownload gets a token, streams the object into a
 * cache file, and then hands that file to the preview view on the main thread. onProgress updates
 * the button text as bytes arrive. onDestroy disposes the subscription and deletes a cache file
 * left by a download that started but never finished.
 */
package com.xxx.mipan.fragment

import com.orhanobut.logger.Logger
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.google.android.material.snackbar.Snackbar
import com.wang.avi.AVLoadingIndicatorView
import com.xxx.mipan.R
import com.xxx.mipan.oss.OssClient
import com.xxx.mipan.enums.LockStatus
import com.xxx.mipan.utils.StorageUtil
import com.xxx.mipan.view.OriginalPhotoDialog
import com.xxx.mipan.view.OriginalPhotoPreviewView
import com.xxx.mipan.view.ToastUtil
import com.xxx.networklibrary.RetrofitManager
import com.xxx.networklibrary.response.OriginalPhotoInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.io.File

/**
 * Passes itself to the OSS download as its progress callback and to the preview view as its load
 * listener.
 */
class OriginalPhotoFragment : BaseFragment(), OSSProgressCallback<GetObjectRequest>, OriginalPhotoPreviewView.OnLoadListener {

    /**
     * Set and read only through setDialogListener and getDialogListener, and cleared in onDestroy.
     */
    private var dialogListener: OriginalPhotoDialog.DialogListener? = null

    // 相册id
    private lateinit var albumId: String
    // 下载信息
    private lateinit var photoInfo: OriginalPhotoInfo
    // 照片位置
    var pictureIndex = 0
    // 缓存文件
    private var cacheFile: File? = null
    // 缓存文件名
    private lateinit var cacheFileName: String
    // 密钥
    private var secretKey: String? = null
    //下载是否完成
    private var downloadComplete: Boolean? = null

    /**
     * Holds the download subscription so onDestroy can dispose it and stop later callbacks into
     * this fragment.
     */
    private val disposables = CompositeDisposable()

    /**
     * True only when the status string equals LockStatus.LOCK's value.
     */
    private fun isLocked(isUnlock: String?): Boolean {
        return isUnlock == LockStatus.LOCK.value
    }

    /**
     * 开始下载
     */
    fun startDownload() {
        // 按钮下载中
        view?.findViewById<TextView>(R.id.tv_download)?.isEnabled = false
        // 下载未完成
        downloadComplete = false
        // The OSS download and file save run inside map, on whatever thread the token stream
        // emits. observeOn then moves the Boolean result to the main thread.
        RetrofitManager.getDownloadToken(applicationContext)
                .map {
                    // Code 0 means the token was granted. Any other code, a null token, a null
                    // stream or a caught exception ends in false.
                    if (0 == it.code) {
                        // 请求token成功
                        it.content?.let { ossToken ->
                            try {
                                // Passing this as the callback makes the OSS client report bytes
                                // to onProgress while the stream is read.
                                OssClient(applicationContext, ossToken).download(photoInfo.objectKey, this)?.objectContent?.let { inputStream ->
                                    // 缓存文件到本地
                                    return@map StorageUtil.saveFile(applicationContext, albumId, cacheFileName, inputStream)
                                }
                            } catch (e: Exception) {
                                // Exceptions stop here, so a failed download reaches onNext as
                                // false and shows the toast. Only errors from the token request
                                // itself reach onError and its snackbar.
                                e.printStackTrace()
                            }
                        }
                    }
                    // False makes onNext show the failure toast, and downloadComplete stays false.
                    return@map false
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            // 按钮恢复点击状态
                            view?.findViewById<TextView>(R.id.tv_download)?.isEnabled = true

                            Snackbar.make(requireView().findViewById(R.id.original_photo_preview_view), getString(R.string.original_download_error), Snackbar.LENGTH_SHORT).show()
                            Logger.i("下载异常  ${it.message}")
                        },
                        onComplete = {
                            // 按钮恢复点击状态
                            view?.findViewById<TextView>(R.id.tv_download)?.isEnabled = true
                        },
                        onNext = { success ->
                            if (success) {
                                // The file is looked up again by album id and name rather than
                                // taken from saveFile. The safety code, secret key and this file
                                // must all be non-null for the call below.
                                cacheFile = StorageUtil.getCacheFile(applicationContext, albumId, cacheFileName)
                                Logger.i("jdoe 下载成功  ")
                                // 隐藏下载按钮
                                view?.findViewById<TextView>(R.id.tv_download)?.visibility = View.GONE
                                // 显示密钥解密的原图
                                requireView().findViewById<OriginalPhotoPreviewView>(R.id.original_photo_preview_view).setOriginalPhotoPreview(this, photoInfo.secret_key!!, accountManager.safetyCode!!, cacheFile!!)
                                // Set only after the preview is shown. Otherwise onDestroy treats
                                // the file as partial and deletes it.
                                downloadComplete = true
                            } else {
                                // The button is re-enabled by onComplete, so the user can retry.
                                ToastUtil.showToast(applicationContext, getString(R.string.original_download_failure))
                            }
                        }
                ).addTo(disposables)
    }

    /**
     * 下载进度
     * @param request 请求
     * @param currentSize 当前下载的数据
     * @param totalSize 整体数据大小
     */
    override fun onProgress(request: GetObjectRequest?, currentSize: Long, totalSize: Long) {
        // Multiplying before dividing keeps whole percents: 512 of 2048 bytes gives 100*512/2048 =
        // 25, while 512/2048*100 would give 0.
        val progress = 100L * currentSize / totalSize

        // post runs the text change on the view's UI thread, because this callback is reached from
        // the download running inside map.
        view?.findViewById<TextView>(R.id.tv_download)?.post {
            view?.findViewById<TextView>(R.id.tv_download)?.text = String.format("%s%s", progress, "%")
        }
        // At 100 percent or more, a HideDownloadRunnable built with this fragment is posted to the
        // button.
        if (100L <= progress) {
            // 延时隐藏下载按钮
            view?.findViewById<TextView>(R.id.tv_download)?.post(HideDownloadRunnable(this@OriginalPhotoFragment))
        }
    }

    fun setDialogListener(dialogListener: OriginalPhotoDialog.DialogListener?) {
        this.dialogListener = dialogListener
    }

    fun getDialogListener() = dialogListener

    // OnLoadListener =====================================================================



    override fun onLoadSuccess() {
        // The indicator is hidden on failure as well, so it never stays spinning after a load
        // ends.
        view?.findViewById<AVLoadingIndicatorView>(R.id.avi)?.smoothToHide()
    }

    override fun onLoadFailure() {
        view?.findViewById<AVLoadingIndicatorView>(R.id.avi)?.smoothToHide()
    }

    override fun onLoadStart() {
        view?.findViewById<AVLoadingIndicatorView>(R.id.avi)?.smoothToShow()
    }

    // Fragment action =====================================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing album id returns early from onCreate, leaving albumId uninitialized.
            // onViewCreated checks for that.
            albumId = it.getString(ARG_ALBUM_ID) ?: return
            // Defaults to 0 when the index argument is absent.
            pictureIndex = it.getInt(ARG_PICTURE_INDEX, 0)
            photoInfo = it.getSerializable(ARG_PICTURE_INFO) as OriginalPhotoInfo
        }
        // For album "a1" and index 3, the name is "a1_3". This same name is used to save, look up
        // and delete the cached original.
        cacheFileName = String.format("%s_%s", albumId, pictureIndex)
        secretKey = photoInfo.secret_key
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_original_photo, container, false)
    }

    override fun onDestroy() {
        dialogListener = null
        // Disposed before the cleanup below, so no download callback can run after the file is
        // removed.
        disposables.dispose()
        Logger.d("jdoe isDownloadComplete = $downloadComplete")
        // null means no download ever started, so nothing is deleted. Only false, meaning started
        // but not finished, removes the partly written file.
        if (false == downloadComplete) {
            val cacheFile = StorageUtil.getCacheFile(applicationContext, albumId, cacheFileName)
            // A download that failed before saving may have left no file, in which case there is
            // nothing to delete.
            if (null != cacheFile) {
                Logger.d("jdoe 原图下载一半退出，删除下载文件")
                cacheFile.delete()
            }
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an album id onCreate set nothing up, so the page stays empty.
        if (!::albumId.isInitialized) return
        requireView().findViewById<OriginalPhotoPreviewView>(R.id.original_photo_preview_view).setOnLoadListener(this@OriginalPhotoFragment)
        // The full original needs a logged-in account and a non-empty secret key. Otherwise only
        // the preview image is shown.
        if (accountManager.isLogin && !photoInfo.secret_key.isNullOrEmpty()) {
            // 条件满足 显示解密后的原图
            cacheFile = StorageUtil.getCacheFile(applicationContext, albumId, cacheFileName)
            // A cached file from an earlier download is shown directly, with no new download.
            if (cacheFile != null) {
                Logger.d("已下载 显示解密后的原图")
                // 隐藏下载按钮
                requireView().findViewById<TextView>(R.id.tv_download)?.visibility = View.GONE
                // 显示密钥解密的原图
                requireView().findViewById<OriginalPhotoPreviewView>(R.id.original_photo_preview_view).setOriginalPhotoPreview(this, photoInfo.secret_key!!, accountManager.safetyCode!!, cacheFile!!)
            } else {
                Logger.d("未下载 显示预览图")
                // 显示下载按钮
                requireView().findViewById<TextView>(R.id.tv_download)?.visibility = View.VISIBLE
                // The download button appears only in this case: logged in, keyed, and not yet
                // cached.
                requireView().findViewById<TextView>(R.id.tv_download)?.setOnClickListener(DownloadClickListener(this))
                // 显示预览图
                requireView().findViewById<OriginalPhotoPreviewView>(R.id.original_photo_preview_view).loadImage(activity!!, isLocked(photoInfo.isUnlock), photoInfo.v_photo_url, photoInfo.thumbnail_photo_url)
            }
        } else {
            // The button is hidden here, so startDownload cannot be reached from this page.
            Logger.d("不满足查看原图的条件 仅仅显示缩略图")
            // 不满足查看原图的条件 仅仅显示缩略图
            // 隐藏下载按钮
            requireView().findViewById<TextView>(R.id.tv_download)?.visibility = View.GONE
            requireView().findViewById<OriginalPhotoPreviewView>(R.id.original_photo_preview_view).loadImage(activity!!, isLocked(photoInfo.isUnlock), photoInfo.v_photo_url, photoInfo.thumbnail_photo_url)
        }

        // The unlock button depends only on the lock status, whichever display path was taken
        // above.
        if (isLocked(photoInfo.isUnlock)) {
            // 显示解锁按钮
            requireView().findViewById<AppCompatButton>(R.id.btn_unlock)?.visibility = View.VISIBLE
            requireView().findViewById<AppCompatButton>(R.id.btn_unlock)?.setOnClickListener(OriginalPhotoConfirmClickListener(this@OriginalPhotoFragment))
        } else {
            // 隐藏解锁按钮
            requireView().findViewById<AppCompatButton>(R.id.btn_unlock)?.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Argument keys shared by newInstance when writing and onCreate when reading.
         */
        private const val ARG_ALBUM_ID = "ARG_ALBUM_ID"
        private const val ARG_PICTURE_INDEX = "ARG_PICTURE_INDEX"
        private const val ARG_PICTURE_INFO = "ARG_PICTURE_INFO"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param albumId 相册id
         * @param pictureIndex 图片的位置
         * @param originalPhotoInfo 图片下载信息
         *
         * @return A new instance of fragment OriginalPhotoFragment.
         */
        fun newInstance(albumId: String?, pictureIndex: Int, originalPhotoInfo: OriginalPhotoInfo) = OriginalPhotoFragment().apply {
            // albumId may be null here. onCreate then returns early and the page stays empty.
            arguments = Bundle()
                .apply {
                    putString(ARG_ALBUM_ID, albumId)
                    putInt(ARG_PICTURE_INDEX, pictureIndex)
                    putSerializable(ARG_PICTURE_INFO, originalPhotoInfo)
                }
        }
    }
}
