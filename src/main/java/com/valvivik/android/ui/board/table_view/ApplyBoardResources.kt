/*
 * Folds freshly loaded resources (the signed-in user, board subscriptions, the board, workspace
 * info and the user list) into the table view model's state. The authorizer is rebuilt first.
 * Then, if board data is present, the board update runs and the view's filter, sort, column and
 * subitem indicator flows are refreshed. Collapsed groups are fetched only before any table
 * content exists, and a pending deep-linked item id is consumed once.
 */
package com.valvivik.android.ui.board.table_view

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardEditPermissionMode
import com.valvivik.android.data.model.board.BoardKind
import com.valvivik.android.data.model.board.BoardWithExcludedItems
import com.valvivik.android.data.model.board.board_view.TableConfiguration
import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.model.users.UserType
import com.valvivik.android.data.model.users.UserWithTeams
import com.valvivik.android.data.model.workspace.WorkspaceInfoResp
import com.valvivik.android.ui.board.BoardAuthorizer
import com.valvivik.android.utils.FiltersUtil
import com.valvivik.android.utils.JWTUtils
import kotlinx.coroutines.flow.update

internal suspend fun TableViewModel.applyBoardResources(
    authUserRes: Resource<UserWithTeams>,
    boardSubscriptionsRes: Resource<List<Subscription>>,
    boardWithExcludedItemsRes: Resource<BoardWithExcludedItems>,
    orgInfo: Resource<WorkspaceInfoResp>,
    usersResponse: Resource<List<User>>,
) {
    authUser = authUserRes.data?.user

    // The user type from the access token wins; otherwise the authenticated user's type is used.
    val userType =
        preferences.accessToken
            ?.let { JWTUtils.decode(it)?.userType }
            ?.let { type -> UserType.entries.find { it.name == type } }
            ?: authUserRes.data?.user?.type

    // A direct subscription first, then one held through a team membership.
    val subscription =
        boardSubscriptionsRes.data?.find { !it.team && it.id == authUserRes.data?.user?.id }
            ?: boardSubscriptionsRes.data?.find {
                it.team && authUserRes.data?.teamMemberships?.contains(it.id) == true
            }

    // A missing board falls back to PRIVATE and EVERYTHING, so the authorizer is always built with
    // non-null kind and mode.
    val boardType = boardWithExcludedItemsRes.data?.board?.kind ?: BoardKind.PRIVATE
    val boardEditPermissionsMode = boardWithExcludedItemsRes.data?.board?.editPermissionsMode ?: BoardEditPermissionMode.EVERYTHING
    boardAuthorizer = BoardAuthorizer(userType, boardType, boardEditPermissionsMode, subscription)

    // Stored collapsed groups are read only while tableContent is still null, which is the first
    // load; later refreshes pass null to handleBoardUpdate.
    val groupsToSet =
        if ((tableFlow.value).tableContent == null && authUserRes.data != null) {
            boardRepository.getCollapsedGroups(
                authUserRes.data!!.user!!.id,
                boardViewId,
            )
        } else {
            null
        }

    // This is set before the filter check below, which reads showInactiveUsers.
    showInactiveUsers = orgInfo.data?.showInactiveUsers ?: false

    // Without board data, nothing below runs and the indicator flows keep their previous values.
    boardWithExcludedItemsRes.data?.let { boardWithExcludedItems ->
        val shouldResetExcludedValues =
            resetExcludedItemsAndGroupsOnFilterAndSortChanges(
                boardWithExcludedItems,
            )

        // -1L marks "no pending deep link". Resetting it after copying means a later refresh will
        // not reapply the same item id.
        if (deepLinkedItemId != -1L) {
            boardWithExcludedItems.lastAddedItemId = deepLinkedItemId
            deepLinkedItemId = -1L
        }
        handleBoardUpdate(
            boardWithExcludedItems,
            shouldResetExcludedValues,
            groupsToSet,
        )
        this.boardWithExcludedItems = boardWithExcludedItems
        val currentView =
            boardWithExcludedItems.board.boardViews
                .find { it.id == boardViewId }

        // This is true only if at least one filter of the current view is valid against the
        // board's attributes and users. A missing view, config or filter list gives false.
        _filtersFlow.update {
            currentView?.config?.filters?.any { filter ->
                FiltersUtil.isFilterValid(
                    filter,
                    boardWithExcludedItems.board.itemAttributes,
                    usersResponse.data ?: emptyList(),
                    showInactiveUsers
                )
            } ?: false
        }

        // Only TableConfiguration updates the subitem, column and sort flows; any other config
        // leaves them unchanged.
        when (val config = currentView?.config) {
            is TableConfiguration -> {
                _applyToSubitemsFiltersFlow.update {
                    // With no subitems configuration, filters are treated as applying to subitems.
                    config.subitemsConfiguration?.applyFilters ?: true
                }
                _columnVisibilityFlow.update {
                    // This is true when any column is explicitly hidden; a null column list gives
                    // false.
                    config.columns?.any { it.hidden == true } ?: false
                }
                _sortsFlow.update { config.sorts?.isNotEmpty() ?: false }
            }
        }
    }
}
