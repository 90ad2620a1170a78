/*
 * Robolectric tests that drive the account screens end to end. They cover creating an account,
 * restoring one by scanning a QR picture, editing the profile, the safety-code QR dialog and its
 * gallery save, settings, and the authorization deep link. PicturesProvider, registered under the
 * media authority, plays the gallery: query hands back one chosen file path, and insert records
 * saved pictures. scanPicture walks through ScanActivity's album mode and returns its result to
 * the calling screen. Each test then asserts what the user would see, through toasts, finished
 * activities and AccountManager's stored values. Native graphics mode renders real pixels, so the
 * QR bitmaps can be decoded.
 */
package com.xxx.mipan

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.google.zxing.qrcode.QRCodeWriter
import com.xxx.mipan.activity.AboutActivity
import com.xxx.mipan.activity.AuthorizationActivity
import com.xxx.mipan.activity.LoginActivity
import com.xxx.mipan.activity.MainActivity
import com.xxx.mipan.activity.PersonalInformationActivity
import com.xxx.mipan.activity.ScanActivity
import com.xxx.mipan.activity.SettingActivity
import com.xxx.encryption.utils.SafeCodeUtil
import com.xxx.networklibrary.utils.AccountManager
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The picture store the gallery picker and the gallery save talk to: one picture to pick, saved pictures kept. */
private class PicturesProvider : ContentProvider() {
    /**
     * Static, so the provider instance Robolectric creates and the tests share one state; saved is
     * cleared before each test, and every scanPicture call sets pickedPath.
     */
    companion object {
        var pickedPath = ""
        val saved = ArrayList<File>()
    }

    override fun onCreate() = true
    /**
     * Returns the DATA column with one row holding pickedPath, or no row when it is empty, which
     * stands for a picture the store has no row for.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { if (pickedPath.isNotEmpty()) addRow(arrayOf(pickedPath)) }
    /**
     * Each save gets a new temp file and a URI ending in its index, so the first save yields a URI
     * ending in 0.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        saved += File.createTempFile("saved", ".png")
        return Uri.withAppendedPath(uri, "${saved.size - 1}")
    }
    /**
     * lastPathSegment is the index that insert appended, and it selects the matching temp file.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(saved[uri.lastPathSegment!!.toInt()], ParcelFileDescriptor.parseMode(mode))
    override fun getType(uri: Uri) = "image/png"
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountJobsTest : AppTest() {
    /**
     * Builds a new AccountManager on each read; this works because all instances share one
     * preferences file.
     */
    private val account get() = AccountManager(app)

