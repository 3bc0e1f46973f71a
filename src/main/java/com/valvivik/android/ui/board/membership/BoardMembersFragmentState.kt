/*
 * Immutable state for the board members screen; its defaults give the starting state of not
 * loading, no error and an empty search query.
 */
package com.valvivik.android.ui.board.membership

import com.valvivik.android.data.error.ErrorType

data class BoardMembersFragmentState(
    val isLoading: Boolean = false,
    val selectionsEdited: Boolean = false,
    val searchQuery: String = "",
    val savedChanges: Boolean = false,
    val errorType: ErrorType? = null,
    val searchEnabled: Boolean = false,
)
