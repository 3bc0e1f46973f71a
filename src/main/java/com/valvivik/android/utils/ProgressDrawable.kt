/*
 * Builds a pixel-sized spinner drawable tinted with the theme's primary color and returns it
 * already animating.
 */
package com.valvivik.android.utils

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

object ProgressDrawable {
    fun createStandardProgressDrawable(context: Context): CircularProgressDrawable {
        val circularProgressDrawable = CircularProgressDrawable(context)
        circularProgressDrawable.apply {
            strokeWidth = 5f
            centerRadius = 30f
            colorFilter = PorterDuffColorFilter(context.themeColor(android.R.attr.colorPrimary), PorterDuff.Mode.SRC_OVER)
            // Started here, so callers can attach it without calling start.
            start()
        }
        return circularProgressDrawable
    }
}
