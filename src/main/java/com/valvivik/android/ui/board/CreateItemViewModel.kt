/*
 * Holds the create-item dialog's state by watching the repository's board flow, copying the
 * board's groups and entity name, and revalidating the name. updateState is the path that
 * recomputes validation, group selection and createEnabled together, while setSelectedGroupId
 * writes the selection directly. The first selection comes from the "itemGroupId" navigation
 * argument and survives only while the latest board contains a group with that id.
 */
package com.valvivik.android.ui.board

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.ItemGroup
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.utils.TASK_NAME_MAX_NUM_OF_CHARS
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class CreateItemViewModel @Inject constructor(
    private val boardRepository: BoardRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    /**
     * The value -1 means no group is selected and is used when the argument is absent.
     * createEnabled stays false while the selection is -1.
     */
    private val initialSelectedGroupId: Long = savedStateHandle["itemGroupId"] ?: -1

    private val _stateFlow: MutableStateFlow<CreateItemDialogFragmentState> = MutableStateFlow(
        CreateItemDialogFragmentState(selectedGroupId = initialSelectedGroupId)
    )
    val stateFlow: StateFlow<CreateItemDialogFragmentState> = _stateFlow.asStateFlow()

    private val _groupsFlow: MutableStateFlow<List<ItemGroup>> = MutableStateFlow(listOf())
    val groupsFlow: StateFlow<List<ItemGroup>> = _groupsFlow.asStateFlow()

    init {
        observeBoardFlow()
    }

    private fun observeBoardFlow() {
        // launchIn(this) makes the collection a child of this viewModelScope coroutine, so it
        // stops when the ViewModel is cleared.
        viewModelScope.launch {
            boardRepository.boardFlow
                .onEach { res ->
                    when (res) {
                        is Resource.Error -> {
                        }
                        is Resource.Loading -> {
                        }
                        is Resource.Success -> {
                            // A success carrying null data leaves both state flows unchanged.
                            res.data?.let { board ->
                                updateState(
                                    itemGroups = board.itemGroups,
                                    entityName = board.entityName
                                )
                            }
                        }
                    }
                }.launchIn(this)
        }
    }

    /**
     * Every parameter defaults to its current value, so callers pass only what changed, while
     * validation and the group lookup still run on each call.
     */
    private fun updateState(
        itemName: String = stateFlow.value.itemName,
        itemGroups: List<ItemGroup> = groupsFlow.value,
        entityName: String? = stateFlow.value.entityName,
        nameEdited: Boolean = stateFlow.value.nameEdited
    ) {
        _stateFlow.getAndUpdate { state ->
            val itemNameError = validateItemName(itemName = itemName)
            // An id missing from itemGroups falls back to -1: selection 7 with groups [3, 5]
            // becomes -1, which disables create.
            val selectedItemGroupId =
                hasSelectedItemGroupId(itemGroups, stateFlow.value.selectedGroupId)
            val createEnabled = itemNameError == null && selectedItemGroupId != -1L
            state.copy(
                nameEdited = nameEdited,
                createEnabled = createEnabled,
                itemName = itemName,
                selectedGroupId = selectedItemGroupId,
                entityName = entityName,
                itemNameError = itemNameError
            )
        }

        // Publishes the list the selection was just checked against. With the default argument, it
        // rewrites the current list unchanged.
        _groupsFlow.getAndUpdate { itemGroups }
    }

    /**
     * Takes the id without the list lookup, so createEnabled here depends only on the last name
     * validation.
     */
    fun setSelectedGroupId(id: Long) {
        _stateFlow.getAndUpdate { state ->
            state.copy(
                selectedGroupId = id,
                createEnabled = state.itemNameError == null
            )
        }
    }

    // Returns the id if a group with it exists in the list, otherwise -1.
    private fun hasSelectedItemGroupId(itemGroups: List<ItemGroup>, selectedGroupId: Long): Long =
        itemGroups.find { itemGroup -> itemGroup.id == selectedGroupId }?.id ?: -1

    /**
     * Blank is checked first, so an all-space name is Blank at any length. A non-blank name longer
     * than TASK_NAME_MAX_NUM_OF_CHARS is TooLong.
     */
    private fun validateItemName(itemName: String): CreateItemValidationError? = when {
        itemName.isBlank() -> CreateItemValidationError.Blank
        itemName.length > TASK_NAME_MAX_NUM_OF_CHARS -> CreateItemValidationError.TooLong
        else -> null
    }

    fun itemNameChanged(itemName: String) {
        // Nothing in this class resets nameEdited to false, so once the user types it stays true.
        updateState(itemName = itemName, nameEdited = true)
    }

}
