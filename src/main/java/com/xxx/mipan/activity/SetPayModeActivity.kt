/*
 * Lets the user choose whether an item is free or paid, editing a PayModeInfo passed in the intent
 * and returned through the activity result. onCreate puts the same mPayModeInfo object into the
 * result intent and checks the radio button that matches its isFree flag. onCheckedChanged updates
 * that flag and, for paid mode, fills the price and free-count fields. Leaving through back or the
 * toolbar icon first runs validateInput, which writes the price and free count into mPayModeInfo.
 */
package com.xxx.mipan.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import com.jaeger.library.StatusBarUtil
import com.xxx.mipan.R
import com.xxx.mipan.bean.PayModeInfo
import com.xxx.mipan.view.ToastUtil
import kotlinx.android.synthetic.main.activity_set_pay_mode.*

class SetPayModeActivity : BaseActivity(), RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    companion object {
        /**
         * The caller gets the result under requestCode; the info travels as a Serializable extra
         * under the same key that onCreate reads.
         */
        fun start(activity: BaseActivity, payModeInfo: PayModeInfo, requestCode: Int) {
            val intent = Intent(activity, SetPayModeActivity::class.java)
            intent.putExtra("EXTRA_PAY_MODE_INFO", payModeInfo)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    // Free mode needs no checks. Paid mode needs a positive price: a price of 0 shows a toast and
    // returns false, which keeps the activity open.
    private fun validateInput(): Boolean {
        if(!mPayModeInfo.isFree) {
            val amount = et_album_price.getPrice()
            amount.let {
                if(it > 0) {
                    mPayModeInfo.price = it.toString()
                } else {
                    ToastUtil.showToast(applicationContext, getString(R.string.prompt_enter_selling_price))
                    return false
                }
            }

            // The free count is written only in paid mode.
            val freeCount = counter_view.getCount()
            mPayModeInfo.freeNumbers = freeCount
        }
        return true
    }

    override fun onBackPressed() {
        if(validateInput()) {
            super.onBackPressed()
        }
    }

    // Assigned in onCreate from the intent extra.
    private lateinit var mPayModeInfo: PayModeInfo

    override fun requiresLogin(): Boolean {
        return true
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when(checkedId) {
            R.id.rb_free -> {
                ll_price.visibility = View.GONE
                mPayModeInfo.isFree = true
            }
            R.id.rb_charge -> {
                ll_price.visibility = View.VISIBLE
                mPayModeInfo.isFree = false
                et_album_price.setText(mPayModeInfo.price)
                // Caps the free count at the item's photo count.
                counter_view.setMaxCount(mPayModeInfo.photoCount)
                counter_view.setCount(mPayModeInfo.freeNumbers)
            }
        }
    }

    override fun onClick(v: View?) {
        when(v) {
            ib_toolbar_left_icon -> {
                if(validateInput()) {
                    finishAfterTransition()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_pay_mode)
        StatusBarUtil.setLightMode(this)

        mPayModeInfo = intent.getSerializableExtra("EXTRA_PAY_MODE_INFO") as PayModeInfo
        ib_toolbar_left_icon.setOnClickListener(this)
        val resultIntent = Intent()
        resultIntent.putExtra("EXTRA_PAY_MODE_INFO", mPayModeInfo)
        // The result is set up front, so every exit that passes validation returns RESULT_OK with
        // this object.
        setResult(Activity.RESULT_OK, resultIntent)
        // The listener is attached before check so that the selection made here reaches
        // onCheckedChanged.
        radio_group.setOnCheckedChangeListener(this)
        radio_group.check(if(mPayModeInfo.isFree) R.id.rb_free else R.id.rb_charge)
    }
}
