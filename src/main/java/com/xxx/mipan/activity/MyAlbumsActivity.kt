/*
 * Shows the signed-in user's albums in a paged list with pull-to-refresh, and sends taps on each
 * row to an options dialog, a web page, the photo screen or the upload screen. A refresh fetches
 * page "1" and replaces the adapter data, while load-more appends later pages, and any page whose
 * size is not 10 ends paging. Deleting an album posts a DeleteUploadCommand, clears the album's
 * local upload rows, calls the server and then removes the row. Upload progress and success events
 * arrive through EventBus on the main thread and either update one row's uploaded count or start a
 * full refresh.
 */
package com.xxx.mipan.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import com.orhanobut.logger.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jaeger.library.StatusBarUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xxx.mipan.R
import com.xxx.mipan.adapter.data.MyAlbumsAdapter
import com.xxx.mipan.bean.DeleteUploadCommand
import com.xxx.mipan.bean.UploadProgressCommand
import com.xxx.mipan.bean.UploadSuccessCommand
import com.xxx.mipan.room.UploadPhotoInfo
import com.xxx.mipan.room.UploadPhotoRepository
import com.xxx.mipan.view.AlbumOptionDialog
import com.xxx.mipan.view.BasicDialog
import com.xxx.mipan.view.EmptyView
import com.xxx.mipan.view.LoadMoreView
import com.xxx.mipan.view.PriceInputDialog
import com.xxx.mipan.view.ToastUtil
import com.xxx.networklibrary.RetrofitManager
import com.xxx.networklibrary.response.AlbumInfo
import com.xxx.networklibrary.response.BaseResponse
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_my_albums.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The activity is the adapter's load-more and child-click listener and the refresh layout's
 * listener, so all three callbacks land in this class.
 */
class MyAlbumsActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener, OnRefreshListener {

    /**
     * These lateinit fields are assigned only in onCreate, and every callback below reads them
     * without a check.
     */
    private lateinit var uploadPhotoRepository: UploadPhotoRepository
    internal lateinit var myAlbumsAdapter: MyAlbumsAdapter
    private lateinit var emptyView: EmptyView

    companion object {
        fun start(activity: Activity?) {
            // A null activity makes this return without doing anything.
            activity ?: return
            val intent = Intent(activity, MyAlbumsActivity::class.java)
            activity?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_albums)
        StatusBarUtil.setLightMode(this)
        // Setup order matters: the adapter, its empty view and its listeners are in place before
        // autoRefresh on the last line starts the first fetch.
        findViewById<ImageButton>(R.id.ib_toolbar_left_icon).setOnClickListener(MyAlbumsCloseListener(this))
        uploadPhotoRepository = UploadPhotoRepository(applicationContext)
        swipe_refresh_layout?.setOnRefreshListener(this)
        recycler_view?.layoutManager = LinearLayoutManager(applicationContext)
        myAlbumsAdapter = MyAlbumsAdapter(this)
        recycler_view?.adapter = myAlbumsAdapter
        emptyView = EmptyView(applicationContext)
        // The empty view starts in the no-data state, and the request handlers switch it to an
        // error state when a request fails.
        emptyView.showStatus(EmptyView.EmptyStatus.STATUS_NO_DATA)
        myAlbumsAdapter.emptyView = emptyView
        myAlbumsAdapter.setLoadMoreView(LoadMoreView())
        // Load-more is tied to recycler_view, so scrolling near the end of the list calls
        // onLoadMoreRequested.
        myAlbumsAdapter.setOnLoadMoreListener(this, recycler_view)
        myAlbumsAdapter.onItemChildClickListener = this
        swipe_refresh_layout.autoRefresh()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Bringing the activity back with a new intent fetches the list again, and the fetched
        // page replaces the current rows.
        swipe_refresh_layout.autoRefresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A refresh always asks for page "1", so earlier pages are dropped and paging starts over.
        val refreshDisposable = RetrofitManager.getMyAlbums(applicationContext, "1")
                .subscribeBy(
                        onNext = { t: BaseResponse<ArrayList<AlbumInfo>> ->
                            var refreshSuccess = true
                            if (t.code != 0) {
                                // A non-zero code leaves the current rows in place, shows the
                                // server-error state with a retry listener, and ends the refresh
                                // as failed.
                                emptyView.visibility = View.VISIBLE
                                emptyView.showStatus(EmptyView.EmptyStatus.STATUS_SERVER_ERROR)
                                emptyView.setOnClickListener(MyAlbumsServerErrorRetryListener(this))
                                refreshSuccess = false
                            } else {
                                // Null content changes nothing, but the refresh still finishes as
                                // successful.
                                t.content?.let {
                                    myAlbumsAdapter.setNewData(it)
                                    // A full page means more may follow, so 10 items keeps
                                    // load-more open, while 7 items, or 0, ends it.
                                    if (it.size != 10) {
                                        myAlbumsAdapter.loadMoreEnd()
                                    } else {
                                        myAlbumsAdapter.loadMoreComplete()
                                    }
                                }
                            }
                            swipe_refresh_layout.finishRefresh(refreshSuccess)
                        },
                        onError = { t: Throwable ->
                            t.printStackTrace()
                            emptyView.visibility = View.VISIBLE
                            emptyView.showError(t)
                            emptyView.setOnClickListener(MyAlbumsRequestErrorRetryListener(this))
                            swipe_refresh_layout.finishRefresh(false)
                        },
                        onComplete = {
                        }
                )
        // The subscription is passed to addDisposable.
        addDisposable(refreshDisposable)
    }

