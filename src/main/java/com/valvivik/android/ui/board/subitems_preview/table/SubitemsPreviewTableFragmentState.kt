/*
 * Immutable snapshot of the table screen's state. The defaults describe the starting screen: no
 * error, no items yet (null rather than empty), no scroll request (-1), and both group and item
 * options enabled.
 */
package com.valvivik.android.ui.board.subitems_preview.table

import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.table.TableItem

data class SubitemsPreviewTableFragmentState(
    val errorType: ErrorType? = null,
    val scrollToPosition: Int = -1,
    val tableItems: List<TableItem>? = null,
    val enableAllOptions: Boolean = false,
    val entityName: String? = null,
    val childEntityName: String? = null,
    val workspaceSlug: String? = null,
    val lastGroup: Boolean = false,
    val isRefreshing: Boolean = false,
    val groupOptionsEnabled: Boolean = true,
    val itemOptionsEnabled: Boolean = true,
)
