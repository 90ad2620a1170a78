/*
 * Builds a dialog that cannot be cancelled and is centred on screen, from a Builder holding a
 * title, a message and an UpdateListener. The init block inflates dialog_update, shows the title,
 * wires tv_cancel and sizes the window. A click on tv_cancel passes the builder's message to
 * onConfirm, and the dialog never dismisses itself. As a LifecycleObserver it clears the builder's
 * listener on ON_DESTROY, but only once a caller adds it to a Lifecycle.
 */
package com.xxx.mipan.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.xxx.mipan.R

/**
 * app强制更新弹窗
 */
class ForceUpdateDialog(private val builder: Builder): Dialog(builder.getContext(), R.style.UpdateDialogStyle),
    View.OnClickListener, LifecycleObserver {

    init {
        // The content is set before the window attributes are adjusted.
        setupContent(getContext())
        applyWindowLayout()
    }

    private fun applyWindowLayout() {
        val window: Window? = window
        if (window != null) {
            // The attributes object is changed in place and then assigned back, so the window
            // applies the new size and gravity.
            val params = window.attributes.apply {
                width = WindowManager.LayoutParams.WRAP_CONTENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                gravity = Gravity.CENTER
            }
            window.attributes = params
        }
    }

    private fun setupContent(context: Context) {
        // Both the back key and touches outside the dialog are ignored.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        View.inflate(context, R.layout.dialog_update, null)?.let {content ->
            content.findViewById<TextView>(R.id.update_title)?.let {
                it.text = builder.getTitle()
            }

            content.findViewById<TextView>(R.id.tv_cancel)?.let {
                it.setOnClickListener(this)
            }

            setContentView(content)
        }
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.tv_cancel -> {
                // The listener is read at click time, so after onFatherDestroy clears it, a click
                // does nothing.
                builder.getListener()?.onConfirm(builder.getMessage())
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onFatherDestroy() {
        // Dropping the listener stops the builder, and so this dialog, from holding on to it after
        // its owner is destroyed.
        builder.setListener(null)
    }

    interface UpdateListener {
        fun onConfirm(message: String?)
    }

    open class Builder(private val context: Context) {

        private var title: String? = null
        private var message: String? = null
        private var clickListener: UpdateListener? = null

        fun getContext() : Context = context

        fun getListener() : UpdateListener? = clickListener

        fun getTitle() : String? = title

        fun getMessage() : String? = message

        fun setListener(listener: UpdateListener?) {
            clickListener = listener
        }

        fun withTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun withMessage(message: String?): Builder {
            this.message = message
            return this
        }

        fun withListener(listener: UpdateListener): Builder {
            this.clickListener = listener
            return this
        }

        /**
         * Nothing is required before build, so title, message and listener may all still be null.
         */
        fun build(): ForceUpdateDialog {
            return ForceUpdateDialog(this)
        }

    }
}