    override fun requiresLogin(): Boolean {
        return true
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        // A position that has no item is ignored.
        val item = myAlbumsAdapter.getItem(position) ?: return
        when (view?.id) {
            R.id.iv_action_bar_option -> {
                // The options dialog is told whether the album counts as free, using isFreePrice
                // below.
                val dialog = AlbumOptionDialog(this, isFreePrice(item.price))
                dialog.setListener(AlbumActionHandler(item, this, view, position))
                dialog.show()
            }
            R.id.tv_album_state -> {
                item.blockchain_url?.let { WebViewActivity.launch(this, it) }
            }
            R.id.iv_photo -> {
                // When the upload is complete the photo opens the album. Otherwise the pending
                // upload rows for the current uid decide what happens next.
                if (myAlbumsAdapter.isUploadComplete(item)) {
                    // 跳转到相册界面
                    PhotosActivity.start(this, item.album_id, view)
                } else {
                    var pendingPhotos = uploadPhotoRepository.getPhotosByUid(accountManager?.uid)
                    pendingPhotos.subscribeBy(
                            onError = { t: Throwable ->
                                t.printStackTrace()
                            },
                            onNext = { list: List<UploadPhotoInfo> ->
                                if (list.none { it.albumId == item.album_id }) {
                                    val builder = BasicDialog.BasicDialogBuilder(this)
                                    builder.setTitle(getString(R.string.will_delete_album_of_no_photos))
                                    builder.setRightButton { dialog, which ->
                                        deleteAlbum(position, item.album_id)
                                    }
                                    builder.build().show()
                                } else {
                                    XUploadActivity.start(this, item.album_id)
                                }
                            }
                    )

                }
            }
        }
    }

    override fun onLoadMoreRequested() {
        // The page to ask for comes from getPageCount on the current adapter data.
        val refreshDisposable = RetrofitManager.getMyAlbums(applicationContext, getPageCount(myAlbumsAdapter))
                .subscribeBy(
                        onNext = { t: BaseResponse<ArrayList<AlbumInfo>> ->
                            if (t.code != 0) {
                                // Both a non-zero code and a thrown error mark load-more as
                                // failed, and the rows already loaded stay.
                                myAlbumsAdapter.loadMoreFail()
                            } else {
                                t.content?.let {
                                    // New items are appended after the existing rows, and the same
                                    // rule of 10 as on refresh decides whether paging ends.
                                    myAlbumsAdapter.addData(it)
                                    //加载完毕需要去除
                                    if (it.size != 10) {
                                        myAlbumsAdapter.loadMoreEnd()
                                    } else {
                                        myAlbumsAdapter.loadMoreComplete()
                                    }

                                }
                            }
                        },
                        onError = { t: Throwable ->
                            t.printStackTrace()
                            myAlbumsAdapter.loadMoreFail()
                        },
                        onComplete = {
                        }
                )
        addDisposable(refreshDisposable)
    }

