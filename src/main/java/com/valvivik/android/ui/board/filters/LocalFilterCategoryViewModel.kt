package com.valvivik.android.ui.board.filters

import com.valvivik.android.data.model.board.Filter
import com.valvivik.android.data.model.filters.FilterItem
import com.valvivik.android.shared.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.wordpress.aztec.util.searchIgnoringDiacriticsAndCase

class LocalFilterCategoryViewModel @Inject constructor() :
  BaseViewModel() {

  private val _filterItems = MutableStateFlow<List<FilterItem>>(emptyList())
  val filterItems: StateFlow<List<FilterItem>> = _filterItems.asStateFlow()

  var searchQuery: String = ""

  var allItems: List<FilterItem> = emptyList()

  fun initWithFilterItemList(originalList: List<FilterItem>?) {
    allItems =
      mutableListOf<FilterItem>().apply {
        addAll(originalList ?: emptyList())
      }

    // Re-applies the current query so filterItems reflects the new list without losing an active
    // search.
    setQuery(searchQuery)
  }

  fun update(
    item: FilterItem,
    isChecked: Boolean,
  ) {
    allItems =
      allItems.map {
        if (it.filter == item.filter) {
          it.copy(selected = isChecked)
        } else {
          it
        }
      }.toMutableList()

    setQuery(searchQuery)
  }

  fun updateWithFilterList(list: List<Filter>) {
    // Replaces items with updated copies, so a FilterItem can be selected only if it is already in allItems;
    // items absent from allItems are ignored, and an empty list clears every selection.
    allItems =
      allItems.map {
        it.copy(selected = list.contains(it.filter))
      }.toMutableList()
    setQuery(searchQuery)
  }

  fun setQuery(query: String) {
    searchQuery = query
    if (query.isNotEmpty()) {
      _filterItems.update {
        // Items with a null displayText never match a non-empty query.
        allItems.filter { it.filter.displayText?.searchIgnoringDiacriticsAndCase(query) == true }
      }
    } else {
      // Copies the list; items changed through copies make it differ from the last value, equal
      // items do not.
      _filterItems.update { mutableListOf<FilterItem>().apply { addAll(allItems) } }
    }
  }
}
