/*
 * Rounds a host view's corners with two shapes kept in step: CornerShape erases what lies outside
 * the rounded outline, and EdgeShape strokes that outline. initialize must come first. It stores
 * the context and view that every radius, blur and alpha setter uses, and it sets up both paints.
 * setSize then gives both shapes the pixel size. Each radius or blur setter converts dp to pixels,
 * writes the same value to both shapes, rebuilds both paths and invalidates the view. When
 * drawing, beginLayer opens the layer, the content goes into it, drawLayers erases and strokes
 * over it, and the caller restores.
 */
package com.github.fendavex.facade

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.github.fendavex.system.CornerShape
import com.github.fendavex.system.EdgeShape
import com.github.fendavex.util.DensityUtil.dpToPx

internal class RoundedCornerHelperImpl : RoundedCornerHelper() {

  /**
   * Pixel size, 0 until setSize is called; until then beginLayer opens a layer with empty bounds.
   */
  private var width = 0
  private var height = 0
  private val cornerShape = CornerShape()
  private val edgeShape = EdgeShape()

  private lateinit var context: Context
  private lateinit var view: View

  /**
   * The stored size is kept so beginLayer and setBlurRadius can reuse it after a shape is rebuilt.
   */
  fun setSize(w: Int, h: Int) {
    width = w
    height = h
    cornerShape.setSize(w, h)
    edgeShape.setSize(w, h)
  }

  /**
   * Radii arrive in dp and become pixels. Both shapes are given the same values and rebuilt, so
   * they stay matched before the view redraws.
   */
  fun setCornerRadius(radii: Float) {
    // Example: 8dp at density 2.5 gives 20px for every corner of both shapes.
    cornerShape.setTopLeftRadius(dpToPx(context, radii))
    cornerShape.setTopRightRadius(dpToPx(context, radii))
    cornerShape.setBottomRightRadius(dpToPx(context, radii))
    cornerShape.setBottomLeftRadius(dpToPx(context, radii))
    cornerShape.build()

    edgeShape.setTopLeftRadius(dpToPx(context, radii))
    edgeShape.setTopRightRadius(dpToPx(context, radii))
    edgeShape.setBottomRightRadius(dpToPx(context, radii))
    edgeShape.setBottomLeftRadius(dpToPx(context, radii))
    edgeShape.build()

    view.invalidate()
  }

  fun setTopLeftRadius(leftTopRadius: Float) {
    cornerShape.setTopLeftRadius(dpToPx(context, leftTopRadius))
    cornerShape.build()

    edgeShape.setTopLeftRadius(dpToPx(context, leftTopRadius))
    edgeShape.build()

    view.invalidate()
  }

  fun setTopRightRadius(rightTopRadius: Float) {
    cornerShape.setTopRightRadius(dpToPx(context, rightTopRadius))
    cornerShape.build()

    edgeShape.setTopRightRadius(dpToPx(context, rightTopRadius))
    edgeShape.build()

    view.invalidate()
  }

  fun setBottomLeftRadius(leftBottomRadius: Float) {
    cornerShape.setBottomLeftRadius(dpToPx(context, leftBottomRadius))
    cornerShape.build()

    edgeShape.setBottomLeftRadius(dpToPx(context, leftBottomRadius))
    edgeShape.build()

    view.invalidate()
  }

  /**
   * Sets both bottom corners. The side setters each take two corners, while the corner setters
   * take one.
   */
  fun setBottomRadius(bottomRadius: Float) {
    cornerShape.setBottomRightRadius(dpToPx(context, bottomRadius))
    cornerShape.setBottomLeftRadius(dpToPx(context, bottomRadius))
    cornerShape.build()

    edgeShape.setBottomRightRadius(dpToPx(context, bottomRadius))
    edgeShape.setBottomLeftRadius(dpToPx(context, bottomRadius))
    edgeShape.build()

    view.invalidate()
  }

