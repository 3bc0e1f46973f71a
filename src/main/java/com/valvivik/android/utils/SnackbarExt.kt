/*
 * Builds Material snackbars, in inverse-surface colors for notices or in error-container colors
 * for failures. Every builder returns the snackbar without showing it, so callers must call show.
 */
package com.valvivik.android.utils

import android.view.View
import com.google.android.material.snackbar.Snackbar

fun makeSnackbar(view: View, message: String, duration: Int = Snackbar.LENGTH_SHORT): Snackbar {
    val snackbar = Snackbar.make(view, message, duration)
    snackbar.setBackgroundTint(view.context.themeColor(com.google.android.material.R.attr.colorSurfaceInverse))
    snackbar.setTextColor(view.context.themeColor(com.google.android.material.R.attr.colorOnSurfaceInverse))
    return snackbar
}

/**
 * This extension and the top-level function would share one JVM signature, so this one gets its
 * own JVM name.
 */
@JvmName("makeSnackbarOn")
fun View.makeSnackbar(message: String, duration: Int = Snackbar.LENGTH_SHORT): Snackbar =
    makeSnackbar(this, message, duration)

/**
 * Gives the same result as View.makeSnackbar.
 */
fun View.makeNormalSnackbar(message: String, duration: Int = Snackbar.LENGTH_SHORT): Snackbar =
    makeSnackbar(this, message, duration)

/**
 * Error colors tell a failure apart from a plain notice.
 */
fun View.makeErrorSnackbar(message: String, duration: Int = Snackbar.LENGTH_SHORT): Snackbar {
    val snackbar = Snackbar.make(this, message, duration)
    snackbar.setBackgroundTint(context.themeColor(com.google.android.material.R.attr.colorErrorContainer))
    snackbar.setTextColor(context.themeColor(com.google.android.material.R.attr.colorOnErrorContainer))
    return snackbar
}
