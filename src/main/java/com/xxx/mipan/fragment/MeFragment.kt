/*
 * Runs the account screen: a profile header, a toolbar QR-code button and a list of item rows, all
 * sent to one click handler that opens the matching screen or dialog. The wallet row's subtitle
 * shows either the balance fetched through RetrofitManager.getAmountInfo or a not-logged-in
 * message. It is refreshed in onResume and each time the fragment is shown again through
 * onHiddenChanged. The invite row's subtitle starts at zero and is updated by the profile view
 * through the FreeCountListener callback. Balance subscriptions are collected in disposables,
 * which is cleared when the view and the fragment are destroyed.
 */
package com.xxx.mipan.fragment

import com.orhanobut.logger.Logger
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.xxx.mipan.R
import com.xxx.mipan.activity.AccountRechargeActivity
import com.xxx.mipan.activity.BaseActivity
import com.xxx.mipan.activity.BuyVIPActivity
import com.xxx.mipan.activity.MainActivity
import com.xxx.mipan.activity.MyAlbumsActivity
import com.xxx.mipan.activity.MyOrderRecordActivity
import com.xxx.mipan.activity.MySellActivity
import com.xxx.mipan.activity.PersonalInformationActivity
import com.xxx.mipan.activity.SettingActivity
import com.xxx.mipan.activity.ShareActivity
import com.xxx.mipan.activity.WalletActivity
import com.xxx.mipan.utils.AmountUtil
import com.xxx.mipan.view.MyItemView
import com.xxx.mipan.view.PersonalInformationView
import com.xxx.mipan.view.ToastUtil
import com.xxx.networklibrary.RetrofitManager
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

class MeFragment : BaseFragment(), View.OnClickListener, PersonalInformationView.FreeCountListener {

    /**
     * Holds every balance subscription, so clearing it in onDestroyView stops a late result from
     * calling requireView after the view is gone.
     */
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_me, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs the shown path once by hand, setting the top bar insets and loading the balance,
        // because onHiddenChanged only fires when the hidden state changes, not on first display.
        onHiddenChanged(false)

        // The QR-code text starts out hidden in the layout handling here; once shown, its click
        // opens the host activity's safety code dialog in onClick.
        requireView().findViewById<TextView>(R.id.tv_toolbar_right_qr_code).apply {
            visibility = View.VISIBLE
            setOnClickListener(this@MeFragment)
        }

        requireView().findViewById<PersonalInformationView>(R.id.personal_information_view).setOnClickListener(this)
        // The same profile view opens personal information on click and reports invite count
        // changes to onFreeCountChanged.
        requireView().findViewById<PersonalInformationView>(R.id.personal_information_view).setOnFreeCountChangeListener(this)
        requireView().findViewById<MyItemView>(R.id.item_view_my_album).setOnClickListener(this)
        requireView().findViewById<MyItemView>(R.id.item_view_my_sell).setOnClickListener(this)
        requireView().findViewById<MyItemView>(R.id.item_view_my_buy).setOnClickListener(this)
        requireView().findViewById<MyItemView>(R.id.item_view_my_wallet).setOnClickListener(this)
        requireView().findViewById<MyItemView>(R.id.item_view_account_recharge).setOnClickListener(this)
        requireView().findViewById<MyItemView>(R.id.item_view_vip).setOnClickListener(this)
        requireView().findViewById<MyItemView>(R.id.item_view_invite_friends).setOnClickListener(this)
        requireView().findViewById<MyItemView>(R.id.item_view_setting).setOnClickListener(this)

