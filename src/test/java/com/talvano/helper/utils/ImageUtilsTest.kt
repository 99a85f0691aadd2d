/*
 * Checks the ImageUtils size limit, sample-size decoding and scaling, the CameraConfigUtils screen
 * ratio, and the DrawableUtils compound drawables. Native graphics make the decoded sizes real.
 * png, file and bitmap make blank images of a given size in memory, in the cache directory or as
 * bitmaps, so each helper is fed every source it accepts.
 */
package com.talvano.helper.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.TextView
import com.talvano.helper.R
import java.io.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageUtilsTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun Bitmap?.size() = listOf(this!!.width, height)
    private fun bitmap(w: Int, h: Int) = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    private fun png(w: Int, h: Int) = ByteArrayOutputStream().also { bitmap(w, h).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    private fun file(w: Int, h: Int) = File.createTempFile("img", ".png", app.cacheDir).apply { writeBytes(png(w, h)) }.path

    @Test
    fun imagesFromTheLimitOnAreResizedAndDecodedSmaller() {
        // The limit is 1900 on either side. A width or height of 1900 needs resizing, 1899 by 1899
        // does not, and files agree with bitmaps.
        assertEquals(listOf(true, true, false), listOf(file(1900, 1), file(1, 1900), file(1899, 1899)).map { ImageUtils.shouldResize(it) })
        assertEquals(listOf(true, true, false), listOf(bitmap(1900, 1), bitmap(1, 1900), bitmap(1899, 1899)).map { ImageUtils.shouldResize(it) })

        // 800x400 into 100x100: halving while both halves stay at least the target gives a sample size of 4.
        assertEquals(listOf(200, 100), ImageUtils.compressByInSampleSize(ByteArrayInputStream(png(800, 400)), 100, 100).size())
        assertEquals(listOf(200, 100), ImageUtils.compressByInSampleSize(file(800, 400), 100, 100).size())
        // The smaller scale keeps the ratio, and may enlarge.
        assertEquals(listOf(400, 200), ImageUtils.getResizedBitmap(bitmap(100, 50), 400, 800).size())

        // Without a target the box is 1900 high and 1900 / (470 / 320), the screen's ratio, = 1293 wide.
        Robolectric.buildActivity(Activity::class.java).setup()
        // 2600x3800 halves once to 1300x1900, which still covers 1293x1900. One more halving would
        // give 650 wide.
        assertEquals(listOf(1300, 1900), ImageUtils.compressByInSampleSize(file(2600, 3800)).size())
        // The scale is min(1293/3800, 1900/1900) ≈ 0.340, so the height becomes 1900 × 0.340 ≈
        // 647.
        assertEquals(listOf(1293, 647), ImageUtils.getResizedBitmap(bitmap(3800, 1900)).size())
    }

    @Test
    fun cameraRatioIsTheLongSideOverTheShortNearest4to3Or16to9() {
        // 470/320 ≈ 1.47 is nearer 4:3 (1.33) than 16:9 (1.78), giving 0. 640/360 ≈ 1.78 is 16:9,
        // giving 1.
        assertEquals(470.0 / 320 to 0, CameraConfigUtils.getRatio(app) to CameraConfigUtils.aspectRatio(app))
        RuntimeEnvironment.setQualifiers("w640dp-h360dp")
        assertEquals(640.0 / 360 to 1, CameraConfigUtils.getRatio(app) to CameraConfigUtils.aspectRatio(app))
    }

    @Test
    fun drawableUtilsSetOneSizedCompoundDrawable() {
        val drawable = DrawableUtils.getDrawable(R.drawable.selector_picture_checkbox)
        // The drawable comes with bounds of 22 by 22 from the origin, which every setter below
        // relies on.
        assertEquals(listOf(0, 0, 22, 22), drawable.bounds.run { listOf(left, top, right, bottom) })
        val byId = listOf<(TextView, Int) -> Unit>(DrawableUtils::drawableLeft, DrawableUtils::drawableTop, DrawableUtils::drawableRight, DrawableUtils::drawableBottom)
        val given = listOf<(TextView, Drawable) -> Unit>(DrawableUtils::drawableLeft, DrawableUtils::drawableTop, DrawableUtils::drawableRight, DrawableUtils::drawableBottom)
        val view = TextView(app)
        // All four slots are filled before each call. The assertion then proves that each overload
        // clears the other three and leaves one 22-wide drawable on its own side (0 left, 1 top, 2
        // right, 3 bottom).
        for (side in 0..3) for (set in listOf<(TextView) -> Unit>({ byId[side](it, R.drawable.selector_picture_checkbox) }, { given[side](it, drawable) })) {
            view.setCompoundDrawables(drawable, drawable, drawable, drawable)
            set(view)
            assertEquals(listOf(side to 22), view.compoundDrawables.withIndex().filter { it.value != null }.map { it.index to it.value.bounds.width() })
        }
    }
}
