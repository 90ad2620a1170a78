/*
 * Shows a bottom sheet with set-price, delete-album and cancel rows, reports the first two taps to
 * a DialogActionListener and closes on every tap; the listener is attached after construction
 * through the chained setListener.
 */
package com.xxx.mipan.view

import android.content.Context
import android.view.View
import android.widget.TextView

import com.xxx.mipan.R
import com.xxx.mipan.callback.DialogActionListener

class AlbumOptionDialog(context: Context, hidePrice: Boolean) : BottomDialog(context), View.OnClickListener {

    private var mListener: DialogActionListener? = null

    fun setListener(listener: DialogActionListener): AlbumOptionDialog {
        this.mListener = listener
        return this
    }

    init {
        // When hidePrice is true the set-price row is GONE, so only the delete and cancel rows
        // remain.
        findViewById<TextView>(R.id.tv_set_price).visibility = if (hidePrice) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_set_price).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_delete_album).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
    }

    override fun createContentView(context: Context): View =
            View.inflate(this.context.applicationContext, R.layout.dialog_set_album, null)

    /**
     * Set-price calls onDismiss, delete calls onConfirm and cancel calls nothing; with no listener
     * set, a tap only closes the sheet.
     */
    override fun onClick(v: View?) {
        when(v) {
            findViewById<TextView>(R.id.tv_set_price) -> mListener?.onDismiss()
            findViewById<TextView>(R.id.tv_delete_album) -> mListener?.onConfirm()
        }
        dismiss()
    }
}
