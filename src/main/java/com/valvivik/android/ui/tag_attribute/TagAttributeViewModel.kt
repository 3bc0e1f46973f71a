/*
 * Lets the user choose which tags of one tag-type attribute are set on a board item, then save
 * that choice. On creation it reads its ids from saved state, loads the item and the board's
 * attribute definitions, and combines the two repository flows into a TagItem list whose selection
 * matches the item's stored comma-separated value. selectionChanged edits that list and flags it
 * as edited when it differs from the loaded snapshot, and discard restores the snapshot.
 * saveChanges sends the selected keys, and the outcome reaches stateFlow through the repository's
 * shared update flow observed in init.
 */
package com.valvivik.android.ui.tag_attribute

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.adapter.TagItem
import com.valvivik.android.data.model.attribute.AttributeValueChangeRequest
import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.ItemRepository
import com.valvivik.android.shared.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TagAttributeViewModel @Inject constructor(
    private val itemRepository: ItemRepository,
    private val boardRepository: BoardRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    /**
     * Mutable because the board flow can report this board in another space; the new value is also
     * written back to saved state.
     */
    var spaceId: Long
    /**
     * Each `!!` makes construction throw when that navigation argument is absent.
     */
    private val boardId: Long = savedStateHandle.get<Long>("boardId")!!
    private val itemId: Long = savedStateHandle.get<Long>("itemId")!!

    private val itemAttributeId: Long = savedStateHandle.get<Long>("itemAttributeId")!!
    private val itemAttributeKey: String = savedStateHandle.get<String>("itemAttributeKey")!!

    /**
     * Snapshot of the list as built from the stored item value; discard restores it and
     * selectionChanged compares against it.
     */
    private var initialTags: List<TagItem>? = null

    private val _stateFlow = MutableStateFlow<TagAttributeFragmentState>(TagAttributeFragmentState())
    val stateFlow: StateFlow<TagAttributeFragmentState> = _stateFlow.asStateFlow()

    /**
     * Stays null until the item and the attribute definitions have both loaded successfully.
     */
    private val _tagsFlow = MutableStateFlow<List<TagItem>?>(null)
    val tagsFlow: StateFlow<List<TagItem>?> = _tagsFlow.asStateFlow()

    init {
        // Assigned before getTagItems because the load requests use spaceId.
        spaceId = savedStateHandle.get<Long>("spaceId")!!
        getTagItems()
        viewModelScope.launch {

            // The update flow carries results for any item and attribute, so only those matching
            // this itemId and itemAttributeKey change the state.
            itemRepository.itemAttributeValueUpdateFlow.onEach { status ->
                if (status != null) {
                    if (status.itemId == itemId && status.attributeKey == itemAttributeKey) {
                        when (status.result) {
                            is Resource.Error -> {
                                _stateFlow.update { currentState ->
                                    currentState.copy(
                                        isLoading = false,
                                        errorType = status.result.errorType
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

                            is Resource.Success -> {
                                _stateFlow.update { currentState ->
                                    currentState.copy(isLoading = false, savedChanges = true, errorType = null)
                                }
                            }
                        }
                    }
                }
            }.launchIn(this)

            // Emits ids of deleted attributes; a match with this attribute's id raises
            // ErrorItemAttributeDeleted without touching the tag list.
            itemRepository.wsItemAttributeDeletedFlow().onEach {
                if (it != null) {
                    if (it == itemAttributeId) {
                        _stateFlow.update {
                            it.copy(errorType = ErrorType.ErrorItemAttributeDeleted())
                        }
                    }
                }
            }.launchIn(this)

            // Only successful board data is used, to keep spaceId and the saved state in step with
            // the board's space; errors and loading are ignored.
            boardRepository.boardFlow.onEach { resource ->
                when (resource) {
                    is Resource.Error -> {

                    }

                    is Resource.Loading -> {

                    }

                    is Resource.Success -> {
                        resource.data?.let { boardDto ->
                            if (boardDto.spaceId != spaceId) {
                                this@TagAttributeViewModel.spaceId = boardDto.spaceId
                                savedStateHandle["spaceId"] = spaceId
                            }
                        }
                    }
                }
            }.launchIn(this)
        }
    }

    private fun getTagItems() {
        viewModelScope.launch {
            itemRepository.getItem(spaceId, boardId, itemId)
            // The terminal collect runs the attribute request to completion before combine starts
            // reading the repository flows.
            itemRepository.getItemAttributes(spaceId, boardId).collect()

            // Runs again on every emission of either flow; a task error is reported ahead of an
            // attribute error, and an attribute id missing from the definitions leaves the state
            // unchanged.
            combine(
                itemRepository.taskFlow,
                itemRepository.itemAttributesFlow
            ) { task, itemAttributes ->
                if (task is Resource.Success && itemAttributes is Resource.Success) {
                    if (task.data != null && itemAttributes.data != null) {
                        val itemAttribute = itemAttributes.data.find { it.id == itemAttributeId }
                        if (itemAttribute != null) {
                            // Each fresh successful pair rebuilds the tags from stored data, so
                            // pending local selections are replaced.
                            initializeState(task.data, itemAttribute)
                        }
                    }
                } else if (task is Resource.Error) {
                    _stateFlow.update { currentState ->
                        currentState.copy(errorType = task.errorType)
                    }
                } else if (itemAttributes is Resource.Error) {
                    _stateFlow.update { currentState ->
                        currentState.copy(errorType = itemAttributes.errorType)
                    }
                }
            }.launchIn(this)
        }
    }


    private fun initializeState(item: TaskItem, itemAttribute: ItemAttribute) {
        // For example, definitions a, b and c with a stored value of "a,c" give a list whose
        // selected flags are true, false, true; the stored value is cast to String?, so any other
        // type throws.
        val attributeValues = itemAttribute.configuration?.values ?: emptyList()
        val selectedAttributes =
            (item.attributes[itemAttribute.key] as String?)?.split(",") ?: emptyList()


        _tagsFlow.value = attributeValues.map {
            TagItem(
                key = it.key,
                title = it.title ?: "",
                color = it.color,
                selected = selectedAttributes.contains(it.key)
            )
        }

        // selectionChanged always swaps in a new list and never mutates this one, so the snapshot
        // keeps the loaded selection.
        initialTags = _tagsFlow.value

        // Replaces the state with a default-constructed one, dropping earlier flags and errors.
        _stateFlow.value = TagAttributeFragmentState()

    }

    /**
     * Restores the loaded selection and resets all state flags together.
     */
    fun discard() {
        _stateFlow.value = TagAttributeFragmentState()
        _tagsFlow.value = initialTags
    }

    /**
     * Finds the entry by key and replaces it with a copy of the passed item; a key that is not in
     * the list is ignored.
     */
    fun selectionChanged(item: TagItem, isSelected: Boolean) {
        _tagsFlow.value?.let {
            val index = it.indexOfFirst { it.key == item.key }
            if (index != -1) {
                val updatedList = _tagsFlow.value?.toMutableList()
                updatedList?.set(index, item.copy(selected = isSelected))
                if (updatedList != null) {
                    _tagsFlow.value = updatedList
                } else {
                    _tagsFlow.value = emptyList()
                }
                _stateFlow.update {
                    // List equality compares TagItems structurally. Toggling a tag back to its
                    // original state therefore clears tagsEdited.
                    it.copy(tagsEdited = initialTags != _tagsFlow.value)
                }
            }
        }
    }

    /**
     * Runs in the caller's coroutine; isLoading set here is cleared only when the update flow in
     * init reports a result.
     */
    suspend fun saveChanges() {
        _stateFlow.update {
            it.copy(isLoading = true)
        }

        val value =
            tagsFlow.value?.filter { it.selected }?.map { it.key }?.toString() ?: ""
        // Strip the list brackets and all whitespace to get a comma-separated key list
        val selectedTagKeys = value.substring(1 until value.length - 1).filter { !it.isWhitespace() }
        val request = AttributeValueChangeRequest(selectedTagKeys)

        // The collected results are not acted on here; all state changes come from the update flow
        // observed in init.
        itemRepository.changeItemAttributeValue(
            spaceId = spaceId,
            boardId = boardId,
            itemId = itemId,
            attributeKey = itemAttributeKey,
            request = request
        ).collect {
            when (it) {
                is Resource.Error -> {}

                is Resource.Loading -> {}
                is Resource.Success -> {}
            }
        }
    }

    /**
     * Clears only the error and leaves the loading, edited and saved flags unchanged.
     */
    fun resetErrorType(){
        _stateFlow.update {
            it.copy(
                errorType = null
            )
        }
    }

}
