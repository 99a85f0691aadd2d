/*
 * Stateless dp-to-pixel conversion: 4dp at density 2.0 gives 8px, returned unrounded as a Float.
 */
package com.github.fendavex.util

import android.content.Context
import android.util.TypedValue

internal object DensityUtil {

  /**
   * Converts dp to pixels with the context's display density.
   */
  fun dpToPx(context: Context, dp: Float): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
  }
}
