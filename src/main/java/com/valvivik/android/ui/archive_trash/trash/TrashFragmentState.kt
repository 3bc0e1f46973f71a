/*
 * Immutable screen state whose defaults mean not loading, no error, no snackbar and no elements.
 */
package com.valvivik.android.ui.archive_trash.trash

import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.utils.UIText

/**
 * As a data class, copy() can change one field and keep the others.
 */
data class TrashFragmentState(
    val isLoading: Boolean = false,
    val errorType: ErrorType? = null,
    val snackbar: UIText? = null,
    val hasElements: Boolean = false,
)
