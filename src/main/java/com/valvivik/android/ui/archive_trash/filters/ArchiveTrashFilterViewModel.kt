/*
 * Holds the filter state of an archive or trash filter screen in three StateFlows. These are the
 * available filter items grouped by string key, the filters selected when the screen starts, and a
 * pending edited list. The pending list stays null until the first add or remove. That first edit
 * copies the selected list and applies the change, and later edits build on this copy.
 * clearUpdates sets the pending list back to null, so the next edit starts again from the selected
 * list. initSelectedFilters should therefore run before any edit.
 */
package com.valvivik.android.ui.archive_trash.filters

import com.valvivik.android.data.model.board.Filter
import com.valvivik.android.data.model.filters.FilterItem
import com.valvivik.android.shared.BaseViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ArchiveTrashFilterViewModel @Inject constructor() : BaseViewModel() {
    private val _possibleFilters = MutableStateFlow<Map<String, List<FilterItem>>>(emptyMap())
    val possibleFilters = _possibleFilters.asStateFlow()

    private val _selectedFilters = MutableStateFlow<List<Filter>>(emptyList())
    val selectedFilters = _selectedFilters.asStateFlow()

    /**
     * Null means no edits since the last clear; a non-null list, even an empty one, means edits
     * exist.
     */
    private val _updatedFilters = MutableStateFlow<List<Filter>?>(null)
    val updatedFilters = _updatedFilters.asStateFlow()

    fun setPossibleFilters(filters: Map<String, List<FilterItem>>) {
        _possibleFilters.update { filters }
    }

    fun initSelectedFilters(filters: List<Filter>) {
        _selectedFilters.update { filters }
    }

    fun addFilter(filter: Filter) {
        // Example: selected is [A, B] and pending is null; addFilter(C) gives [A, B, C], then
        // addFilter(D) gives [A, B, C, D], built from the pending list.
        if (updatedFilters.value!=null) {
            _updatedFilters.update {
                // plus appends without checking for duplicates, so adding a filter that is already
                // present stores it twice.
                _updatedFilters.value?.plus(filter)
            }
        }
        else {
            _updatedFilters.update {
                _selectedFilters.value + filter
            }
        }
    }

    fun addAllFilters(filterList : List<Filter>) {
        if (updatedFilters.value!=null) {
            _updatedFilters.update {
                _updatedFilters.value?.plus(filterList)
            }
        }
        else {
            _updatedFilters.update {
                _selectedFilters.value + filterList
            }
        }

    }

    fun removeFilter(filter: Filter) {
        if (updatedFilters.value!=null) {
            _updatedFilters.update {
                // minus with a single element removes only the first match by equals, so one copy
                // of a duplicated filter remains.
                _updatedFilters.value?.toMutableList()?.minus(filter)
            }
        } else {
            _updatedFilters.update {
                _selectedFilters.value.toMutableList().minus(filter)
            }
        }
    }

    fun removeAllFilters(filterList : List<Filter>) {
        if (updatedFilters.value!=null) {
            _updatedFilters.update {
                // minus with a set removes every element found in it, so all copies go; for
                // example, [A, A, B] minus {A} gives [B].
                _updatedFilters.value?.toMutableList()?.minus(filterList.toSet())
            }
        } else {
            _updatedFilters.update {
                _selectedFilters.value.toMutableList().minus(filterList.toSet())
            }
        }
    }

    fun clearUpdates() {
        // After this, the next add or remove starts from _selectedFilters, and all earlier pending
        // edits are dropped.
        _updatedFilters.update { null }
    }

}
