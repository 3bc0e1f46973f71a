/*
 * Immutable screen state for converting an item to a subitem. The defaults describe an idle, empty
 * screen with itemId -1 and no error, and copy produces each changed state.
 */
package com.valvivik.android.ui.task.convert_to_subitem

import com.valvivik.android.data.error.ErrorType

data class ConvertToSubitemFragmentState(
        val isLoading: Boolean = false,
        val itemName: String = "",
        val ranking: String = "",
        val itemId: Long = -1,
        val itemTitle: String = "",
        val hasChanges: Boolean = false,
        val searchFilter: String = "",
        val errorType: ErrorType? = null,
        val done: Boolean = false,
        val wsDeleted: Boolean = false,
        val entityName: String? = "",
        val childEntityName: String? = ""
)
