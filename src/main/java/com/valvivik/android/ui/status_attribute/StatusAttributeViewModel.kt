/*
 * Backs a screen that lists the selectable statuses of one item attribute and saves a newly picked
 * value. On creation it reads the ids from saved state, loads the item and board attributes
 * through ItemRepository, then combines the task and attribute flows to rebuild the status list
 * whenever either emits. In parallel it watches for value updates matching this item and key, for
 * deletion of this attribute, and for board changes that move the space id, folding each into one
 * UI state flow. saveChanges only starts a request; its outcome reaches the state through the
 * update flow watched in init.
 */
package com.valvivik.android.ui.status_attribute

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.attribute.AttributeValueChangeRequest
import com.valvivik.android.data.model.attribute.StatusItem
import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.ItemRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.utils.ColorsMapper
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

class StatusAttributeViewModel @Inject constructor(
    private val itemRepository: ItemRepository,
    private val boardRepository: BoardRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel() {
    /**
     * Each argument is required, and the `!!` throws if it is absent; reading as Number and
     * calling toLong accepts either an Int or a Long. spaceId is a var because the board flow
     * below can replace it, and later repository calls then use the new value.
     */
    var spaceId = savedStateHandle.get<Number>("spaceId")!!.toLong()
    private val boardId = savedStateHandle.get<Number>("boardId")!!.toLong()
    private val itemAttributeId = savedStateHandle.get<Number>("itemAttributeId")!!.toLong()
    private val itemId = savedStateHandle.get<Number>("itemId")!!.toLong()
    private val itemAttributeKey = savedStateHandle.get<String>("itemAttributeKey")!!

    private val _statusItemsFlow = MutableStateFlow<List<StatusItem>>(emptyList())
    val statusItemsFlow: StateFlow<List<StatusItem>> = _statusItemsFlow.asStateFlow()

    private val _stateFlow = MutableStateFlow(
        StatusAttributeFragmentState()
    )

    val stateFlow: StateFlow<StatusAttributeFragmentState> = _stateFlow.asStateFlow()

    init {
        getStatusAttribute()
        viewModelScope.launch {
            itemRepository.getItemAttributeValueUpdateFlow()
                .onEach { result ->
                    if (result != null && result.itemId == itemId && result.attributeKey == itemAttributeKey) {
                        when (result.result) {
                            is Resource.Error -> {
                                _stateFlow.update {
                                    it.copy(
                                        isLoading = false,
                                        errorType = result.result.errorType
                                    )
                                }
                            }

                            is Resource.Loading -> {
                                _stateFlow.update { it.copy(isLoading = true) }
                            }

                            is Resource.Success -> {
                                // A successful save sets savedChanges and also clears any earlier
                                // error.
                                _stateFlow.update {
                                    it.copy(
                                        isLoading = false,
                                        savedChanges = true,
                                        errorType = null
                                    )
                                }
                            }
                        }
                    }

                }
                .launchIn(this)

            itemRepository.wsItemAttributeDeletedFlow().onEach { id ->
                if (id == itemAttributeId) {
                    // Deletion only sets the error; isLoading is left as it was.
                    _stateFlow.update { it.copy(errorType = ErrorType.ErrorItemAttributeDeleted()) }
                }
            }.launchIn(this)

            // Keep the space id in sync with the board, also in the saved state
            boardRepository
                .getBoardFlow()
                .onEach { response ->
                    if (response is Resource.Success) {
                        // The space id changes only on a Success whose data and spaceId are
                        // non-null and differ from the current value, and it is also written back
                        // to saved state.
                        response.data?.spaceId?.let { newSpaceId ->
                            if (newSpaceId != spaceId) {
                                spaceId = newSpaceId
                                savedStateHandle.set("spaceId", newSpaceId)
                            }
                        }
                    }
                }
                .launchIn(this)
        }
    }

    private fun getStatusAttribute() {
        viewModelScope.launch {
            _stateFlow.update { it.copy(isLoading = true) }
            itemRepository.getItem(spaceId, boardId, itemId)
            // The attribute flow is collected to completion before combine below is set up, so the
            // combined flows are subscribed only afterwards.
            itemRepository.getItemAttributes(spaceId, boardId)
                .collect()

            // combine emits once both flows have emitted, then again on every later emission from
            // either. An item error is checked before an attribute error. While either side is
            // still loading, or when no attribute has itemAttributeId, nothing is updated and
            // isLoading stays true.
            combine(
                itemRepository.getTaskFlow(),
                itemRepository.getItemAttributesFlow()
            ) { item, itemAttributes ->
                if (item is Resource.Success && itemAttributes is Resource.Success) {
                    if (item.data != null && itemAttributes.data != null) {
                        val itemAttribute = itemAttributes.data.find {
                            it.id == itemAttributeId
                        }
                        itemAttribute?.let {
                            updateStatusItems(
                                item.data,
                                it
                            )
                        }
                    }
                } else if (item is Resource.Error) {
                    _stateFlow.update { it.copy(isLoading = false, errorType = item.errorType) }
                } else if (itemAttributes is Resource.Error) {
                    _stateFlow.update {
                        it.copy(
                            isLoading = false,
                            errorType = itemAttributes.errorType
                        )
                    }
                }
            }.launchIn(this)
        }
    }

    private fun updateStatusItems(item: TaskItem, itemAttribute: ItemAttribute) {
        // The item's stored value wins; the configured default is used only when the item has no
        // entry under this key.
        val currentStatusKey =
            item.attributes[itemAttribute.key] ?: itemAttribute.configuration?.defaultValue
        // This holds the matching key, not a position. With values "a", "b", "c" and a stored "b",
        // only the "b" entry is marked selected; with a stored "x", none are.
        val selectedIndex =
            itemAttribute.configuration?.values?.firstOrNull { value ->
                value.key == currentStatusKey
            }?.key

        // If the configuration or its values are null, neither the list nor isLoading is updated.
        itemAttribute.configuration?.values?.let { statuses ->
            _statusItemsFlow.update {
                // A missing title becomes an empty string, and the color is mapped to a resource
                // through ColorsMapper.
                statuses.map { status ->
                    StatusItem(
                        status.key,
                        status.title ?: "",
                        ColorsMapper.getColorRes(status.color),
                        selectedIndex == status.key
                    )
                }
            }
            _stateFlow.update { it.copy(isLoading = false) }
        }
    }

    suspend fun saveChanges(newValue: String) {
        _stateFlow.value = _stateFlow.value.copy(isLoading = true)
        // The collect body is empty; collecting only drives the request, and its results are
        // handled by the update-flow observer in init.
        itemRepository
            .changeItemAttributeValue(
                spaceId,
                boardId,
                itemId,
                itemAttributeKey,
                AttributeValueChangeRequest(newValue)
            ).collect {

            }
    }

    /**
     * Only errorType is cleared; isLoading and savedChanges keep their current values.
     */
    fun resetErrorState() {
        _stateFlow.update { it.copy(errorType = null) }
    }
}
