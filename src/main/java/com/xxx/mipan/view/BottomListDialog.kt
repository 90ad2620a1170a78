/*
 * Shows a bottom sheet with a vertical list of strings and a cancel button, built from a
 * BottomListDialogBuilder that holds the items and an item click callback. The constructor sets up
 * the recycler view with a fixed size, a vertical linear layout, a divider drawable and the
 * adapter. It also registers the dialog itself as the adapter's item click listener. The list data
 * is loaded only when the dialog is attached to a window and cleared when it is detached, so the
 * builder's items are read again on every show.
 */
package com.xxx.mipan.view

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xxx.mipan.R

class BottomListDialog : BottomDialog, BaseQuickAdapter.OnItemClickListener {

    private val builder: BottomListDialogBuilder
    /**
     * Property initializers run before the secondary constructor body, so the adapter already
     * exists when the constructor attaches it to the recycler view.
     */
    private val adapter = BottomListAdapter()


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reading the builder here rather than in the constructor means items changed before the
        // dialog is shown again are picked up.
        adapter.setNewData(builder.getItems())
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        adapter.setNewData(null)
    }

    override fun createContentView(context: Context): View {
        return View.inflate(getContext().applicationContext, R.layout.dialog_bottom_list, null)
    }

    constructor(builder: BottomListDialogBuilder) : super(builder.getContext()) {
        this.builder = builder

        findViewById<RecyclerView>(R.id.recycler_view)?.apply {
            setHasFixedSize(true)
        }
        findViewById<RecyclerView>(R.id.recycler_view)?.apply {
            layoutManager = LinearLayoutManager(this@BottomListDialog.context.applicationContext)
        }
        val decorator =
            DividerItemDecoration(builder.getContext(), DividerItemDecoration.VERTICAL).apply {
                setDrawable(ContextCompat.getDrawable(builder.getContext(), R.drawable.divider_bottom_list)!!)
            }
        findViewById<RecyclerView>(R.id.recycler_view)?.apply {
            addItemDecoration(decorator)
        }

        findViewById<RecyclerView>(R.id.recycler_view)?.adapter = adapter
        adapter.setOnItemClickListener(this)

        findViewById<AppCompatButton>(R.id.btn_cancel).setOnClickListener(BottomListDismissListener(this))

    }


    /**
     * Forwards the tapped row position, for example 1 for the second string, to the builder's
     * callback. The dialog stays open unless the callback dismisses it, and nothing happens if no
     * callback was set.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        builder.getListener()?.let {
            it.onItemClick(this, position)
        }
    }


    interface ItemClickListener {
        fun onItemClick(dialog: BottomListDialog, position: Int)
    }

    class BottomListDialogBuilder constructor(private val context: Context) {
        private var items: ArrayList<String> = arrayListOf()
        private var listener: ItemClickListener? = null

        fun getItems(): ArrayList<String> {
            return items
        }

        /**
         * Stores the caller's list reference, so changes the caller makes to that list are seen on
         * the next attach.
         */
        fun setItems(items: ArrayList<String>): BottomListDialogBuilder {
            this.items = items
            return this
        }

        fun getContext(): Context {
            return context
        }

        fun getListener(): ItemClickListener? {
            return listener
        }

        fun build(): BottomListDialog {
            return BottomListDialog(this)
        }

        fun setListener(listener: ItemClickListener): BottomListDialogBuilder {
            this.listener = listener
            return this
        }

    }

    class BottomListAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_bottom_list, null) {
        override fun convert(helper: BaseViewHolder?, item: String?) {
            helper?.let {
                // Each row shows its string; a null item leaves the row text empty.
                it.getView<TextView>(R.id.tv_item_data)?.text = item
            }
        }
    }

}
