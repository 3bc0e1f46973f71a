/*
 * Immutable UI state for the add-subscriptions screen; its defaults describe an idle, unedited
 * screen with an empty query, search off and no error.
 */
package com.valvivik.android.ui.board.subscriptions

import com.valvivik.android.data.error.ErrorType

data class BoardAddSubscriptionsFragmentState(
  val isLoading: Boolean = false,
  val selectionsEdited: Boolean = false,
  val searchQuery: String = "",
  val savedChanges: Boolean = false,
  val errorType: ErrorType? = null,
  val searchEnabled: Boolean = false,
)
