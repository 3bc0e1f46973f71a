/*
 * Immutable UI state for the owners list: loading flag, displayed owners, search text and pending
 * error.
 */
package com.valvivik.android.ui.board.owners_list

import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.ui.board.info.Owner

data class OwnersListFragmentState(
    val isLoading: Boolean = false,
    val owners: List<Owner>? = emptyList(),
    val searchFilter: String = "",
    val errorType: ErrorType? = null
)
