/*
 * Tracks the column and order picked in the add-sort dialog and exposes them as a read-only
 * StateFlow. Each setter sets edited to true when the current pair differs from the pair recorded
 * by calls made with init = true, comparing columns by columnId and orders by equality.
 */
package com.valvivik.android.ui.dialogs

import com.valvivik.android.data.model.board.SortOrder
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.ui.adapter.SortDialogItem
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AddSortViewModel @Inject constructor(
) : BaseViewModel() {
    private val _stateFlow = MutableStateFlow(AddSortDialogFragmentState(null, null))
    val stateFlow: StateFlow<AddSortDialogFragmentState> = _stateFlow.asStateFlow()

    var initialOrderBy: SortOrder? = null
    var initialSortBy: SortDialogItem? = null

    fun setSelectedColumn(sortBy: SortDialogItem, init: Boolean = false) {
        if (init) {
            initialSortBy = sortBy
        }
        _stateFlow.update {
            // Example: if the initial order is X and the initial column id is 3, choosing column 5
            // gives edited = true, and choosing 3 again gives false. This holds only while the
            // order in state is still X.
            it.copy(sortBy = sortBy, edited = !(it.orderBy == initialOrderBy && sortBy.columnId == initialSortBy?.columnId))
        }
    }

    fun setSelectedOrder(orderBy: SortOrder, init: Boolean = false) {
        if (init) {
            initialOrderBy = orderBy
        }
        _stateFlow.update {
            it.copy(orderBy = orderBy, edited = !(it.sortBy?.columnId == initialSortBy?.columnId && orderBy == initialOrderBy))
        }
    }
}
