/*
 * Loads one item attribute of a board, found by the key in saved state, and lets its description
 * be edited and saved, with all screen state in a single state flow. Text entered through
 * textEntered enables saving only when it differs from the loaded description, and discard
 * restores that description. saveChanges sends a replace patch on "/description" and sets
 * descriptionChanged on success. The screen then clears that flag and any error through the two
 * reset methods. A board-flow collector keeps spaceId current and writes it back to saved state.
 */
package com.valvivik.android.ui.board.fields.description

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.ItemAttributePatchReq
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.ItemRepository
import com.valvivik.android.shared.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

class FieldDescriptionViewModel @Inject constructor(
    private val boardRepository: BoardRepository,
    private val itemRepository: ItemRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    private var itemAttribute: ItemAttribute? = null

    /**
     * This is a var because the board collector in init may replace it. Each !! read throws if the
     * navigation argument is missing.
     */
    private var spaceId: Long = savedStateHandle["spaceId"]!!

    private val boardId: Long = savedStateHandle["boardId"]!!

    private val itemAttributeKey: String = savedStateHandle["itemAttributeKey"]!!

    val canEdit: Boolean = savedStateHandle["canEdit"]!!

    /**
     * This is the baseline that edits are compared against. It stays "" until an attribute
     * matching the key arrives.
     */
    private var initialDescription: String = ""

    private val _stateFlow =
        MutableStateFlow(FieldDescriptionFragmentState())
    val stateFlow: StateFlow<FieldDescriptionFragmentState> = _stateFlow.asStateFlow()

    init {
        // This runs before the board collector starts, so the query uses the spaceId read from
        // saved state. A later change to spaceId does not restart this query.
        getAttribute()
        viewModelScope.launch {
            // Keep the space id in sync with the board, which may have moved to another space
            boardRepository.getBoardFlow().onEach { resource ->
                if (resource is Resource.Success) {
                    resource.data?.let {
                        if (it.spaceId != spaceId) {
                            spaceId = it.spaceId
                            // Writing the value back means a view model rebuilt from this saved
                            // state starts with the board's current space.
                            savedStateHandle["spaceId"] = spaceId
                        }
                    }
                }
            }.launchIn(this)
        }
    }

    private fun getAttribute() {
        viewModelScope.launch {
            itemRepository.getItemAttributes(
                spaceId,
                boardId
            ).onEach { resource ->
                when (resource) {
                    is Resource.Success -> {
                        // If no attribute has the key, the state keeps its current description and
                        // only isLoading is cleared below.
                        resource.data?.let { attributes ->
                            attributes.firstOrNull { attribute ->
                                attribute.key == itemAttributeKey
                            }?.let { attribute ->
                                initializeState(attribute)
                            }
                        }
                        _stateFlow.update { currentState ->
                            currentState.copy(
                                isLoading = false
                            )
                        }
                    }
                    is Resource.Error -> {
                        _stateFlow.update { currentState ->
                            currentState.copy(
                                errorType = resource.errorType,
                                isLoading = false
                            )
                        }
                    }
                    is Resource.Loading -> {
                        _stateFlow.update { currentState ->
                            currentState.copy(
                                isLoading = true
                            )
                        }
                    }
                }
            }.launchIn(this)
        }
    }

    private fun initializeState(attribute: ItemAttribute) {
        itemAttribute = attribute
        // A null description maps to "", so textEntered compares against the same empty string the
        // field shows.
        initialDescription = attribute.description ?: ""
        _stateFlow.value = _stateFlow.value.copy(
            description = attribute.description ?: ""
        )
    }

    fun discard() {
        // This resets the field to the last loaded description and disables save, since nothing
        // now differs from it.
        _stateFlow.value =
            _stateFlow.value.copy(
                description = initialDescription,
                saveEnabled = false
            )
    }

    fun textEntered(text: String) {
        // For example, with "abc" loaded, typing "abcd" enables save, and deleting back to "abc"
        // disables it again.
        _stateFlow.value = _stateFlow.value.copy(
            description = text, saveEnabled = text != initialDescription
        )
    }

    /**
     * The function suspends until the patch flow completes, so it must be called from a coroutine.
     */
    suspend fun saveChanges(newDescription: String) {
        _stateFlow.value = _stateFlow.value.copy(isLoading = true, saveEnabled = false)
        // Empty text is sent as null, so the patch clears the description instead of storing "".
        val descriptionValue = newDescription.ifEmpty { null }
        val itemAttributePatchReq = ItemAttributePatchReq(
            "replace", "/description", descriptionValue
        )
        boardRepository.patchItemAttribute(
            spaceId,
            boardId,
            itemAttributeKey,
            itemAttributePatchReq
        ).collect { resource ->
            when (resource) {
                is Resource.Error -> {
                    // Save is re-enabled on error so the same text can be sent again.
                    _stateFlow.update { currentState ->
                        currentState.copy(
                            errorType = resource.errorType,
                            isLoading = false,
                            saveEnabled = true
                        )
                    }
                }

                is Resource.Loading -> {
                    _stateFlow.update { currentState ->
                        currentState.copy(isLoading = true, saveEnabled = false)
                    }
                }

                is Resource.Success -> {
                    // descriptionChanged stays true until resetDescriptionChanged clears it.
                    _stateFlow.update { currentState ->
                        currentState.copy(descriptionChanged = true, isLoading = false)
                    }
                }
            }
        }
    }

    fun resetErrorState() {
        // Clearing errorType lets the next failure set a new error value in the state.
        _stateFlow.update { currentState ->
            currentState.copy(errorType = null)
        }
    }

    fun resetDescriptionChanged() {
        _stateFlow.update { currentState ->
            currentState.copy(descriptionChanged = false)
        }
    }
}