    @Before
    fun grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        // Registers the fake store for the media authority, the one behind the content URI that
        // scanPicture returns.
        Robolectric.setupContentProvider(PicturesProvider::class.java, "media")
        // The list is static, so leftovers from an earlier test would break the single-save count.
        PicturesProvider.saved.clear()
    }

    /** Opens the Me tab of [main] (the fragment is added asynchronously). */
    private fun openMe(main: MainActivity) {
        main.findViewById<View>(R.id.btn_second).performClick()
        waitUntil { main.findViewById<View?>(R.id.tv_toolbar_right_qr_code) != null }
    }

    /** The text of [picture], a QR code alone (zxing's detector misses many renderings of the dense safety-code QR). */
    private fun decodeQr(picture: Bitmap): String {
        // Copies pixels row by row, with the stride equal to the width, as RGBLuminanceSource
        // expects.
        val pixels = IntArray(picture.width * picture.height).also { picture.getPixels(it, 0, picture.width, 0, 0, picture.width, picture.height) }
        // PURE_BARCODE makes QRCodeReader read the code from its bounding box rather than run the
        // detector, so the bitmap must contain the code alone.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(picture.width, picture.height, pixels))),
            mapOf(DecodeHintType.PURE_BARCODE to true)).text
    }

    /** Picks [picture] (null: the store has no row for it) in ScanActivity's album mode and hands the scanner's answer back to [caller]. */
    private fun scanPicture(caller: Activity, picture: Bitmap?) {
        // The screen under test must have asked for ScanActivity for a result; that request is
        // taken here and answered at the end.
        val scanIntent = shadowOf(caller).nextStartedActivityForResult
        assertEquals(ScanActivity::class.java.name, scanIntent.intent.component!!.className)
        // Null leaves pickedPath empty, so the store's query returns no row.
        PicturesProvider.pickedPath = picture?.let { png("picked.png", it).path } ?: ""
        val scan = open(ScanActivity::class.java, scanIntent.intent)
        // The toolbar's right text switches the scanner to picking from the album.
        scan.findViewById<View>(R.id.tv_toolbar_right_text).performClick()
        val pick = shadowOf(scan).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // Any content URI under the media authority is answered by PicturesProvider.query,
        // whatever id it ends in.
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().setData(Uri.parse("content://media/external/images/media/1")))
        // Either the scanner finishes with a result, or it shows the QR error dialog, which is
        // dismissed with its left button before the result is read.
        waitUntil { scan.isFinishing || ShadowDialog.getLatestDialog()?.isShowing == true }
        if (!scan.isFinishing) {
            val dialog = ShadowDialog.getLatestDialog()
            assertEquals(app.getString(R.string.title_qr_code_error), texts(dialog.window!!.decorView).first())
            dialog.findViewById<View>(R.id.btn_left).performClick()
        }
        // Hands back whatever result code and data the scanner set, as the system would when it
        // finishes.
        shadowOf(caller).receiveResult(scanIntent.intent, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
    }

    /**
     * QRCodeWriter scales the code, white margin included, to 400 by 400; matrix is indexed as x,
     * y.
     */
    private fun qrPicture(text: String): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400)
        return Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).apply {
            for (x in 0 until 400) for (y in 0 until 400) setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        }
    }

    @Test
    fun login_createsANewAccountAndCloses() {
        val login = open(LoginActivity::class.java)
        // Clicked with the invite field untouched; the account must be created and logged in, and
        // a safety code stored.
        login.findViewById<View>(R.id.btn_create_new_account).performClick()

        waitUntil { login.isFinishing }
        assertTrue(account.isLogin)
        assertNotNull(account.safetyCode)
    }

    @Test
    fun login_withAWrongInviteCode_showsTheServersMessageAndClearsTheCode() {
        val login = open(LoginActivity::class.java)
        // The toast is expected to carry the server's own message, and the screen empties the
        // field.
        login.findViewById<EditText>(R.id.et_code).setText("NOSUCHCODE")
        login.findViewById<View>(R.id.btn_create_new_account).performClick()

        waitUntil { toast() == "Invalid invitation code" }
        assertEquals("", login.findViewById<EditText>(R.id.et_code).text.toString())
        assertFalse(login.isFinishing || account.isLogin)
    }

    @Test
    fun scan_aPictureOfTheAccountQr_restoresTheAccountOnTheLoginScreen() {
        // loginNewUser returns the new account's safety code, which qrPicture turns into the
        // scanned image.
        val code = loginNewUser()
        val uid = account.uid
        val login = open(LoginActivity::class.java)
        // Opening the login screen is expected to drop the session, so the restore starts logged
        // out.
        assertFalse(account.isLogin)

        login.findViewById<View>(R.id.btn_restore_old_account).performClick()
        scanPicture(login, qrPicture(code))

        waitUntil { login.isFinishing }
        // The same uid proves that the scan restored the existing account rather than creating
        // one.
        assertEquals(uid, account.uid)
        assertEquals(code, account.safetyCode)
    }

    @Test
    fun scan_aPictureWithoutQr_showsTheErrorDialogAndLoginSaysInvalidCode() {
        val login = open(LoginActivity::class.java)
        login.findViewById<View>(R.id.btn_restore_old_account).performClick()
        // A blank white picture holds no QR code; scanPicture dismisses the scanner's error
        // dialog, and the login screen then toasts invalid_code.
        scanPicture(login, Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) })

        assertEquals(app.getString(R.string.invalid_code), toast())
        assertFalse(login.isFinishing || account.isLogin)

        // A picked picture the store has no row for is no QR code either.
        login.findViewById<View>(R.id.btn_restore_old_account).performClick()
        scanPicture(login, null)
        assertFalse(login.isFinishing || account.isLogin)
    }

    @Test
    fun login_restoringACodeTheServerDoesNotKnow_showsItsMessageAndStaysLoggedOut() {
        val login = open(LoginActivity::class.java)
        login.findViewById<View>(R.id.btn_restore_old_account).performClick()
        val scan = shadowOf(login).nextStartedActivityForResult.intent
        // Skips the scanner and answers directly with the result extra, holding a freshly created
        // code that the test expects the server not to know.
        shadowOf(login).receiveResult(scan, Activity.RESULT_OK, Intent().putExtra("result", SafeCodeUtil.createSafetyCode()))

        waitUntil { toast() == "Account not found" }
        assertFalse(login.isFinishing || account.isLogin)
    }

    @Test
    fun me_showsTheProfileAndEditingTheNicknameUpdatesIt() {
        loginNewUser()
        val main = open(MainActivity::class.java)
        openMe(main)
        // The default nickname is User followed by the uid; the wait covers the profile load.
        waitUntil { main.findViewById<TextView>(R.id.tv_nickname).text == "User${account.uid}" }

        main.findViewById<View>(R.id.personal_information_view).performClick()
        val edit = open(PersonalInformationActivity::class.java, startedActivity(PersonalInformationActivity::class.java))
        assertEquals("User${account.uid}", edit.findViewById<EditText>(R.id.et_nickname).text.toString())
        edit.findViewById<EditText>(R.id.et_nickname).setText("Alice")
        edit.findViewById<View>(R.id.btn_submit).performClick()
        waitUntil { edit.isFinishing }
        assertEquals(app.getString(R.string.submit_success), toast())

        // Leaving and reopening the Me tab makes it show the nickname just submitted.
        main.findViewById<View>(R.id.btn_first).performClick()
        main.findViewById<View>(R.id.btn_second).performClick()
        waitUntil { main.findViewById<TextView>(R.id.tv_nickname).text == "Alice" }
    }

    @Test
    @Config(qualifiers = "xhdpi") // at mdpi the snapshot has too few pixels for each module of the dense code
    fun qrDialog_showsTheSafetyCodeAndSavesItToTheGallery() {
        val code = loginNewUser()
        val main = open(MainActivity::class.java)
        openMe(main)
        main.findViewById<View>(R.id.tv_toolbar_right_qr_code).performClick()

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("UID:${account.uid}", dialog.findViewById<TextView>(R.id.tv_uid).text.toString())
        // The QR text must equal the stored safety code exactly.
        assertEquals(code, decodeQr((dialog.findViewById<ImageView>(R.id.iv_qr_code).drawable as BitmapDrawable).bitmap))

        // Waits until the dialog has been laid out before saving.
        waitUntil { dialog.findViewById<View>(R.id.tv_save).width > 0 }
        dialog.findViewById<View>(R.id.tv_save).performClick()
        // Exactly one insert reaches the fake store.
        assertEquals(1, PicturesProvider.saved.size)
        val saved = BitmapFactory.decodeFile(PicturesProvider.saved[0].path)
        val qr = dialog.findViewById<View>(R.id.iv_qr_code)
        // Crops the saved picture at the image view's bounds within its parent, then decodes just
        // that area.
        assertEquals(code, decodeQr(Bitmap.createBitmap(saved, qr.left, qr.top, qr.width, qr.height)))
    }

    @Test
    fun qrDialog_loggedOut_opensLoginInstead() {
        val main = open(MainActivity::class.java)
        openMe(main)
        // While logged out, the QR button must start LoginActivity and show no dialog.
        main.findViewById<View>(R.id.tv_toolbar_right_qr_code).performClick()

        startedActivity(LoginActivity::class.java)
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)
    }

    @Test
    fun settings_restoreClearCacheAboutAndLogout() {
        val code = loginNewUser()
        val uid = account.uid
        // Logging out first lets the restore from settings bring back the same uid.
        account.logout()
        // A file under filesDir/albums that clearing the cache is expected to delete.
        val albums = File(app.filesDir, "albums/1").apply { mkdirs(); File(this, "p.jpg").writeBytes(ByteArray(2048)) }
        val settings = open(SettingActivity::class.java)

        settings.findViewById<View>(R.id.item_view_restore_old_account).performClick()
        scanPicture(settings, qrPicture(code))
        waitUntil { toast() == app.getString(R.string.restore_account_successfully) }
        assertEquals(uid, account.uid)

        settings.findViewById<View>(R.id.item_view_clean_cache).performClick()
        dialogView(R.id.btn_right).performClick()
        waitUntil { toast() == app.getString(R.string.clear_cache_successfully) }
        assertFalse(albums.exists())

        settings.findViewById<View>(R.id.item_view_about).performClick()
        val about = open(AboutActivity::class.java, startedActivity(AboutActivity::class.java))
        assertEquals("1.9.2", about.findViewById<TextView>(R.id.tv_app_version).text.toString())

        // Logout is confirmed with the dialog's right button and must clear the token.
        settings.findViewById<View>(R.id.tv_logout).performClick()
        dialogView(R.id.btn_right).performClick()
        waitUntil { !account.isLogin }
        startedActivity(LoginActivity::class.java) // the latest first: login opens over the home screen
        startedActivity(MainActivity::class.java)
    }

    @Test
    fun authorization_deepLinkReturnsTheUidToTheRequestingApp() {
        loginNewUser()
        // The query names the calling package and the scheme, host and path of the answer link.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(
            "mipan://open/getUserInfo?packageName=${app.packageName}&resultScheme=demo&resultHost=auth&resultPath=done"))
        // The manifest must route this link to AuthorizationActivity.
        assertEquals(AuthorizationActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        val auth = open(AuthorizationActivity::class.java, link)
        assertTrue(auth.findViewById<TextView>(R.id.tv_app_name).text.contains(app.getString(R.string.app_name)))

        auth.findViewById<View>(R.id.tv_authorization).performClick()
        val answer = shadowOf(app).nextStartedActivity
        assertEquals("demo://auth/done?uid=${account.uid}", answer.dataString)
        // Only the requesting package, the one shown, receives the uid.
        assertEquals(app.packageName, answer.`package`)
        assertTrue(auth.isFinishing)
    }

    @Test
    fun authorization_withoutAReturnPathCloses_andLoggedOutGoesToLogin() {
        val link = "mipan://open/getUserInfo?packageName=x&resultScheme=demo&resultHost=auth"
        // While logged out, even a complete link sends the user to LoginActivity.
        open(AuthorizationActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("$link&resultPath=done")))
        startedActivity(LoginActivity::class.java)

        loginNewUser()
        // Logged in but without resultPath, the screen closes at once.
        assertTrue(open(AuthorizationActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).isFinishing)
        // Without a package to return to, the screen closes too.
        assertTrue(open(AuthorizationActivity::class.java, Intent(Intent.ACTION_VIEW,
            Uri.parse("mipan://open/getUserInfo?resultScheme=demo&resultHost=auth&resultPath=done"))).isFinishing)
    }
}
