/*
 * Immutable state for the archive screen: a loading flag, an optional error type and message, and
 * whether any elements exist. The defaults describe an idle, empty screen.
 */
package com.valvivik.android.ui.archive_trash.archive

import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.utils.UIText

data class ArchiveFragmentState(
    val isLoading: Boolean = false,
    val errorType: ErrorType? = null,
    val message: UIText? = null,
    val hasElements: Boolean = false
)
