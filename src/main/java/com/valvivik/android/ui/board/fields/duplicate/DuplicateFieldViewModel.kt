/*
 * Drives a screen that duplicates one board field, chosen by its attribute key, with or without
 * its values. On creation it loads the space's attributes to put the matching field's name into
 * the state flow, and it follows the board flow to keep `spaceId` current. `saveChanges` sends the
 * duplicate request with the current `withContent` choice and maps each `Resource` emission into
 * loading, error or success state. `spaceId` is the shared value read by both the lookup and the
 * save.
 */
package com.valvivik.android.ui.board.fields.duplicate

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.ItemRepository
import com.valvivik.android.shared.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class DuplicateFieldViewModel @Inject constructor(
    private val boardRepository: BoardRepository,
    private val itemRepository: ItemRepository,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel() {
    private var itemAttribute: ItemAttribute? = null
    /**
     * Mutable because the board flow can move the board to another space; the `!!` throws if the
     * navigation arguments lack it.
     */
    private var spaceId = savedStateHandle.get<Long>("spaceId")!!
    private val boardId: Long = savedStateHandle.get<Long>("boardId")!!
    private val itemAttributeKey: String = savedStateHandle.get<String>("itemAttributeKey")!!

    private val _stateFlow = MutableStateFlow(DuplicateFieldFragmentState())
    val stateFlow = _stateFlow.asStateFlow()

    init {
        // Runs before the board collector starts, so the lookup uses the `spaceId` from saved
        // state and is not repeated when that id later changes.
        getAttribute()

        viewModelScope.launch {
            boardRepository.getBoardFlow().onEach {
                if (it is Resource.Success) {
                    it.data?.let { board ->
                        val newSpaceId = board.spaceId

                        if (newSpaceId != spaceId) {
                            spaceId = newSpaceId
                            // Written back so a recreated ViewModel starts from the board's latest
                            // space.
                            savedStateHandle["spaceId"] = newSpaceId
                        }
                    }
                }
            }.launchIn(this)
        }
    }

    private fun getAttribute() {
        viewModelScope.launch {
            // The flow can emit more than once; each Success scans the list again, and if no key
            // matches, the state is left as it was.
            itemRepository.getItemAttributes(spaceId, boardId).onEach {
                if (it is Resource.Success) {
                    it.data?.let { attributes ->
                        val attribute = attributes.firstOrNull { attr ->
                            attr.key == itemAttributeKey
                        }
                        if (attribute != null) {
                            initializeState(attribute)
                        }
                    }
                } else if (it is Resource.Error) {
                    // Only `errorType` changes; an already loaded name stays visible.
                    _stateFlow.getAndUpdate { state ->
                        state.copy(errorType = it.errorType)
                    }
                } else if (it is Resource.Loading) {
                    // Loading is not reflected in the state
                }
            }.launchIn(this)
        }
    }

    private fun initializeState(attribute: ItemAttribute) {
        itemAttribute = attribute

        _stateFlow.value = _stateFlow.value.copy(
            name = attribute.name
        )
    }

    fun selectionChanged(withContent: Boolean) {
        _stateFlow.getAndUpdate { state ->
            state.copy(
                withContent = withContent
            )
        }
    }

    /**
     * Suspends in the caller's scope until the repository flow completes. `isLoading` is set first
     * so the UI shows progress before the first emission.
     */
    suspend fun saveChanges() {
        _stateFlow.value = _stateFlow.value.copy(
            isLoading = true
        )

        // Read once, so a selection change during the request does not alter it.
        val withContent = stateFlow.value.withContent

        boardRepository.duplicateItemAttribute(
            spaceId = spaceId,
            boardId = boardId,
            itemAttributeKey = itemAttributeKey,
            duplicateValues = withContent
        ).collect {
            if (it is Resource.Error) {
                _stateFlow.getAndUpdate { state ->
                    state.copy(
                        isLoading = false,
                        errorType = it.errorType
                    )
                }
            } else if (it is Resource.Loading) {
                _stateFlow.getAndUpdate { state ->
                    state.copy(
                        isLoading = true,
                    )
                }
            } else if (it is Resource.Success) {
                _stateFlow.getAndUpdate { state ->
                    state.copy(
                        isLoading = false,
                        fieldDuplicated = true,
                        attributeId = it.data?.id ?: -1L,
                        errorType = null
                    )
                }
            }
        }
    }

    fun resetErrorState() {
        // Only clears the error, typically after the UI has shown it; other fields are kept.
        _stateFlow.getAndUpdate { state ->
            state.copy(errorType = null)
        }
    }
}
