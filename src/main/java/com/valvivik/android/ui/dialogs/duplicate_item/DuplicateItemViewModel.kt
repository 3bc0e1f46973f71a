/*
 * Backs a dialog that duplicates one item, optionally with its comments, and exposes its progress
 * as one state flow for the dialog to observe. The space, board and item ids come from the saved
 * state handle, and the board is requested as soon as the view model is created. selectionChanged
 * records whether comments go along, and saveChanges sends the duplicate request with that flag,
 * turning loading, error and success results into state. resetErrorState clears a shown error.
 * Board results only correct spaceId, so a save made after they arrive uses the board's own space.
 */
package com.valvivik.android.ui.dialogs.duplicate_item

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.item.ItemDuplicateRequest
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.ItemRepository
import com.valvivik.android.shared.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class DuplicateItemViewModel
    @Inject
    constructor(
        val itemRepository: ItemRepository,
        val boardRepository: BoardRepository,
        private val savedStateHandle: SavedStateHandle,
    ) :
    BaseViewModel() {
    private val _stateFlow = MutableStateFlow(DuplicateItemDialogFragmentState())
    val stateFlow: StateFlow<DuplicateItemDialogFragmentState> = _stateFlow.asStateFlow()

    // This is a var because a board result can replace it. The !! calls mean the dialog must be
    // opened with all three ids as Long arguments, or construction throws.
    private var spaceId: Long = savedStateHandle.get<Long>("spaceId")!!
    private val boardId: Long = savedStateHandle.get<Long>("boardId")!!
    private val itemId: Long = savedStateHandle.get<Long>("itemId")!!

    init {
        viewModelScope.launch {
            // getBoard runs before boardFlow is collected. Errors reach the state, Loading is
            // ignored, and success only syncs spaceId.
            boardRepository.getBoard(spaceId, boardId)
            boardRepository.boardFlow.onEach { response ->
                when (response) {
                    is Resource.Error -> _stateFlow.update {
                        it.copy(
                            errorType = response.errorType,
                            loading = false,
                        )
                    }
                    is Resource.Loading -> {
                    }
                    is Resource.Success -> {
                        // Keep the stored space id in sync with the board's actual space
                        response.data?.spaceId?.let { newSpaceId ->
                            if (newSpaceId != spaceId) {
                                spaceId = newSpaceId
                                // Writing back to the handle keeps the corrected id if the view
                                // model is rebuilt from saved state.
                                savedStateHandle.set("spaceId", newSpaceId)
                            }
                        }
                    }
                }
            }
                .launchIn(this)
        }
    }

    fun selectionChanged(withComments: Boolean) {
        _stateFlow.update {
            it.copy(
                withComments = withComments,
            )
        }
    }

    fun saveChanges() {
        viewModelScope.launch {
            // withComments is read when the call is made, so the request carries the value from
            // the last selectionChanged call, or the state's default.
            val itemFlow = itemRepository.duplicateItem(
                spaceId,
                boardId,
                itemId,
                ItemDuplicateRequest(
                    duplicateComments = stateFlow.value.withComments,
                ),
            )
            // Each saveChanges call starts another collector in viewModelScope.
            itemFlow.onEach { response ->
                when (response) {
                    is Resource.Error -> _stateFlow.update {
                        it.copy(
                            errorType = response.errorType,
                            loading = false,
                        )
                    }
                    is Resource.Loading -> _stateFlow.update {
                        it.copy(
                            loading = true,
                        )
                    }
                    is Resource.Success -> _stateFlow.update {
                        it.copy(
                            done = true,
                            loading = false,
                        )
                    }
                }
            }
                .launchIn(this)
        }
    }

    // Only errorType is cleared. The loading and done flags keep their values.
    fun resetErrorState() {
        _stateFlow.update {
            it.copy(
                errorType = null,
            )
        }
    }
}
