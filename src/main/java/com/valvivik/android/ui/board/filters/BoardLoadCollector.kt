/*
 * Waits until the board, users, teams and workspace-info results have all settled, then records
 * any errors. When all four succeed, it pushes the board into FiltersViewModel and starts the
 * follow-up loads. The board's spaceId is mirrored into savedStateHandle, and the fragment state
 * gets the title, search progress and conflict flag. Board configuration and filters are then
 * requested with the users list and the inactive-users setting, followed by all filters. Teams are
 * only checked for errors; their data is not read.
 */
package com.valvivik.android.ui.board.filters

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.teams.Team
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.model.workspace.WorkspaceInfoResp

internal class BoardLoadCollector(private val viewModel: FiltersViewModel) {
    suspend operator fun invoke(
        boardDeffered: Resource<BoardExtendedResponse>,
        usersDeffered: Resource<List<User>>,
        teamsDeffered: Resource<List<Team>>,
        workspaceInfoDeffered: Resource<WorkspaceInfoResp>
    ) {
        // Nothing happens while any of the four is still Loading, so a partial set of results
        // never shows an error or data early.
        if (boardDeffered !is Resource.Loading &&
            usersDeffered !is Resource.Loading &&
            teamsDeffered !is Resource.Loading &&
            workspaceInfoDeffered !is Resource.Loading
        ) {
            // Each error overwrites errorType in turn, so when several fail the last one checked
            // wins. For example, if the board and workspace info both fail, the workspace info
            // errorType remains.
            if (boardDeffered is Resource.Error) {
                viewModel.setBaseState { it.copy(errorType = boardDeffered.errorType) }
            }
            if (usersDeffered is Resource.Error) {
                viewModel.setBaseState { it.copy(errorType = usersDeffered.errorType) }
            }
            if (teamsDeffered is Resource.Error) {
                viewModel.setBaseState { it.copy(errorType = teamsDeffered.errorType) }
            }
            if (workspaceInfoDeffered is Resource.Error) {
                viewModel.setBaseState { it.copy(errorType = workspaceInfoDeffered.errorType) }
            }

            // Any single Error skips this block, so data is applied only when all four succeeded.
            // Null board data skips it as well.
            if (boardDeffered is Resource.Success &&
                usersDeffered is Resource.Success &&
                teamsDeffered is Resource.Success &&
                workspaceInfoDeffered is Resource.Success
            ) {
                boardDeffered.data?.let { data ->
                    viewModel.board = data
                    val spaceId = data.spaceId
                    // The saved state is written only when the space actually changes, keeping
                    // viewModel.spaceId and the saved "spaceId" entry in step.
                    if (spaceId != viewModel.spaceId) {
                        viewModel.spaceId = spaceId
                        viewModel.savedStateHandle.set("spaceId", spaceId)
                    }
                    // Search progress visibility follows canEdit, and a null hasFeatureConflicts
                    // counts as no conflict.
                    viewModel.setFiltersFragmentState {
                        it.copy(
                            isSearchProgressVisible = viewModel.canEdit,
                            toolBarTitle = data.title,
                            hasFeatureConflict = data.hasFeatureConflicts ?: false
                        )
                    }

                    // Missing users fall back to an empty list and a missing showInactiveUsers to
                    // false, so this call never receives null for them.
                    viewModel.getBoardConfigurationAndFilters(
                        data,
                        usersDeffered.data ?: emptyList(),
                        workspaceInfoDeffered.data?.showInactiveUsers ?: false
                    )
                    // Requested after the configuration load, with the same board data.
                    viewModel.getAllFilters(data)
                }
            }
        }
    }
}
