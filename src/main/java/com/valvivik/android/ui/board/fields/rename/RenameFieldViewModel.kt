/*
 * Drives a screen that renames one item attribute of a board, identified by the space, board and
 * attribute key passed in through SavedStateHandle. On creation it looks up that attribute among
 * the board's item attributes to seed the name, and it separately follows the board flow to update
 * spaceId. Text edits update the name and enable saving only when it differs from the loaded name.
 * saveChanges sends a configuration request with the new name and maps its loading, error and
 * success results into RenameFieldFragmentState, which the UI observes through stateFlow.
 */
package com.valvivik.android.ui.board.fields.rename

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.ItemAttributeConfigurationRequest
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.ItemRepository
import com.valvivik.android.shared.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

class RenameFieldViewModel @Inject constructor(
    private val boardRepository: BoardRepository,
    private val itemRepository: ItemRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel() {
    /**
     * A var because the board flow in init may replace it; the !! throws at construction if the
     * argument is absent.
     */
    private var spaceId: Long = savedStateHandle.get<Number>("spaceId")!!.toLong()
    private val boardId: Long = savedStateHandle.get<Number>("boardId")!!.toLong()
    private val itemAttributeKey: String = savedStateHandle["itemAttributeKey"]!!

    private val _stateFlow = MutableStateFlow(RenameFieldFragmentState())
    val stateFlow = _stateFlow.asStateFlow()

    private var itemAttribute: ItemAttribute? = null
    /**
     * Stays null until the attribute is found, so until then textEntered enables saving for any
     * text.
     */
    private var initialName: String? = null

    init {
        getAttribute()
        // Keeps spaceId (and the saved state) in sync with the board's current space
        viewModelScope.launch {
            boardRepository.getBoardFlow().onEach { boardResource ->
                if (boardResource is Resource.Success) {
                    boardResource.data?.let { board ->
                        val boardSpaceId = board.spaceId
                        if (boardSpaceId != spaceId) {
                            spaceId = boardSpaceId
                            savedStateHandle["spaceId"] = boardSpaceId
                        }
                    }
                }
            }.launchIn(this)
        }
    }

    private fun getAttribute() {
        viewModelScope.launch {
            // Queries with spaceId as it is when init runs. Each Success searches the list by key,
            // and a missing key leaves the state unchanged; Loading is ignored.
            itemRepository.getItemAttributes(spaceId, boardId).onEach { attributeResource ->
                when (attributeResource) {
                    is Resource.Error -> {
                        _stateFlow.update {
                            it.copy(errorType = attributeResource.errorType)
                        }
                    }
                    is Resource.Success -> {
                        attributeResource.data?.find {
                            it.key == itemAttributeKey
                        }?.let {
                            initializeState(it)
                        }
                    }
                    else -> {
                    }
                }
            }.launchIn(this)
        }
    }

    private fun initializeState(it: ItemAttribute) {
        itemAttribute = it
        initialName = it.name
        // Seeds only the name; saveEnabled keeps its current value until the user types.
        _stateFlow.value = _stateFlow.value.copy(name = it.name)
    }

    fun textEntered(text: String) {
        // Example: with "Status" loaded, typing "Status2" enables save, and typing back "Status"
        // disables it again.
        _stateFlow.value = _stateFlow.value.copy(name = text, saveEnabled = text != initialName)
    }

    /**
     * Suspends until the repository flow completes, so the caller must run it in a coroutine. Save
     * is disabled up front so a second tap cannot start another request.
     */
    suspend fun saveChanges(newName: String) {
        _stateFlow.value = _stateFlow.value.copy(isLoading = true, saveEnabled = false)
        // Configuration, type and id come from the loaded attribute, falling back to null, an
        // empty type and 0 if it was never found.
        val request = ItemAttributeConfigurationRequest(
            configuration = itemAttribute?.configuration,
            name = newName,
            type = itemAttribute?.type.orEmpty(),
            id = itemAttribute?.id ?: 0L,
            key = itemAttributeKey
        )
        boardRepository.configureItemAttribute(spaceId, boardId, itemAttributeKey, request)
            .collect { resource ->
                when (resource) {
                    is Resource.Error -> _stateFlow.update {
                        // Re-enables save so the user can retry after the error is shown.
                        it.copy(isLoading = false, saveEnabled = true, errorType = resource.errorType)
                    }
                    is Resource.Loading -> _stateFlow.update {
                        it.copy(isLoading = true, saveEnabled = false)
                    }
                    is Resource.Success -> _stateFlow.update {
                        // fieldRenamed tells the UI the rename succeeded, and save stays disabled
                        // afterwards.
                        it.copy(isLoading = false, saveEnabled = false, fieldRenamed = true, errorType = null)
                    }
                }
            }
    }

    fun resetErrorState() {
        _stateFlow.update { it.copy(errorType = null) }
    }
}
