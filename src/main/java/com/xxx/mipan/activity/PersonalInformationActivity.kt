/*
 * On opening, the nickname and avatar come from the account manager. The avatar dialog calls
 * requestCameraStoragePermissions; once granted, the picture selector opens for camera or gallery
 * with code 188, and its first image becomes avatarPath and the preview. The sex dialog sets sex
 * as a string, and submit() sends everything in one Rx chain, closing the screen only when the
 * server answers code 0.
 */
package com.xxx.mipan.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.jaeger.library.StatusBarUtil
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.wang.avi.AVLoadingIndicatorView
import com.xxx.mipan.R
import com.xxx.mipan.view.BottomListDialog
import com.xxx.mipan.view.ToastUtil
import com.xxx.networklibrary.RetrofitManager
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy
import java.io.File

/**
 * Edits the profile: a new avatar (camera or gallery, uploaded first), the nickname and the sex.
 * The Me screen reloads the stored profile when it shows again.
 */
class PersonalInformationActivity : BaseMipanActivity(), BottomListDialog.ItemClickListener {

    companion object {
        /**
         * A null activity makes this a no-op.
         */
        fun start(activity: BaseMipanActivity?) {
            activity?.startActivity(Intent(activity, PersonalInformationActivity::class.java))
        }
    }

    /** Avatar source: camera or gallery. */
    lateinit var avatarDialog: BottomListDialog

    /** Sex: male ("1") or female ("2"). */
    lateinit var sexDialog: BottomListDialog

    /**
     * Null until a picture is picked; while null, submit sends null as the avatar URL and uploads
     * nothing.
     */
    private var avatarPath: String? = null
    /**
     * Stays "0" until the user picks, and "0" is then what submit sends.
     */
    private var sex = "0"

    override fun requiresLogin() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_information)
        StatusBarUtil.setLightMode(this)
        // Both dialogs share this activity as listener; onItemClick tells them apart by comparing
        // the dialog.
        avatarDialog = BottomListDialog.BottomListDialogBuilder(this).setItems(arrayListOf(getString(R.string.text_take_photos), getString(R.string.text_select_from_album))).setListener(this).build()
        sexDialog = BottomListDialog.BottomListDialogBuilder(this).setItems(arrayListOf(getString(R.string.text_male), getString(R.string.text_female))).setListener(this).build()
        findViewById<ImageButton>(R.id.ib_toolbar_left_icon).setOnClickListener(PersonalInformationBackClickListener(this))
        findViewById<ImageView>(R.id.iv_avatar).setOnClickListener(PersonalInformationAvatarClickListener(this))
        findViewById<TextView>(R.id.tv_sex).setOnClickListener(PersonalInformationSexClickListener(this))
        findViewById<View>(R.id.btn_submit).setOnClickListener(PersonalInfoSubmitListener(this))
        // With no account manager, the nickname and avatar both load null.
        findViewById<EditText>(R.id.et_nickname).setText(accountManager?.nickname)
        Glide.with(this).load(accountManager?.headPortraitUrl).into(findViewById(R.id.iv_avatar))
    }

    override fun onItemClick(dialog: BottomListDialog, position: Int) {
        if (dialog == avatarDialog) {
            // Row 0 (camera) uses request code 0 and row 1 (gallery) code 2, as in album creation.
            requestCameraStoragePermissions(if (position == 0) 0 else 2)
        } else {
            // Row 0 gives "1" and row 1 gives "2", matching the labels set below.
            sex = (position + 1).toString()
            findViewById<TextView>(R.id.tv_sex).text = getString(if (position == 0) R.string.text_male else R.string.text_female)
        }
        dialog.dismiss()
    }

    override fun onPermissionGranted(requestCode: Int) {
        super.onPermissionGranted(requestCode)
        when (requestCode) {
            // Both sources return with 188, the code onActivityResult waits for, so the result
            // path does not care which was used.
            0 -> PictureSelector.create(this).openCamera(PictureMimeType.ofImage()).forResult(188)
            2 -> PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).maxSelectNum(1).selectionMode(1).forResult(188)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 188 && resultCode == Activity.RESULT_OK && data != null) {
            // An empty result returns before assigning, so an earlier pick stays.
            avatarPath = PictureSelector.obtainMultipleResult(data).firstOrNull()?.path ?: return
            // Only a local preview; nothing is uploaded until submit.
            Glide.with(this).load(File(avatarPath!!)).into(findViewById(R.id.iv_avatar))
        }
    }

    /** A new avatar is uploaded first and its URL goes with the nickname and sex. */
    fun submit() {
        // Trimmed, so surrounding spaces never reach the server; an empty field is sent as empty.
        val nickname = findViewById<EditText>(R.id.et_nickname).text.toString().trim()
        val avi = findViewById<AVLoadingIndicatorView>(R.id.avi)
        avi.visibility = View.VISIBLE
        // A function, so the edit request is built only once the avatar URL, if any, is known.
        val edit = { avatarUrl: String? -> RetrofitManager.editUserInfo(applicationContext, nickname, sex, avatarUrl) }
        val path = avatarPath
        // Copied to a local so the null check holds; with a picture the upload runs first, and a
        // non-zero upload code becomes an error that reaches onError without any edit.
        val request = if (path == null) edit(null) else RetrofitManager.uploadAvatar(applicationContext, File(path)).flatMap {
            if (it.code != 0) Observable.error(IllegalStateException(it.message)) else edit(it.content?.avatar_url)
        }
        // Both handlers hide the loading indicator first; the subscription goes to addDisposable.
        addDisposable(request.subscribeBy(onError = {
            it.printStackTrace()
            avi.visibility = View.GONE
            ToastUtil.showToast(applicationContext, getString(R.string.submit_failed))
        }, onNext = {
            avi.visibility = View.GONE
            if (it.code != 0) {
                // A non-zero edit code shows the server's message and keeps the screen open for
                // another try.
                ToastUtil.showToast(applicationContext, it.message)
                return@subscribeBy
            }
            ToastUtil.showToast(applicationContext, getString(R.string.submit_success))
            finishAfterTransition()
        }))
    }
}
