package com.talvano.helper.utils

import android.app.Activity
import android.graphics.Bitmap
import android.widget.TextView
import com.talvano.helper.R
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageUtilsTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun Bitmap.size() = listOf(width, height)
    private fun bitmap(w: Int, h: Int) = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    private fun png(w: Int, h: Int) = ByteArrayOutputStream().also { bitmap(w, h).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    private fun file(w: Int, h: Int) = File.createTempFile("img", ".png", app.cacheDir).apply { writeBytes(png(w, h)) }.path

    @Test
    fun imagesFromTheLimitOnAreResizedAndDecodedSmaller() {
        assertEquals(listOf(true, true, false), listOf(file(1900, 1), file(1, 1900), file(1899, 1899)).map { ImageUtils.shouldResize(it) })
        assertEquals(listOf(true, true, false), listOf(bitmap(1900, 1), bitmap(1, 1900), bitmap(1899, 1899)).map { ImageUtils.shouldResize(it) })

        // 800x400 into 100x100: halving while both halves stay at least the target gives a sample size of 4.
        assertEquals(listOf(200, 100), ImageUtils.compressByInSampleSize(ByteArrayInputStream(png(800, 400)), 100, 100)!!.size())
        assertEquals(listOf(200, 100), ImageUtils.compressByInSampleSize(file(800, 400), 100, 100)!!.size())
        assertEquals(listOf(100, 50), ImageUtils.compressByInSampleSize(file(100, 50), 100, 100)!!.size())
        assertEquals(listOf(1900, 950), ImageUtils.getResizedBitmap(bitmap(3800, 1900), 1900, 1900).size())
        assertEquals(listOf(400, 200), ImageUtils.getResizedBitmap(bitmap(100, 50), 400, 400).size())

        // Without a target the box is 1900 high and 1900 / the screen ratio (470 / 320) = 1293 wide.
        Robolectric.buildActivity(Activity::class.java).setup()
        assertEquals(1293, ImageUtils.getDWith())
        assertEquals(listOf(1300, 1900), ImageUtils.compressByInSampleSize(file(2600, 3800))!!.size())
        assertEquals(listOf(1293, 647), ImageUtils.getResizedBitmap(bitmap(3800, 1900)).size())
    }

    @Test
    fun cameraRatioIsTheLongSideOverTheShortNearest4to3Or16to9() {
        assertEquals(470.0 / 320, CameraConfigUtils.getRatio(app), 1e-9)
        assertEquals(0, CameraConfigUtils.aspectRatio(app))
        RuntimeEnvironment.setQualifiers("w640dp-h360dp")
        assertEquals(640.0 / 360, CameraConfigUtils.getRatio(app), 1e-9)
        assertEquals(1, CameraConfigUtils.aspectRatio(app))
    }

    @Test
    fun drawableUtilsSetOneSizedCompoundDrawable() {
        val drawable = DrawableUtils.getDrawable(R.drawable.selector_picture_checkbox)
        assertEquals(listOf(0, 0, 22, 22), drawable.bounds.run { listOf(left, top, right, bottom) })
        val byId = listOf<(TextView, Int) -> Unit>(DrawableUtils::drawableLeft, DrawableUtils::drawableTop, DrawableUtils::drawableRight, DrawableUtils::drawableBottom)
        val given = listOf<(TextView, android.graphics.drawable.Drawable) -> Unit>(DrawableUtils::drawableLeft, DrawableUtils::drawableTop, DrawableUtils::drawableRight, DrawableUtils::drawableBottom)
        val view = TextView(app)
        for (side in 0..3) {
            view.setCompoundDrawables(drawable, drawable, drawable, drawable)
            byId[side](view, R.drawable.selector_picture_checkbox)
            assertEquals(22, view.compoundDrawables[side].bounds.width())
            assertEquals(3, view.compoundDrawables.count { it == null })
            given[side](view, drawable)
            assertEquals(listOf(drawable), view.compoundDrawables.filterNotNull())
            assertEquals(drawable, view.compoundDrawables[side])
        }
    }
}
