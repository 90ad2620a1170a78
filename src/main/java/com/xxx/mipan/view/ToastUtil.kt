/*
 * Shows a short toast with Gravity.FILL and a custom layout, keeping the last toast so each new
 * call cancels it first and messages replace rather than queue; a null context or null or empty
 * text shows nothing.
 */
package com.xxx.mipan.view

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast

import com.xxx.mipan.R

object ToastUtil {

    private var toast: Toast? = null

    fun show(context: Context?, text: String?) = showToast(context, text)

    fun showToast(context: Context?, text: String?) {
        if (context == null) {
            return
        }
        if (TextUtils.isEmpty(text)) {
            return
        }
        val view = LayoutInflater.from(context).inflate(R.layout.view_toast, null)
        val tv = view.findViewById<TextView>(R.id.tv_message)
        if (toast != null) {
            toast?.cancel()
        }
        toast = Toast(context).apply {
            setGravity(Gravity.FILL, 0, 0)
            duration = Toast.LENGTH_SHORT
            setView(view)
        }

        // The text goes into the inflated view, which the toast already holds, before show.
        tv.text = text
        toast?.show()
    }
}
