package com.xxx.mipan.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.jaeger.library.StatusBarUtil
import com.xxx.mipan.R
import com.xxx.mipan.bean.DeleteUploadCommand
import com.xxx.mipan.room.UploadPhotoRepository
import com.xxx.mipan.utils.StorageUtil
import com.xxx.mipan.view.BasicDialog
import com.xxx.mipan.view.MyItemView
import com.xxx.mipan.view.ToastUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * Settings screen where each row's click is routed through the single onClick, and where the
 * result of camera and feedback permission requests decides whether a scan or the feedback screen
 * opens.
 */
class SettingActivity : BaseMipanActivity(), View.OnClickListener {


    companion object {
        /**
         * With a null activity the safe call skips startActivity, so nothing is launched.
         */
        fun launch(activity: BaseMipanActivity?) = activity?.startActivity(Intent(activity, SettingActivity::class.java))
    }

    /**
     * Set in onCreate; until then the safe calls below on it do nothing.
     */
    private var repository: UploadPhotoRepository? = null

    /**
     * Request codes 0 and 2 pair with the requestCameraPermission(0) and
     * requestCameraStorageAudioPermissions(2) calls in onClick.
     */
    override fun onPermissionGranted(requestCode: Int) {
        super.onPermissionGranted(requestCode)
        if (requestCode == 0) {
            // scan the old account's code; the result comes back with request code 1
            ScanActivity.startForResult(this, 1)
        }
        if (requestCode == 2) {
            FeedbackAPI.openFeedbackActivity()
        }
    }


    /**
     * The loading dialog is dismissed on error or completion, not after each emitted result.
     */
    private fun login(accessToken: String) {
        loadingDialog.show()

        // If accountManager is null, the observable is null and the loading dialog stays shown.
        val observable = accountManager?.login(applicationContext, accessToken)
        observable?.subscribeBy(onError = {
            it.printStackTrace();
            EventBus.getDefault().post(it)
            ToastUtil.showToast(applicationContext, getString(R.string.restore_account_failed))
            loadingDialog.dismiss()
        }, onComplete = {
            loadingDialog.dismiss()
        }) {
            // A nonzero code shows the server's message and leaves local data untouched.
            if (it.code != 0) {
                ToastUtil.showToast(applicationContext, it.message)
            } else {
                EventBus.getDefault().post(DeleteUploadCommand(""))
                // The success toast appears only once dropTable emits, after the
                // DeleteUploadCommand has been posted.
                repository?.dropTable()?.subscribeBy(onNext = {
                    ToastUtil.showToast(applicationContext, getString(R.string.restore_account_successfully))
                })
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancellation returns before any check on data, so a cancelled scan shows no toast.
        if (resultCode == RESULT_CANCELED) {
            return
        }
        // Only RESULT_OK is handled; any other result code ends here without effect.
        when (resultCode) {
            RESULT_OK -> {
                if (null == data) {
                    return
                }
                // Request code 1 is the scan started from onPermissionGranted; other request codes
                // are ignored.
                when (requestCode) {
                    1 -> {
                        val result = data.getStringExtra("result")
                        // Both a missing extra and an empty string take the failure branch instead
                        // of calling login.
                        if (TextUtils.isEmpty(result)) {
                            ToastUtil.showToast(applicationContext, getString(R.string.restore_account_failed))
                        } else {
                            login(result)
                        }
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // The clicked view is matched by equality against views looked up again on each click; the
        // branches are tried in order until one matches.
        when (v) {
            findViewById<ImageButton>(R.id.ib_toolbar_left_icon) -> {
                finishAfterTransition()
            }
            findViewById<MyItemView>(R.id.item_view_restore_old_account) -> {
                requestCameraPermission(0)
            }
            findViewById<MyItemView>(R.id.item_view_clean_cache)->{
                val builder = BasicDialog.BasicDialogBuilder(this)
                builder.setTitle(getString(R.string.really_clear_cache))
                // The cache is cleared only when the dialog's right button is pressed.
                builder.setRightButton { _, _ ->
                    // DiskCacheClearer clears Glide's disk cache on the io thread.
                    clearPictureCache()
                }
                builder.build().show()
            }
            findViewById<MyItemView>(R.id.item_view_feedback)->{
                requestCameraStorageAudioPermissions(2)
            }
            findViewById<MyItemView>(R.id.item_view_about)->{
                AboutActivity.start(this)
            }
            findViewById<TextView>(R.id.tv_logout) -> {
                val builder = BasicDialog.BasicDialogBuilder(this)
                builder.setTitle(getString(R.string.really_logout))
                // The logout steps run only after dropTable emits, so the command is posted, the
                // account is logged out and the screens are started in that order; LoginActivity
                // is started last.
                builder.setRightButton { _, _ ->
                    repository?.dropTable()?.subscribeBy(onNext = {
                        EventBus.getDefault().post(DeleteUploadCommand(""))
                        accountManager?.logout()
                        MainActivity.start(this)
                        LoginActivity.start(this)
                    })

                }
                builder.build().show()
            }
        }
    }

    /**
     * The dialog shown here is dismissed by onError or onComplete.
     */
    private fun clearPictureCache() {
        loadingDialog.show()

        val filesDir = applicationContext.filesDir
        // Only the albums folder under the app's internal files directory is passed on.
        val path = "${filesDir.absolutePath}/albums"
        // Because of subscribeOn, the first doOnNext runs on an io thread; after observeOn,
        // MemoryCacheClearer and the subscriber callbacks run on the main thread.
        Observable.just(File(path))
                .subscribeOn(Schedulers.io())
                .doOnNext(DiskCacheClearer(this))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(MemoryCacheClearer(this))
                .subscribeBy(onError = {
                    it.printStackTrace();
                    ToastUtil.showToast(applicationContext, getString(R.string.fail_to_clear_cache))
                    loadingDialog.dismiss()
                }, onComplete = {
                    loadingDialog.dismiss()
                    ToastUtil.showToast(applicationContext, getString(R.string.clear_cache_successfully))
                }, onNext = {
                    loadCacheSize()
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        StatusBarUtil.setLightMode(this)

        // Created before loadCacheSize and any click, so the logout and login paths can use it.
        repository = UploadPhotoRepository(applicationContext)

        // All six views share this activity as their listener, and onClick tells them apart.
        findViewById<ImageButton>(R.id.ib_toolbar_left_icon).setOnClickListener(this)
        findViewById<MyItemView>(R.id.item_view_restore_old_account).setOnClickListener(this)
        findViewById<MyItemView>(R.id.item_view_clean_cache).setOnClickListener(this)
        findViewById<MyItemView>(R.id.item_view_feedback).setOnClickListener(this)
        findViewById<MyItemView>(R.id.item_view_about).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_logout).setOnClickListener(this)

        // The size is computed on first display and computed again after each cache clear.
        loadCacheSize()
    }

    // Cache, feedback, about and restoring an account need no signed-in user.
    override fun requiresLogin() = false

    override fun hasCustomStatusBar(): Boolean {
        return true
    }

    /**
     * Errors are swallowed, so a failed calculation leaves the subtitle unchanged.
     */
    private fun loadCacheSize() {
        // The empty string only starts the chain; CacheSizeCalculator produces the number that
        // onNext formats.
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(CacheSizeCalculator(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {}, onComplete = {}, onNext = {
                    val itemView: MyItemView = findViewById(R.id.item_view_clean_cache)
                    itemView.setSubtitle(StorageUtil.formatFileSize(it))
                })
    }
}
