package com.xxx.mipan.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import com.jaeger.library.StatusBarUtil
import com.xxx.mipan.R
import kotlinx.android.synthetic.main.activity_authorization.*

class AuthorizationActivity : BaseActivity() {

    override fun requiresLogin(): Boolean {
        return true
    }

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authorization)

        StatusBarUtil.setLightMode(this)

        ib_toolbar_left_icon.setOnClickListener(AuthorizationBackClickListener(this))
        tv_authorization.setOnClickListener(AuthorizationOpenClickListener(this))
        showAuthorization()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent has to come before showAuthorization, because the getters read intent; without
        // it they would keep returning the values from the link that first opened the screen.
        setIntent(intent)
        showAuthorization()
    }

    private fun showAuthorization() {
        // Each property getter parses the intent again, so the values are read once into locals.
        val resultScheme = resultScheme
        val resultHost = resultHost
        val resultPath = resultPath
        // The uid goes back only to the named package, so a link without one is refused too.
        if (TextUtils.isEmpty(resultScheme) || TextUtils.isEmpty(resultHost) || TextUtils.isEmpty(resultPath)
                || TextUtils.isEmpty(requestedPackage)) {
            finishAfterTransition()
            return
        }
        // A property with a custom getter can't be smart-cast, so it is copied to a local. The
        // check above has already rejected null and empty, so this branch always runs.
        val requestedPackage = requestedPackage
        if (requestedPackage != null) {
            iv_logo.setImageDrawable(loadAppIcon(requestedPackage))
            val authorization = String.format(getString(R.string.server_authorization_page_auth), loadAppLabel(requestedPackage))
            tv_app_name.text = authorization
        }
        val manager = accountManager
        // When accountManager is null, the login check is skipped entirely.
        if (manager != null && !manager.isLogin) {
            LoginActivity.start(this)
        }
    }

    // Any lookup failure, such as a package that isn't installed, yields null, which clears the
    // logo instead of throwing.
    private fun loadAppIcon(packageName: String): Drawable? {
        return try {
            packageManager.getApplicationIcon(packageName)
        } catch (ignored: Exception) {
            null
        }
    }

    private fun loadAppLabel(packageName: String): String? {
        return try {
            packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA)).toString()
        } catch (ignored: Exception) {
            null
        }
    }

    /**
     * 解析参数
     *
     * @return 请求方包名
     */
    val requestedPackage: String?
        get() {
            val uri = intent?.data ?: return null
            if (uri.host == "open" && uri.scheme == "mipan" && uri.path == "/getUserInfo") {
                return uri.getQueryParameter("packageName")
            }
            return null
        }

    /**
     * 解析参数
     *
     * @return 授权成功后返回的方式的host
     */
    val resultHost: String?
        get() {
            val uri = intent?.data ?: return null
            if (uri.host == "open" && uri.scheme == "mipan" && uri.path == "/getUserInfo") {
                return uri.getQueryParameter("resultHost")
            }
            return null
        }

    /**
     * 解析参数
     *
     * @return 授权成功后返回的方式的path
     */
    val resultPath: String?
        get() {
            val uri = intent?.data ?: return null
            if (uri.host == "open" && uri.scheme == "mipan" && uri.path == "/getUserInfo") {
                return uri.getQueryParameter("resultPath")
            }
            return null
        }

    /**
     * 解析参数
     *
     * @return 授权成功后返回的方式的scheme
     */
    val resultScheme: String?
        get() {
            val uri = intent?.data ?: return null
            if (uri.host == "open" && uri.scheme == "mipan" && uri.path == "/getUserInfo") {
                return uri.getQueryParameter("resultScheme")
            }
            return null
        }
}
