/*
 * Shows one page per picture in the list, giving each OriginalPhotoFragment the shared key, its
 * own position and its picture, plus the same dialog listener.
 */
package com.xxx.mipan.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.xxx.mipan.fragment.OriginalPhotoFragment
import com.xxx.mipan.view.OriginalPhotoDialog
import com.xxx.networklibrary.response.OriginalPhotoInfo

class OriginalPhotoPagerAdapter(private val key: String?, private val pictures: ArrayList<OriginalPhotoInfo>, private val listener: OriginalPhotoDialog.DialogListener?, fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return pictures.size
    }

    override fun getItem(position: Int): Fragment {
        val fragment = OriginalPhotoFragment.newInstance(key, position, pictures[position])
        // Set after creation, so each page reports to the same listener, which may be null.
        fragment.setDialogListener(listener)
        return fragment
    }
}
