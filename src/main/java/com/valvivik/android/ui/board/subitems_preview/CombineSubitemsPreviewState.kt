/*
 * Turns one combined snapshot of eight loaded resources into the subitems preview screen's state,
 * and emits Unit once on every path so the collecting flow moves on. The array is read by
 * position, and the function stops early while anything is loading or failed, when the task is
 * stale, when the view is gone, or when the item has become a subitem. It then works out board
 * permissions through BoardAuthorizer and writes one copy of the state. It also updates the board
 * flow and the stored space and folder ids, and subscribes to the new space's socket topic.
 */
package com.valvivik.android.ui.board.subitems_preview

import com.valvivik.android.data.local.FeaturesAccessHolder
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardEditPermissionMode
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.BoardKind
import com.valvivik.android.data.model.board.BoardResponse
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.space.Space
import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.model.users.UserType
import com.valvivik.android.data.model.users.UserWithTeams
import com.valvivik.android.data.model.workspace.WorkspaceInfoResp
import com.valvivik.android.data.ws.events.ws_events.WSTopic
import com.valvivik.android.ui.board.BoardAuthorizer
import com.valvivik.android.utils.FiltersUtil
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

@Suppress("UNCHECKED_CAST")
suspend fun SubitemsPreviewViewModel.combineSubitemsPreviewState(
        collector: FlowCollector<Unit>,
        arr: Array<Any?>
    ) {
        // The casts depend on the caller passing resources in exactly this index order; a
        // reordered source list would fail at the casts or at later property access.
        val userWithTeams = arr[0] as Resource<UserWithTeams>
        val subscriptions = arr[1] as Resource<List<Subscription>>
        val board = arr[2] as Resource<BoardExtendedResponse>
        val spaces = arr[3] as Resource<List<Space>>
        val filterDataList = arr[4] as Resource<List<User>>
        val workspaceInfoResp = arr[5] as Resource<WorkspaceInfoResp?>
        val taskResource = arr[6] as Resource<TaskItem?>
        val boards = arr[7] as Resource<List<BoardResponse>>

        if (userWithTeams is Resource.Loading ||
            subscriptions is Resource.Loading ||
            board is Resource.Loading ||
            spaces is Resource.Loading ||
            filterDataList is Resource.Loading ||
            workspaceInfoResp is Resource.Loading ||
            taskResource is Resource.Loading ||
            boards is Resource.Loading
        ) {
            // Only the loading flag changes here, so fields filled by an earlier successful pass
            // stay on screen while fresh data arrives.
            _stateFlow.update { it.copy(loading = true) }
            collector.emit(Unit)
            return
        } else if (userWithTeams !is Resource.Success ||
            subscriptions !is Resource.Success ||
            board !is Resource.Success ||
            spaces !is Resource.Success ||
            filterDataList !is Resource.Success ||
            workspaceInfoResp !is Resource.Success ||
            taskResource !is Resource.Success
        ) {
            // A failed resource leaves the state untouched; boards is left out of this check and
            // tested separately after the task check.
            collector.emit(Unit)
            return
        }

        val task = taskResource.data
        // A task whose id differs from itemId belongs to another item, so this snapshot is dropped
        // rather than shown.
        if (task == null || task.id != itemId) {
            collector.emit(Unit)
            return
        }
        if (boards !is Resource.Success) {
            collector.emit(Unit)
            return
        }

        val boardData = board.data
        val group = board.data?.itemGroups?.find { it.id == task.itemGroupId }
        val currentView = board.data?.boardViews?.find { it.id == viewId }

        if (currentView == null) {
            // A missing view sends BoardViewDeleted and ends the pass, so no permissions or state
            // are computed for it.
            _eventsFlow.send(SubitemsPreviewViewModel.UIEvent.BoardViewDeleted)
            collector.emit(Unit)
            return
        }

        if (task.parentId != null) {
            // A non-null parentId means the item is now a subitem, so the UI gets its parent id
            // and the preview is not filled.
            _eventsFlow.send(SubitemsPreviewViewModel.UIEvent.ConvertedToSubitem(task.parentId))
            collector.emit(Unit)
            return
        }

        // A userType string overrides the account's type only when it matches an enum constant
        // name exactly; otherwise the loaded user's own type is used.
        val type =
            userType?.let { type -> UserType.entries.find { it.name == type } }
                ?: userWithTeams.data?.user?.type

        val user = userWithTeams.data?.user

        // A personal subscription wins over a team one; for example, with no entry matching the
        // user's id but a team entry whose id is in teamMemberships, that team entry is used.
        val userSub =
            subscriptions.data?.find {
                // user itself who have access
                (!it.team && user != null && it.id == user.id)
            }
                ?: subscriptions.data?.find {
                    // team who have access
                    (
                        it.team &&
                            userWithTeams.data
                                ?.teamMemberships
                                ?.contains(it.id) == true
                    )
                }

        // If board data is null, permissions fall back to a PRIVATE board with EVERYTHING edit
        // mode.
        boardAuthorizer =
            BoardAuthorizer(
                userType = type,
                boardKind = boardData?.kind ?: BoardKind.PRIVATE,
                boardEditPermissionMode =
                    boardData?.editPermissionsMode ?: BoardEditPermissionMode.EVERYTHING,
                boardSubscription = userSub,
            )

        val privateBoardWithNoAccess = userSub == null && board.data!!.kind == BoardKind.PRIVATE
        val showInactiveUsers =
            workspaceInfoResp.data?.showInactiveUsers ?: false

        // Filters count as active if at least one of them is valid for the board's attributes and
        // users; a view without config or filters gives false.
        val validFilters =
            currentView.config
                ?.filters
                ?.any {
                    FiltersUtil.isFilterValid(
                        it,
                        board.data!!.itemAttributes,
                        filterDataList.data ?: emptyList(),
                        showInactiveUsers = showInactiveUsers,
                    )
                } ?: false

        val space = spaces.data?.find { it.id == board.data.spaceId }
        val spaceTitle = space?.title ?: ""
        // The board is flagged as one of the user's other boards only when its space is not among
        // the loaded spaces and its id is in the boards list.
        val isBoardListed = space == null && boards.data?.any { it.id == board.data.id } == true

        _stateFlow.update {
            it.copy(
                itemName = task.title,
                entityName = board.data?.entityName,
                childEntityName = board.data?.childEntityName,
                canEditBoard = boardAuthorizer?.canWrite(),
                canManageBoard = boardAuthorizer?.canManage(),
                isOwner = boardAuthorizer?.isBoardOwner,
                workspaceSlug = workspaceInfoResp.data?.slug,
                filtersActive = validFilters,
                hasFeatureConflicts = board.data?.hasFeatureConflicts ?: false,
                boardDeleted = board.data?.deleted ?: false,
                boardArchived = board.data?.archived ?: false,
                archived = task.archived,
                deleted = task.deleted,
                deletedAt = task.deletedAt,
                isPrivateWithoutAccess = privateBoardWithNoAccess,
                canCreateNewItemAttribute =
                    FeaturesAccessHolder.isAddColumnsFeatureEnabled(
                        board.data?.itemAttributes?.size?.toLong() ?: 0,
                    ),
                isViewer = boardAuthorizer?.isViewer,
                loading = false,
                itemGroupName = group?.title,
                itemBoardName = board.data!!.title,
                itemBoardViewName =
                    board.data.boardViews
                        ?.find { it.id == viewId }
                        ?.title ?: board.data.boardViews?.find { it.defaultBoardView }?.title,
                itemSpaceName = spaceTitle,
                isBoardFromMyOtherBoards = isBoardListed,
                loadedPermissions = true,
            )
        }

        // This event is sent after the state is written, so the screen already holds the board
        // details when it reacts to the missing group.
        if (group == null) {
            _eventsFlow.send(SubitemsPreviewViewModel.UIEvent.GroupDeletedOrArchived)
        }

        _boardFlow.value = board.data

        val spaceIds = spaces.data?.map { it.id } ?: emptyList()

        // The new space id is saved in savedStateHandle so it outlives process recreation, and it
        // is subscribed over the socket only when that space is among the loaded spaces.
        if (spaceId != board.data.spaceId) {
            spaceId = board.data.spaceId
            _eventsFlow.send(SubitemsPreviewViewModel.UIEvent.SpaceChanged(spaceId))
            savedStateHandle
                .set(
                    "spaceId",
                    board.data.spaceId,
                )

            if (spaceIds.contains(spaceId)) {
                webSocket.subscribe(
                    WSTopic.SPACE,
                    spaceId,
                )
            }
        }

        // folderId is overwritten on every complete pass, unlike spaceId, which only reacts to a
        // change.
        folderId = board.data.folderId

        collector.emit(Unit)
    }
