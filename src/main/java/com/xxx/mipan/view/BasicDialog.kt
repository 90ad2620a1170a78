/*
 * Shows a centered dialog with a title and two buttons whose labels and click callbacks come from
 * a BasicDialogBuilder. Callers chain the builder setters and then call build(), which passes the
 * builder into the constructor. The constructor copies the title and button texts into the
 * inflated views once, so later builder changes do not reach an existing dialog. Each button gets
 * a listener object holding the dialog, and getBuilder lets code holding the dialog reach the
 * stored callbacks.
 */
package com.xxx.mipan.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.xxx.mipan.R

class BasicDialog : Dialog {
    private val builder: BasicDialogBuilder

    constructor(builder: BasicDialogBuilder) : super(builder.getContext(), R.style.BasicDialogStyle) {
        // The builder must be stored before initViews runs, because initViews reads the title and
        // both button texts from it.
        this.builder = builder
        initViews(context)
        initWindow()

        // Touches outside the window do not dismiss the dialog; the cancelable flag is left as it
        // is, so the back key can still close it.
        setCanceledOnTouchOutside(false)
    }

    fun getBuilder(): BasicDialogBuilder {
        return builder
    }

    private fun initViews(context: Context) {
        setContentView(View.inflate(context, R.layout.dialog_basic, null))
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        // A null title leaves the title view empty.
        tvTitle.text = builder.getTitle()
        val btnLeft = findViewById<Button>(R.id.btn_left)
        btnLeft.text = builder.getLeftText()
        val btnRight = findViewById<Button>(R.id.btn_right)
        btnRight.text = builder.getRightText()

        findViewById<Button>(R.id.btn_left).setOnClickListener(BasicDialogLeftClickListener(this))

        findViewById<Button>(R.id.btn_right).setOnClickListener(BasicDialogRightClickListener(this))
    }

    private fun initWindow() {
        val window = window
        window?.let {
            val lp = window.attributes
            // Both dimensions wrap the inflated layout, so the window is only as large as its
            // content and sits in the middle of the screen.
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER
            window.attributes = lp
        }
    }

    enum class ClickButton {
        LEFT_BUTTON, RIGHT_BUTTON
    }

    open class BasicDialogBuilder constructor(private val context: Context) {
        private var title: String? = null
        /**
         * Both labels start from string resources, so a dialog built without button setters still
         * shows default labels but has no callbacks.
         */
        private var leftText: String = this.context.getString(R.string.dialog_view_left_btn)
        private var rightText: String = this.context.getString(R.string.dialog_view_right_btn)
        private var leftListener: ((BasicDialog, ClickButton) -> Unit)? = null
        private var rightListener: ((BasicDialog, ClickButton) -> Unit)? = null

        fun getTitle(): String? {
            return title
        }

        fun setTitle(title: String?): BasicDialogBuilder {
            this.title = title
            return this
        }

        fun getLeftText(): String {
            return leftText
        }

        fun setLeftButton(
            leftText: String,
            leftListener: (BasicDialog, ClickButton) -> Unit
        ): BasicDialogBuilder {
            this.leftText = leftText
            this.leftListener = leftListener
            return this
        }

        /**
         * This overload resets the label to the default text, so calling it after the two-argument
         * version discards a custom label.
         */
        fun setLeftButton(leftListener: (BasicDialog, ClickButton) -> Unit): BasicDialogBuilder {
            this.setLeftButton(this.context.getString(R.string.dialog_view_left_btn), leftListener)
            return this
        }

        fun getRightText(): String {
            return rightText
        }

        fun setRightButton(
            rightText: String,
            rightListener: (BasicDialog, ClickButton) -> Unit
        ): BasicDialogBuilder {
            this.rightText = rightText
            this.rightListener = rightListener
            return this
        }

        /**
         * Same as the left overload: the right label goes back to its default string.
         */
        fun setRightButton(rightListener: (BasicDialog, ClickButton) -> Unit): BasicDialogBuilder {
            this.setRightButton(this.context.getString(R.string.dialog_view_right_btn), rightListener)
            return this
        }

        fun getContext(): Context {
            return context
        }

        fun getLeftListener(): ((BasicDialog, ClickButton) -> Unit)? {
            return leftListener
        }

        fun getRightListener(): ((BasicDialog, ClickButton) -> Unit)? {
            return rightListener
        }

        fun build(): BasicDialog {
            return BasicDialog(this)
        }
    }

}
