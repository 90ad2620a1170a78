/*
 * Turns a CheckBox into a follow toggle for the user id stored by bindFollowState. Each
 * user-driven check change relabels the box, sends the new state through RetrofitManager and
 * reports progress to an optional FollowListener. Programmatic changes wrap the isChecked
 * assignment in suppressListener, so onCheckedChanged only relabels and sends no request. On an
 * error or a non-zero response code, the box is flipped back in the same way.
 */
package com.xxx.mipan.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.CompoundButton
import com.xxx.mipan.R
import com.xxx.mipan.enums.FollowStatus
import com.xxx.networklibrary.RetrofitManager
import io.reactivex.rxkotlin.subscribeBy

class FollowButton : CheckBox, CompoundButton.OnCheckedChangeListener {
    // 关注的用户id
    private var userId: String? = null
    // 是否取消监听
    private var suppressListener = false

    private var listener: FollowListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setOnCheckedChangeListener(this)
        setBackgroundResource(R.drawable.selector_follow_button)
        setTextColor(Color.parseColor("#BA65E9"))
    }

    private fun setText(follow: Boolean) {
        if (follow) {
            setText("${context.getString(R.string.followed)}")
        } else {
            setText("${context.getString(R.string.follow)}")
        }
    }

    /**
     * 将用户状态及用户ID与UI绑定
     */
    fun bindFollowState(user: String?, isFollow: Boolean) {
        userId = user
        suppressListener = true
        // Setting isChecked to its current value does not call onCheckedChanged, so the label is
        // set explicitly on the next line.
        isChecked = isFollow
        suppressListener = false
        setText(isFollow)
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, checked: Boolean) {
        // The label is updated before the suppress check, so programmatic changes and rollbacks
        // also relabel.
        setText(checked)
        if (suppressListener) {
            return
        }
        listener?.onRequestStarted()
        val status = if (checked) FollowStatus.FOLLOW else FollowStatus.UN_FOLLOW
        // userId is still null if bindFollowState has not been called yet.
        val observe = RetrofitManager.setFollowStatus(context, userId, status.value)
        observe.subscribeBy(
            onError = {
                it.printStackTrace()
                // 请求数据失败，UI恢复原状
                listener?.onRequestFailed()
                suppressListener = true
                isChecked = checked.not()
                suppressListener = false
            },
            onComplete = {},
            onNext = {
                if (it.code != 0) {
                    // 请求数据失败，UI恢复原状
                    listener?.onRequestFailed()
                    // For example, the user checks the box and the response code is 1: isChecked
                    // goes back to false, the label returns to "follow", and no second request is
                    // sent.
                    suppressListener = true
                    isChecked = checked.not()
                    suppressListener = false
                } else {
                    if (checked)
                        listener?.onFollowed()
                    else
                        listener?.onUnfollowed()
                }
            }
        )
    }

    fun setOnFollowListener(listener: FollowListener) {
        this.listener = listener
    }

    interface FollowListener {
        fun onRequestStarted()
        fun onRequestFailed()
        fun onFollowed()
        fun onUnfollowed()
    }
}
