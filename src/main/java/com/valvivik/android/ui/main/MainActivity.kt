package com.valvivik.android.ui.main

import android.content.Intent

/**
 * True only when the activity was relaunched from the recents screen, so an old launch intent can
 * be told apart from a fresh one.
 */
internal fun Intent.isLaunchFromHistory() = (flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
