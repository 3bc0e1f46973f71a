/*
 * The forced-update screen starts in the loading state, with no rejection and no failure.
 */
package com.valvivik.android.ui.app_update

data class ImmediateUpdateState(
    val loading: Boolean = true,
    val updateRejected: Boolean = false,
    val failedToLoadUpdate: Boolean = false,
)
