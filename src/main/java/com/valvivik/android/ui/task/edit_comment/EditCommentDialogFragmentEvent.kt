/*
 * Events reporting editor changes and entered text for the edit-comment dialog.
 */
package com.valvivik.android.ui.task.edit_comment

sealed class EditCommentDialogFragmentEvent {
    data class AztecHasChanges(val hasChanges: Boolean) : EditCommentDialogFragmentEvent()
    data class TextEntered(val text: String) : EditCommentDialogFragmentEvent()
}
