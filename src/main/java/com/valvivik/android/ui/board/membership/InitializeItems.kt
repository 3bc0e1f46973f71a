/*
 * Builds the board membership screen's user and team rows from the current subscriptions, the
 * allowed users and the allowed teams, with subscribers listed before non-subscribers. Users come
 * from the allowed list plus any subscribed user missing from it. That user is looked up in the
 * cached users and kept only if not deleted. Copies of the finished rows become the model's
 * initial lists, which later edits are compared against. The same rows then fill the live lists,
 * and search-filtered views go to the flows.
 */
package com.valvivik.android.ui.board.membership

import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.subscription.ItemSubscriptionItem
import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.model.teams.Team
import com.valvivik.android.data.model.users.User
import org.wordpress.aztec.util.searchIgnoringDiacriticsAndCase

internal fun initializeItemsWork(
    subscribers: List<Subscription>, allowedUsers: List<User>, allowedTeams: List<Team>,
    model: BoardMembersFragmentViewModel
) {
    // Owner status is checked only for selected users, so an unselected row never shows as owner.
    val ownerIds = subscribers.filter { it.owner }
    // Example: user subscriptions A and C, team subscription B, and allowedUsers [A] give [C].
    val orphanIds =
        subscribers.filter { sub -> !sub.team && !allowedUsers.any { it.id == sub.id } }
    // A null cache yields no extra users, and an id absent from the cache is skipped.
    val orphanUsers = orphanIds.mapNotNull { sub ->
        UsersHolder.users?.find { it.id == sub.id }?.takeIf { it.deleted != true }
    }

    val combinedUserList = allowedUsers + orphanUsers
    // Only non-team subscriptions count here, so a team subscription that shares a user's id does
    // not select that user.
    val (selectedUsers, unselectedUsers) = combinedUserList.partition { user ->
        subscribers.any { it.id == user.id && !it.team }
    }

    val selectedUserItems = selectedUsers.map { user ->
        ItemSubscriptionItem.User(
            id = user.id,
            name = user.name,
            photoUrls = user.photoUrls,
            color = user.photoBackgroundColor,
            isSubscriber = true,
            isOwner = ownerIds.any { it.id == user.id },
            status = user.status
        )
    }

    val unselectedUserItems = unselectedUsers.map { user ->
        ItemSubscriptionItem.User(
            id = user.id,
            name = user.name,
            photoUrls = user.photoUrls,
            color = user.photoBackgroundColor,
            isSubscriber = false,
            isOwner = false,
            status = user.status
        )
    }

    // Teams are matched only against team subscriptions, mirroring the user split.
    val (selectedTeams, unselectedTeams) = allowedTeams.partition { team ->
        subscribers.any { it.id == team.id && it.team }
    }

    val selectedTeamItems = selectedTeams.map { team ->
        ItemSubscriptionItem.Team(team.id, team.title, team.iconUrls, team.color, true)
    }

    val unselectedTeamItems = unselectedTeams.map { team ->
        ItemSubscriptionItem.Team(team.id, team.title, team.iconUrls, team.color, false)
    }

    // Separate copies keep the baseline that selectionsEdited is computed from apart from the live
    // lists.
    model.initialUsersList = (selectedUserItems + unselectedUserItems).map { it.copy() }
        .toMutableList()
    model.initialTeamsList = (selectedTeamItems + unselectedTeamItems).map { it.copy() }
        .toMutableList()

    model.userItems.clear()
    model.userItems.addAll(selectedUserItems + unselectedUserItems)
    model._userItemsFlow.value = model.filterByQueryAndUserActivity(model.userItems.toList())

    model.teamItems.clear()
    model.teamItems.addAll(selectedTeamItems + unselectedTeamItems)
    // Teams are filtered only by the current search query, not by the model's user filter.
    model._teamItemsFlow.value = model.teamItems
        .toList()
        .filter { searchIgnoringDiacriticsAndCase(it.title, model._stateFlow.value.searchQuery) }

}
