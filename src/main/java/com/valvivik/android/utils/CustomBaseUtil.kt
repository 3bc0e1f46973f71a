/*
 * Returns the same fixed host string for any preferences passed in.
 */
package com.valvivik.android.utils

import com.valvivik.android.data.local.Preferences

fun getShareBaseUrl(preferences: Preferences): String {
    return "app-share.example"
}
