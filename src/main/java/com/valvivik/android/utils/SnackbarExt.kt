package com.valvivik.android.utils

import android.view.View
import com.google.android.material.snackbar.Snackbar

fun makeSnackbar(view: View, message: String, duration: Int = Snackbar.LENGTH_SHORT): Snackbar {
    val snackbar = Snackbar.make(view, message, duration)
    // Inverse surface colors keep the snackbar contrasting with the screen in both light and dark
    // themes.
    snackbar.setBackgroundTint(view.context.themeColor(com.google.android.material.R.attr.colorSurfaceInverse))
    snackbar.setTextColor(view.context.themeColor(com.google.android.material.R.attr.colorOnSurfaceInverse))
    return snackbar
}
