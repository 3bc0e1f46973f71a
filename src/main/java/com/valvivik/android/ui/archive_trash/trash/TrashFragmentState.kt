package com.valvivik.android.ui.archive_trash.trash

import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.utils.UIText

/**
 * Immutable screen state; defaults mean idle, no error, no message, empty list.
 */
data class TrashFragmentState(
    val loading: Boolean = false,
    val errorType: ErrorType? = null,
    val message: UIText? = null,
    val hasElements: Boolean = false,
)
