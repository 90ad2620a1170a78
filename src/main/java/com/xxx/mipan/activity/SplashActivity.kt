/*
 * Runs a startup version check and then routes the user. onResume shows a loading indicator and
 * asks the server about updates. The request has a timeout, and any error or timeout goes straight
 * to the main screen. A reply with code 0 and an update flag opens a force-update dialog; any
 * other reply also goes to the main screen. onPause dismisses the dialog and drops the pending
 * request, so every resume starts a fresh check.
 */
package com.xxx.mipan.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.wang.avi.AVLoadingIndicatorView
import com.xxx.common.utils.ChannelProvider
import com.orhanobut.logger.Logger
import com.xxx.mipan.R
import com.xxx.mipan.view.ForceUpdateDialog
import com.xxx.networklibrary.RetrofitManager
import com.xxx.networklibrary.response.BaseResponse
import com.xxx.networklibrary.response.VersionInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

class SplashActivity : BaseMipanActivity() {

    companion object {
        /**
         * Sent to checkVersion as the string "222".
         */
        private const val UPDATE_CODE = 222
        /**
         * Measured from subscription to the first reply, and then between replies. Time spent in
         * the doOnNext step counts too, because that step runs upstream of the timeout.
         */
        private const val SPLASH_TIMEOUT = 15000L
    }

    /**
     * Only clear() is called on it, never dispose(), so it stays usable for the next onResume.
     */
    private val disposables = CompositeDisposable()
    private var forceUpdateDialog: ForceUpdateDialog? = null
    override fun requiresLogin() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        // The channel check decides which splash layout is inflated; both layouts are expected to
        // have the avi indicator, which is looked up with a null-safe call.
        setContentView(if (ChannelProvider.isChannelEnabled(applicationContext)) R.layout.activity_splash else R.layout.activity_splash_normal)
    }

    override fun onPause() {
        super.onPause()
        forceUpdateDialog?.apply {
            dismiss()
        }
        // Cancels an in-flight check so a paused splash never navigates or shows a dialog later.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        val avi = findViewById<AVLoadingIndicatorView>(R.id.avi)
        avi?.smoothToShow()
        val start = System.currentTimeMillis();
        Logger.d("currentTimeMillis start = $start")
        // Guards against a second subscription if onResume runs again without a matching onPause.
        disposables.clear()
        // The start time is taken just before the request and handed to the doOnNext consumer.
        RetrofitManager.checkVersion(applicationContext, UPDATE_CODE.toString())
                .doOnNext(StartupDelayConsumer(start))
                .timeout(SPLASH_TIMEOUT, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    it.printStackTrace()
                    findViewById<AVLoadingIndicatorView>(R.id.avi)?.smoothToHide()
                    navigateToMain()
                }, onComplete = {
                    findViewById<AVLoadingIndicatorView>(R.id.avi)?.smoothToHide()
                }, onNext = {
                    if (it.code == 0 && it.content?.is_update == "1") {
                        // Only an exact match is accepted: code 0 and is_update equal to the
                        // string "1". For example, is_update "0" or code 1 falls through to the
                        // main screen.
                        showUpdateDialog(it.content?.intro, it.content?.download_url)
                    } else {
                        // Also reached when content is null, because the safe-call comparison then
                        // yields false.
                        navigateToMain()
                    }
                })
                .addTo(disposables)


    }

    private fun showUpdateDialog(intro: String?, download_url: String?) {
        forceUpdateDialog = ForceUpdateDialog.Builder(this@SplashActivity).apply {
            withTitle(intro)
            withMessage(download_url)
            withListener(object : ForceUpdateDialog.UpdateListener {
                override fun onConfirm(message: String?) {
                    // The dialog's one action hands over the download_url; the splash stays open.
                    message?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
                }

            })
        }.build()
        // Registered on the activity lifecycle so the dialog can react to lifecycle events itself,
        // in addition to the explicit dismiss in onPause.
        forceUpdateDialog?.let { lifecycle.addObserver(it) }
        forceUpdateDialog?.show()
    }


    private fun navigateToMain() {
        // Calling finish removes the splash from the back stack, so pressing back from the main
        // screen does not return here.
        MainActivity.start(this)
        finish()
    }

}
