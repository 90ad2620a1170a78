/*
 * Pages through full-size photos of one album, with the toolbar title showing the current page as
 * "n / total". onCreate reads an album id, a serialized list of OriginalPhotoInfo and a start
 * index from the Intent. It finishes early if the id or the list is missing or empty, and
 * otherwise hands them to OriginalPhotoPagerAdapter. The activity is its own page-change listener:
 * it is registered in onCreate and removed in onDestroy, and only onPageSelected does any work.
 */
package com.xxx.mipan.activity

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.jaeger.library.StatusBarUtil
import com.xxx.mipan.R
import com.xxx.mipan.adapter.OriginalPhotoPagerAdapter
import com.xxx.networklibrary.response.OriginalPhotoInfo
import kotlinx.android.synthetic.main.activity_original_photo.*

class OriginalPhotoActivity : BaseActivity(), ViewPager.OnPageChangeListener {

    companion object {
        private const val EXTRA_ALBUM_ID = "EXTRA_ALBUM_ID"
        private const val EXTRA_PICTURES = "EXTRA_PICTURES"
        private const val EXTRA_POSITION = "EXTRA_POSITION"
    }

    override fun requiresLogin(): Boolean {
        return false
    }

    private lateinit var albumId: String
    private lateinit var pictures: ArrayList<OriginalPhotoInfo>
    private var position: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_original_photo)
        window.navigationBarColor = Color.BLACK
        StatusBarUtil.setDarkMode(this)

        ib_toolbar_left_icon.setOnClickListener(
            OriginalPhotoCloseListener(
                this
            )
        )
        view_toolbar_underline.visibility = View.GONE

        val albumId = intent.getStringExtra(EXTRA_ALBUM_ID)
        // A null or empty album id ends the screen before the pager is set up.
        if (albumId.isNullOrEmpty()) {
            Log.e("OriginalPhotoActivity", "mAlbumId 不能为空")
            finishAfterTransition()
            return
        }
        this.albumId = albumId

        val pictures = intent.getSerializableExtra(EXTRA_PICTURES) as ArrayList<OriginalPhotoInfo>?
        if (pictures.isNullOrEmpty()) {
            Log.e("OriginalPhotoActivity", "mPictures 不能为空")
            finishAfterTransition()
            return
        }
        this.pictures = pictures

        // Defaults to the first page when the extra is absent.
        this.position = intent.getIntExtra(EXTRA_POSITION, 0)

        view_pager.adapter =
            OriginalPhotoPagerAdapter(
                this.albumId,
                this.pictures,
                null,
                supportFragmentManager
            )
        view_pager.addOnPageChangeListener(this)
        // Passing false jumps straight to the start page with no scroll animation. The title is
        // written here because otherwise it changes only in onPageSelected. For example, position
        // 2 with 5 pictures gives "3 / 5".
        view_pager.setCurrentItem(this.position, false)
        tv_toolbar_title.text = String.format("%s / %s", this.position + 1, this.pictures.size)
    }

    // view_pager exists here even if onCreate finished early, because setContentView ran before
    // any check.
    override fun onDestroy() {
        view_pager.removeOnPageChangeListener(this)
        super.onDestroy()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    // Page indexes start at zero, hence the +1: selecting index 0 of 4 pictures shows "1 / 4".
    override fun onPageSelected(position: Int) {
        tv_toolbar_title.text = String.format("%s / %s", position + 1, pictures.size)
    }

    private class OriginalPhotoCloseListener : View.OnClickListener {
        private var activity: OriginalPhotoActivity

        constructor(activity: OriginalPhotoActivity) {
            this.activity = activity
        }

        override fun onClick(v: View?) {
            activity.finishAfterTransition()
        }
    }
}
