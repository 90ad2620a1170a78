/*
 * Hosts a bottom navigation bar built from a RadioGroup in an inflated layout, exposing the
 * selected tab as a child index and letting callers select a tab or listen for changes.
 */
package com.xxx.mipan.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import com.xxx.mipan.R

class BottomNavigationView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {

    init {
        inflateLayout(context)
    }

    private fun inflateLayout(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_bottom_navigation, this, true)
    }

    /**
     * Returns the index of the first checked child, for example 1 when the second button is
     * checked. It falls back to 0 when nothing is checked or the group is missing.
     */
    fun getCurrentId(): Int {
        for (index in 0 until (findViewById<RadioGroup>(R.id.mRadioGroup)?.childCount ?: 0)) {
            if ((findViewById<RadioGroup>(R.id.mRadioGroup)?.getChildAt(index) as RadioButton).isChecked) {
                return index
            }
        }

        return 0
    }

    fun setOnCheckedChangeListener(listener: RadioGroup.OnCheckedChangeListener) {
        findViewById<RadioGroup>(R.id.mRadioGroup)?.setOnCheckedChangeListener(listener)
    }

    fun setSelectedItem(item: Int) {
        // Only indexes 0 and 1 map to buttons; any other value leaves the selection unchanged.
        when (item) {
            0 -> findViewById<RadioButton>(R.id.btn_first)?.isChecked = true
            1 -> findViewById<RadioButton>(R.id.btn_second)?.isChecked = true
        }
    }

}
