package com.github.fendavex.system

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import com.github.fendavex.util.DensityUtil.dpToPx

/**
 * Strokes the rounded outline over the view's content, blurred when the blur radius is above 0.
 */
internal class EdgeShape {

  private var width = 0
  private var height = 0
  private var topLeftRadius = 0f
  private var topRightRadius = 0f
  private var bottomRightRadius = 0f
  private var bottomLeftRadius = 0f
  private var blurRadius = 0f

  private val path = Path()
  private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

  /**
   * Sets up the stroke: black, 1dp wide, alpha 0 so no edge shows until setAlpha is called. The
   * attributes are not read.
   */
  fun initialize(context: Context, attrs: AttributeSet?) {
    paint.style = Paint.Style.STROKE
    paint.color = Color.BLACK
    paint.strokeWidth = dpToPx(context, 1f)
    paint.alpha = 0
  }

  /**
   * The path is rebuilt for the new size.
   */
  fun setSize(w: Int, h: Int) {
    width = w
    height = h
    build()
  }

  fun setTopLeftRadius(radius: Float) {
    topLeftRadius = radius
  }

  fun setTopRightRadius(radius: Float) {
    topRightRadius = radius
  }

  fun setBottomRightRadius(radius: Float) {
    bottomRightRadius = radius
  }

  fun setBottomLeftRadius(radius: Float) {
    bottomLeftRadius = radius
  }

  /**
   * Takes effect on build().
   */
  fun setBlurRadius(radius: Float) {
    blurRadius = radius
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
  fun build() {
    path.reset()
    val inset = paint.strokeWidth / 2f
    val bounds = RectF(inset, inset, width - inset, height - inset)
    path.addRoundRect(bounds, radii(), Path.Direction.CW)
    paint.maskFilter = if (blurRadius > 0f) BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL) else null
  }

  fun draw(canvas: Canvas) {
    canvas.drawPath(path, paint)
  }

  private fun radii(): FloatArray {
    return floatArrayOf(
      topLeftRadius, topLeftRadius,
      topRightRadius, topRightRadius,
      bottomRightRadius, bottomRightRadius,
      bottomLeftRadius, bottomLeftRadius
    )
  }
}
