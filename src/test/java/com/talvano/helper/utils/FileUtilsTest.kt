package com.talvano.helper.utils

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.media.ExifInterface
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import android.widget.TextView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FileUtilsTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Left half red, right half blue, the top [band] rows green. */
    private fun picture(name: String, w: Int, h: Int, band: Int = 0, format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG): String {
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawColor(Color.BLUE)
            drawRect(0f, 0f, w / 2f, h.toFloat(), Paint().apply { color = Color.RED })
            drawRect(0f, 0f, w.toFloat(), band.toFloat(), Paint().apply { color = Color.GREEN })
        }
        return File(app.filesDir, name).apply { outputStream().use { bitmap.compress(format, 100, it) } }.path
    }

    private fun Bitmap.colorAt(x: Int, y: Int) = getPixel(x, y).let {
        listOf(Color.RED, Color.GREEN, Color.BLUE).maxBy { c -> -Math.abs(Color.red(c) - Color.red(it)) - Math.abs(Color.green(c) - Color.green(it)) - Math.abs(Color.blue(c) - Color.blue(it)) }
    }

    private fun exif(path: String, orientation: Int) = path.also {
        ExifInterface(it).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "$orientation"); saveAttributes() }
    }

    @Test
    fun savedPicturesAreNamedByThe24HourClock() {
        val zone = TimeZone.getDefault()
        try {
            // A zone where it is now 15:00-15:59, so a 12-hour clock would name the file 03.
            val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", (15 - utcHour + 36) % 24 - 12)))
            val stamp = { "img_" + SimpleDateFormat("yyyyMMddHHmmss").format(Date()) + ".jpg" }
            val before = stamp()
            val address = FileUtils.getPictureFileAddress()
            assertTrue(File(address).name in before..stamp())
            assertTrue(File(address).parentFile!!.run { isDirectory && name == "pic" })
        } finally {
            TimeZone.setDefault(zone)
        }

        val bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888)
        var saved = "untouched"
        FileUtils.saveBitmap(bitmap, { saved = it }, { saved = "error $it" })
        assertEquals(30, BitmapFactory.decodeFile(saved).width)
        val address = FileUtils.saveBitmap(bitmap)
        assertEquals(20, BitmapFactory.decodeFile(address).height)

        // A file where the picture folder should be: no picture, a toast, the unwritten path back.
        val folder = File(address).parentFile!!.apply { deleteRecursively(); writeText("") }
        try {
            saved = "untouched"
            FileUtils.saveBitmap(bitmap, { saved = "saved" }, { saved = "error" })
            assertEquals("untouched", saved)
            assertEquals(folder, File(FileUtils.saveBitmap(bitmap)).parentFile)
            ShadowLooper.idleMainLooper()
            assertEquals("图片生成失败", ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text)
        } finally {
            folder.delete()
        }
    }

    @Test
    fun handlerMirrorImageCropsToTheScreenRotatesAndMirrors() {
        // Robolectric's screen is 320x470: a 100x300 picture is cut to its middle 100x146 (from row 77).
        val tall = picture("tall.png", 100, 300, band = 77)
        val back = FileUtils.handlerMirrorImage(app, tall, false)
        assertEquals(listOf(100, 146), listOf(back.width, back.height))
        assertEquals(listOf(Color.RED, Color.BLUE), listOf(back.colorAt(10, 1), back.colorAt(90, 144)))
        val front = FileUtils.handlerMirrorImage(app, tall, true)
        assertEquals(listOf(Color.BLUE, Color.RED), listOf(front.colorAt(10, 1), front.colorAt(90, 144)))

        val turned = FileUtils.handlerMirrorImage(app, exif(picture("wide.jpg", 60, 40, format = Bitmap.CompressFormat.JPEG), ExifInterface.ORIENTATION_ROTATE_90), false)
        assertEquals(listOf(40, 60), listOf(turned.width, turned.height))
        assertEquals(listOf(Color.RED, Color.BLUE), listOf(turned.colorAt(20, 5), turned.colorAt(20, 55)))

        val jpeg = picture("degree.jpg", 4, 4, format = Bitmap.CompressFormat.JPEG)
        for ((orientation, degree) in listOf(ExifInterface.ORIENTATION_ROTATE_180 to 180f, ExifInterface.ORIENTATION_ROTATE_270 to 270f)) {
            assertEquals(Matrix().apply { postRotate(degree); postScale(-1f, 1f) }, FileUtils.pictureDegree(exif(jpeg, orientation), true))
        }
        assertEquals(Matrix(), FileUtils.pictureDegree(File(app.filesDir, "missing.jpg").path, true))
    }

    @Test
    fun saveAlbumInsertMediaPicAndUpGalleryHandPicturesToTheGallery() {
        // Robolectric's media store takes only the file types it knows; a phone's takes the album's image/*.
        shadowOf(MimeTypeMap.getSingleton()).apply {
            clearMappings(); addExtensionMimeTypeMapping("PNG", "image/*"); addExtensionMimeTypeMapping("jpg", "image/jpeg")
        }
        val saved = CompletableFuture<String>()
        FileUtils.saveAlbum(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888), { saved.complete(it) }, { saved.complete(it) })
        assertEquals("保存成功", saved.get(10, TimeUnit.SECONDS))
        val albumPicture = picturesIn("relative_path LIKE 'DCIM/com.talvano.helper%'").single()
        assertEquals(30, BitmapFactory.decodeFile(albumPicture).width)

        val results = mutableListOf<String>()
        FileUtils.insertMediaPic(app, File(app.filesDir, "none.jpg").path) { results += it }
        val photo = picture("photo.jpg", 8, 6, format = Bitmap.CompressFormat.JPEG)
        FileUtils.insertMediaPic(app, photo) { results += it }
        assertEquals(listOf("照片文件不存在", "保存成功"), results)
        assertEquals(6, BitmapFactory.decodeFile(picturesIn("_display_name = 'photo.jpg'").single()).height)

        FileUtils.upGallery(app, photo)
        val scan = shadowOf(app).broadcastIntents.last()
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE to Uri.fromFile(File(photo)), scan.action to scan.data)
    }

    private fun picturesIn(where: String) = app.contentResolver.query(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.MediaColumns.DATA), "$where AND is_pending = 0", null, null
    )!!.use { c -> List(c.count) { c.moveToPosition(it); c.getString(0) } }
}
