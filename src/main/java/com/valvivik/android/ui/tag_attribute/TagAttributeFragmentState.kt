/*
 * Immutable UI state for the tag attribute screen; defaults mean idle, unedited and error-free.
 */
package com.valvivik.android.ui.tag_attribute

import com.valvivik.android.data.error.ErrorType

data class TagAttributeFragmentState(
  val isLoading: Boolean = false,
  val tagsEdited: Boolean = false,
  val savedChanges: Boolean = false,
  val errorType: ErrorType? = null,
)
