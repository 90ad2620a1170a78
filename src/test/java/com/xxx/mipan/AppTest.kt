/*
 * Gives the Robolectric job tests a common base. Before each test a stub MipanServer starts, and
 * the app is pointed at it through a proxy and a system property. After each test, every activity
 * made through build is destroyed and the server stops. waitUntil is the one way the tests wait:
 * it idles the main looper in a loop so results from other threads reach the UI, and await,
 * startedActivity, dialogView and inDialog are built on it. loginNewUser goes through the app's
 * own network classes, so it can run only after startServer.
 */
package com.xxx.mipan

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.xxx.encryption.utils.SafeCodeUtil
import com.xxx.networklibrary.RetrofitManager
import com.xxx.networklibrary.utils.AccountManager
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubserver.MipanServer
import java.io.File

/** Shared set-up of the job tests: the replacement server in-process, and waits that idle the main looper. */
abstract class AppTest {
    lateinit var server: MipanServer
    /**
     * Read from Robolectric on every access, so it is always the running test's application.
     */
    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = MipanServer.start()
        // Runs in @Before, so the proxy and URL are in place before any test body builds an
        // activity or sends a request.
        MipanServer.installProxy(server.port())
        System.setProperty("mipan.server.url", server.url())
    }

    /**
     * Every controller from build in this test, destroyed in creation order by stopServer.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    /** Builds an activity that is destroyed after the test, so that its polls and EventBus subscriptions end with it. */
    fun <T : Activity> build(type: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(type, intent).also { controllers += it }

    /** The address stays set: a call still in flight then meets the stopped loopback server, not the code's host. */
    @After
    fun stopServer() {
        // runCatching keeps an exception from one destroy from skipping the rest or server.stop().
        controllers.forEach { runCatching { it.destroy() } }
        server.stop()
    }

    /** Idles the main looper until [done] holds (the app's calls answer on other threads). */
    fun waitUntil(timeoutMs: Long = 20_000, done: () -> Boolean) {
        // With the default 20_000 ms and at least 10 ms of sleep per pass, done is checked at most
        // about 2000 times.
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            // The deadline is checked only while done is false, so a condition already true never
            // fails; a timeout fails the test instead of hanging it.
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        // One last idle runs main-thread work posted in the same pass that made done true.
        ShadowLooper.idleMainLooper()
    }

    fun <T> Observable<T>.await(): T {
        // test() subscribes at once; values and errors reach the TestObserver from whichever
        // thread emits them.
        val observer = test()
        // Stops at the first value or error rather than completion, so later emissions are
        // ignored.
        waitUntil { observer.valueCount() > 0 || observer.errorCount() > 0 }
        observer.assertNoErrors()
        return observer.values().first()
    }

    /** Registers a new account with a new safety code and logs in as LoginActivity does; returns the code. */
    fun loginNewUser(): String {
        // The public key from the new code registers the account; login then takes the full code.
        val code = SafeCodeUtil.createSafetyCode()!!
        val pubKey = SafeCodeUtil.decodeSafeCode(code, SafeCodeUtil.KeyType.PUBLIC_KEY)
        assertEquals(0, RetrofitManager.register(app, pubKey, null).await().code)
        assertEquals(0, AccountManager(app).login(app, code).await().code)
        return code
    }

    /** The next activity the app starts, waiting for it; asserts its class. */
    fun startedActivity(type: Class<out Activity>): Intent {
        var intent: Intent? = null
        // nextStartedActivity removes the recorded start, so each call consumes one intent.
        waitUntil { shadowOf(app).nextStartedActivity?.let { intent = it } != null }
        // Compares class names, so an intent without a component fails with a
        // NullPointerException, not an assertion message.
        assertEquals(type.name, intent!!.component!!.className)
        return intent!!
    }

    /** The texts of the shown TextViews below [view]. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        // Depth first, children in index order, so the texts come out in layout order.
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(activity: Activity) = texts(activity.window.decorView)

    /**
     * setup() runs create, start, postCreate, resume and visible; build still registers the
     * controller for destroy.
     */
    fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T = build(type, intent).setup().get()

    /** The text of the latest toast (the app's toasts show view_toast). */
    fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_message)?.text?.toString()

    /** The view [id] of the latest dialog, once a shown one holds it. */
    fun dialogView(id: Int): View {
        var view: View? = null
        // A dismissed latest dialog counts as none, so the wait goes on.
        waitUntil { view = (ShadowDialog.getLatestDialog() as Dialog?)?.takeIf { it.isShowing }?.findViewById(id); view != null }
        return view!!
    }

    /** The TextView with [text] below [view], shown or not. */
    fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        // The sequence stops at the first child subtree that holds a match.
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** Waits for a shown dialog holding a view with [text]; returns that view. */
    fun inDialog(text: String): View {
        var target: View? = null
        waitUntil { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { find(it.window!!.decorView, text) }?.also { target = it } != null }
        return target!!
    }

    /** [picture] saved as the PNG file [name] in the cache dir. */
    fun png(name: String, picture: Bitmap): File = File(app.cacheDir, name).apply {
        // PNG is lossless, so the quality of 100 has no effect.
        outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** A 64×48 picture of [color] saved as the PNG file [name] in the cache dir. */
    fun png(name: String, color: Int) = png(name, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(color) })
}
