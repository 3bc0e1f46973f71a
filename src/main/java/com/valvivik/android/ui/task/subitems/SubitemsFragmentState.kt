/*
 * Holds one immutable snapshot of the subitems screen's state: loading, errors, names, permissions
 * and archive or deletion flags; as a data class, updated states come from copy().
 */
package com.valvivik.android.ui.task.subitems

import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.utils.UIText

/**
 * Defaults start loading with no errors; nullable flags start as null, except boardArchived, which
 * defaults to false.
 */
data class SubitemsFragmentState(
    val loading: Boolean = true,
    val hasSubitems: Boolean? = null,
    val errorType: ErrorType? = null,
    val entityName: String? = null,
    val childEntityName: String? = null,
    val viewType: String? = null,
    val canEditBoard: Boolean? = null,
    val canManageBoard: Boolean? = null,
    val noErrors: Boolean = true,
    val message: UIText? = null,
    val hasFeatureConflicts: Boolean = false,
    val boardDeleted: Boolean = false,
    val boardArchived: Boolean? = false,
    val archived: Boolean = false,
    val deleted: Boolean = false,
    val isViewer: Boolean? = null
)
