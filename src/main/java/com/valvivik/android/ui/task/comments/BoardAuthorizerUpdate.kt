/*
 * Builds the board authorizer for the comments screen once the user, the subscription list and the
 * board have all loaded. It stores the authorizer and the user id on the view model, then pushes
 * the authorizer into the given flow. If any of the three resources has no data, nothing changes.
 */
package com.valvivik.android.ui.task.comments

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.model.users.UserType
import com.valvivik.android.data.model.users.UserWithTeams
import com.valvivik.android.ui.board.BoardAuthorizer
import com.valvivik.android.utils.JWTUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal suspend fun CommentsViewModel.updateBoardAuthorizer(
    userResource: Resource<UserWithTeams>,
    subscriptionsResource: Resource<List<Subscription>>,
    boardResource: Resource<BoardExtendedResponse>,
    boardAuthorizerFlow: MutableStateFlow<BoardAuthorizer?>
) {
    if (userResource.data != null && subscriptionsResource.data != null && boardResource.data != null) {
        val user = userResource.data!!
        val accessToken = preferences.accessToken
        // The user type from the access token takes precedence over the stored one
        val realType = if (accessToken != null) {
            // Falls back to the stored user type if decoding fails, the token has no user type, or
            // the name matches no UserType entry.
            JWTUtils.decode(accessToken)?.userType?.let { userType ->
                UserType.entries.find { it.name == userType }
            } ?: user.user.type
        } else {
            user.user.type
        }
        // A personal subscription (not a team one, with an id equal to the user's id) wins. Only
        // if there is none is the first team subscription whose id is among the user's team
        // memberships used. The result may stay null.
        var subscription = subscriptionsResource.data!!.find { !it.team && it.id == user.user.id }
        if (subscription == null) {
            subscription = subscriptionsResource.data!!.find { it.team && user.teamMemberships.contains(it.id) }
        }
        authUserId = user.user.id
        boardAuthorizer = BoardAuthorizer(
            userType = realType,
            boardKind = boardResource.data!!.kind,
            boardEditPermissionMode = boardResource.data!!.editPermissionsMode,
            boardSubscription = subscription
        )
        // The flow receives the same instance just stored in boardAuthorizer, so the field and the
        // flow hold the same authorizer.
        boardAuthorizerFlow.update { boardAuthorizer }
    }
}