    /**
     * The album id and position are captured when the dialog opens, and the confirm button uses
     * them later.
     */
    internal fun showDeleteAlbumDialog(position: Int, albumInfo: AlbumInfo) {
        val albumId = albumInfo.album_id
        val builder = BasicDialog.BasicDialogBuilder(this)
        builder.setTitle(getString(R.string.delete_album_alert))
        // On confirm, running uploads are told to stop through DeleteUploadCommand, local rows are
        // deleted, and only after that deletion succeeds does the server call run.
        builder.setRightButton { dialog, which ->
            EventBus.getDefault().post(DeleteUploadCommand(albumId))
            // 先删除数据库的数据
            uploadPhotoRepository.deletePhotosByAlbumId(albumId).subscribeBy(
                    onSuccess = {l->
                        deleteAlbum(position, albumId)
                    }
            )
        }
        builder.build().show()
    }

    private fun deleteAlbum(position: Int, albumId: String) {
        // 调用后台接口，删除数据
        loadingDialog.show()
        val observable = RetrofitManager.deleteAlbum(applicationContext, albumId)
        val disposable = observable.subscribeBy(onError = { t ->
            t.printStackTrace()
            ToastUtil.showToast(applicationContext, getString(R.string.delete_albums_failed))
            loadingDialog.dismiss()
        }, onComplete = {
            loadingDialog.dismiss()
        }, onNext = { response ->
            if (response.code != 0) {
                // The server's rejection message is shown as a toast and the row stays in the
                // list.
                ToastUtil.showToast(applicationContext, response.message)
            } else {
                // After the server accepts, the album's local rows are deleted again, and only
                // then is the row at the captured position removed from the adapter.
                uploadPhotoRepository.deletePhotosByAlbumId(albumId).subscribeBy(
                        onSuccess = { l ->
                            myAlbumsAdapter.remove(position)
                        }
                )
            }
        })
        addDisposable(disposable)
    }

    internal fun showSetPriceDialog(albumInfo: AlbumInfo) {
        val dialog = PriceInputDialog(this)
        dialog.setListener(PriceSubmitListener(this, albumInfo))
        dialog.show()
    }

    private fun isFreePrice(price: String?): Boolean {
        var curPrice = 0.0
        try {
            curPrice = price?.toDouble() ?: 0.0
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0 >= curPrice
    }

    // 收到图册正在上传通知， 更新图册已上传的数量
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUploadProgressCommand(command: UploadProgressCommand) {
        Logger.d("收到图册上传进度的通知  ${command.albumId}")
        // Every row whose album_id matches starts its own count query, and its index is captured
        // for the refresh of that row.
        myAlbumsAdapter.data.forEachIndexed { index, item ->
            if (item.album_id == command.albumId) {
                uploadPhotoRepository.getIsUploadCountByAlbumId(command.albumId)
                        .subscribeBy(
                                onSuccess = { l: Int->
                                    Logger.d("图册 ${command.albumId} 已上传 $l 张")
                                    item?.upload = l.toString()
                                    myAlbumsAdapter.notifyItemChanged(index)
                                }
                        )
            }
        }
    }

    // 收到图册上传成功通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUploadSuccessCommand(command: UploadSuccessCommand) {
        Logger.d("收到图册上传成功的通知  ${command.albumId}")
        //刷新
        swipe_refresh_layout.autoRefresh()
    }
}
