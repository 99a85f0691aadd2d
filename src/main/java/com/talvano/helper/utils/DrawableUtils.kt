/*
 * Places drawables on one side of a TextView as compound drawables, loading them from the app
 * resources with their bounds already set. The id overloads go through getDrawable. The Drawable
 * overloads use the drawable's bounds exactly as given, and every call clears the other three
 * sides.
 */
package com.talvano.helper.utils

import android.graphics.drawable.Drawable
import android.widget.TextView

import com.talvano.helper.MyApplication

object DrawableUtils {

    fun getDrawable(id: Int): Drawable {
        var drawable = MyApplication.appContext().resources.getDrawable(id)
        // setCompoundDrawables uses the bounds as given and draws nothing without them, so they
        // are set to the drawable's minimum size.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        return drawable
    }


    fun drawableTop(tv: TextView, drawable: Drawable) {
        tv.setCompoundDrawables(null, drawable, null, null)
    }

    fun drawableTop(tv: TextView, id: Int) {
        tv.setCompoundDrawables(null, getDrawable(id), null, null)
    }

    fun drawableLeft(tv: TextView, id: Int) {
        tv.setCompoundDrawables(getDrawable(id), null, null, null)
    }

    fun drawableLeft(tv: TextView, drawable: Drawable) {
        tv.setCompoundDrawables(drawable, null, null, null)
    }

    fun drawableRight(tv: TextView, id: Int) {
        tv.setCompoundDrawables(null, null, getDrawable(id), null)
    }

    fun drawableRight(tv: TextView, drawable: Drawable) {
        tv.setCompoundDrawables(null, null, drawable, null)
    }

    fun drawableBottom(tv: TextView, id: Int) {
        tv.setCompoundDrawables(null, null, null, getDrawable(id))
    }

    fun drawableBottom(tv: TextView, drawable: Drawable) {
        tv.setCompoundDrawables(null, null, null, drawable)
    }
}
