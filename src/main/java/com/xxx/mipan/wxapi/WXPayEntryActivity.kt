/*
 * Receives the WeChat Open SDK's callbacks after a payment and turns the outcome into an app-wide
 * broadcast. onCreate builds the IWXAPI and passes it the launching intent, and onNewIntent does
 * the same for later deliveries. The SDK then calls back onReq or onResp on this activity, and
 * both finish it, so it never stays on screen.
 */
package com.xxx.mipan.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.orhanobut.logger.Logger

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    /**
     * Set in onCreate, which always runs before onNewIntent can use it.
     */
    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(applicationContext, "YOUR_WX_APP_ID", true).apply {
            handleIntent(intent, this@WXPayEntryActivity)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes getIntent return this newest delivery rather than the
        // one that created the activity.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
        when (req?.type) {
            ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX -> {
            }
            ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX -> {
            }
        }
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        val intent = Intent().apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // Only payment responses get an action. For example, errCode ERR_USER_CANCEL maps to the
        // action ending in WX_PAY.CANCEL.
        if (resp?.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_AUTH_DENIED -> intent.action = "com.xxx.mipan.WX_PAY.AUTH_DENIED"
                BaseResp.ErrCode.ERR_USER_CANCEL -> intent.action = "com.xxx.mipan.WX_PAY.CANCEL"
                BaseResp.ErrCode.ERR_OK -> intent.action = "com.xxx.mipan.WX_PAY.SUCCESS"
                else -> {
                    intent.action = "com.xxx.mipan.WX_PAY.ERROR"
                    Logger.d("errCode = ${resp.errCode}  errStr = ${resp.errStr}")
                }
            }
        }
        sendBroadcast(intent)
        finish()
    }
}
