/*
 * Reduces the latest values of seven upstream resources into the subitems screen state, in this
 * positional order: user, subscriptions, board, spaces, item hierarchy, subitems and task. If any
 * resource is still loading, it only sets the loading flag. Once all resources succeed and the
 * task matches the view model's item, it picks the view type, builds the board authorizer,
 * publishes state and board data, and tracks space and folder changes. Every path ends with
 * exactly one emitted Unit.
 */
package com.valvivik.android.ui.task.subitems

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardEditPermissionMode
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.BoardKind
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.space.Space
import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.model.users.UserType
import com.valvivik.android.data.model.users.UserWithTeams
import com.valvivik.android.data.ws.events.ws_events.WSTopic
import com.valvivik.android.ui.board.BoardAuthorizer

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Handles every combination of the seven upstream resources of [SubitemsViewModel], updating the
 * loading and board state, and emits a single [Unit] after each cycle.
 */
internal class SubitemsCombineTransform(
    private val viewModel: SubitemsViewModel,
) : suspend (FlowCollector<Unit>, Array<Any?>) -> Unit {

    @Suppress("CyclomaticComplexMethod", "LongMethod")
    override suspend fun invoke(collector: FlowCollector<Unit>, values: Array<Any?>) {
        // The casts go by index, so the flows passed to the combine must keep this order.
        // Hierarchy and subitems are only checked for their status.
        val userResource = values[0] as Resource<UserWithTeams>
        val subscriptionResource = values[1] as Resource<List<Subscription>>
        val boardResource = values[2] as Resource<BoardExtendedResponse>
        val spacesResource = values[3] as Resource<List<Space>>
        val itemHierarchyResource = values[4] as Resource<*>
        val subitemsResource = values[5] as Resource<*>
        val taskResource = values[6] as Resource<TaskItem>

        // A single Loading wins over errors elsewhere: a loading board with a failed task still
        // sets loading to true.
        if (
            userResource is Resource.Loading ||
            subscriptionResource is Resource.Loading ||
            boardResource is Resource.Loading ||
            spacesResource is Resource.Loading ||
            itemHierarchyResource is Resource.Loading ||
            subitemsResource is Resource.Loading ||
            taskResource is Resource.Loading
        ) {
            viewModel._stateFlow.update {
                it.copy(
                    loading = true,
                )
            }
            // Emitting before returning keeps one tick per combination downstream.
            collector.emit(Unit)
            return
        } else if (
            userResource is Resource.Success &&
            subscriptionResource is Resource.Success &&
            boardResource is Resource.Success &&
            spacesResource is Resource.Success &&
            itemHierarchyResource is Resource.Success &&
            subitemsResource is Resource.Success &&
            taskResource is Resource.Success &&
            taskResource.data?.id == viewModel.itemId
        ) {
            // Null when no view has viewModel.viewId or the board has no views.
            val currentBoardView = boardResource.data?.boardViews?.firstOrNull { boardView ->
                boardView.id == viewModel.viewId
            }

            // Set only once, so later cycles keep the first value. It falls back from the current
            // view's type to the default view's type, then to "TABLE". For example, an unknown
            // viewId with no default view gives "TABLE".
            if (viewModel.selectedBoardViewType == null) {
                viewModel.selectedBoardViewType = currentBoardView?.type
                    ?: (
                        boardResource.data?.boardViews?.firstOrNull { boardView ->
                            boardView.defaultBoardView
                        }?.type ?: "TABLE"
                        )
            }

            // When the task has a parent, only ConvertedToSubitem with that parent id is sent. No
            // state, board, space or folder values change in this cycle.
            if (taskResource.data?.parentId != null) {
                viewModel._liveUpdatesEventFlow.send(
                    SubitemsViewModel.LiveUpdateEvent.ConvertedToSubitem(
                        parentId = taskResource.data!!.parentId!!,
                    ),
                )
                collector.emit(Unit)
                return
            }

            // Null when the board, its grouped map, this item's entry or its list is missing. So
            // hasSubitems can be true, false or null.
            val hasAddedSubitem =
                boardResource.data?.groupedItemsAndSubitems?.get(
                    viewModel.itemId,
                )?.subitemsList?.isNotEmpty()

            // A stored type name overrides the fetched user type only when it exactly matches a
            // UserType entry name. An unknown name falls back to the user resource's type.
            val accountType = viewModel.getUserType()?.let { accountTypeName ->
                UserType.entries.firstOrNull { type ->
                    type.name == accountTypeName
                }
            } ?: userResource.data?.user?.type

            // A personal subscription whose id equals the user id is preferred. Otherwise the
            // first team subscription among the user's memberships is used, or null.
            val subscription = subscriptionResource.data?.firstOrNull {
                !it.team && userResource.data?.user != null && it.id == userResource.data?.user?.id
            } ?: subscriptionResource.data?.firstOrNull {
                it.team && userResource.data?.teamMemberships?.contains(it.id) == true
            }

            // Rebuilt on every successful cycle. A missing board kind or edit mode defaults to
            // PRIVATE and EVERYTHING.
            viewModel.boardAuthorizer = BoardAuthorizer(
                userType = accountType,
                boardKind = boardResource.data?.kind ?: BoardKind.PRIVATE,
                boardEditPermissionMode = boardResource.data?.editPermissionsMode ?: BoardEditPermissionMode.EVERYTHING,
                boardSubscription = subscription,
            )

            // The permission flags read the authorizer assigned just above. This is the only place
            // in this transform that sets loading back to false.
            viewModel._stateFlow.update {
                it.copy(
                    hasSubitems = hasAddedSubitem,
                    entityName = boardResource.data?.entityName,
                    childEntityName = boardResource.data?.childEntityName,
                    viewType = viewModel.selectedBoardViewType,
                    canEditBoard = viewModel.boardAuthorizer?.canWrite(),
                    canManageBoard = viewModel.boardAuthorizer?.canManage(),
                    hasFeatureConflicts = boardResource.data?.hasFeatureConflicts ?: false,
                    loading = false,
                    boardDeleted = boardResource.data?.deleted ?: false,
                    boardArchived = boardResource.data?.archived ?: false,
                    deleted = taskResource.data!!.deleted,
                    archived = taskResource.data!!.archived,
                    isViewer = viewModel.boardAuthorizer?.isViewer,
                )
            }

            // The raw board is published after the state update.
            viewModel._boardFlow.value = boardResource.data

            // Empty when spaces data is null, which rules out the subscription below.
            val spaceIds = spacesResource.data?.map { it.id } ?: emptyList()

            // Runs only when the board reports a space other than the stored one. The new id is
            // stored, announced through a SpaceChanged event and saved under "spaceId".
            boardResource.data?.spaceId?.let { await_space_id ->
                if (await_space_id != viewModel.spaceId) {
                    viewModel.spaceId = await_space_id
                    viewModel._liveUpdatesEventFlow.send(
                        SubitemsViewModel.LiveUpdateEvent.SpaceChanged(viewModel.spaceId),
                    )
                    viewModel.savedStateHandle["spaceId"] = await_space_id
                    // A board space missing from the fetched spaces is still tracked and announced
                    // but not subscribed to.
                    if (spaceIds.contains(viewModel.spaceId)) {
                        viewModel.webSocket.subscribe(WSTopic.SPACE, viewModel.spaceId)
                    }
                }
            }

            // Overwritten every successful cycle, even with null when the board has no folder.
            viewModel.folderId = boardResource.data?.folderId

            // getSubitemsForItem is called on every successful cycle while the task stays deleted
            // or archived.
            if (taskResource.data!!.deleted || taskResource.data!!.archived) {
                viewModel.getSubitemsForItem()
            }

            collector.emit(Unit)
        } else {
            // Errors, and successes whose task id differs from viewModel.itemId, change no state.
            // A loading flag already set stays true.
            collector.emit(Unit)
        }
    }
}
