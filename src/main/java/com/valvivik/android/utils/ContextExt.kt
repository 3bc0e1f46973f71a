/*
 * Resolves theme attributes and color resources to packed color ints, with plain-function forms
 * that take the Context as a parameter.
 */
package com.valvivik.android.utils

import android.content.Context
import android.util.TypedValue

import androidx.core.content.ContextCompat

fun Context.themeColor(attrRes: Int): Int {
    val value = TypedValue()
    // Passing true follows references to the final value; if the attribute is absent, data keeps
    // TypedValue's default of 0.
    theme.resolveAttribute(attrRes, value, true)
    return value.data
}

@JvmName("themeColorOf")
fun themeColor(context: Context, attrRes: Int): Int = context.themeColor(attrRes)

fun Context.colorAt(color: Int): Int {
    return ContextCompat.getColor(this, color)
}
