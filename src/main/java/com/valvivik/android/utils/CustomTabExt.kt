/*
 * Opens a URL in a Custom Tab whose toolbar uses the theme's colorSurfaceContainer. When no
 * activity can handle the link, it shows a snackbar on the given view instead. A null URL opens
 * nothing.
 */
package com.valvivik.android.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.net.Uri
import android.view.View

import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent

import com.valvivik.android.R

fun Context.openCustomTab(
    url: String?,
    view: View?,
) {
    val builder = CustomTabsIntent.Builder()
    val themeColor = this.themeColor(com.google.android.material.R.attr.colorSurfaceContainer)
    val params =
        CustomTabColorSchemeParams.Builder()
            .setToolbarColor(themeColor)
            .build()
    builder.setDefaultColorSchemeParams(params)
    val customTabsIntent = builder.build()
    url?.let {
        try {
            customTabsIntent.launchUrl(this, Uri.parse(url))
        } catch (e: ActivityNotFoundException) {
            view?.let {
                makeSnackbar(view, getString(R.string.custom_tab_error)).show()
            }
        }

    }
}

/**
 * A Java-facing form that takes the Context as an explicit parameter.
 */
@JvmName("openCustomTabOf")
fun openCustomTab(context: Context, url: String?, view: View?) = context.openCustomTab(url, view)
