/*
 * Tests the network layer end to end under Robolectric. Most tests start from loginNewUser in
 * AppTest, block on each RetrofitManager call with await() and check the server's code, which is 0
 * wherever a call should succeed. The session is stored where every AccountManager sees it, and
 * RetrofitManager calls send it. Ids the server returns, such as album_id, feed the later calls.
 * One test runs a photo through EncryptionEngine and EncryptionTools and checks that it decrypts
 * with the key from the safety code. Failed calls also post a NetworkError on the default
 * EventBus.
 */
package com.xxx.networklibrary

import android.graphics.Color
import com.xxx.encryption.EncryptionEngine
import com.xxx.encryption.EncryptionTools
import com.xxx.encryption.utils.SafeCodeUtil
import com.xxx.mipan.AppTest
import com.xxx.networklibrary.bean.NetworkError
import com.xxx.networklibrary.response.UserInfo
import com.xxx.networklibrary.utils.AccountManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class NetworkJobsTest : AppTest() {
    @Test
    fun registerThenLogin_keepsTheSessionForAFreshAccountManager() {
        val code = loginNewUser()

        // A fresh instance shows that the session was stored, not just held in one object.
        val account = AccountManager(app)
        assertTrue(account.isLogin)
        assertEquals(code, account.safetyCode)
        val me = RetrofitManager.getUserInfo(app).await()
        assertEquals(0, me.code)
        assertEquals(me.content.uid, account.uid)
    }

    @Test
    fun staleToken_answersCode3AndPostsNetworkError() {
        AccountManager(app).login(UserInfo().apply { token = "stale" })
        val subscriber = ErrorCollector()
        // Unregistered in finally, so a failed assertion cannot leave the collector on the shared
        // default bus for later tests.
        EventBus.getDefault().register(subscriber)
        try {
            assertEquals(3, RetrofitManager.getMyAlbums(app, "1").await().code)
            // Each failing call posts exactly one error, since two posts would give [3, 3].
            assertEquals(listOf(3), subscriber.errors.map { it.errorCode })
        } finally {
            EventBus.getDefault().unregister(subscriber)
        }
    }

    @Test
    fun createdAlbum_isListedByGetMyAlbums() {
        loginNewUser()

        val created = RetrofitManager.createAlbum(app, "Trip", "3", "1", true, null, null, "1").await()
        assertEquals(0, created.code)

        val mine = RetrofitManager.getMyAlbums(app, "1").await().content
        assertEquals(listOf(created.content.album_id), mine.map { it.album_id })
        assertEquals("Trip", mine[0].album_title)
    }

    @Test
    fun payingFromTooSmallABalance_answers109() {
        loginNewUser()

        val order = RetrofitManager.createOrder(app, "1", "4", "3").await()

        assertEquals(109, order.code)
    }

    @Test
    fun uploadedPhoto_opensWithTheViewersSafetyCode() {
        val code = loginNewUser()
        val album = RetrofitManager.createAlbum(app, "Secret", "1", null, true, null, null, "0").await().content
        val dir = app.cacheDir
        val photo = png("photo.png", Color.RED)
        val original = File(dir, "original.jpg")
        val encrypted = File(dir, "encrypted")
        // compress() fills all four files and returns the size, [64, 48] for this png, which is
        // later sent to uploadCallback as "64" and "48".
        val size = EncryptionEngine.Builder(app).setAlbumId(album.album_id).setLocalFile(photo)
            .setCompressOriginalFile(original).setReadyEncryptedFile(encrypted)
            .setReadyThumbnailFile(File(dir, "thumb.jpg")).setReadyBlurryFile(File(dir, "blur.jpg")).create().compress()
        assertArrayEquals(arrayOf<Int?>(64, 48), size)
        assertTrue(original.length() > 0 && File(dir, "thumb.jpg").length() > 0 && File(dir, "blur.jpg").length() > 0)
        val ecek = EncryptionTools.createEcek(album.album_id, album.server_pub_key)
        val folder = album.oss_folder
        assertEquals(0, RetrofitManager.uploadCallback(app, album.album_id, ecek, "${folder}0", "0",
            "${folder}t_0", "${folder}b_0", "64", "48").await().code)

        val shown = RetrofitManager.getAlbumPhotos(app, album.album_id, "mylist").await().content.list!!.single()
        val privateKey = SafeCodeUtil.decodeSafeCode(code, SafeCodeUtil.KeyType.PRIVATE_KEY)
        // Decrypting with the private key from the login's safety code and the server's secret_key
        // must give back the compressed original, byte for byte.
        assertArrayEquals(original.readBytes(), EncryptionTools.decrypt(app, encrypted, privateKey, shown.secret_key))
    }

    @Test
    fun payload_isSortedCaseInsensitivelyOnTheWholePair() {
        val payload = RetrofitManager.getPayloadByParams(arrayOf("page_rows=10", "Token=a+b=", "page=1", "album_id=7"))

        // Whole pairs are compared case-insensitively. page=1 comes before page_rows=10 because
        // '=' sorts before '_', and Token sorts as token, after page_rows. Values such as a+b=
        // stay unencoded.
        assertEquals("album_id=7&page=1&page_rows=10&Token=a+b=", payload)
    }

    /**
     * Subscribe uses the default POSTING mode of EventBus, so errors arrive on the posting thread;
     * the copy-on-write list lets the test thread read them.
     */
    class ErrorCollector {
        val errors = CopyOnWriteArrayList<NetworkError>()

        @Subscribe
        fun onNetworkError(e: NetworkError) {
            errors.add(e)
        }
    }
}
