/*
 * Robolectric tests of the wallet jobs: recharging, buying VIP, the wallet's records, withdrawing
 * cash, and the purchase and sales lists. Money is set up through the server first. rechargeFifty
 * pays a 50.00 recharge, albumOfNewUser puts up a 5.00 album, and sellAlbumToAnotherUser has a
 * second user buy that album from balance before logging the tester back in with 5.00 earned. The
 * screens are then driven through shownDialog, clickRow and pageList, which find a showing dialog,
 * a row by its text, and a pager page's list by its fragment arguments. Balances are checked both
 * on screen and by asking the server.
 */
package com.xxx.mipan

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.xxx.mipan.activity.AccountRechargeActivity
import com.xxx.mipan.activity.AlipayActivity
import com.xxx.mipan.activity.BuyVIPActivity
import com.xxx.mipan.activity.MainActivity
import com.xxx.mipan.activity.MyOrderRecordActivity
import com.xxx.mipan.activity.MySellActivity
import com.xxx.mipan.activity.OrderDetailsActivity
import com.xxx.mipan.activity.PhotosActivity
import com.xxx.mipan.activity.TransactionDetailsActivity
import com.xxx.mipan.activity.WalletActivity
import com.xxx.mipan.activity.WithdrawCashActivity
import com.xxx.mipan.activity.WithdrawCashRecordsActivity
import com.xxx.mipan.view.BasicDialog
import com.xxx.mipan.view.PaymentDialog
import com.xxx.networklibrary.RetrofitManager
import com.xxx.networklibrary.utils.AccountManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WalletJobsTest : AppTest() {

    // ---- set-up through the server (the jobs under test are then driven on the screens) ----

    /** Recharges the logged-in user by an outside-paid order (recharge id "2" = 50.00) that the test marks paid. */
    private fun rechargeFifty() {
        // The test server marks the order paid, so the 50.00 is credited without going through any
        // pay screen.
        val order = RetrofitManager.createOrder(app, "2", "5", "6").await()
        server.markOrderPaid(order.content!!.order_id)
    }

    /** A new user puts up a 5.00 album; returns its id and the user's safety code. */
    private fun albumOfNewUser(): Pair<String, String> {
        // The value loginNewUser returns is kept so the owner can log in again later.
        val owner = loginNewUser()
        return RetrofitManager.createAlbum(app, "Sea shots", "3", "1", false, "5.00", "0", "0").await().content!!.album_id!! to owner
    }

    /** The tester puts up a 5.00 album that another user buys from balance; the tester is logged in again. */
    private fun sellAlbumToAnotherUser() {
        // The tester is the album's owner.
        val (albumId, tester) = albumOfNewUser()
        loginNewUser()
        // The buyer needs balance to pay the 5.00 album, and 50.00 covers it.
        rechargeFifty()
        // Code 0 means the balance purchase went through.
        assertEquals(0, RetrofitManager.createOrder(app, albumId, "4", "1").await().code)
        // The owner logs back in with the saved value, and their balance then holds the 5.00 sale.
        assertEquals(0, AccountManager(app).login(app, tester).await().code)
    }

    // ---- screen helpers ----

    private fun shownDialog(type: Class<out Dialog>): Dialog {
        var found: Dialog? = null
        // lastOrNull takes the most recently shown matching dialog that is still showing, so an
        // older dialog of the same type is not picked.
        waitUntil { ShadowDialog.getShownDialogs().lastOrNull { type.isInstance(it) && it.isShowing }.also { found = it } != null }
        return found!!
    }

    /** Clicks the row of [list] whose texts hold [text]. */
    private fun clickRow(list: RecyclerView, text: String) {
        // Only attached children are searched, so the row must be laid out on screen; the wait
        // covers a list that is still loading.
        waitUntil { (0 until list.childCount).any { texts(list.getChildAt(it)).contains(text) } }
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(text) }.performClick()
    }

    private fun payWith(name: String) {
        val dialog = shownDialog(PaymentDialog::class.java)
        // The pay dialog's rows are matched by the pay type's text.
        clickRow(dialog.findViewById(R.id.recycler_view), name)
    }

    /**
     * The first fragment whose arguments match picks the page; requireView throws if that page has
     * no view yet.
     */
    private fun pageList(activity: FragmentActivity, match: (Fragment) -> Boolean): RecyclerView =
        activity.supportFragmentManager.fragments.first(match).requireView().findViewById(R.id.recycler_view)

    private fun balance() = RetrofitManager.getAmountInfo(app).await().content!!.balance

    // ---- J-12 ----

    @Test
    fun recharge_outsidePayLeftUnpaidChangesNothing_thenThePaidOrderIsSeenOnReturn() {
        loginNewUser()
        val controller = build(AccountRechargeActivity::class.java).setup()
        val activity = controller.get()
        // The screen lists the 0.00 balance and the 10.00 and 50.00 plans.
        waitUntil { texts(activity).containsAll(listOf("0.00", "10.00USD", "50.00USD")) }

        // Confirming without picking a plan uses the first one, 10.00, which is the amount
        // credited later.
        activity.findViewById<View>(R.id.btn_confirm).performClick()
        payWith("PayPal")
        // orderId is set once the order is created, and the test needs it to mark the order paid.
        waitUntil { activity.orderId != null }
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).nextStartedActivity.action)

        controller.pause().stop().restart().start().resume()     // back from the browser, unpaid: 5 checks fail
        // The sleep leaves time for the five checks to run out before the loading dialog is read.
        Thread.sleep(5_500)
        waitUntil { !activity.loadingDialog.isShowing }
        // While the order is unpaid, the balance stays 0.00.
        assertEquals("0.00", activity.findViewById<TextView>(R.id.tv_balance).text.toString())

        server.markOrderPaid(activity.orderId)
        controller.pause().stop().restart().start().resume()
        // Once the order is paid, the check on resume sees it, and the balance shows the 10.00
        // plan.
        waitUntil { activity.findViewById<TextView>(R.id.tv_balance).text.toString() == "10.00" }
        assertEquals(activity.getString(R.string.recharge_successful), toast())
    }

    // ---- J-13 ----

    @Test
    fun buyVip_fromBalance_paysTheFirstPlanAndReturnsToMain() {
        loginNewUser()
        rechargeFifty()
        val activity = open(BuyVIPActivity::class.java)
        // Both plans are listed, and the pay button below takes the first one.
        waitUntil { texts(activity).containsAll(listOf("Monthly VIP", "Yearly VIP")) }

        activity.findViewById<View>(R.id.btn_payment).performClick()
        payWith("Balance")

        startedActivity(MainActivity::class.java)
        assertTrue(activity.isFinishing)
        // 50.00 − 40.10 = 9.90, which is the first plan's price taken from the balance.
        assertEquals("40.10", balance())
        // The server now reports the user as VIP.
        assertEquals("1", RetrofitManager.getUserInfo(app).await().content!!.vip!!.is_vip)
    }

    // ---- J-16 ----

    @Test
    fun wallet_showsBalanceAndRecords_opensDetails_andTheWithdrawTabLeadsToWithdrawal() {
        sellAlbumToAnotherUser()
        val activity = open(WalletActivity::class.java)
        // The 5.00 is the owner's earning from the sale.
        waitUntil { activity.findViewById<TextView>(R.id.tv_balance).text.toString() == "5.00" }

        // The ALL page is found by the string form of its argument.
        val all = pageList(activity) { it.arguments?.getSerializable("ARG_TRANSACTION_RECORD_POSITION").toString() == "ALL" }
        clickRow(all, "Sea shots")
        val details = open(TransactionDetailsActivity::class.java, startedActivity(TransactionDetailsActivity::class.java))
        // The details show the goods, the album title and a buyer.
        waitUntil { texts(details).containsAll(listOf("Goods", "Sea shots", "Buyer")) }

        // Tab 4 is the withdraw tab, which changes the toolbar's right text to the account
        // manager.
        activity.findViewById<TabLayout>(R.id.tab_layout).getTabAt(4)!!.select()
        val right = activity.findViewById<TextView>(R.id.tv_toolbar_right_text)
        assertEquals(activity.getString(R.string.withdraw_account_manager), right.text.toString())
        right.performClick()
        // That text leads to the withdraw screen.
        startedActivity(WithdrawCashActivity::class.java)
    }

    // ---- J-17 ----

    @Test
    fun withdraw_withoutAlipayAccountOpensTheForm_thenWithdrawsAndListsTheRecord() {
        sellAlbumToAnotherUser()
        val activity = open(WithdrawCashActivity::class.java)
        waitUntil { activity.findViewById<TextView>(R.id.tv_balance).text.toString() == "5.00" }
        val price = activity.findViewById<EditText>(R.id.et_price)
        val submit = activity.findViewById<View>(R.id.tv_withdraw_cash)

        // A second point is refused.
        price.setText("1.5")
        price.append(".")
        assertEquals("1.5", price.text.toString())

        price.setText("9")
        submit.performClick()
        // 9 is more than the 5.00 balance.
        assertEquals(activity.getString(R.string.toast_your_balance_is_not_enough), toast())

        price.setText("3")
        submit.performClick()
        // 3 is within the balance, but the user has no Alipay account yet, so a dialog offers to
        // add one.
        val dialog = shownDialog(BasicDialog::class.java)
        assertTrue(texts(dialog.window!!.decorView).contains(activity.getString(R.string.toast_no_alipay_account)))
        // The dialog's right button opens the Alipay form.
        dialog.findViewById<View>(R.id.btn_right).performClick()

        val alipay = open(AlipayActivity::class.java, startedActivity(AlipayActivity::class.java))
        // The form's loading must end before the fields are typed in.
        waitUntil { !alipay.loadingDialog.isShowing }
        alipay.findViewById<EditText>(R.id.et_alipay_id).setText("tester@example.com")
        alipay.findViewById<EditText>(R.id.et_alipay_name).setText("Test User")
        alipay.findViewById<View>(R.id.tv_toolbar_right_text).performClick()
        // Without an ID card number, the form is refused.
        assertEquals(alipay.getString(R.string.error_id_card), toast())
        alipay.findViewById<EditText>(R.id.et_id_card).setText("110101199001011234")
        alipay.findViewById<View>(R.id.tv_toolbar_right_text).performClick()
        waitUntil { toast() == alipay.getString(R.string.submit_success) }

        ShadowToast.reset() // the withdrawal's toast reads the same
        submit.performClick()
        waitUntil { toast() == activity.getString(R.string.toast_submit_success) }
        // 5.00 − 3.00 = 2.00 is left after the withdrawal.
        assertEquals("2.00", balance())

        activity.findViewById<View>(R.id.tv_toolbar_right_text).performClick()
        val records = open(WithdrawCashRecordsActivity::class.java, startedActivity(WithdrawCashRecordsActivity::class.java))
        // The new record shows the Alipay method and 3.00.
        waitUntil { texts(records).containsAll(listOf("Alipay", "3.00")) }
    }

    // ---- J-20 ----

    @Test
    fun myPurchases_listPaidAndUnpaidOrders_andAPaidAlbumOpensItsPhotos() {
        val (albumId, _) = albumOfNewUser()
        loginNewUser()
        rechargeFifty()
        RetrofitManager.createOrder(app, albumId, "1", "1").await()           // Alipay order, left unpaid
        // The second order buys the album from the 50.00 balance.
        assertEquals(0, RetrofitManager.createOrder(app, albumId, "4", "1").await().code)

        val activity = open(MyOrderRecordActivity::class.java)
        // The unpaid and paid pages are told apart by ARG_ORDER_STATUS values 1 and 0.
        val unpaid = pageList(activity) { it.arguments?.getString("ARG_ORDER_STATUS") == "1" }
        val paid = pageList(activity) { it.arguments?.getString("ARG_ORDER_STATUS") == "0" }
        waitUntil { texts(unpaid).contains("Sea shots") }
        clickRow(paid, "Sea shots")
        // A paid album's row opens its photos.
        startedActivity(PhotosActivity::class.java)
    }

    // ---- J-21 ----

    @Test
    fun mySales_listsTheAlbumSoldFromBalance_andOpensTheOrderDetails() {
        sellAlbumToAnotherUser()
        val activity = open(MySellActivity::class.java)
        // The sales page with status 0 lists the sale made from balance.
        val paid = pageList(activity) { it.arguments?.getString("ARG_SELL_STATUS") == "0" }
        clickRow(paid, "Sea shots")

        val details = open(OrderDetailsActivity::class.java, startedActivity(OrderDetailsActivity::class.java))
        // The details name the album, its 5.00 price and balance as the way it was paid.
        waitUntil { texts(details).containsAll(listOf("Order number", "Sea shots", "5.00", "Balance")) }
        // Without an activity nothing starts.
        OrderDetailsActivity.start(null, "1")
    }
}
