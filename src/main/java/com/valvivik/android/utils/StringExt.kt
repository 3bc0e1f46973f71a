/*
 * Cuts strings of at least limit characters and appends an ellipsis.
 */
package com.valvivik.android.utils

fun String.truncateNameForSnackbar(limit: Int = 50): String =
    if (count() >= limit) {
        substring(0, limit) + "\u2026"
    } else {
        this
    }
