/*
 * Loads a board together with the workspace feature access and lets the user switch the board
 * between public and private before saving it. observeBoardFlow combines both flows, derives
 * canEdit and passes each loaded board to initData, which rebuilds the options. selectionChanged
 * and saveChanges act on userSetKind, which initData may reset, and every step publishes through
 * one MutableStateFlow.
 */
package com.valvivik.android.ui.board.board_type

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.R
import com.valvivik.android.data.local.FeaturesAccessHolder
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.BoardKind
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.WorkspaceRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.ui.adapter.BoardOption
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BoardTypeViewModel @Inject constructor(
    private val boardRepository: BoardRepository,
    private val workspaceRepository: WorkspaceRepository,
    private val savedStateHandle: SavedStateHandle
) :
    BaseViewModel() {

    /**
     * Non-null asserted from saved state; a var because observeBoardFlow replaces it with the
     * loaded board's space id.
     */
    private var spaceId: Long = savedStateHandle.get<Number>("spaceId")!!.toLong()
    private val boardId: Long = savedStateHandle.get<Number>("boardId")!!.toLong()

    // canEdit: has edit board permission && does not have a feature conflict
    private var canEdit: Boolean = false
    /**
     * Kind last received from the server; null until the first board arrives.
     */
    private var initialKind: BoardKind? = null
    /**
     * Kind the user currently wants; compared with initialKind to decide whether saving is
     * enabled.
     */
    private var userSetKind: BoardKind = BoardKind.PUBLIC

    private var options = emptyList<BoardOption>()

    private val _stateFlow: MutableStateFlow<BoardTypeDialogFragmentState> =
        MutableStateFlow(BoardTypeDialogFragmentState())
    val stateFlow: StateFlow<BoardTypeDialogFragmentState> = _stateFlow.asStateFlow()

    init {
        observeBoardFlow()
    }

    private fun observeBoardFlow() {
        viewModelScope.launch {
            boardRepository.getBoard(spaceId, boardId)

            // combine reruns the block whenever either flow emits, so the state follows every
            // later board or feature access change.
            combine(
                boardRepository.getBoardFlow(),
                workspaceRepository.getWorkspaceFeatureAccessFlow(),
            ) { board, featureAccess ->
                if (board is Resource.Success && featureAccess is Resource.Success) {
                    board.data?.let {
                        // Adopts the board's space id and writes it back to the saved state so a
                        // recreated view model reads the corrected value.
                        if (it.spaceId != spaceId) {
                            spaceId = it.spaceId
                            savedStateHandle["spaceId"] = it.spaceId
                        }
                        canEdit = FeaturesAccessHolder.hasEditBoardPermission() && it.hasFeatureConflicts != true
                        _stateFlow.update { state ->
                            state.copy(
                                loading = false,
                                canEdit = canEdit
                            )
                        }

                        initData(it)
                    }
                } else if (board !is Resource.Loading && featureAccess !is Resource.Loading) {
                    if (board is Resource.Error) {
                        _stateFlow.update { state -> state.copy(loading = false, errorType = board.errorType) }
                    } else if (featureAccess is Resource.Error) {
                        _stateFlow.update { state ->
                            state.copy(
                                loading = false,
                                errorType = featureAccess.errorType
                            )
                        }
                    }
                } else {
                    _stateFlow.update { it.copy(loading = true) }
                }
            }.launchIn(this)
        }
    }

    private fun initData(board: BoardExtendedResponse) {
        // Keeps an unsaved choice across re-emissions while editing is allowed: board PUBLIC, user
        // picks PRIVATE, board re-emits PUBLIC, userSetKind stays PRIVATE and save stays enabled.
        // On the first load or without edit rights it follows the server.
        if (initialKind == null || !canEdit) {
            userSetKind = board.kind
        }
        initialKind = board.kind

        // Option ids are BoardKind ordinals, which selectionChanged maps back to a kind; each
        // option is enabled only when editing is allowed.
        options = listOf(
            BoardOption(
                BoardKind.PUBLIC.ordinal,
                R.string.board_public,
                R.string.board_public_description,
                userSetKind == BoardKind.PUBLIC,
                canEdit
            ),
            BoardOption(
                BoardKind.PRIVATE.ordinal,
                R.string.board_private,
                R.string.board_private_description,
                userSetKind == BoardKind.PRIVATE,
                canEdit
            )
        )

        _stateFlow.update { it.copy(saveEnabled = initialKind != userSetKind, options = options) }
    }

    fun selectionChanged(item: BoardOption) {
        when (item.id) {
            BoardKind.PUBLIC.ordinal -> {
                userSetKind = BoardKind.PUBLIC
            }
            BoardKind.PRIVATE.ordinal -> {
                userSetKind = BoardKind.PRIVATE
            }
        }

        // Example: loaded as PRIVATE, picking PUBLIC enables save and picking PRIVATE again
        // disables it; before any board loads this is true.
        val saveEnabled = userSetKind != initialKind

        options = options.map { it.copy(selected = it.id == item.id) }

        _stateFlow.update { it.copy(saveEnabled = saveEnabled, options = options) }
    }

    /**
     * Sends userSetKind for the current spaceId. Success sets done without clearing loading; an
     * error clears loading and keeps its type until resetErrorState runs.
     */
    fun saveChanges() {
        viewModelScope.launch {
            boardRepository.setBoardType(spaceId, boardId, userSetKind)
                .onEach {
                    when (it) {
                        is Resource.Error -> _stateFlow.update { state ->
                            state.copy(
                                loading = false,
                                errorType = it.errorType
                            )
                        }
                        is Resource.Loading -> _stateFlow.update { state -> state.copy(loading = true) }
                        is Resource.Success -> _stateFlow.update { state -> state.copy(done = true) }
                    }
                }.launchIn(this)
        }
    }

    /**
     * Clears only the error type, leaving loading and the other fields as they are.
     */
    fun resetErrorState() {
        _stateFlow.update { it.copy(errorType = null) }
    }
}
