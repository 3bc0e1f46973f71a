/*
 * Holds the sort screen's display flags as an immutable value. Each Boolean starts false and
 * errorType starts null, while showEmptyScreen starts null rather than false.
 */
package com.valvivik.android.ui.board.sort

import com.valvivik.android.data.error.ErrorType

data class SortFragmentState (
    val isLoading: Boolean = false,
    val savedChanges: Boolean = false,
    val errorType: ErrorType? = null,
    val edited: Boolean = false,
    val allCleared: Boolean = false,
    val showEmptyScreen: Boolean? = null,
    val canEdit: Boolean = false,
    val isArchivedOrDeleted: Boolean = false,
    val addNewItemEnabled: Boolean = false,
    val hasFeatureConflicts: Boolean = false
)
