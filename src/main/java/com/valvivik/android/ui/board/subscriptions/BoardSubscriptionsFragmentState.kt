/*
 * Holds the screen's UI state as an immutable data class, so each change is a copy with some
 * fields replaced. The defaults describe an idle, empty screen with no dialogs, no snackbar and no
 * error, and with management, adding and search all off.
 */
package com.valvivik.android.ui.board.subscriptions

import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.subscription.BoardSubscriptionItem

data class BoardSubscriptionsFragmentState(
  val isLoading: Boolean = false,
  val searchQuery: String = "",
  val subscribers: List<BoardSubscriptionItem> = emptyList(),
  val unsubscribeDialog: BoardSubscriptionItem? = null,
  val removeOwnershipDialog: BoardSubscriptionItem? = null,
  val snackbarMessage: BoardSubscriptionsViewModel.SnackbarMessage? = null,
  val errorType: ErrorType? = null,
  val canManageSubscriptions: Boolean = false,
  val canAddSubscribers: Boolean = false,
  val searchEnabled: Boolean = false
)
