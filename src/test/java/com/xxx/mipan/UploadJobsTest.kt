/*
 * Robolectric tests of the upload jobs: creating an album on screen, uploading its photos,
 * resuming or stopping a queued upload, and the album list's price, link, resume and delete
 * actions. The upload queue lives in UploadPhotoRepository and is read by the user's uid. Some
 * tests fill it directly with UploadPhotoInfo rows and then open XUploadActivity; others reach it
 * through the screens. Results are checked against what the server lists for the user and what is
 * left in the queue. itemView lays out a RecyclerView by hand and returns a bound row, and
 * pickPhotos answers the picker request with file URIs.
 */
package com.xxx.mipan

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xxx.mipan.activity.CreatePhotoAlbumsActivity
import com.xxx.mipan.activity.MainActivity
import com.xxx.mipan.activity.MyAlbumsActivity
import com.xxx.mipan.activity.UploadProgressRunnable
import com.xxx.mipan.activity.UploadTipsActivity
import com.xxx.mipan.activity.WebViewActivity
import com.xxx.mipan.activity.XUploadActivity
import com.xxx.mipan.room.UploadPhotoInfo
import com.xxx.mipan.room.UploadPhotoRepository
import com.xxx.networklibrary.RetrofitManager
import com.xxx.networklibrary.utils.AccountManager
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class UploadJobsTest : AppTest() {

    @Test
    fun createAlbum_picksPhotosUploadsThemAndTheAlbumListsThem() {
        loginNewUser()
        val main = open(MainActivity::class.java)
        // The create button first shows the upload tips screen and waits for its result.
        main.findViewById<View>(R.id.btn_create_photo_albums).performClick()
        val tipsIntent = startedActivity(UploadTipsActivity::class.java)
        val tips = open(UploadTipsActivity::class.java, tipsIntent)
        tips.findViewById<View>(R.id.btn_i_knew).performClick()
        // The tips screen's result is handed back to main by hand with receiveResult; RESULT_OK
        // lets main go on to the create screen.
        assertEquals(Activity.RESULT_OK, shadowOf(tips).resultCode)
        shadowOf(main).receiveResult(tipsIntent, shadowOf(tips).resultCode, shadowOf(tips).resultIntent)

        val create = open(CreatePhotoAlbumsActivity::class.java, startedActivity(CreatePhotoAlbumsActivity::class.java))
        ShadowDialog.getLatestDialog()?.dismiss() // the first visit's safety-code dialog
        pickPhotos(create, png("a.png", Color.RED), png("b.png", Color.BLUE))
        // 2/99 shows that both picked files were taken in.
        waitUntil { create.findViewById<TextView>(R.id.tv_count)?.text == "2/99" }
        create.findViewById<EditText>(R.id.et_album_title).setText("Holiday")
        // The toolbar text submits the album, which starts XUploadActivity with the new album's
        // id.
        create.findViewById<View>(R.id.tv_toolbar_right_text).performClick()

        val uploadIntent = startedActivity(XUploadActivity::class.java)
        val albumId = uploadIntent.getStringExtra("EXTRA_ALBUM_ID")!!
        val upload = open(XUploadActivity::class.java, uploadIntent)
        // The upload screen closes itself once its queue is done, which can take a while, so the
        // wait allows 60 s.
        waitUntil(60_000) { upload.isFinishing }

        val album = RetrofitManager.getMyAlbums(app, "1").await().content!!.single()
        // There is one album for this user, with the id from the intent, the typed title, and 2 in
        // both the nums and upload fields for the two photos.
        assertEquals(listOf(albumId, "Holiday", "2", "2"), listOf(album.album_id, album.album_title, album.nums, album.upload))
        val photos = RetrofitManager.getAlbumPhotos(app, albumId, "mylist").await().content!!.list!!
        assertEquals(2, photos.size)
        // The first thumbnail's URL answers 200, so the file reached the store.
        assertEquals(200, (URL(photos[0].thumbnail_photo_url).openConnection() as java.net.HttpURLConnection).responseCode)
        // A finished upload leaves no queued rows for the user's uid.
        assertEquals(emptyList<UploadPhotoInfo>(), UploadPhotoRepository(app).getPhotosByUid(AccountManager(app).uid).await())
    }

    @Test
    fun createAlbum_refusesToSubmitWithoutPhotosOrTitle() {
        loginNewUser()
        val create = open(CreatePhotoAlbumsActivity::class.java)
        create.findViewById<View>(R.id.tv_toolbar_right_text).performClick()
        // With no photos picked, the submit is refused with the make-photo toast.
        assertEquals(app.getString(R.string.text_photo_album_please_make_photo), toast())

        pickPhotos(create, png("a.png", Color.GREEN))
        waitUntil { create.findViewById<TextView>(R.id.tv_count)?.text == "1/99" }
        create.findViewById<View>(R.id.tv_toolbar_right_text).performClick()
        // With a photo but no title, the make-title toast follows, and no screen is started.
        assertEquals(app.getString(R.string.text_photo_album_please_make_title), toast())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun resumedUpload_offersTryAgainAndKeepsTheQueueWhenTheServerRefusesTheAlbum() {
        loginNewUser()
        // A real album is created so that the queued row below gets a real server key and
        // oss_folder.
        val album = RetrofitManager.createAlbum(app, "Trip", "1", null, true, null, null, "0").await().content!!
        val dir = "${app.filesDir}/upload/${album.album_id}"
        // This is one queue row for photo 0, holding the source PNG, the album's key, four local
        // paths under filesDir/upload/<album> and three object keys under the album's oss_folder.
        // andThen(Observable.just(Unit)) lets await block until the insert is done.
        UploadPhotoRepository(app).insert(listOf(UploadPhotoInfo(AccountManager(app).uid!!, album.album_id!!, 0,
            png("a.png", Color.RED).path, album.server_pub_key!!, "$dir/temp_0", "$dir/t_0", "$dir/b_0", "$dir/0",
            "${album.oss_folder}0", "${album.oss_folder}t_0", "${album.oss_folder}b_0"))).andThen(Observable.just(Unit)).await()
        RetrofitManager.deleteAlbum(app, album.album_id).await() // deleted elsewhere meanwhile
        val main = open(MainActivity::class.java)
        main.findViewById<View>(R.id.btn_create_photo_albums).performClick()
        dialogView(R.id.btn_right).performClick() // "an upload is waiting"
        // With the queue waiting, the prompt's right button opens XUploadActivity for it.
        val upload = open(XUploadActivity::class.java, startedActivity(XUploadActivity::class.java))

        // The server no longer knows the album, so the screen shows the empty text with a
        // try-again action instead of finishing.
        waitUntil { texts(upload).containsAll(listOf(app.getString(R.string.upload_recycler_empty), app.getString(R.string.try_again))) }
        assertFalse(upload.isFinishing)
        // The row stays queued, so a later try can still find it.
        assertEquals(1, UploadPhotoRepository(app).getPhotosByUid(AccountManager(app).uid).await().size)
    }

    @Test
    fun myAlbums_setsPriceOpensLinkResumesUploadAndDeletes() {
        loginNewUser()
        // newAlbum returns a paid album that has no photos uploaded yet.
        val albumId = newAlbum()
        // A queued row of placeholder strings is enough to make the album's photo resume the
        // upload. Without such a row, as the next test shows, the same tap offers to delete the
        // album instead.
        UploadPhotoRepository(app).insert(listOf(UploadPhotoInfo(AccountManager(app).uid!!, albumId, 0, "x", "k",
            "a", "b", "c", "d", "e", "f", "g"))).andThen(Observable.just(Unit)).await()
        val albums = open(MyAlbumsActivity::class.java)
        val list = albums.findViewById<RecyclerView>(R.id.recycler_view)

        itemView(list, R.id.iv_action_bar_option).performClick()
        dialogView(R.id.tv_set_price).performClick()
        (dialogView(R.id.et_price) as EditText).setText("12.5")
        dialogView(R.id.btn_confirm).performClick()
        waitUntil { toast() == app.getString(R.string.set_price_success) }
        // The price is read back from the server, not from the screen.
        assertEquals("12.50", RetrofitManager.getMyAlbums(app, "1").await().content!!.single().price)

        // The state label opens a WebViewActivity.
        itemView(list, R.id.tv_album_state).performClick()
        startedActivity(WebViewActivity::class.java)
        // Because a row is queued, tapping the photo resumes the upload for this album.
        itemView(list, R.id.iv_photo).performClick()
        assertEquals(albumId, startedActivity(XUploadActivity::class.java).getStringExtra("EXTRA_ALBUM_ID"))

        itemView(list, R.id.iv_action_bar_option).performClick()
        dialogView(R.id.tv_delete_album).performClick()
        // Confirming the delete removes the album on the server.
        dialogView(R.id.btn_right).performClick()
        waitUntil { list.adapter!!.itemCount == 1 } // the empty view only
        assertEquals(0, RetrofitManager.getMyAlbums(app, "1").await().content!!.size)
        // The delete also cleared the user's queued rows.
        assertEquals(0, UploadPhotoRepository(app).getPhotosByUid(AccountManager(app).uid).await().size)
    }

    @Test
    fun myAlbums_refusesAZeroPriceAndOffersToDeleteAnAlbumWithNoQueuedPhotos() {
        loginNewUser()
        newAlbum()
        val albums = open(MyAlbumsActivity::class.java)
        val list = albums.findViewById<RecyclerView>(R.id.recycler_view)

        itemView(list, R.id.iv_action_bar_option).performClick()
        dialogView(R.id.tv_set_price).performClick()
        // Confirming with the price field left empty shows the set_price_empty toast.
        dialogView(R.id.btn_confirm).performClick()
        assertEquals(app.getString(R.string.set_price_empty), toast())

        // With no queued rows, the photo tap offers to delete the album instead of resuming.
        itemView(list, R.id.iv_photo).performClick()
        // The dialog's text is checked before its right button is pressed, so the confirm below is
        // known to be the delete offer.
        waitUntil { texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(app.getString(R.string.will_delete_album_of_no_photos)) }
        dialogView(R.id.btn_right).performClick()
        waitUntil { list.adapter!!.itemCount == 1 }
        assertEquals(0, RetrofitManager.getMyAlbums(app, "1").await().content!!.size)
    }

    @Test
    fun leavingTheUploadScreen_stopsTheUpload() {
        loginNewUser()
        // Three photos are declared, so a full upload would make the upload field read 3.
        val album = RetrofitManager.createAlbum(app, "Trip", "3", null, true, null, null, "0").await().content!!
        val dir = "${app.filesDir}/upload/${album.album_id}"
        // Three queued rows, for i from 0 to 2, each with its own PNG, local paths and object
        // keys.
        UploadPhotoRepository(app).insert((0..2).map { i -> UploadPhotoInfo(AccountManager(app).uid!!, album.album_id!!, i,
            png("$i.png", Color.RED).path, album.server_pub_key!!, "$dir/temp_$i", "$dir/t_$i", "$dir/b_$i", "$dir/$i",
            "${album.oss_folder}$i", "${album.oss_folder}t_$i", "${album.oss_folder}b_$i") }).andThen(Observable.just(Unit)).await()
        // setup() starts the upload, and destroy() ends the screen at once.
        build(XUploadActivity::class.java, Intent(app, XUploadActivity::class.java).putExtra("EXTRA_ALBUM_ID", album.album_id))
            .setup().destroy()
        // Three seconds give any upload that kept running after destroy the time to reach the
        // server.
        Thread.sleep(3000)
        // Any value other than 3 means that leaving the screen stopped the upload before all the
        // photos were in.
        assertNotEquals("3", RetrofitManager.getMyAlbums(app, "1").await().content!!.single().upload)
    }

    @Test
    fun progressReportArrivingAfterThePhotosCallback_leavesItUploaded() {
        // The activity is only built, not set up, so no lifecycle runs and the test alone controls
        // currentPhoto.
        val upload = build(XUploadActivity::class.java).get()
        // The photo is already marked uploaded, as if its callback had come first.
        upload.currentPhoto = UploadPhotoInfo("1", "1", 0, "x", "k", "a", "b", "c", "d", "e", "f", "g").apply { isUpload = true }
        // The progress report is then run by hand, on the calling thread.
        UploadProgressRunnable(upload, 10, 10, null).run()
        // A late progress report must not clear the uploaded flag.
        assertTrue(upload.currentPhoto!!.isUpload)
    }

    /** A paid album of two photos, none uploaded yet (set-up; the create screen is covered above). */
    private fun newAlbum(): String =
        RetrofitManager.createAlbum(app, "Trip", "2", null, false, "5", "0", "0").await().content!!.album_id!!

    /** Add tile → "select from album" → the system picker answers with [files]. */
    private fun pickPhotos(create: CreatePhotoAlbumsActivity, vararg files: File) {
        // All three permissions are granted so the picking path meets no prompts.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE)
        // The add tile is in row 0 of the create screen's list.
        itemView(create.findViewById(R.id.recycler_view), R.id.iv_plus).performClick()
        val menu = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycler_view)
        // Row 1 of the dialog's menu starts the picker.
        itemView(menu, position = 1).performClick()
        // The request is read from the activity so that its intent can be answered below.
        val picker = shadowOf(create).nextStartedActivityForResult
        // The same start is also recorded on the application, where its action must be
        // GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(app).nextStartedActivity.action)
        val answer = Intent().apply {
            // Every file goes into the ClipData: the first as the clip's first item and the rest
            // added after it, so several files arrive in one answer.
            clipData = ClipData.newRawUri("", Uri.fromFile(files[0])).also { clip ->
                files.drop(1).forEach { clip.addItem(ClipData.Item(Uri.fromFile(it))) }
            }
        }
        // The recorded request intent is answered with RESULT_OK.
        shadowOf(create).receiveResult(picker.intent, Activity.RESULT_OK, answer)
    }

    /** The view [id] (or the whole row) of the list's row at [position], once the list has laid it out. */
    private fun itemView(list: RecyclerView, id: Int = View.NO_ID, position: Int = 0): View {
        var view: View? = null
        waitUntil {
            // Each poll measures and lays out the list at 1080 by 1920, since rows are bound only
            // during layout.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            val row = list.findViewHolderForAdapterPosition(position)?.itemView
            // NO_ID returns the whole row, while any other id is looked up inside it; either
            // result may be null until the row is bound.
            view = if (id == View.NO_ID) row else row?.findViewById(id)
            view != null
        }
        return view!!
    }
}
