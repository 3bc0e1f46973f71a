/*
 * UI state flags for the edit-comment dialog, both false initially.
 */
package com.valvivik.android.ui.task.edit_comment

data class EditCommentDialogFragmentState(
    val isTextChanged: Boolean = false,
    val hasChanges: Boolean = false,
)
