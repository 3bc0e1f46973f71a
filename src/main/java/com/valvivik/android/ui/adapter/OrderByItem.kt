/*
 * Pairs a sort order with whether it is shown as selected in the dropdown.
 */
package com.valvivik.android.ui.adapter

import com.valvivik.android.data.model.board.SortOrder

data class OrderByItem(val sortOrder: SortOrder, var selected: Boolean = false)
