/*
 * Paints the region between the bounds and the rounded outline, clearing the layer there.
 */
package com.github.fendavex.system

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet

/**
 * Erases the four corners outside the radii. It draws with DST_OUT, so it is meant for the layer
 * RoundedCornerHelperImpl.beginLayer opens over the view's content.
 */
internal class CornerShape : RoundedShape() {

  /**
   * The corners stay wholly erased: the blur spreads only inwards from the rounded edge.
   */
  override val blurStyle = BlurMaskFilter.Blur.SOLID

  override fun initialize(context: Context, attrs: AttributeSet?) {
    paint.style = Paint.Style.FILL
    // DST_OUT scales what lies under the shape by one minus the paint's alpha, so anti-aliased and
    // blurred parts erase only partly.
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
  }

  /**
   * The corner area is the bounds minus the rounded rectangle: both added with EVEN_ODD fill.
   */
  override fun buildPath() {
    path.fillType = Path.FillType.EVEN_ODD
    val bounds = RectF(0f, 0f, width.toFloat(), height.toFloat())
    path.addRect(bounds, Path.Direction.CW)
    // A point inside the rounded rectangle is covered twice and stays empty, while a corner point
    // is covered once and filled. With all radii 0 nothing is filled.
    path.addRoundRect(bounds, radii(), Path.Direction.CW)
  }
}
