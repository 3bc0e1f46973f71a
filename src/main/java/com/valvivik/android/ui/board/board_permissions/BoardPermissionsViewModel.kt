/*
 * Backs a dialog where the user picks one of three edit-permission modes for a board and saves it.
 * On creation it requests the board, then combines the board flow with workspace feature access to
 * drive loading and error state. Once both sources succeed, it rebuilds the option list. Selecting
 * an option updates the pending mode, and save is enabled only while that mode differs from the
 * one last loaded from the board. saveChanges sends the pending mode to the repository and sets
 * done on success.
 */
package com.valvivik.android.ui.board.board_permissions

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.R
import com.valvivik.android.data.local.FeaturesAccessHolder
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardEditPermissionMode
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.WorkspaceRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.ui.adapter.BoardOption
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BoardPermissionsViewModel @Inject constructor(
    private val boardRepository: BoardRepository,
    private val workspaceRepository: WorkspaceRepository,
    internal val savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    /**
     * Both ids are read with !!, so building this view model without "spaceId" or "boardId" in
     * saved state throws; reading as Number accepts either an Int or a Long stored value.
     */
    internal var spaceId = savedStateHandle.get<Number>("spaceId")!!.toLong()

    private val boardId = savedStateHandle.get<Number>("boardId")!!.toLong()

    /**
     * Recomputed on every successful combined emission; it sets each option's enabled flag and
     * decides whether initData may overwrite the user's pick.
     */
    internal var canEdit = false
    /**
     * Stays null until the first board arrives, which lets initData tell the first load apart from
     * later reloads.
     */
    private var initialPermission: BoardEditPermissionMode? = null

    internal val _stateFlow = MutableStateFlow(BoardPermissionsDialogFragmentState())
    val stateFlow = _stateFlow.asStateFlow()

    /**
     * The default only holds until the first initData call replaces it with the board's mode.
     */
    private var userSetPermission = BoardEditPermissionMode.EVERYTHING

    private var options = listOf<BoardOption>()

    init {
        observeBoardFlow()
    }


    private fun observeBoardFlow() {
        viewModelScope.launch {
            // Called inside the same coroutine before the combined flow is collected, so the board
            // request starts before any state is observed.
            boardRepository.getBoard(
                spaceId = spaceId,
                boardId = boardId
            )
            // combine re-runs this block with the latest value of each source whenever either one
            // emits. The order of the branches matters: a board Error while feature access is
            // still Loading shows loading, and a board Error wins over a feature-access Error.
            combine(
                boardRepository.getBoardFlow(
                ),
                workspaceRepository.getWorkspaceFeatureAccessFlow()
            ) { board, workspaceFeatureAccess ->
                when {
                    board is Resource.Success && workspaceFeatureAccess is Resource.Success -> {
                        if (board.data != null) {
                            // If the board reports a different space, it is stored in saved state
                            // so later saves and restored instances use it.
                            val newSpaceId = board.data!!.spaceId
                            if (newSpaceId != spaceId) {
                                spaceId = newSpaceId
                                savedStateHandle["spaceId"] = newSpaceId
                            }
                            // Editing needs the feature permission and no feature conflicts; a
                            // null hasFeatureConflicts counts as no conflict.
                            canEdit = FeaturesAccessHolder.hasEditBoardPermission() && board.data!!.hasFeatureConflicts != true
                            _stateFlow.update {
                                it.copy(loading = false, canEdit = canEdit)
                            }
                            initData(
                                board.data!!
                            )
                        }
                    }

                    board is Resource.Loading || workspaceFeatureAccess is Resource.Loading -> {
                        _stateFlow.update {
                            it.copy(
                                loading = true
                            )
                        }
                    }

                    board is Resource.Error -> {
                        _stateFlow.update {
                            it.copy(
                                loading = false,
                                errorType = board.errorType
                            )
                        }
                    }

                    workspaceFeatureAccess is Resource.Error -> {
                        _stateFlow.update {
                            it.copy(
                                loading = false,
                                errorType = workspaceFeatureAccess.errorType
                            )
                        }
                    }
                }
            }.launchIn(this)
        }

    }

    internal fun initData(board: BoardExtendedResponse) {
        // While editable, a reload keeps the user's unsaved pick. For example, the server says
        // EVERYTHING, the user picks CONTENT, and feature access re-emits: the pick stays CONTENT
        // and save stays enabled. On first load or when read-only, the server value is adopted.
        if (initialPermission == null || !canEdit) {
            userSetPermission = board.editPermissionsMode
        }
        initialPermission = board.editPermissionsMode
        // Option ids are the enum ordinals, which selectionChanged maps back to modes.
        options = listOf(
            BoardOption(
                id = BoardEditPermissionMode.EVERYTHING.ordinal,
                titleRes = R.string.board_permissions_edit_everything,
                descriptionRes = R.string.board_permissions_edit_everything_description,
                selected = userSetPermission == BoardEditPermissionMode.EVERYTHING,
                enabled = canEdit
            ),
            BoardOption(
                id = BoardEditPermissionMode.CONTENT.ordinal,
                titleRes = R.string.board_permissions_edit_content,
                descriptionRes = R.string.board_permissions_edit_content_description,
                selected = userSetPermission == BoardEditPermissionMode.CONTENT,
                enabled = canEdit
            ),
            BoardOption(
                id = BoardEditPermissionMode.UPDATES.ordinal,
                titleRes = R.string.board_permissions_add_comments_and_files,
                descriptionRes = R.string.board_permissions_add_comments_and_files_description,
                selected = userSetPermission == BoardEditPermissionMode.UPDATES,
                enabled = canEdit
            ),
        )
        // Save is enabled only when the pending mode differs from the latest server mode, so
        // picking the original mode again disables it.
        val hasChanges = userSetPermission != initialPermission
        _stateFlow.update {
            it.copy(options = options, saveEnabled = hasChanges)
        }
    }

    fun selectionChanged(item: BoardOption) {
        // Compares the tapped option's id against each mode's ordinal.
        when (item.id) {
            BoardEditPermissionMode.CONTENT.ordinal -> {
                userSetPermission = BoardEditPermissionMode.CONTENT
            }
            BoardEditPermissionMode.UPDATES.ordinal -> {
                userSetPermission = BoardEditPermissionMode.UPDATES
            }
            BoardEditPermissionMode.EVERYTHING.ordinal -> {
                userSetPermission = BoardEditPermissionMode.EVERYTHING
            }

        }
        val hasChanges = userSetPermission != initialPermission

        // Marks only the option whose id matches the tapped item as selected.
        options = options.map { option ->
            option.copy(selected = option.id == item.id)
        }
        _stateFlow.update {
            it.copy(options = options, saveEnabled = hasChanges)
        }
    }

    fun saveChanges() {
        viewModelScope.launch {
            // Sends the pending mode with the current spaceId, which may have been updated from
            // the loaded board.
            boardRepository.setBoardPermission(
                spaceId = spaceId,
                boardId = boardId,
                userSetPermission
            ).onEach { result ->
                when (result) {
                    is Resource.Success -> {
                        // Only done is set here; loading and the rest of the state are copied
                        // unchanged.
                        _stateFlow.update {
                            it.copy(
                                done = true
                            )
                        }
                    }

                    is Resource.Loading -> {
                        _stateFlow.update {
                            it.copy(
                                loading = true
                            )
                        }
                    }

                    is Resource.Error -> {
                        _stateFlow.update {
                            it.copy(
                                loading = false,
                                errorType = result.errorType
                            )
                        }
                    }
                }
            }.launchIn(this)
        }
    }

    fun resetErrorState() {
        // Clears only errorType, so a StateFlow collector does not receive the same error again on
        // later emissions.
        _stateFlow.update {
            it.copy(errorType = null)
        }
    }
}
