/*
 * Shows a pull-to-refresh list of album categories loaded over the network, and hands the tapped
 * category back to the caller as an activity result. onCreate sets up the list, the empty view and
 * the refresh listener, then starts a refresh. That refresh runs onRefresh, which either fills the
 * adapter or puts the empty view into an error state with a retry listener. onItemClick returns
 * the item with RESULT_OK and closes the screen.
 */
package com.xxx.mipan.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jaeger.library.StatusBarUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xxx.mipan.R
import com.xxx.mipan.adapter.data.CategoryAdapter
import com.xxx.mipan.view.EmptyView
import com.xxx.networklibrary.RetrofitManager
import com.xxx.networklibrary.enums.CateType
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_category.*

class AlbumCategoryActivity : BaseActivity(),
    BaseQuickAdapter.OnItemClickListener,
        OnRefreshListener {

  companion object {
    /**
     * The caller receives the chosen category in onActivityResult under the requestSelect code.
     */
    fun start(activity: BaseActivity, requestSelect: Int) {
      activity.startActivityForResult(Intent(activity, AlbumCategoryActivity::class.java),
          requestSelect)
    }
  }

  private val adapter = CategoryAdapter()
  private lateinit var mEmptyView: EmptyView

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_category)
    StatusBarUtil.setLightMode(this)

    ib_toolbar_left_icon.setOnClickListener(AlbumCategoryCloseListener(this))

    swipe_refresh_layout.setOnRefreshListener(this)
    recycler_view?.setHasFixedSize(true)
    recycler_view?.layoutManager = LinearLayoutManager(applicationContext)
    recycler_view?.adapter = adapter

    // This must be assigned before autoRefresh, because the lateinit field is read in onRefresh's
    // callbacks.
    mEmptyView = EmptyView(applicationContext)
    mEmptyView.showStatus(EmptyView.EmptyStatus.STATUS_NO_DATA)

    adapter.emptyView = mEmptyView
    adapter.onItemClickListener = this
    // Nothing loads the list except this call, which triggers onRefresh.
    swipe_refresh_layout.autoRefresh()
  }

  override fun onRefresh(refreshLayout: RefreshLayout) {
    val observable = RetrofitManager
        .getAlbumCategoryList(applicationContext, CateType.PICTURE_CATE_SELECT_LIST)

    // A non-zero code counts as a server error and leaves the list as it was. With code 0, a null
    // content or list also keeps the old data, yet still passes true to finishRefresh.
    addDisposable(observable.subscribeBy(onNext = { infoBaseResponse ->
      if (infoBaseResponse.code != 0) {
        // Both failure paths make the empty view visible and swap its click listener, so tapping
        // the empty view retries.
        mEmptyView.visibility = View.VISIBLE
        mEmptyView.showStatus(EmptyView.EmptyStatus.STATUS_SERVER_ERROR)
        mEmptyView.setOnClickListener(AlbumCategoryServerErrorRetryListener(this))
        // Passing false to finishRefresh marks this refresh as failed.
        swipe_refresh_layout.finishRefresh(false)
        return@subscribeBy
      }

      infoBaseResponse.content?.list?.let { adapter.setNewData(it) }
      swipe_refresh_layout.finishRefresh(true)
    }, onError = { throwable ->
      throwable.printStackTrace()
      mEmptyView.visibility = View.VISIBLE
      mEmptyView.showError(throwable)
      mEmptyView.setOnClickListener(AlbumCategoryRequestErrorRetryListener(this))
      swipe_refresh_layout.finishRefresh(false)
    }, onComplete = {}))
  }

  override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    // The item comes from this.adapter, not the parameter; a null item leaves the screen open with
    // no result set.
    val info = this.adapter.getItem(position)
    info?.let {
      val intent = Intent()
      intent.putExtra("EXTRA_CATEGORY_INFO", info)
      setResult(Activity.RESULT_OK, intent)
      finishAfterTransition()
    }
  }

  override fun requiresLogin() = true

}
