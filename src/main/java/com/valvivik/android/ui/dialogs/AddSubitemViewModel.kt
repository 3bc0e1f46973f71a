/*
 * Drives the add-subitem dialog's state by combining two inputs: the repository's board flow,
 * which supplies the child entity name, and the name the user types. Both paths go through
 * updateState, which recomputes the validation error and createEnabled together so they always
 * agree. Callers observe stateFlow and pass each text change to itemNameChanged.
 */
package com.valvivik.android.ui.dialogs

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.utils.TASK_NAME_MAX_NUM_OF_CHARS
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AddSubitemViewModel @Inject constructor(
    private val boardRepository: BoardRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    /**
     * Starts with an empty name and no error, so createEnabled stays false until the first update.
     */
    private val _stateFlow: MutableStateFlow<AddSubitemDialogFragmentState> =
        MutableStateFlow(AddSubitemDialogFragmentState())
    val stateFlow: StateFlow<AddSubitemDialogFragmentState> = _stateFlow.asStateFlow()

    init {
        observeBoardFlow()
    }

    /**
     * launchIn attaches collection to the outer launch's scope, so it is cancelled along with
     * viewModelScope.
     */
    private fun observeBoardFlow() = with(viewModelScope) {
        launch {
            boardRepository.boardFlow
                .onEach { status: Resource<BoardExtendedResponse?> ->
                    when (status) {
                        is Resource.Error -> {}

                        is Resource.Loading -> {}

                        is Resource.Success -> {
                            // Error, Loading and a null payload leave the state unchanged; a board
                            // update resets nameEdited but keeps the typed name.
                            status.data?.let {
                                updateState(
                                    entityName = it.childEntityName,
                                    nameEdited = false,
                                )
                            }
                        }
                    }
                }.launchIn(this)
        }
    }

    /**
     * Each default reads the current value, so callers pass only what changed, while the error is
     * always recomputed from itemName.
     */
    private fun updateState(
        itemName: String = stateFlow.value.itemName,
        entityName: String? = stateFlow.value.entityName,
        nameEdited: Boolean = stateFlow.value.nameEdited
    ) {
        _stateFlow.update { currentState: AddSubitemDialogFragmentState ->
            val itemNameError: CreateItemValidationError? = validateSubItemName(
                itemName = itemName,
            )

            currentState.copy(
                nameEdited = nameEdited,
                createEnabled = itemNameError == null,
                itemName = itemName,
                entityName = entityName,
                itemNameError = itemNameError
            )
        }
    }

    /**
     * For example, "  " gives Blank, and a name one character over TASK_NAME_MAX_NUM_OF_CHARS
     * gives TooLong; length counts UTF-16 units.
     */
    private fun validateSubItemName(itemName: String): CreateItemValidationError? =
    when {
        itemName.isBlank() -> CreateItemValidationError.Blank
        itemName.length > TASK_NAME_MAX_NUM_OF_CHARS -> CreateItemValidationError.TooLong
        else -> null
    }

    fun itemNameChanged(itemName: String) {
        updateState(
            itemName = itemName,
            nameEdited = true
        )
    }
}
