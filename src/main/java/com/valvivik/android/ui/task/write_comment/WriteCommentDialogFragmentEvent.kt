/*
 * Defines the dialog's events; the only one carries the entered comment text.
 */
package com.valvivik.android.ui.task.write_comment

sealed class WriteCommentDialogFragmentEvent {
  data class TextEntered(val text: String) : WriteCommentDialogFragmentEvent()
}
