/*
 * Shows upload tips after the caller launches this screen for a result. The result is set to OK
 * with the launching intent as soon as the screen is created. The close button and the confirm
 * button each get their own listener.
 */
package com.xxx.mipan.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import com.jaeger.library.StatusBarUtil
import com.xxx.mipan.R

class UploadTipsActivity : BaseMipanActivity() {

    override fun requiresLogin(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload_tips)
        StatusBarUtil.setLightMode(this)
        // Because the result is set before any interaction, leaving with the back key also reports
        // RESULT_OK, unless a listener sets a different result.
        setResult(Activity.RESULT_OK, intent)
        findViewById<ImageButton>(R.id.ib_close).setOnClickListener(UploadTipsCloseListener(this))
        findViewById<Button>(R.id.btn_i_knew).setOnClickListener(UploadTipsDismissListener(this))
    }

    companion object {
        fun start(activity: BaseMipanActivity, requestCode: Int) {
            val intent = Intent(activity, UploadTipsActivity::class.java)
            // The caller's requestCode is returned to its onActivityResult.
            activity.startActivityForResult(intent, requestCode)
        }
    }


}
