/*
 * Runs a keyword search and shows the results in a two-column grid, loading more pages as the user
 * scrolls. onEditorAction reads the text field and calls search, which fetches page "1" and
 * replaces the adapter data. When that first page holds exactly 10 items, search registers
 * onLoadMoreRequested to append later pages for the stored searchKeyword. The adapter's EmptyView
 * also serves as the error display and gets retry listeners on failure. Taps on an item's avatar,
 * cover or name open albums, photos or video details depending on the item's type, and video
 * details are fetched first.
 */
package com.xxx.mipan.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jaeger.library.StatusBarUtil
import com.xxx.common.utils.KeyboardUtils
import com.xxx.mipan.R
import com.xxx.mipan.adapter.data.SearchAdapter
import com.xxx.mipan.enums.OrderType
import com.xxx.mipan.view.CustomLoadMoreView
import com.xxx.mipan.view.EmptyView
import com.xxx.mipan.view.ToastUtil
import com.xxx.networklibrary.RetrofitManager
import com.xxx.networklibrary.enums.VideoType
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseActivity(), TextView.OnEditorActionListener,
    BaseQuickAdapter.OnItemChildClickListener, TextWatcher, BaseQuickAdapter.RequestLoadMoreListener {

    // Created in onCreate; it also holds the empty view and the load-more state used for paging.
    private lateinit var mSearchAdapter: SearchAdapter
    // The last keyword passed to search; onLoadMoreRequested reuses it for every later page.
    var searchKeyword: String? = null
    // Set as the adapter's empty view, so it shows the no-data, no-results or error state while
    // the list is empty.
    private lateinit var mEmptyView: EmptyView

    // A null or blank keyword stops here with a toast, before any state changes or request.
    fun search(keyword: String?) {
        if(keyword.isNullOrEmpty()) {
            ToastUtil.showToast(applicationContext, getString(R.string.no_keyword_error))
            return
        }

        // Stored before the request so that load-more pages use this keyword even if the text
        // field is edited afterwards.
        searchKeyword = keyword

        loadingDialog.show()
        // subscribeBy takes onError, onComplete and onNext in that order, and the loading dialog
        // is dismissed on error and on completion. The first page is always requested as "1".
        addDisposable(RetrofitManager.search(applicationContext, keyword, "1").subscribeBy({
            it.printStackTrace()
            mEmptyView.visibility = View.VISIBLE
            mEmptyView.showError(it)
            mEmptyView.setOnClickListener(SearchRequestErrorRetryListener(this))
            loadingDialog.dismiss()
        }, { loadingDialog.dismiss() }, { t->
            if(t.code == 0) {
                t.content?.let {
                    val size = it.size
                    when {
                        // Paging is turned on only for a full page of 10; 7 results, for example,
                        // leave load-more off, because onLoadMoreRequested is registered only
                        // here.
                        size == 10 -> {
                            mSearchAdapter.setLoadMoreView(CustomLoadMoreView())
                            mSearchAdapter.setOnLoadMoreListener(this, recycler_view)
                        }
                        // Zero results switch the empty view to its no-search-data status, and
                        // setNewData below still replaces any earlier list.
                        size == 0 -> mEmptyView.showStatus(EmptyView.EmptyStatus.STATUS_NO_SEARCH_DATA)
                    }
                    mSearchAdapter.setNewData(it)
                }
            } else {
                // A nonzero code is shown as a server error, with a retry listener on the empty
                // view.
                mEmptyView.visibility = View.VISIBLE
                mEmptyView.showStatus(EmptyView.EmptyStatus.STATUS_SERVER_ERROR)
                mEmptyView.setOnClickListener(SearchServerErrorRetryListener(this))
            }
        }))
    }

    companion object {
        /**
         * Does nothing when activity is null.
         */
        fun start(activity: BaseActivity?) {
            activity?.startActivity(Intent(activity, SearchActivity::class.java))
        }
    }

    override fun requiresLogin(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        StatusBarUtil.setLightMode(this)
        et_search.setOnEditorActionListener(this)
        et_search.addTextChangedListener(this)
        tv_cancel.setOnClickListener(SearchBackClickListener(this))
        ib_clear.setOnClickListener(ClearSearchClickListener(this))

        recycler_view?.setHasFixedSize(true)
        recycler_view?.layoutManager = GridLayoutManager(applicationContext, 2)
        mSearchAdapter = SearchAdapter(this)
        recycler_view?.adapter = mSearchAdapter

        // Shows the no-data status until a search has run.
        mEmptyView = EmptyView(applicationContext).apply {
            showStatus(EmptyView.EmptyStatus.STATUS_NO_DATA)
        }
        mSearchAdapter.setEmptyView(mEmptyView)
        mSearchAdapter.setOnItemChildClickListener(this)
    }

    override fun onDestroy() {
        // Undoes the addTextChangedListener call made in onCreate.
        et_search.removeTextChangedListener(this)
        super.onDestroy()
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when(actionId) {
            // Only the keyboard's search action is handled and consumed with true; other actions
            // return false. The text is trimmed, so input made only of spaces becomes empty and
            // search rejects it.
            EditorInfo.IME_ACTION_SEARCH -> {
                KeyboardUtils.hideSoftInput(et_search)
                val keyword = et_search.text.trim().toString()
                search(keyword)
                return true
            }
        }
        return false
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        // Looks up the tapped item by position; a null item or an unmatched child id does nothing.
        val searchInfo = mSearchAdapter.getItem(position)
        val childId = view?.id
        searchInfo?.also {
            when(childId) {
                // The avatar reacts only for album items. A logged-out user is sent to login
                // instead, and a null accountManager skips the check.
                R.id.iv_avatar -> {
                    if(it.type == OrderType.ALBUM.value) {
                        accountManager?.run {
                            if(!this.isLogin()) {
                                LoginActivity.start(this@SearchActivity)
                                // Returns from onItemChildClick itself, not just from the run
                                // block.
                                return
                            }
                        }
                        AlbumsActivity.start(this, it.uid)
                    }
                }
                R.id.tv_album_name, R.id.iv_cover -> {
                    val albumId = it.album_id
                    // Items without an album_id are ignored.
                    albumId?.let {albumId ->
                        when(it.type) {
                            OrderType.ALBUM.value -> {
                                PhotosActivity.start(this@SearchActivity, albumId, view)
                            }
                            OrderType.VIDEO.value, OrderType.SMALL_VIDEO.value -> {
                                // Maps the item type to the network VideoType; loadVideoInfo
                                // receives the id from the response, not albumId.
                                val videoType = if(it.type == OrderType.VIDEO.value) VideoType.VIDEO else VideoType.SMALL_VIDEO
                                loadingDialog.show()
                                val observable = RetrofitManager.getVideoInfo(applicationContext, albumId, videoType)
                                addDisposable(observable.subscribeBy({t->
                                    t.printStackTrace()
                                    loadingDialog.dismiss()
                                }, { loadingDialog.dismiss() }, { t->
                                    if(t.code != 0) {
                                        ToastUtil.showToast(applicationContext, t.message)
                                    } else {
                                        t.content?.let { videoInfo ->
                                            loadVideoInfo(videoInfo.id, videoType, view)
                                        }
                                    }
                                }))
                            }
                            else -> {
                                // Any other type shows a message that includes the type value.
                                ToastUtil.showToast(applicationContext, getString(R.string.type_not_supported_message, it.type))
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onLoadMoreRequested() {
        // This runs only after search has set searchKeyword, since search is the only place the
        // load-more listener is registered, so the !! holds. The page value comes from
        // getPageCount for the current adapter.
        val observable = RetrofitManager.search(applicationContext, searchKeyword!!, getPageCount(mSearchAdapter))
        addDisposable(observable.subscribeBy({
            it.printStackTrace()
            mSearchAdapter.loadMoreFail()
        }, {}, { t->
            if(t.code == 0) {
                t.content?.let {
                    mSearchAdapter.addData(it)
                    // Uses the same 10-item rule as search: a short page ends paging (4 items
                    // calls loadMoreEnd), while exactly 10 allows another request.
                    when(it.size != 10) {
                        true -> mSearchAdapter.loadMoreEnd()
                        else -> mSearchAdapter.loadMoreComplete()
                    }
                }
            } else {
                // Both request errors and nonzero codes mark the load as failed.
                mSearchAdapter.loadMoreFail()
            }
        }))
    }

    override fun afterTextChanged(s: Editable?) {
        // The clear button shows only while the field has text.
        ib_clear.visibility = if(TextUtils.isEmpty(s.toString())) View.GONE else View.VISIBLE
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
}
