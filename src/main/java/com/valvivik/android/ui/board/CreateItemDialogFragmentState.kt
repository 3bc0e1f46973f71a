/*
 * Immutable snapshot of the create-item dialog, rebuilt by copy on every change.
 */
package com.valvivik.android.ui.board

data class CreateItemDialogFragmentState(
    val nameEdited: Boolean = false,
    val createEnabled: Boolean = false,
    val itemName: String = "",
    val selectedGroupId: Long = -1,
    val entityName: String? = null,
    val itemNameError: CreateItemValidationError? = null
)
