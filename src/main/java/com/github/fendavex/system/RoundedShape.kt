/*
 * Setters only store values; nothing changes until build() runs, either directly or through
 * setSize. build() clears the path, has the subclass add its outline in buildPath and attaches the
 * blur filter. draw() then paints that path with the subclass's paint. Subclasses set up the paint
 * in initialize and may override blurStyle.
 */
package com.github.fendavex.system

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet

/**
 * What the two layers share: the size, the four corner radii and the blur, from which build()
 * makes the path that draw() paints.
 */
internal abstract class RoundedShape {

  protected var width = 0
  protected var height = 0
  private var topLeftRadius = 0f
  private var topRightRadius = 0f
  private var bottomRightRadius = 0f
  private var bottomLeftRadius = 0f
  private var blurRadius = 0f

  protected val path = Path()
  protected val paint = Paint(Paint.ANTI_ALIAS_FLAG)

  /**
   * How the blur spreads from the path: NORMAL blurs both sides of its outline.
   */
  protected open val blurStyle = BlurMaskFilter.Blur.NORMAL

  /**
   * Sets up the paint. The attributes are not read: the radii and blur start at 0 until their
   * setters are called.
   */
  abstract fun initialize(context: Context, attrs: AttributeSet?)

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
   * A radius above 0 softens the drawn edge; it takes effect on build().
   */
  fun setBlurRadius(radius: Float) {
    blurRadius = radius
  }

  fun build() {
    // Cleared first so each rebuild replaces the outline instead of adding to it.
    path.reset()
    buildPath()
    // A filter is only made for a radius above 0, which BlurMaskFilter requires. A blur of 0 or
    // below clears any earlier filter.
    paint.maskFilter = if (blurRadius > 0f) BlurMaskFilter(blurRadius, blurStyle) else null
  }

  protected abstract fun buildPath()

  fun draw(canvas: Canvas) {
    canvas.drawPath(path, paint)
  }

  /**
   * Path.addRoundRect takes an x,y radius pair per corner, clockwise from top-left. Both values of
   * a pair are equal, so the corners are circular: a top-left of 12 gives 12, 12 first.
   */
  protected fun radii(): FloatArray {
    return floatArrayOf(
      topLeftRadius, topLeftRadius,
      topRightRadius, topRightRadius,
      bottomRightRadius, bottomRightRadius,
      bottomLeftRadius, bottomLeftRadius
    )
  }
}
