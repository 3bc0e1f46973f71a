/*
 * Immutable screen state holding the entered name, loading and save flags, a renamed flag and an
 * optional error.
 */
package com.valvivik.android.ui.board.fields.rename

import com.valvivik.android.data.error.ErrorType

data class RenameFieldFragmentState(
    val name: String = "",
    val isLoading: Boolean = false,
    val saveEnabled: Boolean = false,
    val fieldRenamed: Boolean = false,
    val errorType: ErrorType? = null,
)
