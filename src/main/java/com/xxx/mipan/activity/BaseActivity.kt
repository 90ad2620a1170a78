/*
 * Supplies the shared behavior of the app's screens: a secure window, status bar setup, login
 * gating, loading and unlock dialogs, EventBus handling of network failures, and a video lookup
 * that opens either a paywall or the player. onCreate must finish first, because it builds key,
 * the dialogs, unlockBuilder and accountManager, which the other methods use. Rx subscriptions go
 * through addDisposable and are stored in RetrofitManager under key. onDestroy removes that key,
 * unregisters from EventBus and detaches the unlock builder from the lifecycle.
 */
package com.xxx.mipan.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.annotation.IdRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tencent.stat.StatService
import com.xxx.mipan.R
import com.xxx.mipan.enums.IsBuyStatus
import com.xxx.mipan.enums.IsFreeStatus
import com.xxx.mipan.enums.OrderType
import com.xxx.mipan.utils.BitmapUtil
import com.xxx.mipan.view.LoadingDialog
import com.xxx.mipan.view.QrCodeDialog
import com.xxx.mipan.view.ToastUtil
import com.xxx.mipan.view.UnlockDialog
import com.xxx.networklibrary.RetrofitManager
import com.xxx.networklibrary.bean.NetworkError
import com.xxx.networklibrary.enums.VideoType
import com.xxx.networklibrary.utils.AccountManager
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import retrofit2.HttpException

/**
 * 描述：界面基类(统一管理全局Disposable)
 */
@Suppress("MemberVisibilityCanBePrivate")
abstract class BaseMipanActivity : PermissionActivity(), UnlockDialog.UnlockListener {

    companion object {

        private val PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

        @JvmStatic val permissions: Array<String>
            get() = PERMISSIONS
    }

    /**
     * Groups this screen's disposables in RetrofitManager. It is built in onCreate from the
     * package name and the class's simple name, so calling addDisposable before onCreate throws.
     */
    private lateinit var key: String

    /**
     * Null until onCreate; the login check treats a null manager as not logged in.
     */
    var accountManager: AccountManager? = null

    /**
     * Saved to the gallery in onPermissionGranted for request 10001, and cleared in onDestroy.
     */
    var pendingBitmap: Bitmap? = null

    lateinit var safetyCodeDialog: QrCodeDialog

    lateinit var loadingDialog: LoadingDialog

    lateinit var unlockBuilder: UnlockDialog.UnlockBuilder

    protected fun getPageCount(adapter: BaseQuickAdapter<*, *>?): String {
        // Gives the next page number at ten items per page: a null adapter gives "1", and 25 items
        // give 25 / 10 + 1 = 3.
        if (adapter == null) return "1"
        return (adapter.itemCount / 10 + 1).toString()
    }

    /** The kotlin-android-extensions view cache: looks a view up once and keeps it. */
    private val viewCache = HashMap<Int, View?>()

