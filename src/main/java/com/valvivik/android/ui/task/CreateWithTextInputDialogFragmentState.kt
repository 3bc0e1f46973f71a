/*
 * Immutable UI state: textChanged defaults to false and textInput to null.
 */
package com.valvivik.android.ui.task

data class CreateWithTextInputDialogFragmentState(
        val textChanged: Boolean = false,
        val textInput: String? = null,
)
