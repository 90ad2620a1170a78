/*
 * Clears the search box of the given SearchActivity on any click by setting the et_search
 * EditText's text to null.
 */
package com.xxx.mipan.activity

import android.view.View
import android.widget.EditText
import com.xxx.mipan.R

internal class ClearSearchClickListener : View.OnClickListener{

    private val activity: SearchActivity

    constructor(activity: SearchActivity): super(){
        this.activity = activity
    }

    override fun onClick(view: View?) {
        activity.findViewById<EditText>(R.id.et_search).setText(null)
    }
}
