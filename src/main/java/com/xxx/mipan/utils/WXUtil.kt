/*
 * Holds one WeChat open SDK handle per instance and sends two kinds of request through it: a
 * payment built from a server JSON reply, and an image share to the timeline or to a chat. Both
 * share methods wrap the caller's bitmap as an image object with a 150×150 PNG thumbnail. They tag
 * the request with a time-based transaction id and return whatever sendReq reports.
 */
package com.xxx.mipan.utils

import android.content.Context
import android.graphics.Bitmap
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream
import org.json.JSONObject
import com.orhanobut.logger.Logger

class WXUtil(context: Context) {
    private val api: IWXAPI

    init {
        // The third argument asks the SDK to check the app signature.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true)
    }

    /**
     * @param recycle 是否回收bitmap
     */
    private fun bitmapToByteArray(bitmap: Bitmap, recycle: Boolean): ByteArray {
        // Compresses at full size to PNG; when recycle is true the bitmap is released afterwards,
        // so the caller must not draw it again.
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        if (recycle) {
            bitmap.recycle()
        }
        val result = baos.toByteArray()
        try {
            baos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    private fun buildTransaction(type: String?): String {
        // Appends the current millisecond clock to type, e.g. "img" at 12345 ms gives "img12345";
        // a null type yields the bare number.
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    fun pay(result: String): Boolean {
        // order_arr must hold a JSON string, which is parsed a second time. Any missing key stays
        // an empty string, while invalid JSON throws JSONException out of this method.
        val resultObject = JSONObject(result)
        var appId = ""
        var partnerId = ""
        var prepayId = ""
        var packageValue = ""
        var nonceStr = ""
        var timeStamp = ""
        var sign = ""
        if (resultObject.has("order_arr")) {
            val orderObject = JSONObject(resultObject.getString("order_arr"))
            if (orderObject.has("appid")) {
                appId = orderObject.getString("appid")
            }
            if (orderObject.has("partnerid")) {
                partnerId = orderObject.getString("partnerid")
            }
            if (orderObject.has("prepayid")) {
                prepayId = orderObject.getString("prepayid")
            }
            if (orderObject.has("package")) {
                packageValue = orderObject.getString("package")
            }
            if (orderObject.has("noncestr")) {
                nonceStr = orderObject.getString("noncestr")
            }
            if (orderObject.has("timestamp")) {
                timeStamp = orderObject.getString("timestamp")
            }
            if (orderObject.has("sign")) {
                sign = orderObject.getString("sign")
            }
        }
        Logger.d("appId = $appId  partnerId = $partnerId  prepayId = $prepayId  packageValue = $packageValue  nonceStr = $nonceStr  timeStamp = $timeStamp  sign = $sign  ")
        val request = PayReq()
        request.appId = appId
        request.partnerId = partnerId
        request.prepayId = prepayId
        request.packageValue = packageValue
        request.nonceStr = nonceStr
        request.timeStamp = timeStamp
        request.sign = sign
        return api.sendReq(request)
    }

    fun shareToDiscover(bitmap: Bitmap): Boolean {
        val imgObj = WXImageObject(bitmap)
        val msg = WXMediaMessage()
        msg.mediaObject = imgObj
        // The thumbnail is forced to 150×150 whatever the aspect ratio. The caller's bitmap is
        // then recycled, so it must not be used after this call.
        val thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true)
        bitmap.recycle()
        // 设置缩略图
        msg.thumbData = bitmapToByteArray(thumbBmp, true)
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("img")
        req.message = msg
        // Timeline scene; shareToFriends is identical except that it uses the session scene.
        req.scene = SendMessageToWX.Req.WXSceneTimeline
        return api.sendReq(req)
    }

    fun shareToFriends(bitmap: Bitmap): Boolean {
        val imgObj = WXImageObject(bitmap)
        val msg = WXMediaMessage()
        msg.mediaObject = imgObj
        val thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true)
        bitmap.recycle()
        // 设置缩略图
        msg.thumbData = bitmapToByteArray(thumbBmp, true)
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("img")
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        return api.sendReq(req)
    }
}
