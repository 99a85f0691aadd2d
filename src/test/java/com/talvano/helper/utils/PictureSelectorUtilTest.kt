/*
 * Drives PictureSelectorUtil.showAlbums from start to finish. A host activity starts the selector,
 * the intent it started builds PictureSelectorSupporterActivity, and the test clicks through the
 * grid, the preview and the confirm button. The selector loads media and thumbnails
 * asynchronously, so waitFor keeps running the main looper and polling a condition. Views are
 * identified by their source layout ids, which proves the app's own layouts are used.
 */
package com.talvano.helper.utils

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.graphics.Bitmap
import android.os.Looper.getMainLooper
import android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.talvano.helper.R
import java.io.File
import java.time.Duration
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PictureSelectorUtilTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Runs the main thread until [value] gives something other than null or false. */
    private fun <T> waitFor(value: () -> T?): T {
        // Uses a wall-clock limit of ten seconds. check throws once it has passed.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(getMainLooper()).idle()
            // takeIf turns false into null, so Boolean conditions can be awaited too. Any other
            // non-null value ends the wait and is returned.
            value()?.takeIf { it != false }?.let { return it }
            check(System.currentTimeMillis() < end); Thread.sleep(20)
        }
    }

    private fun openAlbum(onPaths: (List<String>) -> Unit): PictureSelectorSupporterActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // PictureSelector ignores a second open within 600 ms of the device's uptime.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        PictureSelectorUtil.showAlbums(false, host, onPaths)
        // The selector is built from the intent the host started, so the options set by showAlbums
        // reach it.
        return Robolectric.buildActivity(PictureSelectorSupporterActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    @Test
    fun albumShowsThePhonesPicturesHandsTheChosenPathsAndNothingOnCancel() {
        // Granted so that the selector may list the media store's images.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // Two pictures in the media store, with the columns its scanner fills in.
        val paths = listOf("a.jpg", "b.png").map { name ->
            val uri = app.contentResolver.insert(EXTERNAL_CONTENT_URI, ContentValues().apply { put("_display_name", name) })!!
            // The pictures are 800x600 JPEGs written through the resolver, so real files exist at
            // the paths the rows report.
            app.contentResolver.openOutputStream(uri)!!.use { Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, it) }
            val path = app.contentResolver.query(uri, arrayOf("_data"), null, null, null)!!.use { it.moveToFirst(); it.getString(0) }
            // The size is read from the file just written, so it matches the row.
            app.contentResolver.update(uri, ContentValues().apply { put("media_type", 1); put("_size", File(path).length()) }, null, null)
            path
        }
        var chosen: List<String>? = null
        val album = openAlbum { chosen = it }
        assertEquals(R.layout.ps_custom_fragment_selector, album.supportFragmentManager.fragments.single().requireView().sourceLayoutResId)
        val grid = album.findViewById<RecyclerView>(R.id.recycler)
        // The camera tile, then the pictures in the app's item layout, loaded by Coil.
        val items = waitFor { (1..2).map { grid!!.findViewHolderForAdapterPosition(it)?.itemView ?: return@waitFor null } }
        assertEquals(listOf(R.layout.ps_item_grid_image, R.layout.ps_item_grid_image), items.map { it.sourceLayoutResId })
        // Waits until each thumbnail's drawable has been set.
        waitFor { items.all { it.findViewById<ImageView>(R.id.ivPicture)!!.drawable != null } }

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Clicking a picture adds the preview as a second fragment. Back then returns to the
        // single grid fragment.
        items[0].performClick()
        assertEquals(R.layout.real_ps_custom_fragment_preview, waitFor { album.supportFragmentManager.fragments.getOrNull(1)?.view }.sourceLayoutResId)
        album.onBackPressedDispatcher.onBackPressed()
        waitFor { album.supportFragmentManager.fragments.singleOrNull() }

        // Checks both pictures and confirms. The paths are sorted before comparing, so the order
        // they come back in does not matter.
        items.forEach { it.findViewById<View>(R.id.btnCheck)!!.performClick() }
        album.findViewById<View>(R.id.ps_complete_select)!!.performClick()
        assertEquals(paths.sorted(), waitFor { chosen }.sorted())
        assertTrue(album.isFinishing)

        // A second album is opened. Its back arrow must finish it without calling the callback,
        // since fail throws.
        val cancelled = openAlbum { fail("a cancel hands over nothing") }
        cancelled.findViewById<View>(R.id.ps_iv_left_back)!!.performClick()
        waitFor { cancelled.isFinishing }
    }
}
