/*
 * Checks RoundedCornerHelperImpl by drawing through its layer and sampling pixels. draw builds a
 * FrameLayout, runs initialize, setSize and the caller's setup, then wraps a red fill between
 * beginLayer and drawLayers before restoring the canvas. clearCorners samples each corner 2 px in,
 * and those four flags plus a centre check make a five-character string for each radius setter,
 * with and without blur. Further pixel checks cover the inside edge of a 20 px arc, and show that
 * the 1 px edge line appears only once it is given an alpha.
 */
package com.github.fendavex.facade

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RoundedCornerHelperImplTest {
    private val app = RuntimeEnvironment.getApplication()

    /** A 100x100 red view drawn inside the helper's layer (1 dp = 1 px on Robolectric's screen). */
    private fun draw(setup: RoundedCornerHelperImpl.() -> Unit): Bitmap {
        val view = FrameLayout(app)
        val helper = RoundedCornerHelperImpl().apply { initialize(app, view, null); setSize(100, 100); setup() }
        // A FrameLayout skips drawing by default. initialize must clear that flag, or the view
        // would never run the helper's drawing.
        assertFalse(view.willNotDraw())
        return Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).also {
            Canvas(it).apply { helper.beginLayer(this); drawColor(Color.RED); helper.drawLayers(this); restore() }
        }
    }

    /** Which of the top-left, top-right, bottom-right and bottom-left corners are clear. */
    private fun Bitmap.clearCorners() = listOf(2 to 2, 97 to 2, 97 to 97, 2 to 97).map { (x, y) -> Color.alpha(getPixel(x, y)) == 0 }

    @Test
    fun cornersOutsideTheRadiiAreClearedAndTheEdgeDrawn() {
        // Each string gives the expected clear flags in clearCorners order: top-left, top-right,
        // bottom-right, bottom-left. For example, setRightRadius gives "0110", meaning both right
        // corners are cut.
        val cases = listOf<Pair<(RoundedCornerHelperImpl, Float) -> Unit, String>>(
            RoundedCornerHelperImpl::setCornerRadius to "1111", RoundedCornerHelperImpl::setTopLeftRadius to "1000", RoundedCornerHelperImpl::setTopRightRadius to "0100",
            RoundedCornerHelperImpl::setBottomRightRadius to "0010", RoundedCornerHelperImpl::setBottomLeftRadius to "0001", RoundedCornerHelperImpl::setTopRadius to "1100",
            RoundedCornerHelperImpl::setRightRadius to "0110", RoundedCornerHelperImpl::setBottomRadius to "0011", RoundedCornerHelperImpl::setLeftRadius to "1001"
        )
        // A blur softens the rounded edge inwards and leaves the corners outside the radii clear.
        for ((setter, corners) in cases) for (blur in listOf(0f, 4f)) {
            val bitmap = draw { setter(this, 20f); setBlurRadius(blur) }
            // The extra fifth character is "0" because the centre (50,50) must stay pure red. So
            // setTopLeftRadius must give "10000", whether blur is 0 or 4.
            assertEquals(corners + "0", (bitmap.clearCorners() + (bitmap.getPixel(50, 50) != Color.RED)).joinToString("") { if (it) "1" else "0" })
        }
        // (7,7) lies about 18.4 px from the arc centre (20,20), which is inside the 20 px radius,
        // so it stays opaque. (2,2) lies about 25.5 px away, which is why it is cleared.
        assertEquals(255, Color.alpha(draw { setCornerRadius(20f) }.getPixel(7, 7)))
        // With a 4 px blur the same point sits inside the softened band, so its alpha is partial,
        // from 1 to 254.
        assertTrue(Color.alpha(draw { setCornerRadius(20f); setBlurRadius(4f) }.getPixel(7, 7)) in 1..254)

        // The edge is a 1 px outline, unseen until given an alpha; the blur spreads it inwards.
        assertEquals(Color.RED, draw { setCornerRadius(20f) }.getPixel(50, 0))
        // At alpha 255 the top-edge pixel (50,0) turns black while (50,3) stays red, which shows
        // the line is only 1 px wide.
        val edged = draw { setCornerRadius(20f); setAlpha(255) }
        assertEquals(listOf(Color.BLACK, Color.RED), listOf(edged.getPixel(50, 0), edged.getPixel(50, 3)))
        // At alpha 128 black is mixed about half over red, so the red channel lands near 128,
        // inside 100 to 155.
        assertTrue(Color.red(draw { setCornerRadius(20f); setAlpha(128) }.getPixel(50, 0)) in 100..155)
        val blurred = draw { setCornerRadius(20f); setAlpha(255); setBlurRadius(4f) }
        // The blur carries the dark edge 3 px inwards, pulling that pixel's red channel below 250.
        assertTrue(Color.red(blurred.getPixel(50, 3)) < 250)
    }
}
