/*
 * Holds the screen's loading flag, saved-changes flag and optional error together as one immutable
 * value.
 */
package com.valvivik.android.ui.status_attribute

import com.valvivik.android.data.error.ErrorType

data class StatusAttributeFragmentState(
  val isLoading: Boolean = false,
  val savedChanges: Boolean = false,
  val errorType: ErrorType? = null
)
