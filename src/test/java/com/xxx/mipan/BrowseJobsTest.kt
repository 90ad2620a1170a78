/*
 * Runs the browsing screens end to end against the stub server: the home feed and banner, the
 * video and movie category tabs, following, a user's album page, search, invite sharing and the
 * in-app web page. Most tests first build data through the app's own calls (loginNewUser, publish)
 * and often log out again. They then open activities, tap views, and check which activity started
 * with which extras, or which dialog or toast appeared. Views are found by their exact shown text
 * and walked up to their list row, so the tests depend on the displayed strings. Clips and films
 * no test publishes, such as "Cat clip", are expected from the stub server's own data.
 */
package com.xxx.mipan

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.xxx.encryption.utils.SafeCodeUtil
import com.xxx.mipan.activity.AlbumsActivity
import com.xxx.mipan.activity.LoginActivity
import com.xxx.mipan.activity.MainActivity
import com.xxx.mipan.activity.PhotosActivity
import com.xxx.mipan.activity.PortraitVideoPlayerActivity
import com.xxx.mipan.activity.LandscapeVideoPlayerActivity
import com.xxx.mipan.activity.SearchActivity
import com.xxx.mipan.activity.ShareActivity
import com.xxx.mipan.activity.WebViewActivity
import com.xxx.mipan.view.UnlockDialog
import com.xxx.networklibrary.RetrofitManager
import com.xxx.networklibrary.utils.AccountManager
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A picture store that takes no picture. */
class RefusingPicturesProvider : ContentProvider() {
    /**
     * Every call returns null or 0, so an insert gets no Uri back;
     * share_aSaveTheGalleryRefuses_showsNoSuccess registers it under the media authority.
     */
    override fun onCreate() = true
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class BrowseJobsTest : AppTest() {

    // ---- set-up and view helpers ----

    /** Set-up: the logged-in user creates an album on the server; returns the owner's uid. */
    private fun publish(title: String, index: String = "1", price: String? = null): String {
        // price == null is passed as the free flag, so a null price publishes a free album. The
        // returned uid is the account logged in at that moment, so callers must log in first.
        assertEquals(0, RetrofitManager.createAlbum(app, title, "3", "1", price == null, price, "0", index).await().code)
        return AccountManager(app).uid
    }

    /**
     * Pre-order list of v and all its descendants, shown or not.
     */
    private fun all(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    /**
     * Only shown views with exactly this text, so copies in pages off screen are not counted.
     */
    private fun shownTexts(a: Activity, text: String) =
        all(a.window.decorView).filter { it is TextView && it.isShown && it.text.toString() == text }

    /** Waits for a shown TextView with [text] on [a]. */
    private fun waitText(a: Activity, text: String): View {
        var found: View? = null
        waitUntil { shownTexts(a, text).firstOrNull()?.also { found = it } != null }
        return found!!
    }

    /** The list row holding [v]. */
    private fun rowOf(v: View): View = if (v.parent is RecyclerView) v else rowOf(v.parent as View)

    /** Selects the tab titled [title] as a tap on it does. */
    private fun tapTab(a: Activity, title: String) = (waitText(a, title).parent as View).performClick()

    private fun main() = open(MainActivity::class.java)

    // ---- J-3 home feed ----

    @Test
    fun homeFeed_showsBannersAndEachCategorysPublishedAlbums_tapsOpenPageOwnerAndPhotos() {
        loginNewUser()
        val owner = publish("Sunset")
        // Logging out after publishing makes the feed show to a visitor.
        AccountManager(app).logout()
        val main = main()

        val title = waitText(main, "Sunset")
        // Exactly one shown copy means the album is listed under its own category tab and no
        // other.
        assertEquals("only in its own category tab", 1, shownTexts(main, "Sunset").size)
        val banner = main.findViewById<Banner>(R.id.banner)
        // The banner's first child is its ViewPager; its pages must exist before the first one is
        // tapped.
        waitUntil { (banner.getChildAt(0) as ViewPager).childCount > 0 }
        (banner.getChildAt(0) as ViewPager).getChildAt(0).performClick()
        assertEquals(server.url() + "pay/about", startedActivity(WebViewActivity::class.java).getStringExtra("EXTRA_URL"))

        // In the album's row the avatar opens the owner's albums, while the title itself opens the
        // photos.
        rowOf(title).findViewById<View>(R.id.iv_avatar_url).performClick()
        assertEquals(owner, startedActivity(AlbumsActivity::class.java).getStringExtra("EXTRA_UID"))
        title.performClick()
        assertNotNull(startedActivity(PhotosActivity::class.java).getStringExtra("EXTRA_ALBUM_ID"))
    }

    // ---- J-4 and J-5 videos by category ----

    @Test
    fun videosTab_listsShortVideosByCategory_tapOnAFreeClipOpensThePlayer() {
        val main = main()
        tapTab(main, "Videos")
        tapTab(main, "Music")
        // Waiting for "Guitar clip" confirms the Music list has loaded before the "Cat clip" row
        // is tapped.
        waitText(main, "Guitar clip")
        rowOf(waitText(main, "Cat clip")).performClick()

        val player = startedActivity(PortraitVideoPlayerActivity::class.java)
        assertNotNull(player.getSerializableExtra("EXTRA_VIDEO_INFO"))
    }

    @Test
    fun moviesTab_listsLongVideosByCategory_freeOnePlays_paidOneAsksToUnlock() {
        val main = main()
        tapTab(main, "Movies")
        // The free film opens the landscape player; the paid series below shows an UnlockDialog
        // instead.
        rowOf(waitText(main, "Mountain film")).performClick()
        startedActivity(LandscapeVideoPlayerActivity::class.java)

        rowOf(waitText(main, "City series")).performClick()
        waitUntil { ShadowDialog.getLatestDialog() is UnlockDialog && ShadowDialog.getLatestDialog().isShowing }
    }

    // ---- J-6 follow ----

    @Test
    fun followButton_followsTheOwner_followTabShowsTheirAlbum_unfollowEmptiesItOnRefresh() {
        loginNewUser()
        val owner = publish("Hidden lake", index = "0")
        // A second new account replaces the first, so it is this user who follows the album's
        // owner.
        loginNewUser()
        val albums = open(AlbumsActivity::class.java, Intent().putExtra("EXTRA_UID", owner))
        val follow = waitText(albums, "Follow")
        follow.performClick()
        // The loading dialog closing marks the follow request as answered.
        waitUntil { !albums.loadingDialog.isShowing }
        assertEquals("Following", (follow as TextView).text.toString())

        val main = main()
        tapTab(main, "Follow")
        waitText(main, "Hidden lake")

        // Same button on the albums page still open, now unfollowing.
        follow.performClick()
        waitUntil { !albums.loadingDialog.isShowing }
        assertEquals("Follow", follow.text.toString())
        // Picks the refresh layout whose list holds the album, the Follow tab's; the change only
        // shows after a refresh.
        val refresh = all(main.window.decorView).filterIsInstance<SmartRefreshLayout>()
            .first { r -> all(r).any { it is TextView && it.text == "Hidden lake" } }
        refresh.autoRefresh()
        waitText(main, "You are not following anyone yet")
        assertTrue(shownTexts(main, "Hidden lake").isEmpty())
    }

    @Test
    fun loggedOut_followTabShowsNoFollows_andAFollowTapTheServerRefusesIsUndone() {
        loginNewUser()
        val owner = publish("Hidden lake", index = "0")
        AccountManager(app).logout()
        val main = main()
        tapTab(main, "Follow")
        waitText(main, "You are not following anyone yet")

        val albums = open(AlbumsActivity::class.java, Intent().putExtra("EXTRA_UID", owner))
        val follow = waitText(albums, "Follow") as TextView
        // Logged out, the server refuses the follow, so both the text and the checked state go
        // back; the cast shows the button is a CheckBox.
        follow.performClick()
        waitUntil { !albums.loadingDialog.isShowing }
        assertEquals("Follow", follow.text.toString())
        assertFalse((follow as android.widget.CheckBox).isChecked)
    }

    // ---- J-7 a user's albums ----

    @Test
    fun albumsPage_showsTheOwnerAndTheirAlbums_coverOpensPhotos_unlockOffersPayment() {
        loginNewUser()
        val owner = publish("Free set")
        publish("Paid set", price = "3.00")
        // Read before logout, while the owner's account is still the logged-in one.
        val nickname = AccountManager(app).nickname
        AccountManager(app).logout()
        val albums = open(AlbumsActivity::class.java, Intent().putExtra("EXTRA_UID", owner))

        waitText(albums, "$nickname's albums")
        assertTrue(texts(albums).containsAll(listOf(nickname, "ID:$owner", "Free set")))
        val paid = rowOf(waitText(albums, "Paid set"))
        val free = rowOf(waitText(albums, "Free set"))
        assertFalse(free.findViewById<View>(R.id.btn_unlock).isShown)
        paid.findViewById<View>(R.id.btn_unlock).performClick()
        // Checked at once with no wait, since the tap opens the dialog on the main thread.
        assertTrue(ShadowDialog.getLatestDialog() is UnlockDialog)
        free.findViewById<View>(R.id.iv_photo).performClick()
        assertNotNull(startedActivity(PhotosActivity::class.java).getStringExtra("EXTRA_ALBUM_ID"))
    }

    @Test
    fun albumsPage_ownPageHasNoFollowButton_andAnEmptyUidClosesTheScreen() {
        loginNewUser()
        val me = publish("Mine")
        val own = open(AlbumsActivity::class.java, Intent().putExtra("EXTRA_UID", me))
        waitText(own, "Mine")
        assertFalse(own.findViewById<View>(R.id.cb_follow).isShown)

        // An empty uid makes the activity finish during setup.
        assertTrue(open(AlbumsActivity::class.java, Intent().putExtra("EXTRA_UID", "")).isFinishing)
        // Without an activity nothing starts.
        AlbumsActivity.start(null, me)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    // ---- J-10 search ----

    private fun search(a: SearchActivity, word: String) {
        a.findViewById<EditText>(R.id.et_search).setText(word)
        // The IME search action starts the search the same way the keyboard's search key does.
        a.findViewById<EditText>(R.id.et_search).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun search_fromTheHomeTabs_findsAlbumsAndVideos_andOpensEach() {
        loginNewUser()
        val owner = publish("Sunny clip")
        AccountManager(app).logout()
        main().findViewById<View>(R.id.ib_search).performClick()
        // Robolectric only records started activities, so the captured intent is opened by hand.
        val searchActivity = open(SearchActivity::class.java, startedActivity(SearchActivity::class.java))
        search(searchActivity, "clip")

        val album = rowOf(waitText(searchActivity, "Sunny clip"))
        album.findViewById<View>(R.id.iv_cover).performClick()
        assertNotNull(startedActivity(PhotosActivity::class.java).getStringExtra("EXTRA_ALBUM_ID"))
        album.findViewById<View>(R.id.iv_avatar).performClick()
        // A logged-out tap on the avatar leads to login; after the login below, the same tap opens
        // the owner's albums.
        startedActivity(LoginActivity::class.java)
        rowOf(waitText(searchActivity, "Cat clip")).findViewById<View>(R.id.iv_cover).performClick()
        startedActivity(PortraitVideoPlayerActivity::class.java)

        loginNewUser()
        album.findViewById<View>(R.id.iv_avatar).performClick()
        assertEquals(owner, startedActivity(AlbumsActivity::class.java).getStringExtra("EXTRA_UID"))
    }

    @Test
    fun search_anEmptyKeywordIsRefused_andNoHitShowsNoResults() {
        val searchActivity = open(SearchActivity::class.java)
        // A keyword of spaces only counts as empty.
        search(searchActivity, "  ")
        assertEquals("Please enter a keyword", toast())
        search(searchActivity, "nothing-like-this")
        waitText(searchActivity, "No results")
    }

    // ---- J-24 invite friends ----

    @Test
    fun share_showsInviteCodeCountAndQr_shareButtonOpensTheDialogThatSavesThePoster() {
        loginNewUser()
        // The first user's invite code registers a second account, which makes the invited count
        // 1.
        val code = RetrofitManager.getShareInfo(app).await().content!!.code!!
        val friend = SafeCodeUtil.createSafetyCode()!!
        val friendKey = SafeCodeUtil.decodeSafeCode(friend, SafeCodeUtil.KeyType.PUBLIC_KEY)
        assertEquals(0, RetrofitManager.register(app, friendKey, code).await().code)

        val share = open(ShareActivity::class.java)
        waitText(share, "My invite code: $code")
        assertTrue(texts(share).containsAll(listOf("Invited 1 friends", "Invite friends with your code.")))
        assertNotNull(share.findViewById<ImageView>(R.id.iv_qr_code).drawable)

        share.findViewById<View>(R.id.ib_toolbar_right_icon).performClick()
        // Granted before the save button is tapped.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        dialogView(R.id.btn_save_to_gallery).performClick()
        waitUntil { toast() == "Saved to the gallery" }
    }

    @Test
    fun share_aSaveTheGalleryRefuses_showsNoSuccess() {
        loginNewUser()
        // The refusing provider serves the media authority for this test.
        Robolectric.setupContentProvider(RefusingPicturesProvider::class.java, "media")
        val share = open(ShareActivity::class.java)
        // The QR drawable marks the share info as loaded before the dialog is opened.
        waitUntil { share.findViewById<ImageView>(R.id.iv_qr_code).drawable != null }
        share.findViewById<View>(R.id.ib_toolbar_right_icon).performClick()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        dialogView(R.id.btn_save_to_gallery).performClick()
        assertNull(toast())
    }

    @Test
    fun share_whenTheServerCannotBeReached_offersRetryAndClose() {
        loginNewUser()
        // Changed after loginNewUser, so the login still reached the stub server and only later
        // requests get the unreachable address.
        System.setProperty("mipan.server.url", "http://127.0.0.1:1/")
        val share = open(ShareActivity::class.java)
        inDialog("Could not load the invitation info")
        // The left button of the error dialog closes the screen.
        dialogView(R.id.btn_left).performClick()
        assertTrue(share.isFinishing)
    }

    // ---- J-26 in-app web page ----

    @Test
    fun webPage_loadsTheUrl_showsThePageTitle_closeButtonCloses() {
        val url = server.url() + "pay/about"
        val web = open(WebViewActivity::class.java, Intent().putExtra("EXTRA_URL", url))
        // Takes the WebView that received a load, whatever other WebViews the layout holds.
        val page = all(web.window.decorView).filterIsInstance<WebView>().first { shadowOf(it).lastLoadedUrl != null }
        assertEquals(url, shadowOf(page).lastLoadedUrl)
        // The chrome client is called directly to deliver a page title.
        shadowOf(page).webChromeClient!!.onReceivedTitle(page, "About")
        assertEquals("About", web.findViewById<TextView>(R.id.tv_title).text.toString())

        // Back goes to the page before, in the WebView that loads the pages.
        shadowOf(page).pushEntryToHistory(url)
        shadowOf(page).pushEntryToHistory(server.url() + "pay/second")
        web.findViewById<View>(R.id.ib_back).performClick()
        // With two history entries, back calls goBack once and keeps the screen open.
        assertEquals(1, shadowOf(page).goBackInvocations)
        assertFalse(web.isFinishing)

        web.findViewById<View>(R.id.ib_delete).performClick()
        assertTrue(web.isFinishing)

        // Without a URL the screen closes in onCreate; Android then goes straight to onDestroy.
        val empty = build(WebViewActivity::class.java, Intent(app, WebViewActivity::class.java)).create()
        assertTrue(empty.get().isFinishing)
        empty.destroy()
    }
}
