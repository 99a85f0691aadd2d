/*
 * Builds the rounded outline inset within the bounds and strokes it with the paint set up in
 * initialize.
 */
package com.github.fendavex.system

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import com.github.fendavex.util.DensityUtil.dpToPx

/**
 * Strokes the rounded outline over the view's content, blurred when the blur radius is above 0.
 */
internal class EdgeShape : RoundedShape() {

  /**
   * The stroke: black, 1dp wide, alpha 0 so no edge shows until setAlpha is called.
   */
  override fun initialize(context: Context, attrs: AttributeSet?) {
    paint.style = Paint.Style.STROKE
    paint.color = Color.BLACK
    paint.strokeWidth = dpToPx(context, 1f)
    paint.alpha = 0
  }

  /**
   * The edge's opacity, 0 to 255.
   */
  fun setAlpha(alpha: Int) {
    paint.alpha = alpha
  }

  /**
   * The outline is inset by half the stroke width so the whole stroke lies inside the bounds.
   */
  override fun buildPath() {
    // Example: 1dp at density 3 is a 3px stroke, so the outline sits 1.5px in and the stroke spans
    // exactly from 0 to the width. Before initialize the stroke width is 0, so there is no inset.
    val inset = paint.strokeWidth / 2f
    val bounds = RectF(inset, inset, width - inset, height - inset)
    path.addRoundRect(bounds, radii(), Path.Direction.CW)
  }
}
