/*
 * Applies an owner change for one user when authorized, and otherwise only shows the given
 * message. Either way it then recomputes whether the lists differ from the initial snapshot and
 * republishes the filtered users.
 */
package com.valvivik.android.ui.board.membership

import com.valvivik.android.data.model.subscription.ItemSubscriptionItem
import com.valvivik.android.utils.UIText
import kotlinx.coroutines.flow.update

internal suspend fun updateOwnershipAction(
    checkAuthorization: Boolean,
    message: UIText?,
    model: BoardMembersFragmentViewModel, item: ItemSubscriptionItem.User, isOwner: Boolean
) {
    if (!checkAuthorization && message != null) {
        model._eventFlow.send(
            BoardMembersFragmentViewModel.UIEvent.ShowSnackbar(
                message
            )
        )
    }
    // Refresh the shown list and the pending-changes flag
    model._userItemsFlow.update { currentList ->
        if (checkAuthorization) model.userItems[model.userItems.indexOfFirst { it.id == item.id }] =
            item.copy(isOwner = isOwner)
        model._stateFlow.value = model._stateFlow.value.copy(
            selectionsEdited = model.initialUsersList != model.userItems || model.initialTeamsList != model.teamItems
        )
        // This filtered list becomes the flow's new value.
        model.filterByQueryAndUserActivity(model.userItems)
    }
}
