package com.valvivik.android.ui.task.move_to_group

import com.valvivik.android.data.error.ErrorType

/**
 * State for Move to Group feature.
 */
data class MoveToGroupFragmentState(
    val isLoading: Boolean = false,
    val itemName: String = "",
    val ranking: String = "",
    val itemGroupId: Long = -1L,
    val itemGroupName: String = "",
    val hasChanges: Boolean = false,
    val searchFilter: String = "",
    val errorType: ErrorType? = null,
    val done: Boolean = false,
    val wsDeleted: Boolean = false
)
