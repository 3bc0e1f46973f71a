/*
 * Holds the filters screen's state as immutable values; the defaults describe an empty,
 * not-loading, editable board with saving disabled, and changes produce new instances, for example
 * through copy.
 */
package com.valvivik.android.ui.board.filters

import com.valvivik.android.data.model.board.filters.FilterCategory

data class FiltersState(
  val loading: Boolean = false,
  val canEdit: Boolean = true,
  val saveEnabled: Boolean = false,
  val done: Boolean = false,
  val boardName: String = "",
  val boardArchived: Boolean = false,
  val boardDeleted: Boolean = false,
  val filterCategories: List<FilterCategory> = emptyList(),
  val hasFeatureConflicts: Boolean = false,
  val applyFiltersToSubitems: Boolean = false
)
