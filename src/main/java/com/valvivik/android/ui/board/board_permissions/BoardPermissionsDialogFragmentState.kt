/*
 * Immutable state for a board permissions dialog: progress and permission flags, selectable
 * options, and an optional error.
 */
package com.valvivik.android.ui.board.board_permissions

import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.ui.adapter.BoardOption

/**
 * Defaults give an idle, editable state with saving disabled and no options.
 */
data class BoardPermissionsDialogFragmentState(
    val loading: Boolean = false,
    val canEdit: Boolean = true,
    val saveEnabled: Boolean = false,
    val done: Boolean = false,
    val options: List<BoardOption> = emptyList(),
    val errorType: ErrorType? = null,
)
