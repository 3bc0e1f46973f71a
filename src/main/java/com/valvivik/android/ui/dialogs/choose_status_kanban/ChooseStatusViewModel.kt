/*
 * Lets the user pick which status field drives one kanban board view, then saves that choice. The
 * init collector rebuilds the list of STATUS attributes on each successful board emission and
 * decides which one is selected. setSelectedStatus moves the selection when the user picks a row,
 * and saveChanges writes the selected key into the view's KanbanConfiguration through the
 * repository. The UI reads ongoing state from stateFlow and one-off outcomes from the event
 * channel. saveChanges needs boardView to have been set by an earlier successful emission.
 */
package com.valvivik.android.ui.dialogs.choose_status_kanban

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.board_view.BoardView
import com.valvivik.android.data.model.board.board_view.KanbanConfiguration
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.ui.adapter.StatusItem
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ChooseStatusViewModel @Inject constructor(
    val boardRepository: BoardRepository,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel() {

    /**
     * All three arguments are non-null asserted, so the dialog must be opened with these Long
     * values in its saved state or construction throws.
     */
    private var spaceId: Long = savedStateHandle["spaceId"]!!
    private val boardId: Long = savedStateHandle["boardId"]!!
    private val boardViewId = savedStateHandle.get<Long>("boardViewId")!!

    private var boardView: BoardView? = null
    /**
     * The status key the view is currently saved with, compared against the selection to decide
     * saveEnabled.
     */
    private var initialStatusKey: String? = null

    val _stateFlow: MutableStateFlow<ChooseStatusFragmentState> =
        MutableStateFlow(ChooseStatusFragmentState())
    val stateFlow: StateFlow<ChooseStatusFragmentState> =
        _stateFlow.asStateFlow()

    /**
     * A buffered channel keeps events sent before the UI starts collecting, and receiveAsFlow
     * hands each event to a single collector.
     */
    private val _eventFlow = Channel<UIEvent>(Channel.BUFFERED)
    val eventFlow = _eventFlow.receiveAsFlow()

    init {
        viewModelScope.launch {
            boardRepository.getBoardFlow().collect { boardResource ->
                val boardData = boardResource.data

                if (boardResource is Resource.Success && boardData != null) {
                    boardView = boardData.boardViews.find { it.id == boardViewId }
                    // If this board no longer contains the view, the emission is skipped and the
                    // previous state stays shown.
                    val view = boardView ?: return@collect
                    initialStatusKey = (view.config as? KanbanConfiguration)?.statusKey

                    // The selection as it stood before this emission, used to tell whether the
                    // user has already picked something.
                    val selectedKeyInState =
                        _stateFlow.value.statusFields.firstOrNull { it.selected }?.statusKey
                    val statusFieldKeys = boardData.itemAttributes.filter {
                        it.type == "STATUS"
                    }

                    // A selection already made by the user is kept while its status still exists
                    val isChangeByUser =
                        statusFieldKeys.any { attribute -> attribute.key == selectedKeyInState }

                    val newStateFields =
                        statusFieldKeys.mapIndexed { index, attribute ->
                            StatusItem(
                                attribute.key,
                                attribute.name,
                                selected = if (isChangeByUser) {
                                    attribute.key == selectedKeyInState
                                } else {
                                    // With no user pick, the saved key is selected, or the first
                                    // status if none is saved. For statuses A, B, C: a saved key
                                    // of B selects B, and a null key selects A. A saved key that
                                    // matches none leaves nothing selected.
                                    initialStatusKey?.let { it == attribute.key } ?: (index == 0)
                                },
                            )
                        }

                    // With no STATUS attributes there is nothing to choose, so the dialog is told
                    // to close.
                    if (newStateFields.isEmpty()) {
                        _eventFlow.send(UIEvent.Dismiss)
                        return@collect
                    }
                    // Save is enabled only when the selection differs from the saved key. For
                    // example, a user pick of C kept across a reload, with B saved, leaves save
                    // enabled.
                    _stateFlow.update {
                        it.copy(
                            statusFields = newStateFields,
                            saveEnabled = initialStatusKey != newStateFields.firstOrNull { it.selected }?.statusKey
                        )
                    }
                }
            }
        }
    }

    fun setSelectedStatus(item: StatusItem) {
        // Exactly one row is marked selected, and picking the saved key again disables save.
        _stateFlow.update {
            it.copy(
                statusFields = it.statusFields.map { field ->
                    field.copy(selected = field.statusKey == item.statusKey)
                },
                saveEnabled = item.statusKey != initialStatusKey
            )
        }
    }

    fun saveChanges() {
        viewModelScope.launch {

            // The selected key, or null if no row is selected, replaces statusKey in a copy of the
            // view's current configuration.
            val newStatusKey =
                (boardView?.config as KanbanConfiguration).copy(statusKey = stateFlow.value.statusFields.firstOrNull { it.selected }?.statusKey)

            // Each Error or Success result the repository emits sends one event, and any other
            // result type is ignored.
            boardRepository.updateBoardViewConfiguration(
                spaceId,
                boardId,
                boardViewId,
                newStatusKey,
            ).collect { updateBoardViewResource ->
                when (updateBoardViewResource) {
                    is Resource.Error -> {
                        _eventFlow.send(UIEvent.Error(updateBoardViewResource.errorType))
                    }

                    is Resource.Success -> {
                        _eventFlow.send(UIEvent.Success)
                    }

                    else -> {}
                }
            }
        }
    }

    sealed class UIEvent {
        data object Dismiss : UIEvent()
        data object Success : UIEvent()
        data class Error(val errorType: ErrorType?) : UIEvent()
    }
}
