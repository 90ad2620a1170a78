/*
 * Hosts the two main tabs, a home fragment and a Me fragment, which the bottom navigation swaps
 * through onCheckedChanged and switchFragment. Fragments are hidden and shown rather than
 * replaced. currentFragment is the shared state that switching, back handling and the first add
 * all depend on. The create-album button sends signed-out users to LoginActivity, and sends others
 * either to the upload tips or to a dialog that resumes a pending upload. Activity results open
 * album creation (request 2) or fetch video info and start the player (request 3).
 */
package com.xxx.mipan.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RadioGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.jaeger.library.StatusBarUtil
import com.xxx.mipan.R
import com.xxx.mipan.enums.OrderType
import com.xxx.mipan.fragment.BaseFragment
import com.xxx.mipan.fragment.MeFragment
import com.xxx.mipan.fragment.TabsFragment
import com.xxx.mipan.room.UploadPhotoRepository
import com.xxx.mipan.view.BasicDialog
import com.xxx.mipan.view.BottomNavigationView
import com.xxx.mipan.view.ToastUtil
import com.xxx.networklibrary.RetrofitManager
import com.xxx.networklibrary.enums.VideoType
import io.reactivex.rxkotlin.subscribeBy

class MainActivity : BaseMipanActivity(), RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    companion object Starter {
        fun start(activity: BaseMipanActivity?) {
            activity?.startActivity(Intent(activity, MainActivity::class.java))
        }

