/*
 * Drives a screen for editing one numeric attribute of a task item, identified by the space,
 * board, item and attribute ids passed in as saved-state arguments. On creation it loads the item
 * and the board's attribute list, takes the attribute's number configuration, and formats the
 * stored value into the initial input text. The text input lives in numberInputFlow, while
 * loading, change, validity, saved and error flags live in stateFlow. Both are compared against
 * initialNumber. Listeners started in init keep stateFlow in sync with repository update results
 * and attribute deletions, and keep spaceId current with the board.
 */
package com.valvivik.android.ui.number_attribute

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.attribute.AttributeValueChangeRequest
import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.ItemRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.utils.toNumberAttributeDoubleOrNull
import java.text.DecimalFormat
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class NumberAttributeViewModel @Inject constructor(
    private val itemRepository: ItemRepository,
    private val boardRepository: BoardRepository,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel() {
    /**
     * A var because the board listener can replace it. Each checkNotNull throws
     * IllegalStateException when its navigation argument is absent.
     */
    private var spaceId = checkNotNull(savedStateHandle.get<Long>("spaceId"))
    private val boardId: Long = checkNotNull(savedStateHandle["boardId"])
    private val itemId: Long = checkNotNull(savedStateHandle["itemId"])
    private val itemAttributeId: Long = checkNotNull(savedStateHandle["itemAttributeId"])
    private val itemAttributeKey: String = checkNotNull(savedStateHandle["itemAttributeKey"])

    private val _stateFlow = MutableStateFlow(NumberAttributeFragmentState())
    val stateFlow: StateFlow<NumberAttributeFragmentState> = _stateFlow.asStateFlow()

    /**
     * Text of the loaded value, set by initializeState. It is the baseline for change detection
     * and discard.
     */
    private var initialNumber: String? = null
    private val _numberInputFlow = MutableStateFlow<String?>(null)
    val numberInputFlow: StateFlow<String?> = _numberInputFlow.asStateFlow()

    init {
        getNumberAttribute()

        // Keep listening for events while the ViewModel is alive
        viewModelScope.launch {
            // Only events for this item and this attribute key are applied. Events for other items
            // on the same shared flow are ignored.
            itemRepository.itemAttributeValueUpdateFlow
                .onEach {
                    if (it != null && it.itemId == itemId && it.attributeKey == itemAttributeKey) {
                        when (it.result) {
                            is Resource.Error -> _stateFlow.update { state ->
                                state.copy(isLoading = false, errorType = it.result.errorType)
                            }

                            is Resource.Loading -> _stateFlow.update { state ->
                                state.copy(isLoading = true)
                            }

                            is Resource.Success -> _stateFlow.update { state ->
                                state.copy(isLoading = false, savedChanges = true, errorType = null)
                            }
                        }
                    }
                }
                .launchIn(this)
            // A deletion of this attribute elsewhere surfaces as ErrorItemAttributeDeleted,
            // leaving the other state fields untouched.
            itemRepository.wsItemAttributeDeletedFlow()
                .onEach { deletedAttributeId ->
                    if (deletedAttributeId != null && deletedAttributeId == itemAttributeId) {
                        _stateFlow.update { state ->
                            state.copy(errorType = ErrorType.ErrorItemAttributeDeleted())
                        }
                    }
                }
                .launchIn(this)
            boardRepository.boardFlow
                .onEach { boardResource ->
                    if (boardResource is Resource.Success) {
                        boardResource.data?.spaceId?.let { newSpaceId ->
                            if (newSpaceId != spaceId) {
                                spaceId = newSpaceId
                                // Writing back to the handle lets a recreated ViewModel start from
                                // the updated space rather than the original argument.
                                savedStateHandle["spaceId"] = newSpaceId
                            }
                        }
                    }
                }
                .launchIn(this)
        }
    }

    private fun getNumberAttribute() {
        viewModelScope.launch {
            // spaceId is read when this coroutine runs. A later change from the board listener
            // does not restart this load.
            itemRepository.getItem(
                spaceId,
                boardId,
                itemId
            )
            // Re-evaluates whenever either source emits, so each new successful pair re-runs
            // initializeState and resets the input text.
            combine(
                itemRepository.taskFlow,
                itemRepository.getItemAttributes(spaceId, boardId)
            ) { taskResource, attributeResources ->
                when {
                    // Loading from either source matches no branch and leaves state unchanged. If
                    // both are errors, only the task's error is reported.
                    taskResource is Resource.Success && attributeResources is Resource.Success -> {
                        val item = taskResource.data
                        val attributes = attributeResources.data

                        if (item != null && attributes != null) {
                            // If the attribute id is not in the board's list, nothing is
                            // initialised and the input stays null.
                            val itemAttribute = attributes.find { it.id == itemAttributeId }
                            if (itemAttribute != null) initializeState(item, itemAttribute)
                        }
                    }

                    taskResource is Resource.Error -> _stateFlow.update { state ->
                        state.copy(errorType = taskResource.errorType)
                    }

                    attributeResources is Resource.Error -> _stateFlow.update { state ->
                        state.copy(errorType = attributeResources.errorType)
                    }
                }
            }.launchIn(this)
        }
    }

    private fun initializeState(item: TaskItem, attribute: ItemAttribute) {
        _stateFlow.update { state ->
            state.copy(
                configuration = attribute.configuration?.numberConfiguration
            )
        }
        // Sixteen optional fraction digits drop trailing zeros: 2.50 formats as "2.5" and 3.0 as
        // "3".
        val decimalFormat =
            DecimalFormat("#.################") // Maximum number of digits after decimal point
        // A missing or unparsable value becomes an empty string rather than null.
        val numberAttribute =
            item.attributes[attribute.key]?.toNumberAttributeDoubleOrNull()?.let { value ->
                decimalFormat.format(value)
            }.orEmpty()
        initialNumber = numberAttribute
        _numberInputFlow.value = numberAttribute
    }

    fun discard() {
        // Restores the loaded text and clears every transient flag. If loading has not finished,
        // the input goes back to null.
        _numberInputFlow.value = initialNumber
        _stateFlow.update { it.copy(isNumberChanged = false, isLoading = false, savedChanges = false, errorType = null) }
    }

    fun numberEntered(number: String) {
        _numberInputFlow.value = number
        // Change is a plain string comparison, so "2.50" counts as changed against an initial
        // "2.5". A lone "." or "-" is marked invalid because it is an incomplete number.
        _stateFlow.value = _stateFlow.value.copy(
            isNumberChanged = number != initialNumber,
            isValidValue = number != "." && number != "-"
        )
    }

    /**
     * Suspends until the repository flow completes. The loading flag is raised here, before the
     * request starts.
     */
    suspend fun saveChanges(newValue: Double?) {
        _stateFlow.value = _stateFlow.value.copy(isLoading = true)
        itemRepository
            .changeItemAttributeValue(
                spaceId = spaceId,
                boardId = boardId,
                itemId = itemId,
                attributeKey = itemAttributeKey,
                request = AttributeValueChangeRequest(newValue)
            )
            .collect { resource ->
                when {
                    resource is Resource.Loading -> {}

                    resource is Resource.Success -> {}

                    resource is Resource.Error -> {}
                }
            }
    }

    /**
     * Clears only the error, so the screen can dismiss an error without losing input or saved
     * status.
     */
    fun resetErrorState() {
        _stateFlow.update { state ->
            state.copy(errorType = null)
        }
    }

}
