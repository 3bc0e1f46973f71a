/*
 * Holds the screen's ownership, bundle, loading and error state; everything starts unknown except
 * loading, which starts true.
 */
package com.valvivik.android.ui.settings.manage_account

import com.valvivik.android.data.error.ErrorType

data class ManageAccountFragmentState(
    val isOwner: Boolean? = null,
    val isOnBundle: Boolean? = null,
    val loading: Boolean = true,
    val errorType: ErrorType? = null,
)