        /**
         * Adds EXTRA_START_TO_ME, which onNewIntent reads to select the Me tab. onCreate does not
         * read it, so it only takes effect when an existing activity receives it as a new intent.
         */
        fun startToMe(activity: BaseMipanActivity?) {
            activity ?: return
            val intent = Intent(activity, MainActivity::class.java)
            intent.putExtra("EXTRA_START_TO_ME", true)
            activity?.startActivity(intent)
        }
    }

    /**
     * Opens without a signed-in account; the album button checks login itself.
     */
    override fun requiresLogin(): Boolean = false

    /**
     * Fragment now visible. It is null until the first switch, and that makes switchFragment add a
     * fragment rather than hide one.
     */
    private var currentFragment: Fragment? = null
    /**
     * Time of the last back press that showed the exit toast, in epoch milliseconds. Starting at 0
     * means the first press always shows the toast.
     */
    private var lastBackPressTime: Long = 0
    /**
     * Created in onCreate and read when the album button is pressed.
     */
    private var uploadRepository: UploadPhotoRepository? = null

    /**
     * Both tab fragments are built once per activity, so switching back returns the same instance
     * with its state.
     */
    private val homeFragment = TabsFragment()
    private val meFragment = MeFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity_layout)
        StatusBarUtil.setLightMode(this)
        uploadRepository = UploadPhotoRepository(applicationContext)
        findViewById<BottomNavigationView>(R.id.mBottomNavigationView).setOnCheckedChangeListener(this)
        findViewById<Button>(R.id.btn_create_photo_albums).setOnClickListener(this)
        // Starts on item 0, the first tab.
        findViewById<BottomNavigationView>(R.id.mBottomNavigationView).setSelectedItem(0)
    }

    /**
     * setIntent keeps getIntent in step with the latest intent. A true EXTRA_START_TO_ME selects
     * item 1, the Me tab.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (intent != null) {
            val startToMe = intent.getBooleanExtra("EXTRA_START_TO_ME", false)
            if (startToMe) {
                findViewById<BottomNavigationView>(R.id.mBottomNavigationView).setSelectedItem(1)
            }
        }
    }

    /**
     * Adds the fragment without hiding anything and records it as current. It is called only from
     * switchFragment, when no fragment is current yet.
     */
    private fun addFragment(fragment: Fragment) {
        supportFragmentManager
                .beginTransaction()
                .add(R.id.rl_main_content, fragment)
                .commitAllowingStateLoss()
        currentFragment = fragment
    }

    /**
     * When nothing is current, the home fragment is added whatever is passed in. After that, the
     * current fragment is hidden and the target is added the first time (isAdded false) or shown
     * later, so each fragment is added once and keeps its views. Passing the current fragment
     * hides and reshows it in a single transaction. commitAllowingStateLoss lets the commit go
     * through after state is saved instead of throwing.
     */
    private fun switchFragment(fragment: Fragment) {
        val current = currentFragment
        if (current == null) {
            addFragment(homeFragment)
        } else {
            //从当前Fragment切换到下一个Fragment
            if (fragment != current) {

                if (!fragment.isAdded) {
                    //下一个Fragment没有被添加到FragmentTransaction中，隐藏当前Fragment，添加下一个Fragment

                    supportFragmentManager
                            .beginTransaction()
                            .hide(current)
                            .add(R.id.rl_main_content, fragment)
                            .commitAllowingStateLoss()
                } else {
                    //下一个Fragment已经被提交到FragmentTransaction，隐藏当前Fragment，显示下一个Fragment

                    supportFragmentManager
                            .beginTransaction()
                            .hide(current)
                            .show(fragment)
                            .commitAllowingStateLoss()
                }
            } else {

                //当前Fragment与下一个Fragment相同，显示一个Fragment
                supportFragmentManager
                        .beginTransaction()
                        .hide(current)
                        .show(fragment)
                        .commitAllowingStateLoss()
            }
        }

        currentFragment = fragment
    }

    /**
     * Request 2 opens album creation. Request 3 needs a VIDEO_ID extra and reads ORDER_TYPE. A
     * VIDEO order is fetched as VideoType.VIDEO, and every other order type as SMALL_VIDEO.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                2 -> {
                    CreatePhotoAlbumsActivity.launch(this)
                }
                3 -> {
                    val videoId = data.getStringExtra("VIDEO_ID")
                    if (videoId == null) {
                        return
                    }
                    val orderType = data.getSerializableExtra("ORDER_TYPE") as OrderType

                    // The loading overlay stays visible until the request errors or completes. A
                    // reply with code 0 starts the player with the returned content; other codes
                    // toast the server message.
                    findViewById<RelativeLayout>(R.id.loading).visibility = View.VISIBLE
                    val videoType = when (orderType) {
                        OrderType.VIDEO -> VideoType.VIDEO
                        else -> VideoType.SMALL_VIDEO
                    }
                    val videoInfo = RetrofitManager.getVideoInfo(applicationContext, videoId, videoType)
                    addDisposable(videoInfo.subscribeBy(
                            onNext = {
                                if (it.code != 0) {
                                    ToastUtil.show(applicationContext, it.message)
                                } else {
                                    BaseVideoPlayerActivity.startPlayer(this, null, it.content)
                                }
                            },
                            onError = {
                                it.printStackTrace()
                                findViewById<RelativeLayout>(R.id.loading).visibility = View.GONE
                            },
                            onComplete = {
                                findViewById<RelativeLayout>(R.id.loading).visibility = View.GONE
                            }

                    ))
                }
            }
        }
    }

    /**
     * On the Me tab, back returns to the first tab instead of leaving. Elsewhere, two presses
     * within 500 ms exit. For example, a press at 10000 shows the toast and one at 10300 (300 ms
     * later) exits, while one at 10600 (600 ms later) shows the toast again and restarts the
     * window.
     */
    override fun onBackPressed() {
        if (meFragment == currentFragment) {
            findViewById<BottomNavigationView>(R.id.mBottomNavigationView).setSelectedItem(0)
        } else {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastBackPressTime > 500) {
                ToastUtil.show(applicationContext, getString(R.string.exit_app))
                lastBackPressTime = currentTimeMillis
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * Maps btn_first to the home fragment and btn_second to Me; any other id is ignored.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        val target: BaseFragment? = when(checkedId) {
            R.id.btn_first -> homeFragment
            R.id.btn_second -> meFragment
            else -> null
        }
        target?.let {
            switchFragment(it)
        }
    }

    /**
     * The clicked view is matched by comparing it with the button looked up by id.
     */
    override fun onClick(v: View?) {
        when (v) {
            findViewById<Button>(R.id.btn_create_photo_albums) -> {
                val manager = accountManager
                // Only an existing manager that reports no login redirects to LoginActivity. A
                // null manager gives null, not false, so it falls through to the upload check.
                if (manager?.isLogin() == false) {
                    LoginActivity.start(this)
                } else {
                    // Pending uploads for this uid decide the next step. With none, the upload
                    // tips open with 2, the same value onActivityResult treats as the album
                    // request. Otherwise a dialog offers to resume uploading the album of the
                    // first pending photo.
                    uploadRepository?.getPhotosByUid(accountManager?.getUid())?.subscribeBy(
                            onNext = {
                                if (it.isEmpty()) {
                                    UploadTipsActivity.start(this, 2)
                                } else {
                                    val builder = BasicDialog.BasicDialogBuilder(this)
                                    builder.setTitle(getString(R.string.tips_waitting))
                                    builder.setRightButton { _, _ ->
                                        XUploadActivity.start(this, it.first().albumId)
                                    }
                                    builder.build().show()
                                }
                            }
                    )
                }
            }
        }
    }

}
