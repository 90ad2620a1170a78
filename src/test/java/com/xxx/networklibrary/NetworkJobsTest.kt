package com.xxx.networklibrary

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import com.xxx.encryption.EncryptionEngine
import com.xxx.encryption.EncryptionTools
import com.xxx.encryption.utils.SafeCodeUtil
import com.xxx.networklibrary.bean.NetworkError
import com.xxx.networklibrary.response.UserInfo
import com.xxx.networklibrary.utils.AccountManager
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubserver.MipanServer
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class NetworkJobsTest {
    private lateinit var server: MipanServer
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = MipanServer.start()
        System.setProperty("mipan.server.url", server.url())
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /** Waits for the first item; results are delivered on the main looper, so it is idled meanwhile. */
    private fun <T> Observable<T>.await(): T {
        val observer = test()
        val deadline = System.currentTimeMillis() + 20_000
        while (observer.valueCount() == 0 && observer.errorCount() == 0 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(5)
        }
        observer.assertNoErrors()
        return observer.values().first()
    }

    /** Registers a new account with a new safety code and logs in as the app does; returns the code. */
    private fun registerAndLogin(): String {
        val code = SafeCodeUtil.createSafetyCode()!!
        val pubKey = SafeCodeUtil.decodeSafeCode(code, SafeCodeUtil.KeyType.PUBLIC_KEY)
        assertEquals(0, RetrofitManager.register(context, pubKey, null).await().code)
        assertEquals(0, AccountManager(context).login(context, code).await().code)
        return code
    }

    @Test
    fun registerThenLogin_keepsTheSessionForAFreshAccountManager() {
        val code = registerAndLogin()

        val account = AccountManager(context)
        assertTrue(account.isLogin)
        assertEquals(code, account.safetyCode)
        val me = RetrofitManager.getUserInfo(context).await()
        assertEquals(0, me.code)
        assertEquals(me.content.uid, account.uid)
    }

    @Test
    fun staleToken_answersCode3AndPostsNetworkError() {
        AccountManager(context).login(UserInfo().apply { token = "stale" })
        val subscriber = ErrorCollector()
        EventBus.getDefault().register(subscriber)
        try {
            assertEquals(3, RetrofitManager.getMyAlbums(context, "1").await().code)
            assertEquals(listOf(3), subscriber.errors.map { it.errorCode })
        } finally {
            EventBus.getDefault().unregister(subscriber)
        }
    }

    @Test
    fun createdAlbum_isListedByGetMyAlbums() {
        registerAndLogin()

        val created = RetrofitManager.createAlbum(context, "Trip", "3", "1", true, null, null, "1").await()
        assertEquals(0, created.code)

        val mine = RetrofitManager.getMyAlbums(context, "1").await().content
        assertEquals(listOf(created.content.album_id), mine.map { it.album_id })
        assertEquals("Trip", mine[0].album_title)
    }

    @Test
    fun payingFromTooSmallABalance_answers109() {
        registerAndLogin()

        val order = RetrofitManager.createOrder(context, "1", "4", "3").await()

        assertEquals(109, order.code)
    }

    @Test
    fun uploadedPhoto_opensWithTheViewersSafetyCode() {
        val code = registerAndLogin()
        val album = RetrofitManager.createAlbum(context, "Secret", "1", null, true, null, null, "0").await().content
        val dir = context.cacheDir
        val photo = File(dir, "photo.png")
        photo.outputStream().use {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val original = File(dir, "original.jpg")
        val encrypted = File(dir, "encrypted")
        val size = EncryptionEngine.Builder(context).setAlbumId(album.album_id).setLocalFile(photo)
            .setCompressOriginalFile(original).setReadyEncryptedFile(encrypted)
            .setReadyThumbnailFile(File(dir, "thumb.jpg")).setReadyBlurryFile(File(dir, "blur.jpg")).create().compress()
        assertArrayEquals(arrayOf<Int?>(64, 48), size)
        assertTrue(original.length() > 0 && File(dir, "thumb.jpg").length() > 0 && File(dir, "blur.jpg").length() > 0)
        val ecek = EncryptionTools.createEcek(album.album_id, album.server_pub_key)
        val folder = album.oss_folder
        assertEquals(0, RetrofitManager.uploadCallback(context, album.album_id, ecek, "${folder}0", "0",
            "${folder}t_0", "${folder}b_0", "64", "48").await().code)

        val shown = RetrofitManager.getAlbumPhotos(context, album.album_id, "mylist").await().content.list!!.single()
        val privateKey = SafeCodeUtil.decodeSafeCode(code, SafeCodeUtil.KeyType.PRIVATE_KEY)
        assertArrayEquals(original.readBytes(), EncryptionTools.decrypt(context, encrypted, privateKey, shown.secret_key))
    }

    @Test
    fun payload_isSortedCaseInsensitivelyOnTheWholePair() {
        val payload = RetrofitManager.getPayloadByParams(arrayOf("page_rows=10", "Token=a+b=", "page=1", "album_id=7"))

        assertEquals("album_id=7&page=1&page_rows=10&Token=a+b=", payload)
    }

    class ErrorCollector {
        val errors = CopyOnWriteArrayList<NetworkError>()

        @Subscribe
        fun onNetworkError(e: NetworkError) {
            errors.add(e)
        }
    }
}
