/*
 * Centered, wrap-sized dialog for entering a price that shows the current currency symbol; confirm
 * passes the CNYEditText value to a ProgressListener's onProgress, cancel calls onCancel, and
 * other cancellation goes through PriceInputCancelListener.
 */
package com.xxx.mipan.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import com.xxx.common.utils.KeyboardUtils
import com.xxx.mipan.R
import com.xxx.mipan.callback.ProgressListener
import com.xxx.mipan.utils.SymbolUtil

class PriceInputDialog(context: Context) : Dialog(context, R.style.PriceInputDialogStyle), View.OnClickListener {

    /**
     * Internal rather than private, so other classes in this module can read it.
     */
    internal var listener: ProgressListener? = null

    init {
        // The layout must be set before the symbol label is looked up, since findViewById searches
        // the inflated content.
        initViews(context)
        setWindowLayout()
        setOnCancelListener(PriceInputCancelListener(this))
        findViewById<TextView>(R.id.tv_symbol).text = SymbolUtil.getCurrentSymbol(context)
    }

    private fun setWindowLayout() {
        this.window?.let {
            val attrs = it.attributes
            attrs.width = WindowManager.LayoutParams.WRAP_CONTENT
            attrs.height = WindowManager.LayoutParams.WRAP_CONTENT
            attrs.gravity = Gravity.CENTER
            it.attributes = attrs
        }
    }

    private fun initViews(context: Context) {
        setContentView(View.inflate(context, R.layout.dialog_set_price, null))
        findViewById<Button>(R.id.btn_cancel)?.setOnClickListener(this)
        findViewById<Button>(R.id.btn_confirm)?.setOnClickListener(this)
    }


    fun setListener(listener: ProgressListener): PriceInputDialog {
        this.listener = listener
        return this
    }

    override fun dismiss() {
        currentFocus?.let {
            KeyboardUtils.hideKeyboard(it)
        }
        super.dismiss()
    }

    override fun onClick(v: View?) {
        // Dismissal, which also hides the keyboard, comes before either callback, so the listener
        // runs with the dialog already closed.
        dismiss()
        when(v) {
            findViewById<Button>(R.id.btn_cancel) -> listener?.onCancel()
            findViewById<Button>(R.id.btn_confirm) -> listener?.onProgress(findViewById<CNYEditText>(R.id.et_price).getPrice())
            else -> dismiss()
        }
    }
}
