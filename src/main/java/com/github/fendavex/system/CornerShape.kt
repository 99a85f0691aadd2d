package com.github.fendavex.system

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet

/**
 * Erases the four corners outside the radii. It draws with DST_OUT, so it is meant for the layer
 * StringDecoder.beginLayer opens over the view's content.
 */
internal class CornerShape {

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
   * Sets up the erasing paint. The attributes are not read: the radii and blur start at 0 until
   * their setters are called.
   */
  fun initialize(context: Context, attrs: AttributeSet?) {
    paint.style = Paint.Style.FILL
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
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
   * A radius above 0 softens the erased corners' edge; it takes effect on build().
   */
  fun setBlurRadius(radius: Float) {
    blurRadius = radius
  }

  /**
   * The corner area is the bounds minus the rounded rectangle: both added with EVEN_ODD fill.
   */
  fun build() {
    path.reset()
    path.fillType = Path.FillType.EVEN_ODD
    val bounds = RectF(0f, 0f, width.toFloat(), height.toFloat())
    path.addRect(bounds, Path.Direction.CW)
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
