/*
 * Holds the add-subitem dialog's typed name, validation result and entity label.
 */
package com.valvivik.android.ui.dialogs

data class AddSubitemDialogFragmentState(
    val nameEdited: Boolean = false,
    val createEnabled: Boolean = false,
    val itemName: String = "",
    val entityName: String? = null,
    val itemNameError: CreateItemValidationError? = null
)
