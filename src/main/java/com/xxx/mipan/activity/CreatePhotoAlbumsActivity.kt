/*
 * Lets the user build a photo album: pick photos into a draggable four-column grid, fill in a
 * title, category, pay mode and index flag, then submit. The grid's adapter list holds one action
 * tile plus the photos, and the footer below it holds the form fields. Submitting creates the
 * album on the server, stores one upload row per photo in the local repository, then hands over to
 * XUploadActivity and closes. Request codes tie the flow together: 0, 2 and 3 for permissions, 188
 * for the photo picker, 4 for the category screen and 5 for the pay-mode screen.
 */
package com.xxx.mipan.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.xxx.mipan.R
import com.xxx.mipan.adapter.data.SelectPhotoAdapter
import com.xxx.mipan.bean.PayModeInfo
import com.xxx.mipan.bean.SelectPhotoInfo
import com.xxx.mipan.enums.HotStatus
import com.xxx.mipan.room.UploadPhotoInfo
import com.xxx.mipan.room.UploadPhotoRepository
import com.xxx.mipan.utils.AmountUtil
import com.xxx.mipan.utils.BitmapUtil
import com.xxx.mipan.utils.SymbolUtil
import com.xxx.mipan.view.BasicDialog
import com.xxx.mipan.view.BottomListDialog
import com.xxx.mipan.view.ToastUtil
import com.xxx.networklibrary.RetrofitManager
import com.xxx.networklibrary.enums.CateType
import com.xxx.networklibrary.response.AlbumCategoryInfo
import com.xxx.networklibrary.response.CreateAlbumInfo
import com.jaeger.library.StatusBarUtil
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * Also serves as the listener for grid tile clicks, toolbar and footer clicks, and picks in the
 * photo-source menu.
 */
class CreatePhotoAlbumsActivity : BaseMipanActivity(), BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener, BottomListDialog.ItemClickListener {

    companion object Launcher {

        /**
         * Does nothing when activity is null.
         */
        fun launch(activity: BaseMipanActivity?) {
            activity?.startActivity(Intent(activity, CreatePhotoAlbumsActivity::class.java))
        }
    }

    private lateinit var albumTitleEdit: EditText

    private lateinit var albumCategoryView: TextView

    private lateinit var payModeView: TextView

    /**
     * Its data always holds exactly one action tile (type 0 or type 2), so several methods take
     * data.size - 1 as the number of photos.
     */
    lateinit var selectPhotoAdapter: SelectPhotoAdapter

    private lateinit var selectPhotoDialog: BottomListDialog

    private lateinit var countView: TextView

    private lateinit var indexSwitch: SwitchCompat

    /**
     * Starts as a placeholder with a null id and is replaced by the server's first category or by
     * the category screen's result.
     */
    private lateinit var albumCategoryInfo: AlbumCategoryInfo

    private var bitmap: Bitmap? = null

    var payModeInfo: PayModeInfo = PayModeInfo(true, null, 0, 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_photo_albums)

        StatusBarUtil.setLightMode(this)

        // Must be set before initFooterView, which reads its title.
        albumCategoryInfo = AlbumCategoryInfo(null, getString(R.string.text_black_category_title))

        val builder = BottomListDialog.BottomListDialogBuilder(this)
        val data = ArrayList<String>()
        data.add(getString(R.string.text_take_photos))
        data.add(getString(R.string.text_select_from_album))
        builder.setItems(data)
        builder.setListener(this)
        selectPhotoDialog = builder.build()

        findViewById<ImageButton>(R.id.ib_toolbar_left_icon).setOnClickListener(CreatePhotoAlbumsCloseListener(this))
        findViewById<TextView>(R.id.tv_toolbar_right_text).setOnClickListener(this)

        findViewById<RecyclerView>(R.id.recycler_view).setHasFixedSize(true)
        // Gives four columns per row.
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = GridLayoutManager(this, 4)
        selectPhotoAdapter = SelectPhotoAdapter(this)
        selectPhotoAdapter.setSpanSizeLookup(PhotoAlbumsSpanSizeLookup(this))
        // Drag support lets the user reorder photos, and that order later becomes each photo's
        // upload index.
        val itemDragAndSwipeCallback = ItemDragAndSwipeCallback(selectPhotoAdapter)
        val itemTouchHelper = ItemTouchHelper(itemDragAndSwipeCallback)
        itemTouchHelper.attachToRecyclerView(findViewById(R.id.recycler_view))
        selectPhotoAdapter.enableDragItem(itemTouchHelper)
        selectPhotoAdapter.setOnItemDragListener(PhotoAlbumsDragListener(this))
        selectPhotoAdapter.onItemChildClickListener = this
        findViewById<RecyclerView>(R.id.recycler_view).adapter = selectPhotoAdapter

