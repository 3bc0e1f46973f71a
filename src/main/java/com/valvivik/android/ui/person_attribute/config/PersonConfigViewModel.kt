/*
 * Loads one item attribute's person-limit setting, lets the user pick one, two, three or
 * unlimited, and saves the choice back to the board. Construction starts getPersonAttribute, which
 * watches the attribute list and the current board together. When the matching attribute arrives,
 * initializeState records its stored limit and applies it through setSelection. saveChanges then
 * builds a request from that attribute and the current state. setSelection relies on
 * initialPersonLimit being set first, and saving before the attribute loads sends a null
 * configuration, an empty type and id 0.
 */
package com.valvivik.android.ui.person_attribute.config

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.ConfigurationX
import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.ItemAttributeConfigurationRequest
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.ItemRepository
import com.valvivik.android.shared.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PersonConfigViewModel @Inject constructor(
    private val boardRepository: BoardRepository,
    private val itemRepository: ItemRepository,
    private val savedStateHandle: SavedStateHandle,
) : BaseViewModel() {
    /**
     * Mutable because the board flow can move it to the board's current space. The !! throws at
     * construction if the saved state lacks this key.
     */
    private var spaceId: Long = savedStateHandle["spaceId"]!!
    private val boardId: Long = savedStateHandle["boardId"]!!
    /**
     * Selects the attribute from the loaded list and is sent back unchanged in the save request.
     */
    private val itemAttributeKey: String = savedStateHandle["itemAttributeKey"]!!
    private val _stateFlow = MutableStateFlow(PersonConfigFragmentState())
    val stateFlow: StateFlow<PersonConfigFragmentState> = _stateFlow.asStateFlow()
    private var itemAttribute: ItemAttribute? = null
    /**
     * Baseline that later selections are compared against. It stays null until the attribute
     * loads, and also when the loaded attribute has no limit.
     */
    private var initialPersonLimit: String? = null

    init {
        getPersonAttribute()
    }

    private fun getPersonAttribute() {
        viewModelScope.launch {
            // launchIn(this) makes both flows child coroutines of this launch. They run
            // concurrently and are cancelled with viewModelScope.
            itemRepository.getItemAttributes(spaceId, boardId)
                .onEach {
                    when (it) {
                        is Resource.Success -> {
                            // Null data or no matching key leaves the state unchanged and reports
                            // no error. Every Success that matches runs initializeState again,
                            // which resets the selection to the stored limit.
                            it.data?.find { attribute -> attribute.key == itemAttributeKey }
                                ?.let { attribute ->
                                    initializeState(attribute)
                                }
                        }
                        is Resource.Error -> {
                            // Loading emissions fall into the empty branch and change nothing.
                            _stateFlow.update { state ->
                                state.copy(
                                    errorType = it.errorType,
                                )
                            }
                        }
                        else -> {}
                    }
                }
                .launchIn(this)
            // Keeps spaceId in step with the current board, so saveChanges targets that space.
            // Writing it to savedStateHandle makes the new value survive recreation.
            boardRepository.getBoardFlow()
                .onEach {
                    if (it is Resource.Success) {
                        it.data?.let { board ->
                            if (board.spaceId != spaceId) {
                                spaceId = board.spaceId
                                savedStateHandle["spaceId"] = board.spaceId
                            }
                        }
                    }
                }
                .launchIn(this)

        }
    }

    private fun initializeState(attribute: ItemAttribute) {
        itemAttribute = attribute
        _stateFlow.value = _stateFlow.value.copy(
            title = attribute.name,
        )
        // A missing configuration gives a null limit, which setSelection treats as unlimited.
        initialPersonLimit = attribute.configuration?.personLimit
        setSelection(initialPersonLimit)
    }

    /**
     * Null on either side is compared as "*". With no stored limit, selecting "*" gives isChanged
     * false and selecting "2" gives true; with a stored "3", selecting null gives true. Any value
     * other than "1", "2" or "3" marks unlimited, but personLimit keeps the raw value, so null
     * stays null.
     */
    fun setSelection(selection: String?) {
        // A missing limit is treated as "*"
        val initialSelection = if (initialPersonLimit == null) "*" else initialPersonLimit
        val secondarySelection = if (selection == null) "*" else selection
        val isChanged = initialSelection != secondarySelection
        _stateFlow.update { state ->
            when (selection) {
                "1" -> state.copy(
                    isConfigChanged = isChanged,
                    personLimit = selection,
                    selectedOne = true,
                    selectedTwo = false,
                    selectedThree = false,
                    selectedUnlimited = false,
                )
                "2" -> state.copy(
                    isConfigChanged = isChanged,
                    personLimit = selection,
                    selectedOne = false,
                    selectedTwo = true,
                    selectedThree = false,
                    selectedUnlimited = false,
                )
                "3" -> state.copy(
                    isConfigChanged = isChanged,
                    personLimit = selection,
                    selectedOne = false,
                    selectedTwo = false,
                    selectedThree = true,
                    selectedUnlimited = false,
                )
                else -> state.copy(
                    isConfigChanged = isChanged,
                    personLimit = selection,
                    selectedOne = false,
                    selectedTwo = false,
                    selectedThree = false,
                    selectedUnlimited = true,
                )
            }
        }
    }

    /**
     * Suspends the caller until the repository flow completes, updating state on each emission.
     */
    suspend fun saveChanges() {
        // The configuration is copied with the new limit, starting from an empty one if the
        // attribute has none; only before the attribute loads does the request carry a null
        // configuration.
        val config = itemAttribute?.let { it.configuration ?: ConfigurationX() }?.copy(
            personLimit = stateFlow.value.personLimit
        )
        // Shows loading before the repository emits anything.
        _stateFlow.value = _stateFlow.value.copy(
            isLoading = true,
        )
        // The request's name comes from the state title, which is the attribute's name once
        // loaded.
        boardRepository.configureItemAttribute(
            spaceId = spaceId,
            boardId = boardId,
            itemAttributeKey = itemAttributeKey,
            itemAttributeConfigReq = ItemAttributeConfigurationRequest(
                configuration = config,
                name = stateFlow.value.title,
                type = itemAttribute?.type ?: "",
                id = itemAttribute?.id ?: 0,
                key = itemAttributeKey,
            ),
        ).collect {
            // An Error leaves savedChanges as it was. Only Success sets it and clears any earlier
            // error.
            when (it) {
                is Resource.Error -> {
                    _stateFlow.update { state ->
                        state.copy(
                            isLoading = false,
                            errorType = it.errorType,
                        )
                    }
                }
                is Resource.Loading -> {
                    _stateFlow.update { state ->
                        state.copy(
                            isLoading = true,
                        )
                    }
                }

                is Resource.Success -> {
                    _stateFlow.update { state ->
                        state.copy(
                            isLoading = false,
                            savedChanges = true,
                            errorType = null,
                        )
                    }
                }
            }
        }
    }

    /**
     * Clears an error from loading or saving, so the same error is not reported again from the
     * next state.
     */
    fun resetErrorState() {
        _stateFlow.update { state ->
            state.copy(
                errorType = null,
            )
        }
    }
}
