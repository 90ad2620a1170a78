/*
 * Gives fragments shared lifecycle setup. onCreate builds a per-class key and the application
 * context, account manager and loading dialog that subclasses read later. Subscriptions added
 * under that key are passed to RetrofitManager.remove in onPause. Pause and resume are reported to
 * StatService, and onDestroyView calls the overridable clearViewCache hook.
 */
package com.xxx.mipan.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tencent.stat.StatService
import com.xxx.mipan.activity.BaseActivity
import com.xxx.mipan.view.LoadingDialog
import com.xxx.networklibrary.RetrofitManager
import com.xxx.networklibrary.utils.AccountManager
import io.reactivex.disposables.Disposable

open class BaseFragment : Fragment() {

    /**
     * Built from the host package name and the runtime class's simple name, so each subclass gets
     * its own key; reading it before onCreate throws.
     */
    private lateinit var mKey: String

    protected lateinit var mApplicationContext: Context
    protected lateinit var mAccountManager: AccountManager

    protected val accountManager: AccountManager get() = mAccountManager

    protected val applicationContext: Context
        get() = mApplicationContext

    protected lateinit var mLoadingDialog: LoadingDialog

    /**
     * Pages start at 1: a null adapter asks for page 1, otherwise item count divided by PAGE_ROWS
     * plus one, e.g. 20 items at 10 rows gives page 3.
     */
    protected fun getNextPage(baseRecyclerViewAdapter: BaseQuickAdapter<*, *>?): String {
        return if (baseRecyclerViewAdapter == null)
            1.toString()
        else
            ((baseRecyclerViewAdapter.itemCount / RetrofitManager.PAGE_ROWS + 1).toString())
    }

    protected fun addDisposable(disposable: Disposable) {
        RetrofitManager.add(mKey, disposable)
    }

    protected fun addDisposableWithKey(key: String, disposable: Disposable) {
        RetrofitManager.add(key, disposable)
    }

    open fun clearViewCache() {
    }

    fun findCachedView(id: Int): View? = view?.findViewById(id)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mKey = String.format("%s.%s", activity?.packageName, javaClass.simpleName)
        context?.apply {
            // The return leaves onCreate itself, leaving the account manager and loading dialog
            // uninitialized; the dialog also needs a BaseActivity host.
            mApplicationContext = this.applicationContext ?: return
            mAccountManager = AccountManager(mApplicationContext)
            mLoadingDialog = LoadingDialog(activity as BaseActivity)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onPause() {
        super.onPause()
        RetrofitManager.remove(mKey)
        context?.let { StatService.onPause(it) }
    }

    override fun onResume() {
        super.onResume()
        context?.let { StatService.onResume(it) }
    }
}
