/*
 * Drives a draggable grid that mixes picked photos with action tiles. A delegate maps each item's
 * type to one of three layouts: 0 is an add-photo tile, 1 is a photo and 2 is an add-album tile.
 * Photo rows load their local media path and expose a delete button. The tiles expose only their
 * plus buttons. All taps reach the host through child click callbacks.
 */
package com.xxx.mipan.adapter.data

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.xxx.mipan.GlideApp
import com.xxx.mipan.R
import com.xxx.mipan.bean.SelectPhotoInfo

class SelectPhotoAdapter(private val activity: Activity) :
    BaseItemDraggableAdapter<SelectPhotoInfo, BaseViewHolder>(null) {

    /**
     * The delegate and its three registrations must be in place before any row is created, because
     * the layout for every position is resolved through it.
     */
    init {
        multiTypeDelegate = ItemTypeDelegate()
        multiTypeDelegate
            .registerItemType(0, R.layout.item_add_photo)
            .registerItemType(1, R.layout.item_photo)
            .registerItemType(2, R.layout.item_add_album)
    }

    override fun convert(helper: BaseViewHolder?, item: SelectPhotoInfo?) {
        when (helper?.itemViewType) {
            0 -> {
                helper?.addOnClickListener(R.id.iv_plus)
            }
            1 -> {
                helper?.addOnClickListener(R.id.iv_delete)
                helper?.getView<TextView>(R.id.tv_isCover)?.apply {
                    // The cover label follows the position, not the item: whichever photo row is
                    // bound at adapter position 0 shows it.
                    visibility = if (helper?.adapterPosition == 0) View.VISIBLE else View.GONE
                }
                helper?.getView<ImageView>(R.id.iv_photo)?.apply {
                    // Items without media or without a path skip image loading entirely.
                    item?.mLocalMedia?.path?.also {
                        GlideApp.with(activity)
                                .asBitmap()
                                .load(it)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .format(DecodeFormat.PREFER_RGB_565)
                                .dontTransform()
                                .into(this)
                    }

                }
            }

            2 -> {
                helper?.addOnClickListener(R.id.iv_plus_album)
            }
        }
    }

    inner class ItemTypeDelegate : MultiTypeDelegate<SelectPhotoInfo>() {
        /**
         * An item with a null type falls back to 1 and renders as a photo.
         */
        override fun getItemType(item: SelectPhotoInfo?): Int {
            return item?.type ?: 1
        }
    }
}
