/*
 * Merges seven resource flows into one Unit flow, whose collection drives the state of
 * SubitemsPreviewKanbanViewModel. The seven are item, user with teams, board subscriptions, board
 * with excluded items, board metadata, item attributes and workspace info. Processing starts only
 * once every source is Success and the item matches the view model's itemId. It then runs on a
 * background job that fills view model fields, decides edit access through BoardAuthorizer,
 * updates the state flow and passes a copied grouped map to adaptForSubitemsPreview.
 */
package com.valvivik.android.ui.board.subitems_preview.kanban

import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardWithExcludedItems
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.model.users.UserType
import com.valvivik.android.data.model.users.UserWithTeams
import com.valvivik.android.data.model.workspace.WorkspaceInfoResp
import com.valvivik.android.ui.board.BoardAuthorizer
import com.valvivik.android.utils.JWTUtils
import com.valvivik.android.utils.SubitemHandlingHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The suppression covers the casts from the untyped combine array to Resource types.
 */
@Suppress("UNCHECKED_CAST")
class CombinedBoardStateFlow(
    private val flows: Array<Flow<Any?>>,
    private val viewModel: SubitemsPreviewKanbanViewModel
) : Flow<Unit> {
    /**
     * Holds the latest processing run so that the next emission can cancel it; one instance shares
     * this across every collector.
     */
    private var processingJob: Job? = null

    /**
     * Nothing runs until this is collected; every combined emission yields one Unit to the
     * collector, whether or not the board was processed.
     */
    override suspend fun collect(collector: FlowCollector<Unit>) {
        combine<Any?, Unit>(*flows) {
                // Indexes 0 to 6 rely on the flows array being passed in exactly this order;
                // because of erasure, these casts only check for Resource at runtime.
                val itemRes = (it[0] as Resource<TaskItem>)
                val userWithTeamsRes = (it[1] as Resource<UserWithTeams>)
                val boardSubscriptionsRes = (it[2] as Resource<List<Subscription>>)
                val boardBoardWithExcludedItemsRes = (it[3] as Resource<BoardWithExcludedItems>)
                val boardMetaRes = (it[4] as Resource<*>)
                val itemAttributesRes = (it[5] as Resource<*>)
                val workspaceInfoRes = (it[6] as Resource<WorkspaceInfoResp>)
                // While any source is still loading, only the loading flag is set, and the rest
                // waits for a later emission.
                if (itemRes is Resource.Loading || userWithTeamsRes is Resource.Loading || boardSubscriptionsRes is Resource.Loading || boardBoardWithExcludedItemsRes is Resource.Loading || boardMetaRes is Resource.Loading || itemAttributesRes is Resource.Loading || workspaceInfoRes is Resource.Loading) {
                    viewModel._stateFlow.update { it.copy(loading = true) }
                    return@combine
                }
                // Any remaining non-Success state returns here and leaves the state flow as it
                // was.
                if (itemRes !is Resource.Success || userWithTeamsRes !is Resource.Success || boardSubscriptionsRes !is Resource.Success || boardBoardWithExcludedItemsRes !is Resource.Success || workspaceInfoRes !is Resource.Success || boardMetaRes !is Resource.Success || itemAttributesRes !is Resource.Success) {
                    return@combine
                }
                // Data for any item other than viewModel.itemId is ignored.
                if (itemRes.data?.id != viewModel.itemId) {
                    return@combine
                }

                // A missing workspace body counts as false.
                viewModel.showInactiveUsers = workspaceInfoRes.data?.showInactiveUsers ?: false

                // The combine lambda returns right after launching; a newer emission cancels and
                // awaits the previous run before starting its own.
                processingJob?.cancelAndJoin()
                processingJob = viewModel.viewModelScope.launch(Dispatchers.Default) { // The board processing runs on the default dispatcher
                    // A null board ends the run without touching the state flow.
                    if (boardBoardWithExcludedItemsRes.data == null) return@launch
                    val boardWithExcludedItems = boardBoardWithExcludedItemsRes.data!!.copy()
                    val item = itemRes.data

                    viewModel.boardWithExcludedItems = boardWithExcludedItems
                    viewModel.item = item

                    val spaceId = boardWithExcludedItems.board.spaceId
                    // savedStateHandle is written only when the space id changes, so that the id
                    // survives process recreation.
                    if (spaceId != viewModel.spaceId) {
                        viewModel.spaceId = spaceId
                        viewModel.savedStateHandle.set("spaceId", spaceId)
                    }

                    // This is called on every run, with the new board, before access and grouping
                    // are computed.
                    viewModel.resetExcludedItemsAndGroupsOnFilterAndSortChanges(
                        boardWithExcludedItems
                    )

                    viewModel.authUser = userWithTeamsRes.data?.user

                    // The userType claim of the decoded access token is matched by exact enum
                    // name. A missing token, a failed decode or an unmatched name falls back to
                    // the user's stored type.
                    val userType = viewModel.preferences.accessToken?.let {
                        JWTUtils.decode(it)?.userType
                    }?.let {
                        UserType.entries.firstOrNull { entry -> entry.name == it }
                    } ?: userWithTeamsRes.data?.user?.type

                    // Direct subscription of the user first, then a subscription of one of the user's teams
                    val memberOfEntity = (boardSubscriptionsRes.data?.find { subs ->
                        !subs.team && subs.id == userWithTeamsRes.data?.user?.id
                    } ?: boardSubscriptionsRes.data?.find { subs ->
                        subs.team && userWithTeamsRes.data?.teamMemberships?.any {
                            subs.id == it
                        } == true
                    })
                    // The subscription passed here may be null when neither the user nor any of
                    // their teams is subscribed.
                    val authorizer = BoardAuthorizer(
                        userType = userType,
                        boardKind = boardWithExcludedItems.board.kind,
                        boardEditPermissionMode = boardWithExcludedItems.board.editPermissionsMode,
                        boardSubscription = memberOfEntity
                    )

                    // Every listed condition must hold; a viewer, a deleted or archived board or
                    // item, or feature conflicts each disable all options.
                    viewModel._stateFlow.update {
                        it.copy(
                            enableAllOptions = !authorizer.isViewer && authorizer.canWrite() && !boardWithExcludedItems.board.deleted && !boardWithExcludedItems.board.archived && boardWithExcludedItems.board.hasFeatureConflicts != true && itemRes.data?.deleted != true && itemRes.data?.archived != true,
                            loading = false,
                        )
                    }

                    // For a deleted or archived item, subitems come from getSubitemsForItem, and
                    // grouping and adaptation are skipped.
                    if (itemRes.data?.deleted == true || itemRes.data?.archived == true) {
                        viewModel.getSubitemsForItem()
                        return@launch
                    }
                    // Works on a mutable copy of the grouped map passed through makeDeepCopy, not
                    // on the board's own map.
                    val updatedGroupedItemsAndSubitems =
                        with(SubitemHandlingHelper) { boardWithExcludedItems.board.groupedItemsAndSubitems.toMutableMap().makeDeepCopy() }
                    // This is null when the item id is not a key of the grouped map.
                    viewModel.subItems =
                        updatedGroupedItemsAndSubitems[viewModel.itemId]?.subitemsList
                    // The current search text is applied together with the stored item, subitems
                    // and inactive-user setting.
                    viewModel.adaptForSubitemsPreview(
                        board = boardWithExcludedItems,
                        query = viewModel.searchViewState.query.toString(),
                        item = viewModel.item,
                        subitems = viewModel.subItems,
                        showInactiveUsers = viewModel.showInactiveUsers
                    )
                }

            }.collect(collector)
    }
}