    /**
     * On a cache miss the view is looked up and cached only when it is non-null, so an id that is
     * not found is looked up again on every call.
     */
    open fun findCachedView(@IdRes id: Int): View? = viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }

    /** A screen that styles its own status bar returns true, and the base leaves the bars alone. */
    open fun hasCustomStatusBar(): Boolean = false

    /**
     * Maps each goods type one-to-one onto an order type; because the when is exhaustive, a new
     * GoodsType must be added here.
     */
    override fun onUnlockGoodsSelected(goodsType: UnlockDialog.GoodsType, id: String?) {
        val orderType = when (goodsType) {
            UnlockDialog.GoodsType.ALBUM -> OrderType.ALBUM
            UnlockDialog.GoodsType.VIDEO -> OrderType.VIDEO
            UnlockDialog.GoodsType.SMALL_VIDEO -> OrderType.SMALL_VIDEO
        }
        PaymentActivity.start(this, null, id, orderType)
    }

    /**
     * Keyed storage lets RetrofitManager.remove(key) in onDestroy cover this subscription.
     */
    internal fun addDisposable(disposable: Disposable) {
        RetrofitManager.add(key, disposable)
    }

    @SuppressLint("CheckResult")
    fun loadVideoInfo(id: String?, videoType: VideoType, view: View?) {
        // Dismissed only in onError or onComplete; the early returns in onNext leave the dialog up
        // until the stream ends.
        loadingDialog.show()
        addDisposable(RetrofitManager.getVideoInfo(applicationContext, id, videoType)
                .subscribeBy(
                        onNext = {
                            if (it.code != 0) {
                                ToastUtil.showToast(applicationContext, it.message)
                                return@subscribeBy
                            }

                            val videoInfo = it.content ?: return@subscribeBy

                            if (videoInfo.is_delete == "1") {
                                ToastUtil.showToast(applicationContext, getString(R.string.video_has_deleted))
                                return@subscribeBy
                            }

                            if (videoInfo.isfree == IsFreeStatus.NOT_FREE.value && videoInfo.is_buy == IsBuyStatus.NOT_BUY.value) {
                                // A video counts as locked only when it is both not free and not
                                // bought. A null single_buy counts as false, and the discount flag
                                // is set only for is_discount "1".
                                val goodsType = when (videoType) {
                                    VideoType.VIDEO -> UnlockDialog.GoodsType.VIDEO
                                    VideoType.SMALL_VIDEO -> UnlockDialog.GoodsType.SMALL_VIDEO
                                }
                                unlockBuilder.setGoodsType(goodsType, videoInfo.id).setPrice(videoInfo.price).setSingleBuy(videoInfo.single_buy == true).setDiscount(videoInfo.is_discount == "1").create().show()
                            } else {
                                BaseVideoPlayerActivity.startPlayer(this, view, videoInfo)
                            }
                        },
                        onError = {
                            it.printStackTrace()
                            loadingDialog.dismiss()
                        },
                        onComplete = {
                            loadingDialog.dismiss()
                        }
                )
        )
    }

    override fun onPermissionGranted(requestCode: Int) {
        super.onPermissionGranted(requestCode)
        // Only request code 10001 saves. A null result from saveBitmapToGallery counts as failure,
        // and a null pendingBitmap does nothing.
        if (requestCode == 10001) {
            pendingBitmap?.let {
                if (BitmapUtil.saveBitmapToGallery(applicationContext, it) == null) {
                    ToastUtil.showToast(applicationContext, getString(R.string.permission_denied_save_fail))
                }
            }
        }
    }

    override fun onVipUnlockRequested() {
        BuyVIPActivity.launch(this, 4)
    }

    override fun onVipPurchaseRequested() {
        BuyVIPActivity.launch(this, 4)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Added before super.onCreate, so the window is kept out of screenshots and non-secure
        // displays from the start.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        super.onCreate(savedInstanceState)
        if (!hasCustomStatusBar()) {
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.WHITE
        }
        key = String.format("%s.%s", packageName, javaClass.simpleName)
        loadingDialog = LoadingDialog(this)
        safetyCodeDialog = SafetyCodeDialog(this, this)
        unlockBuilder = UnlockDialog.UnlockBuilder(this).setCanceledOnTouchOutside(true).setUnlockListener(this)
        lifecycle.addObserver(unlockBuilder)
        accountManager = AccountManager(applicationContext)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Everything onDestroy touches is set up before this check, so a logged-out screen can
        // finish early without breaking cleanup. Returning here does not stop a subclass's own
        // onCreate.
        if (requiresLogin() && !(accountManager?.isLogin ?: false)) {
            LoginActivity.start(this)
            finishAfterTransition()
            return
        }
        // An intent carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT makes this new instance finish right
        // away.
        if (intent.flags.and(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish()
        }
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        pendingBitmap = null
        RetrofitManager.remove(key)
        // Keeps removeObserver from hitting an unassigned lateinit if onCreate never reached the
        // builder.
        if (::unlockBuilder.isInitialized) {
            lifecycle.removeObserver(unlockBuilder)
        }
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConnectFailEvent(e: Throwable?) {
        var errorResId = R.string.unknown_exception
        // Throwables posted on EventBus are handled on the main thread, and the first matching
        // branch wins; null or any unmatched type shows the unknown-exception text.
        when(e) {
            is HttpException -> {
                errorResId = R.string.server_error
            }
            is ConnectException -> {
                errorResId = R.string.no_network
            }
            is UnknownHostException -> {
                errorResId = R.string.host_error
            }
            is InterruptedIOException -> {
                errorResId = R.string.time_out
            }
            is JSONException, is ParseException -> {
                errorResId = R.string.json_error
            }
            is SocketTimeoutException -> {
                errorResId = R.string.network_error
            }
            is IllegalStateException -> {
                errorResId = R.string.unknown_exception
            }
            else -> {
                errorResId = R.string.unknown_exception
            }
        }
        ToastUtil.showToast(applicationContext, getString(errorResId))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkErrorEvent(e: NetworkError?) {
        // Error code 3 logs the user out and opens LoginActivity; other codes or a null event are
        // ignored.
        if (e?.errorCode == 3) {
            accountManager?.logout()
            LoginActivity.start(this)
        }
    }

    override fun onPause() {
        super.onPause()
        StatService.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        StatService.onResume(this)
    }

    /**
     * 是否必须登录才允许进入界面
     */
    abstract fun requiresLogin(): Boolean
}

typealias BaseActivity = BaseMipanActivity
