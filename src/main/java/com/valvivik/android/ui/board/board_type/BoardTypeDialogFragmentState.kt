/*
 * Immutable UI state for the board type dialog: loading and edit flags, save availability,
 * completion, selectable options and any error.
 */
package com.valvivik.android.ui.board.board_type

import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.ui.adapter.BoardOption

data class BoardTypeDialogFragmentState(
    val loading: Boolean = false,
    val canEdit: Boolean = true,
    val saveEnabled: Boolean = false,
    val done: Boolean = false,
    val options: List<BoardOption> = emptyList(),
    val errorType: ErrorType? = null
)
