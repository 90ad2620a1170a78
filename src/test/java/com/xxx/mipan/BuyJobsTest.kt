/*
 * Robolectric tests of the buying jobs: unlocking and viewing a paid album, opening free and
 * locked videos, paying by balance, by outside pay types and by a WeChat QR code, and passing a
 * WeChat pay answer back to the pay screen. Each test first builds its data through
 * RetrofitManager calls against the test server. sellersAlbum logs in one user, who creates and
 * fills an album; buyer then logs in a second user, so every request after that runs as the buyer.
 * The screens are then driven by clicks, and results are read from started intents, toasts,
 * dialogs and the balance the server reports. payWith returns an ActivityController so a test can
 * replay a return from another app through pause, stop, restart, start and resume.
 */
package com.xxx.mipan

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.TransitionDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.xxx.encryption.EncryptionEngine
import com.xxx.encryption.EncryptionTools
import com.xxx.mipan.activity.AccountRechargeActivity
import com.xxx.mipan.activity.BaseVideoPlayerActivity
import com.xxx.mipan.activity.LandscapeVideoPlayerActivity
import com.xxx.mipan.activity.OriginalPhotoActivity
import com.xxx.mipan.activity.PaymentActivity
import com.xxx.mipan.activity.PhotosActivity
import com.xxx.mipan.activity.SearchActivity
import com.xxx.mipan.activity.WeChatQRCodePaymentActivity
import com.xxx.mipan.enums.OrderType
import com.xxx.mipan.fragment.OriginalPhotoFragment
import com.xxx.mipan.oss.OssClient
import com.xxx.mipan.wxapi.WXPayEntryActivity
import com.xxx.networklibrary.RetrofitManager
import com.xxx.networklibrary.enums.VideoType
import com.xxx.networklibrary.response.OrderInfo
import com.xxx.networklibrary.response.OriginalPhotoInfo
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BuyJobsTest : AppTest() {

    // ---- set-up: another user's paid album, a buyer with balance ----

    /** A second user creates an album at [price] with one photo: encrypted, put in the object store, registered. */
    private fun sellersAlbum(price: String = "3.00"): String {
        // The seller stays logged in for the whole set-up; the loginNewUser in buyer replaces
        // them, so the album belongs to someone other than the viewing user.
        loginNewUser()
        // content!! fails the set-up at once if the server returns no album; the price goes in as
        // the sixth argument, and the album id and oss_folder read from the result drive every
        // later step.
        val album = RetrofitManager.createAlbum(app, "Secret trip", "1", "1", false, price, "0", "0").await().content!!
        val dir = app.cacheDir
        val photo = png("photo.png", Color.RED)
        // Order matters: index 0 is the encrypted file, 1 the thumbnail and 2 the blurred copy,
        // matching both the builder's setters and the object keys zipped with this list.
        val files = listOf("enc", "thumb.jpg", "blur.jpg").map { File(dir, it) }
        // compress() writes the three ready files from the red PNG; the compressed original goes
        // to orig.jpg, which is never uploaded.
        EncryptionEngine.Builder(app).setAlbumId(album.album_id).setLocalFile(photo).setCompressOriginalFile(File(dir, "orig.jpg"))
            .setReadyEncryptedFile(files[0]).setReadyThumbnailFile(files[1]).setReadyBlurryFile(files[2]).create().compress()
        // The object-store client is built from an upload token issued for this album id, which
        // ties the uploads below to the seller's album.
        val oss = OssClient(app, RetrofitManager.getUploadToken(app, album.album_id!!).await().content!!)
        // Keys are the album's oss_folder plus 0, t_0 and b_0, so after zipping, the encrypted
        // file lands under 0, the thumbnail under t_0 and the blurred copy under b_0.
        val keys = listOf("0", "t_0", "b_0").map { album.oss_folder + it }
        // The uploads go one after another in list order, with a progress callback that ignores
        // its values; the photo is registered only after this loop has returned.
        keys.zip(files).forEach { (key, file) -> oss.upload(key, file.path, OSSProgressCallback<PutObjectRequest> { _, _, _ -> }) }
        // The ecek is built from the album id and the server public key that createAlbum returned,
        // and it is sent along when the photo is registered.
        val ecek = EncryptionTools.createEcek(album.album_id, album.server_pub_key)
        // Code 0 means the server accepted the photo. Any other code fails the set-up before a
        // screen opens, so a later failure points at the screens.
        assertEquals(0, RetrofitManager.uploadCallback(app, album.album_id, ecek, keys[0], "0", keys[1], keys[2], "64", "48").await().code)
        return album.album_id!!
    }

    /** Logs in a new buyer; with [recharge], a 10.00 recharge order paid through the billing hook. */
    private fun buyer(recharge: Boolean) {
        // The buyer is a fresh user, so nothing the seller owns or has paid for carries over.
        loginNewUser()
        // The order is created and then marked paid on the test server, which leaves 10.00 to
        // spend. For example, 3.00 for an album leaves 7.00, and 5.00 for video 2 leaves 5.00.
        if (recharge) server.markOrderPaid(RetrofitManager.createOrder(app, "1", "1", "6").await().content!!.order_id)
    }

    /**
     * The balance is read fresh from the server on each call and compared as text, such as 7.00.
     */
    private fun balance() = RetrofitManager.getAmountInfo(app).await().content!!.balance

    // ---- view helpers ----

    /** Clicks the view with [text] in a shown dialog; a list row is clicked on its item view, which holds the adapter's click listener. */
    private fun clickInDialog(text: String) {
        // The matched view may only show the text. The loop climbs to the nearest ancestor that
        // has a click listener, which for a list row is its item view.
        var v = inDialog(text)
        // When no ancestor has a listener, the loop stops at the root view, and that view is
        // clicked instead.
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        v.performClick()
        waitUntil { true }
    }

    /**
     * setup() takes the activity through create, start and resume. The controller is returned so a
     * test can later drive the lifecycle, as when coming back from a browser.
     */
    private fun payment(id: String, type: OrderType) = build(PaymentActivity::class.java,
        Intent(app, PaymentActivity::class.java).putExtra("EXTRA_ID", id).putExtra("EXTRA_ORDER_TYPE", type)).setup()

    /** Opens the pay screen for [id] and picks [payType] in the pay dialog. */
    private fun payWith(id: String, type: OrderType, payType: String): ActivityController<PaymentActivity> {
        val controller = payment(id, type)
        val pay = controller.get()
        // The price text filling in is the first sign that the item info is on screen.
        waitUntil { pay.findViewById<TextView>(R.id.tv_price).text.isNotEmpty() }
        // The album or video info request completes, which closes the loading dialog.
        waitUntil { !pay.loadingDialog.isShowing }
        // The pay button opens the pay dialog, whose rows are searched next.
        pay.findViewById<View>(R.id.btn_payment).performClick()
        // The pay dialog here leaves Google Pay out.
        assertNull(find(inDialog(payType).rootView, "Google Pay"))
        clickInDialog(payType)
        // The controller, rather than the activity, is returned so callers can both read the
        // screen and replay its lifecycle.
        return controller
    }

    /**
     * This is called after buyer, so the album screen loads as the buyer sees it.
     */
    private fun photos(albumId: String) = open(PhotosActivity::class.java, Intent().putExtra("EXTRA_ALBUM_ID", albumId))

    private fun RecyclerView.row(position: Int): View {
        // A view holder exists only once the list has bound that position, so the lookup returns
        // null until then; the second lookup below repeats the one that just succeeded.
        waitUntil { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    // ---- J-8 ----

    @Test
    fun photos_lockedPhotosUnlockButtonOffersTheAlbumAndBuyOpensPayment() {
        val albumId = sellersAlbum()
        buyer(recharge = false)
        val photos = photos(albumId)

        // Row 1 is the row these tests treat as the album's photo; it must be bound before its
        // unlock button can be checked.
        val row = photos.findViewById<RecyclerView>(R.id.recycler_view).row(1)
        // An unbought album shows both the toolbar unlock text and the unlock button on each
        // photo.
        assertTrue(photos.findViewById<View>(R.id.tv_toolbar_right_unlock).isShown)
        assertTrue(row.findViewById<View>(R.id.btn_unlock_photo).isShown)
        // Tapping the locked photo opens the original viewer, which offers no download, only unlocking.
        row.performClick()
        val page = originalViewer(photos)
        assertFalse(page.findViewById<View>(R.id.tv_download).isShown)
        page.findViewById<View>(R.id.btn_unlock).performClick()
        // The single-buy choice buys the whole album: the pay intent checked below carries the
        // album id and the ALBUM order type.
        clickInDialog(app.getString(R.string.unlock_single_buy))

        val intent = startedActivity(PaymentActivity::class.java)
        assertEquals(albumId, intent.getStringExtra("EXTRA_ID"))
        assertEquals(OrderType.ALBUM, intent.getSerializableExtra("EXTRA_ORDER_TYPE"))
        // Opening payment also takes down the original viewer, so its tag no longer finds a
        // fragment.
        assertNull(photos.supportFragmentManager.findFragmentByTag("OriginalPhotoDialog"))
    }

    /** The shown original-photo viewer's page, once its unlock button or download text is set up. */
    private fun originalViewer(photos: PhotosActivity): View {
        // page is assigned inside the polling lambda, so the last view looked up is kept when the
        // wait ends.
        var page: View? = null
        waitUntil {
            // The fragment is looked up by tag on every poll, because the dialog and its view
            // appear only after the row click has been handled.
            page = (photos.supportFragmentManager.findFragmentByTag("OriginalPhotoDialog") as DialogFragment?)?.view
            // Either control counts: a locked photo shows the unlock button and a bought one shows
            // the download text, so one helper serves both tests. page!! holds because this
            // condition is true only when page is not null.
            page?.findViewById<View>(R.id.btn_unlock)?.isShown == true || page?.findViewById<View>(R.id.tv_download)?.isShown == true
        }
        return page!!
    }

    @Test
    fun photos_boughtAlbumsOriginalDownloadsFromTheObjectStoreAndDecrypts() {
        val albumId = sellersAlbum()
        // The 10.00 recharge covers the 3.00 album bought next.
        buyer(recharge = true)
        // The album is bought straight through the server, so the screen opens as already owned
        // and the test starts at the download.
        assertEquals(0, RetrofitManager.createOrder(app, albumId, "4", "1").await().code)
        val photos = photos(albumId)

        photos.findViewById<RecyclerView>(R.id.recycler_view).row(1).performClick()
        val pager = originalViewer(photos)
        val download = pager.findViewById<TextView>(R.id.tv_download)
        // Once the album is owned, the viewer hides its unlock button and offers the download.
        assertFalse(pager.findViewById<View>(R.id.btn_unlock).isShown)
        download.performClick()

        // The decrypted original is expected at filesDir/albums/<album>/<album>_0.
        val cache = File(app.filesDir, "albums/$albumId/${albumId}_0")
        // Both conditions must hold: the file has been written and the download text is gone,
        // which together mark the download as finished.
        waitUntil { cache.exists() && !download.isShown }
        // The decrypted original is handed to Glide, which cross-fades it in (the blurred previews are set directly).
        val preview = pager.findViewById<ImageView>(R.id.original_photo_preview_view)
        waitUntil { preview.drawable is TransitionDrawable }
        assertTrue("the original stays cached once decrypted", cache.exists())

        // Reopened, the cached original is decrypted again; closing the viewer before that ends
        // keeps the file. The io work is held back until the viewer is gone.
        val dialog = { photos.supportFragmentManager.findFragmentByTag("OriginalPhotoDialog") as DialogFragment? }
        // executePendingTransactions makes the dismissal take effect now, so the fragment is gone
        // before the next step runs.
        val close = { dialog()!!.dismiss(); photos.supportFragmentManager.executePendingTransactions() }
        close()
        // RxJavaPlugins hands this TestScheduler to everything that asks for the io scheduler, and
        // it runs nothing until triggerActions is called.
        val io = TestScheduler()
        RxJavaPlugins.setIoSchedulerHandler { io }
        try {
            photos.findViewById<RecyclerView>(R.id.recycler_view).row(1).performClick()
            // The wait ends once the reopened viewer's preview view exists, so the close below
            // hits a fully created page.
            waitUntil { dialog()?.view?.findViewById<View>(R.id.original_photo_preview_view) != null }
            close()
            io.triggerActions()
            waitUntil { true }
        } finally {
            // The reset sits in finally so that a failure here does not leave later tests on the
            // test scheduler.
            RxJavaPlugins.reset()
        }
        assertTrue(cache.exists())

        // A page without an album id stays empty, and the viewer screen without pictures closes.
        photos.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, OriginalPhotoFragment.newInstance(null, 0, OriginalPhotoInfo())).commitNow()
        // isFinishing is read right after open returns, so the screen must decide to close during
        // its own start-up.
        assertTrue(open(OriginalPhotoActivity::class.java, Intent().putExtra("EXTRA_ALBUM_ID", albumId)).isFinishing)
    }

    @Test
    fun photos_aNewIntentLoadsTheAlbumItNames() {
        // sellersAlbum logs in a new user each time, so the two albums have two different owners,
        // and neither owner is the buyer.
        val first = sellersAlbum()
        val second = sellersAlbum()
        buyer(recharge = false)
        // build(...).setup() keeps the controller that newIntent needs, whereas open hands back
        // only the activity.
        val controller = build(PhotosActivity::class.java, Intent(app, PhotosActivity::class.java).putExtra("EXTRA_ALBUM_ID", first)).setup()
        // album is filled once the first album's info arrives, so the first load is done before
        // the new intent comes.
        waitUntil { controller.get().album?.album_id == first }
        // newIntent delivers the second id to the same running activity instead of starting
        // another one.
        controller.newIntent(Intent(app, PhotosActivity::class.java).putExtra("EXTRA_ALBUM_ID", second))
        waitUntil { controller.get().album?.album_id == second }
    }

    // ---- J-9 ----

    @Test
    fun video_freeVideoOpensThePlayer_lockedOneOffersUnlock() {
        loginNewUser()
        // SearchActivity serves as the host because loadVideoInfo is called on it.
        val host = open(SearchActivity::class.java)

        // Without an activity nothing starts.
        BaseVideoPlayerActivity.startPlayer(null, null, null)
        // Video 1 needs no purchase for this user, so the player starts directly.
        host.loadVideoInfo("1", VideoType.VIDEO, null)
        val intent = startedActivity(LandscapeVideoPlayerActivity::class.java)
        // The player is opened from the exact intent it was started with, and it must not finish
        // on its own.
        val player = open(LandscapeVideoPlayerActivity::class.java, intent)
        assertFalse(player.isFinishing)

        // Video 2 is locked for this buyer, so an unlock dialog appears instead of a player.
        host.loadVideoInfo("2", VideoType.VIDEO, null)
        clickInDialog(app.getString(R.string.unlock_single_buy))
        // The choice opens payment for video 2 as a VIDEO order.
        val pay = startedActivity(PaymentActivity::class.java)
        assertEquals("2", pay.getStringExtra("EXTRA_ID"))
        assertEquals(OrderType.VIDEO, pay.getSerializableExtra("EXTRA_ORDER_TYPE"))
    }

    // ---- J-11 ----

    @Test
    fun payment_balancePaysTheAlbumAndOpensItWithTheSafetyCode() {
        // 3.00 against the 10.00 recharge leaves 7.00, which is checked at the end.
        val albumId = sellersAlbum("3.00")
        buyer(recharge = true)

        // The server charges the balance; .get() unwraps the controller because this test only
        // reads the screen.
        val pay = payWith(albumId, OrderType.ALBUM, "Balance").get()

        val intent = startedActivity(PhotosActivity::class.java)
        assertEquals(albumId, intent.getStringExtra("EXTRA_ALBUM_ID"))
        // A bought album opens with its safety code shown.
        assertTrue(intent.getBooleanExtra("EXTRA_SHOW_SAFETY_CODE", false))
        // The pay screen closes itself once it has handed over to the album.
        assertTrue(pay.isFinishing)
        assertEquals("7.00", balance())
    }

    @Test
    fun payment_balancePaysTheVideoAndOpensThePlayer() {
        // No album is needed here; video 2 is paid from the 10.00 recharge.
        buyer(recharge = true)

        payWith("2", OrderType.VIDEO, "Balance")

        val intent = startedActivity(LandscapeVideoPlayerActivity::class.java)
        // The player must start and stay open for the bought video.
        assertFalse(open(LandscapeVideoPlayerActivity::class.java, intent).isFinishing)
        // 10.00 − 5.00 = 5.00, so video 2 costs 5.00 from the balance.
        assertEquals("5.00", balance())
    }

    @Test
    fun payment_refusedOrders_shortBalanceLeadsToRecharge_otherCodesShowTheServersMessage() {
        // 30.00 is more than the 10.00 the buyer will hold, which brings up the not-enough dialog.
        val albumId = sellersAlbum("30.00")
        buyer(recharge = true)

        payWith(albumId, OrderType.ALBUM, "Balance")
        // inDialog only has to find the text; finding it confirms that the shown dialog is the
        // not-enough one.
        inDialog(app.getString(R.string.diamond_not_enough))
        clickInDialog(app.getString(R.string.dialog_button_to_recharge))
        startedActivity(AccountRechargeActivity::class.java)
        // The refused order leaves the balance untouched.
        assertEquals("10.00", balance())

        // Video 2 is bought through the server first, leaving 5.00, so paying again on screen is
        // refused for a reason other than the balance.
        assertEquals(0, RetrofitManager.createOrder(app, "2", "4", "2").await().code)
        val pay = payWith("2", OrderType.VIDEO, "Balance").get()
        // The server's own message is shown as a toast, and the screen stays open for another try.
        waitUntil { toast() == "Already bought" }
        assertFalse(pay.isFinishing)
    }

    // ---- J-14 ----

    @Test
    fun payment_externalPayTypesAnswerUnpaidAndTheScreenSaysSo() {
        // No balance is needed, because every pay type here either leaves the app or answers at
        // once.
        buyer(recharge = false)

        payWith("2", OrderType.VIDEO, "Alipay")
        // Alipay comes back unpaid, and the screen shows the cancelled toast.
        waitUntil { toast() == app.getString(R.string.payment_canceled) }

        // The toasts are cleared so the next wait cannot be met by the Alipay toast, which reads
        // the same.
        ShadowToast.reset()
        payWith("2", OrderType.VIDEO, "Card")
        waitUntil { toast() == app.getString(R.string.payment_canceled) }

        // PayPal opens a browser instead of answering, so the controller is kept in order to
        // replay the return.
        val controller = payWith("2", OrderType.VIDEO, "PayPal")
        var browser: Intent? = null
        // nextStartedActivity removes what it returns, so the also block keeps the intent that
        // ended the wait.
        waitUntil { shadowOf(app).nextStartedActivity?.also { browser = it } != null }
        assertEquals(Intent.ACTION_VIEW, browser!!.action)
        // The link points at the test server's pay/ path.
        assertTrue(browser!!.dataString!!.startsWith(server.url() + "pay/"))
        // Back from the browser unpaid: five polls find nothing and the screen stays.
        controller.pause().stop().restart().start().resume()
        // The loading dialog closing marks the end of the polling.
        waitUntil { !controller.get().loadingDialog.isShowing }
        // Nothing started means that no player or album was opened for the unpaid order.
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(controller.get().isFinishing)
    }

    // ---- J-15 ----

    @Test
    fun weChatQr_savesTheCodeAndTheOrderIsConfirmedOnReturn() {
        // The switch is set on the server before any screen loads, so the pay screen sees it from
        // its first request.
        server.setPaySwitch("9", true)
        buyer(recharge = false)
        // The permission is granted up front so that saving the code image meets no permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)

        val controller = payWith("2", OrderType.VIDEO, "WeChat QR")
        val qrIntent = startedActivity(WeChatQRCodePaymentActivity::class.java)
        // The pay screen hands the created order to the QR screen in this extra.
        val order = qrIntent.getSerializableExtra("EXTRA_ORDER_INFO") as OrderInfo
        val qr = open(WeChatQRCodePaymentActivity::class.java, qrIntent)
        // The label is a fixed prefix followed by the order id.
        assertEquals("订单：${order.order_id}", qr.findViewById<TextView>(R.id.tv_order_number).text.toString())
        // A drawable on the QR view means a code image was generated.
        assertNotNull(qr.findViewById<ImageView>(R.id.iv_payment_qr_code).drawable)

        qr.findViewById<View>(R.id.btn_save_qr_code).performClick()
        // Confirming the save dialog closes the QR screen.
        clickInDialog("确定")
        assertTrue(qr.isFinishing)

        // The order is marked paid only after the QR screen has closed; the pay screen finds it
        // paid when it resumes, and it starts the player.
        server.markOrderPaid(order.order_id)
        controller.pause().stop().restart().start().resume()
        startedActivity(LandscapeVideoPlayerActivity::class.java)
    }

    // ---- J-28 ----

    @Test
    fun weChatPayEntry_relaysTheCancelledAnswerToThePayScreen() {
        buyer(recharge = false)
        // Only the price is awaited, so the pay screen is up and waiting when the answer arrives.
        val pay = payment("2", OrderType.VIDEO).get()
        waitUntil { pay.findViewById<TextView>(R.id.tv_price).text.isNotEmpty() }

        // The entry activity is opened with an answer that carries the user-cancel code.
        val entry = open(WXPayEntryActivity::class.java, weChatAnswer(BaseResp.ErrCode.ERR_USER_CANCEL))

        // The entry activity closes at once after passing the answer on.
        assertTrue(entry.isFinishing)
        // The cancelled toast comes from the pay screen left open underneath.
        waitUntil { toast() == app.getString(R.string.payment_canceled) }
    }

    /** The intent WeChat sends back after a payment, carrying [errCode]. */
    private fun weChatAnswer(errCode: Int): Intent {
        // toBundle writes the response, with errCode set, into the bundle that becomes the
        // intent's extras. All the other extras below are fixed, so errCode is the only input that
        // changes the answer.
        val extras = android.os.Bundle().also { PayResp().apply { this.errCode = errCode }.toBundle(it) }
        val content = ""
        val version = 0x27000D00
        return Intent(app, WXPayEntryActivity::class.java).putExtras(extras)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", version)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, version, "com.tencent.mm"))
            .putExtra("_wxapi_command_type", 5)
    }
}