        // The invite subtitle shows a count of 0 until onFreeCountChanged supplies a real one; the
        // format string takes one integer.
        requireView().findViewById<MyItemView>(R.id.item_view_invite_friends).subtitleView?.apply {
            text = String.format(context.getString(R.string.accumulated_invitation), 0)
            setTextColor(Color.parseColor("#8B43DB"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A transparent status bar works with fitsSystemWindows on the top bar, set in
        // onHiddenChanged, so the bar pads itself below the status bar.
        activity?.window?.statusBarColor = Color.TRANSPARENT
    }

    override fun onClick(v: View?) {
        // The clicked view is compared with each view looked up by id; a click from a view not
        // listed matches no branch and does nothing. Every branch except the first needs the host
        // activity to be a MainActivity, or the cast throws.
        when (v) {
            requireView().findViewById<TextView>(R.id.tv_toolbar_right_qr_code) -> {
                (activity as BaseActivity).safetyCodeDialog.show()
            }
            requireView().findViewById<PersonalInformationView>(R.id.personal_information_view) -> {
                PersonalInformationActivity.start(activity as MainActivity)
            }
            requireView().findViewById<MyItemView>(R.id.item_view_my_album) -> {
                MyAlbumsActivity.start(activity as MainActivity)
            }
            requireView().findViewById<MyItemView>(R.id.item_view_my_sell) -> {
                MySellActivity.start(activity as MainActivity)
            }
            requireView().findViewById<MyItemView>(R.id.item_view_my_buy) -> {
                MyOrderRecordActivity.start(activity as MainActivity)
            }
            requireView().findViewById<MyItemView>(R.id.item_view_my_wallet) -> {
                WalletActivity.launch(activity as MainActivity)
            }
            requireView().findViewById<MyItemView>(R.id.item_view_account_recharge) -> {
                AccountRechargeActivity.start(activity as MainActivity)
            }
            requireView().findViewById<MyItemView>(R.id.item_view_vip) -> {
                BuyVIPActivity.launch(activity as MainActivity, 4)
            }
            requireView().findViewById<MyItemView>(R.id.item_view_invite_friends) -> {
                // The clicked row itself is passed to ShareActivity.launch.
                ShareActivity.launch(activity as MainActivity, v)
            }
            requireView().findViewById<MyItemView>(R.id.item_view_setting) -> {
                SettingActivity.launch(activity as MainActivity)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        Logger.d("hidden = $hidden")
        // Insets are applied only while the fragment is shown, and requestApplyInsets makes the
        // toggled flag take effect now rather than at the next inset pass.
        requireView().findViewById<RelativeLayout>(R.id.tl_top).apply {
            fitsSystemWindows = !hidden
        }
        requireView().findViewById<RelativeLayout>(R.id.tl_top).apply {
            requestApplyInsets()
        }

        // Each return to visible reloads the balance, and onResume loads it again, so each of
        // these calls starts its own request.
        if (!hidden) {
            loadBalance()
        }
        super.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
        Logger.d("MeFragment onResume()")
        loadBalance()
    }

    /**
     * With no login, only the wallet subtitle changes and no request is sent.
     */
    private fun loadBalance() {
        if (!accountManager.isLogin()) {
            requireView().findViewById<MyItemView>(R.id.item_view_my_wallet).subtitleView?.apply {
                text = context.getString(R.string.you_have_not_login)
                setTextColor(Color.parseColor("#8B43DB"))
            }

            return
        }

        RetrofitManager.getAmountInfo(applicationContext).subscribeBy(
            onNext = {
                if (it.code != 0) {
                    ToastUtil.showToast(applicationContext, getString(R.string.server_error))
                    return@subscribeBy
                }
                requireView().findViewById<MyItemView>(R.id.item_view_my_wallet).subtitleView?.apply {
                    // If content is missing, formatAmount2 receives null.
                    text = AmountUtil.formatAmount2(it.content?.balance)
                    setTextColor(Color.parseColor("#8B43DB"))
                }
            },
            onError = {
                it.printStackTrace()
                ToastUtil.showToast(applicationContext, getString(R.string.server_error))
            },
            onComplete = {}
        ).addTo(disposables)
    }

    override fun onDestroy() {
        // Clearing an already empty composite does nothing, and it still accepts new subscriptions
        // afterwards.
        disposables.clear()

        super.onDestroy()
    }

    override fun onDestroyView() {
        // Disposing here means a request still in flight can no longer write to views that are
        // being torn down.
        disposables.clear()

        super.onDestroyView()
    }

    override fun onFreeCountChanged(count: Int) {
        // Called by PersonalInformationView; for example, a count of 3 is put into the
        // accumulated_invitation string in place of the earlier 0.
        requireView().findViewById<MyItemView>(R.id.item_view_invite_friends).subtitleView?.apply {
            text = String.format(context.getString(R.string.accumulated_invitation), count)
            setTextColor(Color.parseColor("#8B43DB"))
        }
    }
}
