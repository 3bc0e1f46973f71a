/*
 * Drives a screen that edits one text attribute of a task item, using ids read from the
 * navigation's SavedStateHandle. On creation it loads the item and the board's attribute list,
 * pairs them, and seeds both the saved text and the editable text. The UI then reports keystrokes
 * through textEntered, rolls back with discard and submits with saveChanges. Loading, saved and
 * error state are written to stateFlow by repository-wide flows, filtered to this item and
 * attribute key. A separate board flow keeps spaceId matched to the board's current space.
 */
package com.valvivik.android.ui.text_attribute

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
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class TextAttributeViewModel @Inject constructor(
    private val itemRepository: ItemRepository,
    private val boardRepository: BoardRepository,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel() {
    /**
     * Null until initializeState runs, so before loading finishes any typed text counts as changed
     * in textEntered.
     */
    private var initialText: String? = null
    /**
     * A var because the board flow in init may reassign it. Like the other ids, a missing key
     * makes the !! throw while the ViewModel is being built.
     */
    internal var spaceId: Long = savedStateHandle.get<Long>("spaceId")!!

    private val boardId = savedStateHandle.get<Long>("boardId")!!

    internal val itemId = savedStateHandle.get<Long>("itemId")!!

    internal val itemAttributeId = savedStateHandle.get<Long>("itemAttributeId")!!

    internal val itemAttributeKey = savedStateHandle.get<String>("itemAttributeKey")!!

    internal val _stateFlow = MutableStateFlow(TextAttributeFragmentState())

    val stateFlow = _stateFlow.asStateFlow()

    /**
     * Null means nothing has been loaded yet; otherwise it holds the text currently in the editor.
     */
    private val _textInputFlow = MutableStateFlow<String?>(null)

    val textInputFlow = _textInputFlow.asStateFlow()

    init {
        getTextAttribute()
        viewModelScope.launch {
            // The update flow carries results for every item, so only events matching both itemId
            // and itemAttributeKey change this screen's state.
            itemRepository.getItemAttributeValueUpdateFlow().onEach { resource ->
                if (resource != null) {
                    if (resource.itemId == itemId && resource.attributeKey == itemAttributeKey) {
                        when (resource.result) {
                            is Resource.Error -> _stateFlow.update {
                                it.copy(
                                    isLoading = false,
                                    errorType = resource.result.errorType
                                )
                            }

                            is Resource.Loading -> _stateFlow.update { it.copy(isLoading = true) }
                            is Resource.Success -> _stateFlow.update {
                                it.copy(
                                    isLoading = false,
                                    savedChanges = true,
                                    errorType = null
                                )
                            }
                        }
                    }
                }
            }.launchIn(this)
            // Deleting the attribute being edited only sets an error; isLoading and the entered
            // text are left unchanged.
            itemRepository.wsItemAttributeDeletedFlow().onEach { deletedItemAttributeId ->
                if (deletedItemAttributeId != null && deletedItemAttributeId == itemAttributeId) {
                    _stateFlow.update { it.copy(errorType = ErrorType.ErrorItemAttributeDeleted()) }
                }
            }.launchIn(this)
            // Keep spaceId in sync with the space the board currently belongs to
            boardRepository.getBoardFlow().onEach { resource ->
                if (resource is Resource.Success) {
                    resource.data?.let { board ->
                        if (board.spaceId != spaceId) {
                            spaceId = board.spaceId
                            // Writing back to the handle means a recreated ViewModel starts with
                            // the board's current space instead of the original navigation
                            // argument.
                            savedStateHandle["spaceId"] = spaceId
                        }
                    }
                }
            }.launchIn(this)
        }
    }

    private fun getTextAttribute() {
        viewModelScope.launch {
            // The item is requested first and is then observed through getTaskFlow.
            itemRepository.getItem(spaceId, boardId, itemId)
            val itemFlow = itemRepository.getTaskFlow()
            val itemAttributesFlow = itemRepository.getItemAttributes(spaceId, boardId)
            // combine waits until both flows have emitted and runs again on every later emission.
            // Each time both are Success, initializeState resets the entered text to the loaded
            // value. An item error takes precedence over an attribute-list error, and a Loading
            // value on either side changes nothing.
            itemFlow.combine(itemAttributesFlow) { itemResponse, itemAttributesResponse ->
                if (itemResponse is Resource.Success && itemAttributesResponse is Resource.Success) {
                    val item = itemResponse.data
                    val itemAttributes = itemAttributesResponse.data
                    if (item != null && itemAttributes != null) {
                        // If no attribute has this id, nothing is initialised and the text stays
                        // null.
                        itemAttributes.find { it.id == itemAttributeId }?.let { attribute ->
                            initializeState(item, attribute)
                        }
                    }
                } else if (itemResponse is Resource.Error) {
                    _stateFlow.update { it.copy(errorType = itemResponse.errorType) }
                } else if (itemAttributesResponse is Resource.Error) {
                    _stateFlow.update { it.copy(errorType = itemAttributesResponse.errorType) }
                }
            }.launchIn(this)
        }
    }

    internal fun initializeState(item: TaskItem, attribute: ItemAttribute) {
        // A missing key or a null value gives "". A value that is not a String makes the cast
        // throw a ClassCastException.
        initialText = item.attributes[attribute.key]?.run { this as String } ?: ""
        _textInputFlow.value = initialText ?: ""
    }

    fun discard() {
        // Restores the loaded text, which is null if discard runs before loading has finished.
        _textInputFlow.value = initialText
        // This replaces the whole state, so any loading flag or pending error is cleared along
        // with isTextChanged.
        _stateFlow.value = TextAttributeFragmentState(isTextChanged = false)
    }

    fun textEntered(text:String){
        _textInputFlow.value = text
        // For example, with initialText "abc", entering "abc" gives false and entering "abd" gives
        // true.
        _stateFlow.value=_stateFlow.value.copy(isTextChanged= text != initialText)
    }

    suspend fun saveChanges(newValue: String?) {
        // collect suspends the caller until the repository's flow completes, so this must be
        // called from a coroutine.
        _stateFlow.value = _stateFlow.value.copy(isLoading = true)
        itemRepository.changeItemAttributeValue(
            spaceId, boardId, itemId, itemAttributeKey,
            AttributeValueChangeRequest(newValue)
        ).collect { response ->
            when (response) {
                is Resource.Loading -> {

                }

                is Resource.Error -> {

                }

                is Resource.Success -> {

                }
            }
        }
    }

    /**
     * Only errorType is cleared; loading and saved flags are kept.
     */
    fun resetErrorState(){
        _stateFlow.update {
            it.copy(errorType=null)
        }
    }
}
