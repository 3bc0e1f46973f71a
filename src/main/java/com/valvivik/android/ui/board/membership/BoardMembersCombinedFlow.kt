/*
 * Combines six resource flows (subscriptions, users, the user's teams, the current user, the board
 * and the workspace) and writes the derived membership state into BoardMembersFragmentViewModel.
 * Collecting this flow is what drives every side effect, and each combined emission reaches the
 * collector as Unit. The view model's fields are set before initializeItems is called. When five
 * of the resources succeed, loading ends and search is enabled. Otherwise the first Error in a
 * fixed order supplies errorType, and a resource that is still neither Success nor Error leaves
 * the state unchanged.
 */
package com.valvivik.android.ui.board.membership

import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.model.teams.Team
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.data.model.users.UserType
import com.valvivik.android.data.model.users.UserWithTeams
import com.valvivik.android.data.model.workspace.WorkspaceInfoResp
import com.valvivik.android.utils.JWTUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update

/**
 * flows must hold at least six entries in the order cast below. The casts check only the Resource
 * class, so a wrong order shows up later as a ClassCastException or as wrong data.
 */
internal class BoardMembersCombinedFlow(
    private val flows: Array<Flow<Any>>,
    private val model: BoardMembersFragmentViewModel
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        // combine waits until every flow has emitted once, then reruns this block with the latest
        // value of each whenever any of them emits.
        combine(*flows) { flowArray ->

            val subscriptionsResource = flowArray[0] as Resource<List<Subscription>>
            val usersResource = flowArray[1] as Resource<List<User>>
            val userTeamsResource = flowArray[2] as Resource<List<Team>>
            val meResource = flowArray[3] as Resource<UserWithTeams>
            val boardResource = flowArray[4] as Resource<BoardExtendedResponse>
            val workspace = flowArray[5] as Resource<WorkspaceInfoResp>

            // The board is not in this condition, so a board Error is ignored whenever the other
            // five succeed.
            if (
                subscriptionsResource is Resource.Success &&
                usersResource is Resource.Success &&
                userTeamsResource is Resource.Success && meResource is Resource.Success &&
                workspace is Resource.Success
            ) {

                // A Success with null data skips the field updates below, but loading still ends
                // afterwards.
                if (
                    usersResource.data != null && userTeamsResource.data != null &&
                    subscriptionsResource.data != null && boardResource.data != null
                ) {
                    // A personal subscription for the current user wins; otherwise the first team
                    // subscription whose id is among the user's teamMemberships is used. If the
                    // user is subscribed both alone and through a team, the personal entry decides
                    // ownership.
                    val mySubscription =
                        (
                            subscriptionsResource.data!!
                                .firstOrNull { it.team.not() && it.id == meResource.data?.user?.id }
                                ?: subscriptionsResource.data!!.firstOrNull {
                                    it.team && meResource.data?.teamMemberships?.contains(it.id)
                                        ?: false
                                }
                            )

                    // A null mySubscription, meaning no matching subscription, gives false.
                    model.isBoardOwner = mySubscription?.owner == true
                    model.hasFeatureConflicts = boardResource.data!!.hasFeatureConflicts ?: false
                    model.subscriptions = subscriptionsResource.data
                    model.boardPermissionMode = boardResource.data!!.editPermissionsMode
                    model.boardKind = boardResource.data!!.kind

                    // The userType claim in the access token takes precedence. The current user's
                    // stored type is used when there is no token, decoding returns null, or the
                    // claim matches no UserType name exactly.
                    val accessToken = model.preferences.accessToken
                    val userType = if (accessToken != null) {
                        JWTUtils.decode(accessToken)?.userType?.let { claim ->
                            UserType.entries.find { it.name == claim }
                        } ?: meResource.data?.user?.type
                    } else {
                        meResource.data?.user?.type
                    }
                    model.userType = userType
                    // A null userType yields false.
                    model.isUserAdminOrOwner = (
                        model.userType ==
                            UserType.OWNER || model.userType == UserType.ADMIN
                        )
                    // Defaults to false when the workspace data is null.
                    model.showInactiveUsers = workspace.data?.showInactiveUsers ?: false
                    model.initializeItems(
                        subscriptionsResource.data!!,
                        usersResource.data!!.filter {
                            // Users with any other status are dropped before initializeItems sees
                            // them.
                            it.status in listOf(
                                UserStatus.ACTIVE,
                                UserStatus.PENDING
                            )
                        }.map {
                            // The current user's entry is swapped for the UsersHolder.me copy when
                            // that has a user, and MeFirstComparator then moves it to the front.
                            if (UsersHolder.me?.user?.id == it.id) {
                                UsersHolder.me?.user ?: it
                            } else {
                                it
                            }
                        }.sortedWith(MeFirstComparator()),
                        userTeamsResource.data!!
                    )
                }

                // This runs on every emission of this branch, including those where the null-data
                // check skipped initialization.
                model._stateFlow.update { currentState ->
                    currentState.copy(
                        isLoading = false,
                        searchEnabled = true
                    )
                }
            } else if (subscriptionsResource is Resource.Error) {
                // Errors are checked in a fixed order, so only the first failed resource is
                // reported. For example, if users and board both fail, the users errorType is
                // shown.
                model._stateFlow.update { currentState ->
                    currentState.copy(
                        isLoading = false,
                        errorType = subscriptionsResource.errorType,
                        searchEnabled = false
                    )
                }
            } else if (usersResource is Resource.Error) {
                model._stateFlow.update { currentState ->
                    currentState.copy(
                        isLoading = false,
                        errorType = usersResource.errorType,
                        searchEnabled = false
                    )
                }
            } else if (userTeamsResource is Resource.Error) {
                model._stateFlow.update { currentState ->
                    currentState.copy(
                        isLoading = false,
                        errorType = userTeamsResource.errorType,
                        searchEnabled = false
                    )
                }
            } else if (meResource is Resource.Error) {
                model._stateFlow.update { currentState ->
                    currentState.copy(
                        isLoading = false,
                        errorType = meResource.errorType,
                        searchEnabled = false
                    )
                }
            } else if (boardResource is Resource.Error) {
                // This branch is reached only when one of the other five resources is still not
                // Success and none of them has failed.
                model._stateFlow.update { currentState ->
                    currentState.copy(
                        isLoading = false,
                        errorType = boardResource.errorType,
                        searchEnabled = false
                    )
                }
            } else if (workspace is Resource.Error) {
                model._stateFlow.update { currentState ->
                    currentState.copy(
                        isLoading = false,
                        errorType = workspace.errorType,
                        searchEnabled = false
                    )
                }
            }
        }.collect(collector)
    }
}
