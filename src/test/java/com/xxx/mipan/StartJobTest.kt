/*
 * Two splash tests: a normal start hands over to MainActivity showing the server's categories, and
 * a forced update keeps the app on the splash with a dialog.
 */
package com.xxx.mipan

import com.xxx.mipan.activity.MainActivity
import com.xxx.mipan.activity.SplashActivity
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartJobTest : AppTest() {
    @Test
    fun splash_opensMainShowingTheHomeTabsWithTheServersCategories() {
        build(SplashActivity::class.java).setup()
        val main = open(MainActivity::class.java, startedActivity(MainActivity::class.java))

        waitUntil { texts(main).containsAll(listOf("Home", "Scenery", "People", "Travel")) }
    }

    @Test
    fun splash_showsTheUpdateDialogInsteadWhenTheServerRequiresAnUpdate() {
        // The flag is set before the splash is built, so its first request already sees it.
        server.setForceUpdate(true)
        build(SplashActivity::class.java).setup()

        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // No started activity means the splash did not go on to MainActivity.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