  fun setBottomRightRadius(rightBottomRadius: Float) {
    cornerShape.setBottomRightRadius(dpToPx(context, rightBottomRadius))
    cornerShape.build()
    edgeShape.setBottomRightRadius(dpToPx(context, rightBottomRadius))
    edgeShape.build()
    view.invalidate()
  }

  fun setLeftRadius(leftRadius: Float) {
    cornerShape.setTopLeftRadius(dpToPx(context, leftRadius))
    cornerShape.setBottomLeftRadius(dpToPx(context, leftRadius))
    cornerShape.build()

    edgeShape.setTopLeftRadius(dpToPx(context, leftRadius))
    edgeShape.setBottomLeftRadius(dpToPx(context, leftRadius))
    edgeShape.build()

    view.invalidate()
  }

  fun setTopRadius(topRadius: Float) {
    cornerShape.setTopLeftRadius(dpToPx(context, topRadius))
    cornerShape.setTopRightRadius(dpToPx(context, topRadius))
    cornerShape.build()

    edgeShape.setTopLeftRadius(dpToPx(context, topRadius))
    edgeShape.setTopRightRadius(dpToPx(context, topRadius))
    edgeShape.build()

    view.invalidate()
  }

  fun setRightRadius(rightRadius: Float) {
    cornerShape.setTopRightRadius(dpToPx(context, rightRadius))
    cornerShape.setBottomRightRadius(dpToPx(context, rightRadius))
    cornerShape.build()

    edgeShape.setTopRightRadius(dpToPx(context, rightRadius))
    edgeShape.setBottomRightRadius(dpToPx(context, rightRadius))
    edgeShape.build()

    view.invalidate()
  }

  /**
   * A blur of 0 or less makes build() drop the mask filter, so passing 0 removes the blur from
   * both shapes.
   */
  fun setBlurRadius(blurRadius: Float) {
    // The size is applied again after each shape is rebuilt with the new blur.
    edgeShape.setBlurRadius(dpToPx(context, blurRadius))
    edgeShape.build()
    edgeShape.setSize(width, height)

    cornerShape.setBlurRadius(dpToPx(context, blurRadius))
    cornerShape.build()
    cornerShape.setSize(width, height)

    view.invalidate()
  }

  /**
   * The edge shape is drawn second, so it sits on top of the corner shape.
   */
  fun drawLayers(canvas: Canvas) {
    // CornerShape's DST_OUT only removes pixels already in the layer, so this must run after the
    // content it clips.
    cornerShape.draw(canvas)
    edgeShape.draw(canvas)
  }

  /**
   * Bounds the offscreen layer to the last size from setSize. The caller must balance it with a
   * restore, or later drawing stays inside the layer.
   */
  fun beginLayer(canvas: Canvas) {
    // The layer keeps the DST_OUT erase confined to this view's own pixels rather than what was
    // drawn beneath it. The save count is dropped, so balance the layer with restore(), not
    // restoreToCount.
    canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
  }

  /**
   * Only the edge shape takes the alpha. The corner shape keeps its own.
   */
  fun setAlpha(number: Int) {
    // Only the paint changes, not the path, so no rebuild is needed before the redraw.
    edgeShape.setAlpha(number)
    view.invalidate()
  }

  /**
   * A ViewGroup skips onDraw by default unless it has a background, so drawing is re-enabled here
   * to let the shapes render. context and view are lateinit, so every setter below throws if
   * called before this.
   */
  fun initialize(context: Context, view: View, attributeSet: AttributeSet?) {
    if (view is ViewGroup) {
      if (view.background == null) {
        view.setWillNotDraw(false)
      }
    }

    this.context = context
    this.view = view

    // Both paints are set up here. EdgeShape's inset reads its stroke width, so a setSize made
    // before this call builds the outline with no inset until the next rebuild.
    cornerShape.initialize(context, attributeSet)
    edgeShape.initialize(context, attributeSet)
  }
}
