/*
 * Holds the dialog's UI state; by default send is off and the text is empty.
 */
package com.valvivik.android.ui.task.write_comment

data class WriteCommentDialogFragmentState(
  val sendEnabled: Boolean = false,
  val shouldInitTextInput: Boolean = false,
  val initialTextInput: String = "",
)
