/*
 * Tests the picture handling in FileUtils with native graphics, so bitmaps, JPEG and PNG files and
 * EXIF tags are real. picture writes an image whose red and blue regions show any crop, turn or
 * mirror, red samples one pixel, and turn rewrites only the EXIF orientation. The media-store test
 * changes Robolectric's process-wide MIME table, so restoreMimeTypes resets it after every test.
 */
package com.talvano.helper.utils

import android.content.Intent
import android.graphics.*
import android.media.ExifInterface
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import android.widget.TextView
import java.io.File
import java.text.SimpleDateFormat
import java.util.*
import java.util.concurrent.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.*
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FileUtilsTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Blue, with the left half red below the top [band] rows. */
    private fun picture(name: String, w: Int, h: Int, band: Int = 0): String {
        // Red covers x below w/2 and y from band down. For example, 100x300 with band 77 has its
        // left half red from row 77 on.
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawColor(Color.BLUE)
            drawRect(0f, band.toFloat(), w / 2f, h.toFloat(), Paint().apply { color = Color.RED })
        }
        // The format follows the extension, so the files that turn edits are JPEG.
        val format = if (name.endsWith("png")) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        return File(app.filesDir, name).apply { outputStream().use { bitmap.compress(format, 100, it) } }.path
    }

    private fun blank() = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888)

    /**
     * Any red channel above 128 counts as red. The blue background has a red channel of 0.
     */
    private fun Bitmap.red(x: Int, y: Int) = Color.red(getPixel(x, y)) > 128

    /**
     * Only the orientation tag changes and the pixels stay as drawn, so a reader must apply the
     * rotation itself.
     */
    private fun turn(path: String, orientation: Int) = path.also {
        ExifInterface(it).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "$orientation"); saveAttributes() }
    }

    @Test
    fun picturesAreSavedUnderTheirOwnNamesOnThe24HourClock() {
        val zone = TimeZone.getDefault()
        try {
            // A zone where it is now 15:xx, so a 12-hour clock would name the file 03xx.
            val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
            // The offset always lies in -12..+11 hours and puts local time at 15. For example,
            // utcHour 10 gives (15 - 10 + 36) % 24 - 12 = 5, so GMT+05:00 and 15:xx.
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", (15 - utcHour + 36) % 24 - 12)))
            val stamp = { "img_" + SimpleDateFormat("yyyyMMddHHmmssSSS").format(Date()) + ".jpg" }
            val before = stamp()
            val address = File(FileUtils.getPictureFileAddress())
            // Names are compared as strings. The name must sort between the stamps taken before
            // and after the call, which works because the stamp's fields run from year down to
            // millisecond.
            assertTrue(address.name in before..stamp() && address.parentFile!!.isDirectory)
        } finally {
            TimeZone.setDefault(zone)
        }

        // Two saves within one second keep both pictures.
        val bitmap = blank()
        var saved = ""
        // Waits until the first half of a second, so both saves below fall within the same second.
        while (System.currentTimeMillis() % 1000 > 500) Thread.sleep(10)
        // The callback form hands over the saved path. The one-argument form returns it.
        FileUtils.saveBitmap(bitmap, { saved = it }, { saved = "error" })
        // The two saves are at least 2 ms apart inside one second, so the different paths show the
        // names separate saves below a second.
        Thread.sleep(2)
        val again = FileUtils.saveBitmap(bitmap)
        assertEquals(listOf(30, 20), listOf(BitmapFactory.decodeFile(saved).width, BitmapFactory.decodeFile(again).height))
        assertNotEquals(saved, again)

        // A file where the picture folder belongs: no picture, a toast, and no path back.
        val folder = File(saved).parentFile!!.apply { deleteRecursively(); writeText("") }
        assertEquals("", FileUtils.saveBitmap(bitmap))
        // The toast is posted to the main looper, so the looper runs before the toast is read.
        ShadowLooper.idleMainLooper()
        assertEquals("图片生成失败", ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message)!!.text)
        folder.delete()
    }

    @Test
    fun handlerMirrorImageCropsToTheScreenTurnsAndMirrors() {
        // Robolectric's screen is 320x470: a 100x300 picture keeps its middle 100x146, from row 77.
        val tall = picture("tall.png", 100, 300, band = 77)
        // The back camera keeps the sides: the crop's top-left lies in the red half and its
        // bottom-right in the blue half.
        val back = FileUtils.handlerMirrorImage(app, tall, false)
        assertEquals(listOf(100, 146, true, false), listOf(back.width, back.height, back.red(10, 1), back.red(90, 144)))
        // The front camera mirrors left and right, so the same two samples swap colour.
        val front = FileUtils.handlerMirrorImage(app, tall, true)
        assertEquals(listOf(false, true), listOf(front.red(10, 1), front.red(90, 144)))

        // A 300x100 photo taken upright shows as 100x300, so it is cropped as the tall picture is.
        val turned = FileUtils.handlerMirrorImage(app, turn(picture("wide.jpg", 300, 100), ExifInterface.ORIENTATION_ROTATE_90), false)
        // Turning 90 degrees clockwise moves the wide picture's red left half to the top, so the
        // crop is red above and blue below.
        assertEquals(listOf(100, 146, true, false), listOf(turned.width, turned.height, turned.red(50, 5), turned.red(50, 140)))

        val upsideDown = turn(picture("180.jpg", 4, 4), ExifInterface.ORIENTATION_ROTATE_180)
        // pictureDegree turns the EXIF orientation into a rotation Matrix. A missing file gives
        // the identity, even with the mirror flag set.
        assertEquals(Matrix().apply { postRotate(180f) }, FileUtils.pictureDegree(upsideDown, false))
        assertEquals(Matrix(), FileUtils.pictureDegree(File(app.filesDir, "none.jpg").path, true))
    }

    /** Robolectric keeps one MIME-type table for the whole run: it goes back to the platform's, as tests find it. */
    @After
    fun restoreMimeTypes() {
        val table = shadowOf(MimeTypeMap.getSingleton())
        // The flag and both maps are reset together, so the mappings added in one test cannot last
        // into the next.
        ReflectionHelpers.setField(table, "hasClearedMappings", false)
        listOf("extensionToMimeTypeMap", "mimeTypeToExtensionMap").forEach { ReflectionHelpers.getField<MutableMap<*, *>>(table, it).clear() }
    }

    @Test
    fun albumAndGalleryGetThePictures() {
        // Robolectric's media store takes only types it knows; a phone's takes the album's image/*.
        shadowOf(MimeTypeMap.getSingleton()).apply {
            clearMappings(); addExtensionMimeTypeMapping("PNG", "image/*"); addExtensionMimeTypeMapping("jpg", "image/jpeg")
        }
        // saveAlbum answers through callbacks. Both of them complete the future, so a failure
        // message shows up in the assertion instead of a timeout.
        val saved = CompletableFuture<String>()
        FileUtils.saveAlbum(blank(), { saved.complete(it) }, { saved.complete(it) })
        assertEquals("保存成功", saved.get(10, TimeUnit.SECONDS))
        // The saved row must be under DCIM in a folder named after the package, and no longer
        // pending.
        assertEquals(30, BitmapFactory.decodeFile(picturesWhere("relative_path LIKE ?", "DCIM/com.talvano.helper%")).width)

        val results = mutableListOf<String>()
        // A missing file and a real one each report a different message through the callback. The
        // expected texts are checked as they stand.
        FileUtils.insertMediaPic(app, File(app.filesDir, "none.jpg").path) { results += it }
        val photo = picture("photo.jpg", 8, 6)
        FileUtils.insertMediaPic(app, photo) { results += it }
        assertEquals(listOf("照片文件不存在", "保存成功"), results)
        assertEquals(6, BitmapFactory.decodeFile(picturesWhere("_display_name = ?", "photo.jpg")).height)

        // upGallery sends a media-scan broadcast carrying the file's uri.
        FileUtils.upGallery(app, photo)
        val scan = shadowOf(app).broadcastIntents.last()
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE to Uri.fromFile(File(photo)), scan.action to scan.data)
    }

    /**
     * Appends is_pending = 0, so only finished inserts count. It asserts exactly one matching row
     * and returns that row's DATA path.
     */
    private fun picturesWhere(where: String, value: String) = app.contentResolver.query(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.MediaColumns.DATA), "$where AND is_pending = ?", arrayOf(value, "0"), null
    )!!.use { assertEquals(1, it.count); it.moveToFirst(); it.getString(0) }
}
