/*
 * Backs a screen that shows, renames and deletes one board field, found by the board and key
 * passed in the saved state. On creation it subscribes to the board's item attributes, keeps the
 * one whose key matches and copies its name into the UI state, while load errors land in
 * errorType. A second subscription follows the current board and rewrites spaceId, in memory and
 * in the saved state, when the board's space changes. The attribute list is requested once with
 * the spaceId read at construction, so a later change only reaches deleteField. Deletion needs the
 * attribute loaded first, because it sends that attribute's id.
 */
package com.valvivik.android.ui.board.fields

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.AttributeType
import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.ItemRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.utils.UIText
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
class FieldOptionsViewModel @Inject constructor(
    private val boardRepository: BoardRepository,
    private val itemRepository: ItemRepository,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel() {

    var itemAttribute: ItemAttribute? = null
    /**
     * The !! throws at construction if the argument is missing; it is a var so the board
     * subscription can replace it.
     */
    var spaceId: Long = savedStateHandle["spaceId"]!!
    val boardId: Long = savedStateHandle["boardId"]!!
    val itemAttributeKey: String = savedStateHandle["itemAttributeKey"]!!

    private val _stateFlow = MutableStateFlow(FieldOptionsFragmentState())
    val stateFlow: StateFlow<FieldOptionsFragmentState> = _stateFlow.asStateFlow()

    init {
        getAttribute()
        // Keep spaceId in sync with the space of the currently loaded board
        viewModelScope.launch {
            val spaceFlow = boardRepository.getBoardFlow()
            spaceFlow.onEach { resource ->
                if (resource is Resource.Success) {
                    resource.data?.spaceId?.let {
                        // Writing only on change avoids rewriting the saved state on every board
                        // emission with the same space.
                        if (it != spaceId) {
                            spaceId = it
                            savedStateHandle["spaceId"] = it
                        }
                    }
                }
            }.launchIn(this)
        }
    }

    private fun getAttribute() {
        viewModelScope.launch {
            val flow = itemRepository.getItemAttributes(spaceId, boardId)
            flow.onEach { resource ->
                if (resource is Resource.Success) {
                    // If no attribute has the key, nothing is set, so itemAttribute stays null;
                    // Loading emissions are ignored here.
                    resource.data?.firstOrNull { it.key == itemAttributeKey }?.let(::initializeState)
                } else if (resource is Resource.Error) {
                    _stateFlow.update { it.copy(errorType = resource.errorType) }
                }
            }.launchIn(this)
        }
    }

    private fun initializeState(attribute: ItemAttribute) {
        itemAttribute = attribute
        _stateFlow.update { it.copy(name = attribute.name) }
    }

    /**
     * Compares enum constant names with the stored type string exactly; yields null before the
     * attribute loads or when no constant matches.
     */
    fun getAttributeType() = AttributeType.entries.firstOrNull { it.name == itemAttribute?.type }

    fun deleteField() {
        // Does nothing until an attribute has loaded.
        itemAttribute?.let { attribute ->
            val id = attribute.id
            viewModelScope.launch {
                val flow = boardRepository.deleteItemAttribute(spaceId, boardId, itemAttributeKey, id)
                flow.onEach { resource ->
                    when (resource) {
                        is Resource.Error -> {
                            _stateFlow.update { it.copy(isLoading = false, errorType = resource.errorType) }
                        }
                        is Resource.Loading -> {
                            _stateFlow.update { it.copy(isLoading = true) }
                        }
                        is Resource.Success -> {
                            // Clearing errorType keeps an earlier failure from showing after a
                            // successful delete.
                            _stateFlow.update { it.copy(isLoading = false, fieldDeleted = true, errorType = null) }
                        }
                    }
                }.launchIn(this)
            }
        }
    }

    /**
     * Called once the UI has shown an error, so the same error is not shown again.
     */
    fun resetErrorState() {
        _stateFlow.update { it.copy(errorType = null) }
    }

    fun setMessage(message: UIText?) {
        _stateFlow.update { it.copy(message = message) }
    }

    fun setName(name: String) {
        _stateFlow.update { it.copy(name = name) }
    }
}
