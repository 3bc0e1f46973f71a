/*
 * Merges the user, subscription, board and spaces results into BoardViewModel state. While the
 * user, subscription or board result is loading, nothing changes. When all four succeed, it builds
 * a BoardAuthorizer, copies its permission flags into the state flow, rebuilds the board view
 * options, and updates the space and folder ids and web socket topics. Otherwise the first error,
 * checked in the order board, user, subscriptions, spaces, is written to state. A spaces result
 * that is still loading while the others succeed matches no branch, so nothing changes.
 */
package com.valvivik.android.ui.board

import com.valvivik.android.R
import com.valvivik.android.data.local.FeaturesAccessHolder
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardEditPermissionMode
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.BoardKind
import com.valvivik.android.data.model.board.board_view.BoardViewVisibility
import com.valvivik.android.data.model.option.BoardViewOption
import com.valvivik.android.data.model.space.Space
import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.model.users.UserType
import com.valvivik.android.data.model.users.UserWithTeams
import com.valvivik.android.data.ws.events.ws_events.WSTopic
import kotlinx.coroutines.flow.update

internal class BoardDataCombiner(private val model: BoardViewModel) {
    suspend operator fun invoke(
        userResponse: Resource<UserWithTeams>,
        subscriptionsResponse: Resource<List<Subscription>>,
        boardResponse: Resource<BoardExtendedResponse?>,
        spacesResponse: Resource<List<Space>>,
    ) {
        // Loading checks come before error checks, so an error in one result is ignored while
        // another of the first three results is still loading.
        when {
            userResponse is Resource.Loading -> return
            subscriptionsResponse is Resource.Loading -> return
            boardResponse is Resource.Loading -> return

            userResponse is Resource.Success &&
                    subscriptionsResponse is Resource.Success &&
                    boardResponse is Resource.Success &&
                    spacesResponse is Resource.Success -> {
                // A stored userType string that matches no UserType entry name gives null, so the
                // user's own type from the response is used instead.
                val userType = model.userType?.let { UserType.entries.find { e -> e.name == it } } ?: userResponse.data?.user?.type

                // A personal subscription (not team, same id as the user) is preferred; otherwise
                // the first team subscription whose id is in the user's team memberships is used;
                // null if neither exists.
                val userSubscription = subscriptionsResponse.data?.let { result ->
                    result.find { !it.team && userResponse.data?.user?.id == it.id }
                        ?: result.find { it.team && userResponse.data?.teamMemberships?.contains(it.id) == true }
                }

                val boardKind = (boardResponse.data?.kind ?: BoardKind.PRIVATE)
                val editPermissionsMode = (boardResponse.data?.editPermissionsMode ?: BoardEditPermissionMode.EVERYTHING)

                model.boardAuthorizer = BoardAuthorizer(
                    userType = userType,
                    boardKind = boardKind,
                    boardEditPermissionMode = editPermissionsMode,
                    boardSubscription = userSubscription,
                )

                // A private board without a matching subscription is not accessible
                val noBoardAccess = userSubscription == null && boardResponse.data?.kind == BoardKind.PRIVATE

                // noBoardAccess reads the raw board kind, so a null board gives false even though
                // the authorizer was given PRIVATE; canCreateNewItemAttribute is checked against
                // the current attribute count, 0 when absent.
                model._stateFlow.update {
                    it.copy(
                        isLoading = false,
                        canEditBoard = model.boardAuthorizer?.canWrite(),
                        canManageBoard = model.boardAuthorizer?.canManage(),
                        isOwner = model.boardAuthorizer?.isBoardOwner,
                        isViewer = model.boardAuthorizer?.isViewer,
                        hasFeatureConflicts = boardResponse.data?.hasFeatureConflicts ?: false,
                        userLostBoardAccess = noBoardAccess,
                        canCreateNewItemAttribute = FeaturesAccessHolder.isAddColumnsFeatureEnabled(
                            boardResponse.data?.itemAttributes?.size?.toLong() ?: 0,
                        ),
                    )
                }

                // Each favourite view id maps to its position in the favourites list, e.g.
                // favourites [7, 3] give {7=0, 3=1}.
                boardResponse.data?.boardViews?.let { response ->
                    model.favoriteViewsMap = boardResponse.data!!.userPreferences?.favoriteViewIds?.withIndex()?.associate { it.value to it.index }

                    // Set when any view type is neither TABLE nor KANBAN; it decides whether the
                    // list is reordered below.
                    var unknownView = false
                    val views = response.map { item ->
                        val iconRes = when (item.type) {
                            "TABLE" -> R.drawable.ic_table_view
                            "KANBAN" -> R.drawable.ic_kanban_view
                            else -> {
                                unknownView = true
                                R.drawable.ic_view_type_unknown
                            }
                        }

                        // selected keeps the currently shown view selected across reloads by id; a
                        // view is read only when the board has feature conflicts or is archived or
                        // deleted; only owners can set public views as default; a missing
                        // visibility counts as PUBLIC.
                        BoardViewOption(
                            type = item.type,
                            iconRes = iconRes,
                            title = item.title,
                            id = item.id,
                            ranking = item.ranking,
                            selected = model._boardViewFlow.value?.id == item.id,
                            isBoardReadOnly = boardResponse.data?.hasFeatureConflicts == true ||
                                    boardResponse.data?.archived == true ||
                                    boardResponse.data?.deleted == true,
                            isSetAsDefaultEnabled = model.boardAuthorizer?.isBoardOwner == true &&
                                    item.visibility == BoardViewVisibility.PUBLIC,
                            editPermissionMode = boardResponse.data?.editPermissionsMode ?: BoardEditPermissionMode.EVERYTHING,
                            isFavourite = boardResponse.data?.userPreferences?.favoriteViewIds?.contains(item.id) == true,
                            isDefault = item.defaultBoardView,
                            visibility = item.visibility ?: BoardViewVisibility.PUBLIC,
                        )
                    }.toMutableList()

                    // Views of an unknown type are moved to the end of the list
                    if (unknownView) {
                        // The unknown icon identifies unknown views, and partition keeps order
                        // within each group, e.g. [A unknown, B table, C kanban] becomes [B, C,
                        // A].
                        val part = views.partition { it.iconRes == R.drawable.ic_view_type_unknown }
                        views.clear()
                        views.addAll(part.second)
                        views.addAll(part.first)
                    }

                    model._boardViewOptionsFlow.update { views }
                    // The selected option is looked up after reordering; if no view id matches the
                    // current view, the current view flow is left unchanged.
                    val currentBoardViewOption = views.find { it.selected }

                    currentBoardViewOption?.let { option ->
                        model._boardViewFlow.update {
                            // The refreshed option is written to saved state before it becomes the
                            // new flow value, so the selection can be restored later.
                            model.savedStateHandle["SELECTED_BOARD_VIEW_OPTION_KEY"] = option
                            currentBoardViewOption
                        }
                    }
                }

                // Space ids the user can see; empty when the spaces data is null, which blocks the
                // space topic subscriptions below.
                val spacesIds = spacesResponse.data?.map { it.id } ?: emptyList()

                boardResponse.data?.let { board ->
                    val newSpaceId = board.spaceId
                    // Work happens only when the board has moved to a different space; the SPACE
                    // topic is subscribed only if that space is in the user's spaces list.
                    if (newSpaceId != model.spaceId) {
                        model.spaceId = newSpaceId
                        model.savedStateHandle["spaceId"] = newSpaceId
                        if (spacesIds.contains(model.spaceId)) {
                            model.webSocket.subscribe(WSTopic.SPACE, model.spaceId)
                        }
                    }
                }

                // Overwritten on every successful combine, becoming null when the board data is
                // absent.
                model.folderId = boardResponse.data?.folderId

                // The flag is cleared right after subscribing, so later successful combines do not
                // subscribe to the topics again.
                if (model.shouldSubscribeToTopics) {
                    model.subscribeToWSTopics(model.boardId, model.spaceId, spacesIds.contains(model.spaceId))
                    model.shouldSubscribeToTopics = false
                }
            }

            // A board failure is shown as a fullscreen error, while user, subscription and spaces
            // failures set errorType; the board check runs first, so it wins when several results
            // fail.
            boardResponse is Resource.Error -> model._stateFlow.update {
                it.copy(
                    isLoading = false,
                    isRefreshing = false,
                    fullscreenError = boardResponse.errorType,
                )
            }

            userResponse is Resource.Error -> model._stateFlow.update {
                it.copy(
                    isLoading = false,
                    isRefreshing = false,
                    errorType = userResponse.errorType,
                )
            }

            subscriptionsResponse is Resource.Error -> model._stateFlow.update {
                it.copy(
                    isLoading = false,
                    isRefreshing = false,
                    errorType = subscriptionsResponse.errorType,
                )
            }

            spacesResponse is Resource.Error ->
                model._stateFlow.update {
                    it.copy(
                        isLoading = false,
                        isRefreshing = false,
                        errorType = spacesResponse.errorType,
                    )
                }
        }
    }
}
