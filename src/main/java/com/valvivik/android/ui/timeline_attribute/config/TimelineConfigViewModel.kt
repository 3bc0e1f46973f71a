/*
 * Holds the editing state for one timeline attribute's two toggles, showing the current year and
 * showing time, and saves them back to the board. Loading starts at construction: the attribute
 * whose key matches itemAttributeKey sets both the comparison baseline and the state flow. Each
 * setter compares the resulting toggle pair with that baseline to set isConfigChanged. saveChanges
 * merges the toggles into the attribute's existing configuration and reports loading, error and
 * success through the same state flow. A board flow keeps spaceId in step and writes it back to
 * the saved state.
 */
package com.valvivik.android.ui.timeline_attribute.config

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.ConfigurationX
import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.ItemAttributeConfigurationRequest
import com.valvivik.android.data.model.board.TimelineConfiguration
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.ItemRepository
import com.valvivik.android.shared.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TimelineConfigViewModel
    @Inject constructor(
        private val boardRepository: BoardRepository,
        private val itemRepository: ItemRepository,
        private val savedStateHandle: SavedStateHandle,
    ) : BaseViewModel() {
        private var itemAttribute: ItemAttribute? = null

        // The non-null assertions here and below require the saved state to hold spaceId, boardId
        // and itemAttributeKey, or construction throws; reading as Number accepts either an Int or
        // a Long argument.
        private var spaceId: Long = savedStateHandle.get<Number>("spaceId")!!.toLong()
        private val boardId: Long =
            savedStateHandle.get<Number>("boardId")!!.toLong()
        private val itemAttributeKey: String =
            savedStateHandle.get<String>("itemAttributeKey")!!

        // Store initial settings to determine 'hasChanges'
        private data class ConfigState(
            val showCurrentYear: Boolean,
            val showTime: Boolean,
        )

        // Baseline used until the attribute loads, so a setter called earlier compares against
        // (true, false).
        private var initialConfigState = ConfigState(showCurrentYear = true, showTime = false)

        private val _stateFlow = MutableStateFlow(TimelineConfigFragmentState())
        val stateFlow = _stateFlow.asStateFlow()

        init {
            getTimelineAttribute()
        }

        private fun getTimelineAttribute() {
            viewModelScope.launch {
                // Both flows are launched as children of this coroutine, so they run concurrently
                // and stop with viewModelScope. A success without a matching key leaves the state
                // untouched, and each matching emission reruns initializeState, resetting the
                // baseline and the toggles.
                itemRepository.getItemAttributes(spaceId, boardId).onEach { result ->
                    when (result) {
                        is Resource.Success -> {
                            val attr =
                                result.data?.firstOrNull { it.key == itemAttributeKey }
                            attr?.let {
                                initializeState(it)
                            }
                        }
                        is Resource.Error -> {
                            _stateFlow.update { it.copy(errorType = result.errorType) }
                        }
                        is Resource.Loading -> {}
                    }
                }.launchIn(this)

                boardRepository.getBoardFlow().onEach { resource ->
                    if (resource is Resource.Success) {
                        resource.data?.let {
                            if (it.spaceId != spaceId) {
                                // Storing the new value in the saved state lets a recreated view
                                // model read it at construction instead of the original argument.
                                spaceId = it.spaceId
                                savedStateHandle["spaceId"] = spaceId
                            }
                        }
                    }
                }.launchIn(this)
            }
        }

        private fun initializeState(attribute: ItemAttribute) {
            itemAttribute = attribute
            // A missing configuration counts as false for both toggles, unlike the pre-load
            // baseline where showCurrentYear is true.
            val showCurrentYear =
                attribute.configuration?.timelineConfiguration?.showCurrentYear ?: false
            val showTime = attribute.configuration?.timelineConfiguration?.showTime ?: false

            initialConfigState = ConfigState(
                showCurrentYear = showCurrentYear,
                showTime = showTime,
            )

            _stateFlow.value = _stateFlow.value.copy(
                title = attribute.name,
                showCurrentYear = showCurrentYear,
                showTime = showTime,
            )
        }

        fun setShowCurrentYear(isOn: Boolean) {
            // The other toggle's current value completes the pair. With a baseline of (false,
            // false), setShowCurrentYear(true) gives (true, false), so isConfigChanged is true;
            // setting it back to false restores equality and clears the flag.
            val newConfigState = ConfigState(isOn, stateFlow.value.showTime)
            _stateFlow.update {
                it.copy(
                    showCurrentYear = isOn,
                    isConfigChanged = newConfigState != initialConfigState,
                )
            }
        }

        fun setShowTime(isOn: Boolean) {
            val newConfigState = ConfigState(stateFlow.value.showCurrentYear, isOn)
            _stateFlow.update {
                it.copy(
                    showTime = isOn,
                    isConfigChanged = newConfigState != initialConfigState,
                )
            }
        }

        // Suspends the caller until the configure flow completes. If the attribute has not loaded,
        // the request carries a null configuration, an empty type and id 0.
        suspend fun saveChanges() {
            // This is null only when the attribute has not loaded; a missing configuration or
            // timelineConfiguration starts from an empty one, so the toggle values are sent.
            val configuration =
                itemAttribute?.let { it.configuration ?: ConfigurationX() }?.copy(
                    timelineConfiguration =
                        (itemAttribute?.configuration
                            ?.timelineConfiguration ?: TimelineConfiguration()).copy(
                                showTime = stateFlow.value.showTime,
                                showCurrentYear = stateFlow.value.showCurrentYear,
                            ),
                )

            // Loading is shown before the request starts, so the UI reflects it even if the
            // repository emits no Loading state.
            _stateFlow.value = _stateFlow.value.copy(isLoading = true)
            val configureAttribute =
                ItemAttributeConfigurationRequest(
                    configuration = configuration,
                    name = stateFlow.value.title,
                    type = itemAttribute?.type.orEmpty(),
                    id = itemAttribute?.id ?: 0,
                    key = itemAttributeKey,
                )

            // Success marks savedChanges and clears any earlier error but leaves
            // initialConfigState as loaded, so isConfigChanged keeps its last computed value.
            boardRepository
                .configureItemAttribute(spaceId, boardId, itemAttributeKey, configureAttribute)
                .collect { result ->
                    when (result) {
                        is Resource.Error -> _stateFlow.update { it.copy(isLoading = false, errorType = result.errorType) }
                        is Resource.Loading -> _stateFlow.update { it.copy(isLoading = true) }
                        is Resource.Success -> _stateFlow.update { it.copy(isLoading = false, savedChanges = true, errorType = null) }
                    }
                }
        }

        fun resetErrorState() {
            // Clears only the error, leaving the toggles, title and loading flags as they are.
            _stateFlow.update { it.copy(errorType = null) }
        }
    }
