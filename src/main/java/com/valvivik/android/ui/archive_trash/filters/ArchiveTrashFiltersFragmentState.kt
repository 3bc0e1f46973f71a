/*
 * Immutable state for the filters screen: loading, save-enabled and done flags plus the categories
 * shown, all defaulting to false or empty.
 */
package com.valvivik.android.ui.archive_trash.filters

import com.valvivik.android.data.model.board.filters.FilterCategory

data class ArchiveTrashFiltersFragmentState(
    val loading: Boolean = false,
    val saveEnabled: Boolean = false,
    val done: Boolean = false,
    val filterCategories : List<FilterCategory> = emptyList(),
)
