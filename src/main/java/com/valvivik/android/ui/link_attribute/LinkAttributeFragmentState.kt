/*
 * Holds the link-attribute screen's UI flags and optional error; every field defaults to false or
 * null.
 */
package com.valvivik.android.ui.link_attribute

import com.valvivik.android.data.error.ErrorType

data class LinkAttributeFragmentState(
  val isLoading: Boolean = false,
  val saveButtonEnabled: Boolean = false,
  val discardButtonEnabled: Boolean = false,
  val savedChanges: Boolean = false,
  val errorType: ErrorType? = null,
)
