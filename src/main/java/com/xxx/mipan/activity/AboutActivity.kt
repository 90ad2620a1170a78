/*
 * Shows a static about screen: a light status bar, a back button and no toolbar underline. It also
 * sets the app name, a fixed version string, and a launcher logo chosen by distribution channel.
 * The back button and the service-agreement text hand their clicks to listener objects that are
 * given this activity.
 */
package com.xxx.mipan.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.jaeger.library.StatusBarUtil
import com.xxx.common.utils.ChannelProvider
import com.xxx.mipan.R

class AboutActivity : BaseMipanActivity() {
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        
        StatusBarUtil.setLightMode(this)
        
        findViewById<ImageButton>(R.id.ib_toolbar_left_icon).apply {
            setOnClickListener(AboutCloseListener(this@AboutActivity))
        }
        findViewById<View>(R.id.view_toolbar_underline).visibility = View.GONE
        
        // The alternate channel gets its own launcher icon, so the logo matches the icon users
        // installed.
        if (ChannelProvider.isAlternateChannel(applicationContext)) {
            findViewById<ImageView>(R.id.iv_logo).setImageResource(R.mipmap.ic_launcher_alt)
        } else {
            findViewById<ImageView>(R.id.iv_logo).setImageResource(R.mipmap.ic_launcher)
        }
        
        findViewById<TextView>(R.id.tv_app_version).text = "1.9.2"
        findViewById<TextView>(R.id.tv_app_name).text = getString(R.string.app_name)
        
        findViewById<TextView>(R.id.tv_service_agreement).apply {
            setOnClickListener(AboutAgreementListener(this@AboutActivity))
        }
    }
    
    /**
     * No login is needed, so the screen opens for signed-out users too.
     */
    override fun requiresLogin(): Boolean {
        return false
    }
    
    companion object {
        fun start(activity: BaseMipanActivity?) {
            activity?.startActivity(Intent(activity, AboutActivity::class.java))
        }
    }
}
