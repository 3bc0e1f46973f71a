/*
 * Holds the immutable UI state for the subitems table screen. Every field has a default, so
 * SubitemsTableFragmentState() means not loading, no table items, scrollToPosition -1 and item
 * options enabled.
 */
package com.valvivik.android.ui.task.subitems.table

import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.table.TableItem

data class SubitemsTableFragmentState(
  val loading: Boolean = false,
  val isRefreshing: Boolean = false,
  val errorType: ErrorType? = null,
  val scrollToPosition: Int = -1,
  val tableItems: List<TableItem>? = null,
  val enableAllOptions: Boolean = false,
  val entityName: String? = null,
  val childEntityName: String? = null,
  val workspaceSlug: String? = null,
  val itemOptionsEnabled: Boolean = true,
  val isEditable: Boolean = false,
)
