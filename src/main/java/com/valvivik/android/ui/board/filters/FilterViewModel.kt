/*
 * Holds the filter screen's state in three state flows: the filter options grouped by string key,
 * the filters already selected, and a pending edited list. The selected list is set only by
 * initSelectedFilters and is never changed by edits. The first add or remove copies the selected
 * list into the pending list and applies the change, and later edits build on that copy.
 * clearUpdates discards the pending edits.
 */
package com.valvivik.android.ui.board.filters

import com.valvivik.android.data.model.board.Filter
import com.valvivik.android.data.model.filters.FilterItem
import com.valvivik.android.shared.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class FilterViewModel @Inject constructor() : BaseViewModel() {

    private val _possibleFilters = MutableStateFlow<Map<String, List<FilterItem>>>(emptyMap())
    val possibleFilters = _possibleFilters.asStateFlow()

    private val _selectedFilters = MutableStateFlow<List<Filter>>(emptyList())
    val selectedFilters = _selectedFilters.asStateFlow()

    // Pending changes on top of the selected filters; null while nothing has been changed
    private val _updatedFilters = MutableStateFlow<List<Filter>?>(null)
    val updatedFilters = _updatedFilters.asStateFlow()

    /**
     * This is a plain field rather than a flow, so nothing observing the view model is notified
     * when it changes.
     */
    var boardTitle = ""

    fun setPossibleFilters(filters: Map<String, List<FilterItem>>) {
        _possibleFilters.update { filters }
    }

    fun initSelectedFilters(filters: List<Filter>) {
        _selectedFilters.update { filters }
    }

    /**
     * No duplicate check is made. For example, with selected [a], addFilter(b) gives pending [a,
     * b], and calling addFilter(b) again gives [a, b, b].
     */
    fun addFilter(filter: Filter) {
        if (updatedFilters.value != null) {
            _updatedFilters.update { currentList ->
                currentList?.plus(filter)
            }
        } else {
            _updatedFilters.update {
                _selectedFilters.value + filter
            }
        }
    }

    fun addAllFilters(filterList: List<Filter>) {
        if (updatedFilters.value != null) {
            _updatedFilters.update { currentList ->
                currentList?.plus(filterList)
            }
        } else {
            _updatedFilters.update {
                _selectedFilters.value + filterList
            }
        }
    }

    /**
     * List minus with a single element drops only its first occurrence, so a filter that was added
     * twice needs two calls before it is gone.
     */
    fun removeFilter(filter: Filter) {
        if (updatedFilters.value != null) {
            _updatedFilters.update { currentList ->
                currentList?.toMutableList()?.minus(filter)
            }
        } else {
            _updatedFilters.update {
                _selectedFilters.value.toMutableList().minus(filter)
            }
        }
    }

    /**
     * Turning the list into a set makes minus drop every occurrence of each listed filter, unlike
     * removeFilter.
     */
    fun removeAllFilters(filterList: List<Filter>){
        if (updatedFilters.value != null) {
            _updatedFilters.update { currentList ->
                currentList?.toMutableList()?.minus(filterList.toSet())
            }
        } else {
            _updatedFilters.update {
                _selectedFilters.value.toMutableList().minus(filterList.toSet())
            }
        }
    }

    /**
     * After this, updatedFilters emits null again, and the next edit starts over from the selected
     * filters.
     */
    fun clearUpdates() {
        _updatedFilters.update {
            null
        }
    }
}