        initFooterView()

        // The flag is cleared before the dialog is shown, so the safety-code dialog appears only
        // on the first album creation for this account.
        if (accountManager != null) {
            if (accountManager?.isFirstCreateAlbum == true){
                accountManager?.isFirstCreateAlbum = false
                safetyCodeDialog.show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The adapter starts empty, so the first resume seeds the single select tile; later
        // resumes leave the list alone while it holds any tile.
        if (selectPhotoAdapter.data.size == 0) {
            resetPhotoList()
        }
    }

    private fun initFooterView() {

        // The footer is added to the adapter, so the footer views sit below the grid and scroll
        // with it.
        val view = LayoutInflater.from(this).inflate(R.layout.item_footer_create_photo_albums, null)
        view.findViewById<TextView>(R.id.tv_back_list).setOnClickListener(ResetPhotoListClickListener(this))
        countView = view.findViewById(R.id.tv_count)
        albumTitleEdit = view.findViewById(R.id.et_album_title)

        albumCategoryView = view.findViewById(R.id.tv_album_category)
        payModeView = view.findViewById(R.id.tv_pay_mode)

        indexSwitch = view.findViewById(R.id.switch_is_index)

        selectPhotoAdapter.addFooterView(view)

        albumCategoryView.setOnClickListener(this)
        payModeView.setOnClickListener(this)

        albumCategoryView.text = albumCategoryInfo.cate_title
        val payStr = if (payModeInfo.isFree) {
            getString(R.string.text_album_detail_mode_free)
        } else {
            "${SymbolUtil.getCurrentSymbolByHtml(applicationContext)}${AmountUtil.formatAmount2(payModeInfo.price)}"
        }
        payModeView.text = payStr

        // The placeholder category stays on screen until this request succeeds.
        loadDefaultCategory()
    }

    /**
     * Replaces every tile, including all chosen photos, with the single select tile. The footer's
     * tv_back_list also calls this through ResetPhotoListClickListener.
     */
    fun resetPhotoList() {
        val list = ArrayList<SelectPhotoInfo>()
        val selectPhotoInfo = SelectPhotoInfo()
        // 0: select tile, 1: photo, 2: add tile
        selectPhotoInfo.type = 0
        list.add(selectPhotoInfo)
        selectPhotoAdapter.setNewData(list)
        refreshCount()
    }

    private fun loadDefaultCategory() {
        // Errors are only printed, which leaves the placeholder category in place.
        addDisposable(RetrofitManager.getAlbumCategoryList(applicationContext, CateType.PICTURE_CATE_SELECT_LIST).subscribeBy({ exception ->
            exception.printStackTrace()
        }, {
        }, { response ->
            if (response.code == 0) {
                val content = response.content
                content?.apply {
                    val categories = content.list
                    // Only the first category in the list is used, and an empty or missing list
                    // keeps the current one.
                    if (null != categories && categories.isNotEmpty()) {
                        albumCategoryInfo = categories[0]
                        albumCategoryView.text = albumCategoryInfo.cate_title
                    }
                }
            }
        }))
    }

    private fun prepareUploadInfo(createAlbumInfo: CreateAlbumInfo) {

        val uploadPhotoInfoList = ArrayList<UploadPhotoInfo>()
        // The index counts all tiles, but the select tile is removed once photos are added, so
        // photos take indices from 0 in their dragged order and the add tile comes last.
        selectPhotoAdapter.data.forEachIndexed { index, selectPhotoInfo ->
            if (selectPhotoInfo.type == 1) {

                // Missing values become empty strings instead of stopping the upload.
                val uid: String = accountManager?.uid ?: ""
                val albumId = createAlbumInfo.album_id ?: ""
                val imagPath = selectPhotoInfo.mLocalMedia?.path ?: ""

                val serverPubKey = createAlbumInfo.server_pub_key ?: ""

                val uploadPath = applicationContext.filesDir.absolutePath + "/upload"

                // Each photo gets four local files under filesDir/upload/albumId/. For album a1
                // and index 3 these are temp_3, t_3, b_3 and 3.
                val tempPhotoPath = "${uploadPath}/${albumId}/temp_$index"
                val smallPhotoPath = "${uploadPath}/${albumId}/t_$index"
                val showPhotoPath = "${uploadPath}/${albumId}/b_$index"
                val raPhotoPath = "${uploadPath}/${albumId}/$index"

                // Remote keys add the same prefixes to oss_folder with no separator, so index 3
                // gives oss_folder followed by 3, t_3 and b_3.
                val ossSrc = "${createAlbumInfo.oss_folder}$index"
                val ossMed = "${createAlbumInfo.oss_folder}t_$index"
                val ossBig = "${createAlbumInfo.oss_folder}b_$index"

                val uploadPhotoInfo = UploadPhotoInfo(
                    uid,
                    albumId,
                    index,
                    imagPath,
                    serverPubKey,
                    tempPhotoPath,
                    smallPhotoPath,
                    showPhotoPath,
                    raPhotoPath,
                    ossSrc,
                    ossMed,
                    ossBig
                )

                uploadPhotoInfoList.add(uploadPhotoInfo)
            }
        }

        // The upload screen opens only after the insert completes. On error the failure is just
        // logged and the activity stays open.
        UploadPhotoRepository(applicationContext).insert(uploadPhotoInfoList).subscribeBy({
            it.printStackTrace()
            Logger.d("tester  it = ${it.message}")
        }, {
            XUploadActivity.start(this, createAlbumInfo.album_id)
            finish()
        })
    }

    private fun submitAlbum(){

        // The check uses payModeInfo.photoCount rather than the number of tiles in the grid.
        if (payModeInfo.photoCount == 0){
            ToastUtil.showToast(applicationContext, getString(R.string.text_photo_album_please_make_photo))
            return
        }

        val albumTitle = albumTitleEdit.text?.trim().toString()
        if (albumTitle.isEmpty()){
            ToastUtil.showToast(applicationContext, getString(R.string.text_photo_album_please_make_title))
            return
        }

        // Maps the switch to a HotStatus value sent with the album.
        val index = if (indexSwitch.isChecked) HotStatus.ON.value else HotStatus.OFF.value

        loadingDialog.show()

        // The loading dialog closes on error or completion. A non-zero response code shows the
        // server message, and the album's upload rows are stored only on success.
        addDisposable(RetrofitManager.createAlbum(applicationContext,
            albumTitle,
            payModeInfo.photoCount.toString(),
            albumCategoryInfo.cate_id,
            payModeInfo.isFree,
            payModeInfo.price,
            payModeInfo.freeNumbers.toString(),
            index).subscribeBy({
            it.printStackTrace()
            ToastUtil.showToast(applicationContext, getString(R.string.text_upload_failed))
            loadingDialog.dismiss()
        }, {
            loadingDialog.dismiss()
        }, {
            if (it.code != 0) {
                ToastUtil.showToast(applicationContext, it.message)
            } else {

                val content = it.content
                if (null != content){
                    prepareUploadInfo(content)
                }
            }
        }))
    }

    private fun refreshCount(){

        // PhotoCountFunction runs on the io thread and the label is set on the main thread. Any
        // error shows 0/99.
        Observable.just("")
            .subscribeOn(Schedulers.io())
            .map(PhotoCountFunction(this))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy({
                it.printStackTrace()
                countView.text = String.format("%s/99", 0)
            }, {

            }, { count ->
                countView.text = String.format("%s/99", count)
            })
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (view?.id) {
            // Either plus tile opens the camera or gallery menu.
            R.id.iv_plus, R.id.iv_plus_album -> {
                selectPhotoDialog.show()
            }

            // Removes the tile at that position and recounts.
            R.id.iv_delete -> {
                adapter?.remove(position)
                refreshCount()
            }
        }
    }

    override fun onItemClick(dialog: BottomListDialog, position: Int) {
        if (dialog == selectPhotoDialog) {
            // Menu row 0 (camera) uses request code 0 and row 1 (gallery) uses code 2. Both are
            // handled in onPermissionGranted below.
            when (position) {
                0 -> {
                    requestCameraStoragePermissions(0)
                }
                1 -> {
                    requestCameraStoragePermissions(2)
                }
            }
        }
        // The menu closes whatever the pick was.
        dialog.dismiss()
    }

    override fun onPermissionGranted(requestCode: Int) {
        super.onPermissionGranted(requestCode)
        when (requestCode) {
            0 -> {
                // 拍照
                // 判断图片是否达到上限
                val count = selectPhotoAdapter.data.size - 1
                // For example, a grid of 99 photos plus the add tile gives count 99 and blocks the
                // camera.
                if (99 <= count) {
                    ToastUtil.showToast(applicationContext, String.format(getString(R.string.upload_create_page_chose_count_tip), 99))
                } else {
                    // 拍照
                    PictureSelector.create(this)
                        .openCamera(PictureMimeType.ofImage())
                        .forResult(188)

                }
            }
            2 -> {
                // 相册
                // 判断图片是否达到上限
                val count = selectPhotoAdapter.data.size - 1
                // Below the cap, the picker allows only the remaining slots: with 40 photos, up to
                // 59 more may be picked.
                if (99 <= count) {
                    ToastUtil.showToast(applicationContext, String.format(getString(R.string.upload_create_page_chose_count_tip), 99))
                } else {
                    // 相册
                    PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(99 - count)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(2)
                        .previewImage(true)
                        .glideOverride(200, 200)
                        .isCamera(false)
                        .isZoomAnim(true)
                        .previewEggs(true)
                        .forResult(188)
                }
            }
            // Does nothing until bitmap holds an image. A success toast appears only when the save
            // returns a Uri.
            3 -> {
                bitmap?.let {
                    val uri = BitmapUtil.saveBitmapToGallery(applicationContext, it)
                    if (uri != null) ToastUtil.showToast(applicationContext, getString(R.string.text_save_success))
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are ignored for every request code.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                188 -> {
                    // The first pick turns the grid from a lone select tile into photos plus a
                    // trailing add tile.
                    val firstItem = selectPhotoAdapter.getItem(0)
                    if (null != firstItem && firstItem.type == 0) {
                        selectPhotoAdapter.remove(0)
                    }

                    // Appends the add tile only when the list does not already end with one, so
                    // repeated picks do not stack add tiles.
                    val lastItem = selectPhotoAdapter.getItem(selectPhotoAdapter.data.size - 1)
                    if (null == lastItem || lastItem.type != 2) {
                        val actionItem = SelectPhotoInfo()
                        actionItem.type = 2
                        selectPhotoAdapter.addData(actionItem)
                    }
                    val obtainImagesList = PictureSelector.obtainMultipleResult(data)
                    val list = ArrayList<SelectPhotoInfo>()

                    for (localMedia in obtainImagesList) {
                        Log.i("CreatePhotoAlbums", "path = ${localMedia.path}")
                        val mediaFile = File(localMedia.path)
                        // A path that does not exist yet is sent to the media scanner and left out
                        // of the grid.
                        if (!mediaFile.exists()) {
                            val scannerIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                            val uri = Uri.fromFile(mediaFile)
                            scannerIntent.data = uri
                            sendBroadcast(scannerIntent)
                            continue
                        }
                        val actionItem = SelectPhotoInfo()
                        actionItem.type = 1
                        actionItem.mLocalMedia = localMedia
                        list.add(actionItem)
                    }
                    // Inserts new photos just before the trailing add tile. Starting from [add],
                    // three picks give [p, p, p, add], which counts as 3.
                    selectPhotoAdapter.addData(selectPhotoAdapter.data.size - 1, list)

                    refreshCount()
                }
                // Casts the category screen's result directly. A missing extra would fail the
                // cast.
                4 -> {
                    // 分类
                    albumCategoryInfo = data.getSerializableExtra("EXTRA_CATEGORY_INFO") as AlbumCategoryInfo
                    albumCategoryView.text = albumCategoryInfo.cate_title
                }
                5 -> {
                    // 付费模式
                    payModeInfo = data.getSerializableExtra("EXTRA_PAY_MODE_INFO") as PayModeInfo

                    val payStr = if (payModeInfo.isFree) {
                        getString(R.string.text_album_detail_mode_free)
                    } else {
                        "${SymbolUtil.getCurrentSymbolByHtml(applicationContext)}${AmountUtil.formatAmount2(payModeInfo.price)}"
                    }
                    payModeView.text = payStr
                }
            }
        }
    }

    override fun onBackPressed() {
        // Counts photos by leaving out the single action tile. When at least one photo is chosen,
        // a confirmation dialog's right button is the only way to leave.
        val count = selectPhotoAdapter.data.size - 1
        if (0 < count) {
            val customDialog = BasicDialog.BasicDialogBuilder(this)
            customDialog.setTitle(getString(R.string.text_create_photo_ones_tip))
            customDialog.setRightButton { _, _ ->
                finish()
            }
            customDialog.build().show()
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View?) {
        // Matches the clicked view by identity against the toolbar's submit text and the footer's
        // category and pay-mode views. Codes 4 and 5 route the results back to onActivityResult.
        when (v) {
            findViewById<TextView>(R.id.tv_toolbar_right_text) -> {
                submitAlbum()
            }
            findViewById<TextView>(R.id.tv_album_category) -> {
                AlbumCategoryActivity.start(this, 4)
            }
            findViewById<TextView>(R.id.tv_pay_mode) -> {
                SetPayModeActivity.start(this, payModeInfo, 5)
            }
        }
    }

    /**
     * Creating an album needs a logged-in account, and accountManager is used for the uid and the
     * first-creation flag.
     */
    override fun requiresLogin(): Boolean {
        return true
    }
}
