/*
 * Drives the app's start path once and prints what it shows instead of asserting anything; the
 * test fails only if a step throws.
 */
package com.xxx.mipan

import android.graphics.Bitmap
import android.graphics.Canvas
import com.xxx.mipan.activity.MainActivity
import com.xxx.mipan.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The start (README): runs the replacement server, launches SplashActivity under Robolectric, lets it reach
 * MainActivity, prints the texts on the screen and saves a PNG of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {
    @Test
    fun start() {
        build(SplashActivity::class.java).setup()
        val main = open(MainActivity::class.java, startedActivity(MainActivity::class.java))
        // A hundred idle passes with 20 ms sleeps, about two seconds in all, let work posted from
        // other threads reach the main looper before the screen is drawn.
        repeat(100) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        val root = main.window.decorView
        println("Screen: ${main.javaClass.simpleName}")
        texts(root).filter { it.isNotBlank() }.forEach { println("  $it") }
        // coerceAtLeast(1) keeps createBitmap from receiving a zero size when the decor view has
        // not been laid out.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative, so target/ sits under the working directory of the test run.
        val png = File("target/start-screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${png.absolutePath}")
    }
}
