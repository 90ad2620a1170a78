package com.xxx.mipan.activity

import android.view.View
import com.wang.avi.AVLoadingIndicatorView
import com.xxx.mipan.R
import com.xxx.mipan.view.ToastUtil

/**
 * Click handler for the personal-info submit button that blocks a second submit while the loading
 * indicator avi is visible.
 */
class PersonalInfoSubmitListener(private val activity: PersonalInformationActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val avi : AVLoadingIndicatorView = activity.findViewById(R.id.avi)
        // Visibility of avi serves as the in-progress flag; when it is visible the user gets a
        // hint toast and submit is not called.
        if(avi.visibility == View.VISIBLE){
            ToastUtil.showToast(activity.applicationContext,activity.getString(R.string.hint_submiting))
            return
        }
        activity.submit()
    }
}
