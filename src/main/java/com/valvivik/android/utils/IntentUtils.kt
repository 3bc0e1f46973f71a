/*
 * Tests whether the intent's flags mark a launch from recent-apps history.
 */
package com.valvivik.android.utils

import android.content.Intent

fun Intent.isLaunchFromHistory(): Boolean {
    return flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
}
