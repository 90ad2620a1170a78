/*
 * Configured through chained setters before show, which keep the album id, photo list, start index
 * and listener in fields. onViewCreated builds the pager adapter from those fields and the child
 * fragment manager, so the fields must be set before the view is created. The title follows paging
 * through this class's own OnPageChangeListener.
 */
package com.xxx.mipan.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewpager.widget.ViewPager
import com.xxx.mipan.R
import com.xxx.mipan.adapter.OriginalPhotoPagerAdapter
import com.xxx.networklibrary.response.OriginalPhotoInfo

/**
 * A full-screen pager over an album's originals, starting at the tapped photo, titled "n / total".
 * The same screen as OriginalPhotoActivity, shown over the album instead of as its own activity.
 */
class OriginalPhotoDialog : DialogFragment(), LifecycleObserver, ViewPager.OnPageChangeListener {

    private var albumId: String? = null
    private var photos: ArrayList<OriginalPhotoInfo> = arrayListOf()
    private var position = 0
    /**
     * Handed to the pager adapter, so the pages get the listener as it was when the view was
     * created.
     */
    private var listener: DialogListener? = null

    /**
     * Told the index of a locked photo whose unlock button was pressed.
     */
    interface DialogListener {
        fun onConfirm(index: Int)
    }

    fun setAlbumId(albumId: String?): OriginalPhotoDialog = apply { this.albumId = albumId }

    fun setPhotos(photos: ArrayList<OriginalPhotoInfo>): OriginalPhotoDialog = apply { this.photos = photos }

    fun setPosition(position: Int): OriginalPhotoDialog = apply { this.position = position }

    fun setListener(listener: DialogListener?): OriginalPhotoDialog = apply { this.listener = listener }

    /**
     * Uses a fixed tag, so a manager finds the dialog under the same name every time.
     */
    fun show(manager: FragmentManager) = show(manager, "OriginalPhotoDialog")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME removes the dialog frame, and the fullscreen theme hides the title and
        // status bars.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.activity_original_photo, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.ib_toolbar_left_icon).setOnClickListener(OriginalPhotoDismissListener(this))
        view.findViewById<View>(R.id.view_toolbar_underline).visibility = View.GONE
        view.findViewById<ViewPager>(R.id.view_pager).apply {
            adapter = OriginalPhotoPagerAdapter(albumId, photos, listener, childFragmentManager)
            // The listener is added before setCurrentItem, so a jump to a non-zero start index
            // also updates the title.
            addOnPageChangeListener(this@OriginalPhotoDialog)
            setCurrentItem(position, false)
        }
        // setCurrentItem fires no page change when the start index is already 0, so the title is
        // also set here. For example, 5 photos starting at index 2 read "3 / 5".
        onPageSelected(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        view?.findViewById<TextView>(R.id.tv_toolbar_title)?.text = String.format("%s / %s", position + 1, photos.size)
    }

    /**
     * The host keeps this dialog between shows; once it is gone, it lets go of the host's listener.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onSelfDestroy() {
        listener = null
    }
}
