/*
 * Loads one item attribute, picked by key from a board's attribute list, and shows its three date
 * display toggles as state. It tracks whether the user changed them and saves them back. On
 * creation, getDateAttribute collects the attribute list and initializeState stores the loaded
 * values as the baseline in initialConfigState. Each setter compares its toggled state with that
 * baseline to set isConfigChanged. saveChanges turns the current toggles into a configuration
 * request and maps the repository result onto isLoading, errorType and savedChanges, while a board
 * flow keeps spaceId in step for later saves.
 */
package com.valvivik.android.ui.date_attribute.config

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.ConfigurationX
import com.valvivik.android.data.model.board.DateTimeConfiguration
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

class DateConfigViewModel @Inject constructor(
    private val boardRepository: BoardRepository,
    private val itemRepository: ItemRepository,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel() {

    /**
     * The !! makes construction throw if any of these three keys is missing from the saved state;
     * spaceId is a var because the board flow in init may replace it.
     */
    private var spaceId: Long = savedStateHandle["spaceId"]!!
    private val boardId: Long = savedStateHandle["boardId"]!!
    private val itemAttributeKey: String = savedStateHandle["itemAttributeKey"]!!

    /**
     * Stays null until an attribute with the matching key arrives; saveChanges then sends a null
     * configuration, an empty type and id 0.
     */
    private var itemAttribute: ItemAttribute? = null
    /**
     * Baseline for isConfigChanged; starts all false and is replaced by the loaded values, so a
     * change is measured against what was loaded, not against these defaults.
     */
    private var initialConfigState = ConfigState(
        showCurrentYear = false,
        showDayOfWeek = false,
        showTime = false,
    )

    private val _stateFlow = MutableStateFlow(DateConfigFragmentState())
    val stateFlow = _stateFlow.asStateFlow()

    init {
        getDateAttribute()
        viewModelScope.launch {
            // Keep the stored space id in sync with the board's current space
            boardRepository.getBoardFlow().onEach { boardResource ->
                if (boardResource is Resource.Success) {
                    boardResource.data?.spaceId?.let { newSpaceId ->
                        if (newSpaceId != spaceId) {
                            spaceId = newSpaceId
                            // Writing the new id back means a recreated view model reads it at
                            // construction instead of the stale argument.
                            savedStateHandle["spaceId"] = newSpaceId
                        }
                    }
                }
            }.launchIn(this)
        }
    }

    private fun getDateAttribute() {
        viewModelScope.launch {
            // spaceId is read once, when this flow is requested. Every Success list that holds the
            // key calls initializeState again, resetting both the shown toggles and the baseline;
            // a list without the key changes nothing.
            itemRepository.getItemAttributes(spaceId, boardId).onEach { resource ->
                if (resource is Resource.Success) {
                    resource.data?.firstOrNull { it.key == itemAttributeKey }?.let {
                        initializeState(it)
                    }
                } else if (resource is Resource.Error) {
                    // Only errorType is set; any title and toggles already loaded stay in place.
                    _stateFlow.update {
                        it.copy(
                            errorType = resource.errorType
                        )
                    }
                }
            }.launchIn(this)
        }
    }

    private fun initializeState(itemAttribute: ItemAttribute) {
        this.itemAttribute = itemAttribute
        // Each toggle falls back to the current baseline when the configuration, its
        // dateTimeConfiguration or the field itself is null, so a first load with no configuration
        // gives false, false, false.
        val showCurrentYear = itemAttribute.configuration?.dateTimeConfiguration?.showCurrentYear
            ?: initialConfigState.showCurrentYear
        val showDayOfWeek = itemAttribute.configuration?.dateTimeConfiguration?.showDayOfTheWeek
            ?: initialConfigState.showDayOfWeek
        val showTime = itemAttribute.configuration?.dateTimeConfiguration?.alwaysKeepAddTimeOn
            ?: initialConfigState.showTime

        // Resetting the baseline here keeps the loaded values from counting as a change.
        initialConfigState = ConfigState(showCurrentYear, showDayOfWeek, showTime)

        _stateFlow.value = _stateFlow.value.copy(
            title = itemAttribute.name,
            showCurrentYear = showCurrentYear,
            showDayOfWeek = showDayOfWeek,
            showTime = showTime
        )
    }

    /**
     * The candidate state uses the new value plus the other two current toggles. For example, with
     * a baseline of (true, false, false), switching the year off sets isConfigChanged to true, and
     * switching it back on sets it to false again.
     */
    fun setShowCurrentYear(isOn: Boolean) {
        val currentConfigState = ConfigState(
            showCurrentYear = isOn,
            showDayOfWeek = stateFlow.value.showDayOfWeek,
            showTime = stateFlow.value.showTime
        )
        _stateFlow.update {
            it.copy(
                isConfigChanged = currentConfigState != initialConfigState,
                showCurrentYear = isOn
            )
        }
    }

    /**
     * Same comparison as setShowCurrentYear, with the day-of-week toggle replaced.
     */
    fun setShowDayOfTheWeek(isOn: Boolean) {
        val currentConfigState = ConfigState(
            showCurrentYear = stateFlow.value.showCurrentYear,
            showDayOfWeek = isOn,
            showTime = stateFlow.value.showTime
        )
        _stateFlow.update {
            it.copy(
                isConfigChanged = currentConfigState != initialConfigState,
                showDayOfWeek = isOn
            )
        }
    }

    /**
     * Same comparison as setShowCurrentYear, with the time toggle replaced.
     */
    fun setShowTime(isOn: Boolean) {
        val currentConfigState = ConfigState(
            showCurrentYear = stateFlow.value.showCurrentYear,
            showDayOfWeek = stateFlow.value.showDayOfWeek,
            showTime = isOn
        )
        _stateFlow.update {
            it.copy(
                isConfigChanged = currentConfigState != initialConfigState,
                showTime = isOn
            )
        }
    }

    /**
     * Suspends until the repository flow completes, so the caller's coroutine waits for the whole
     * save.
     */
    suspend fun saveChanges() {
        // Null when the attribute has not loaded; a missing configuration or dateTimeConfiguration
        // starts from the defaults, so the toggles are always written into the request.
        val config = itemAttribute?.let { it.configuration ?: ConfigurationX() }?.run {
            copy(dateTimeConfiguration = (dateTimeConfiguration ?: DateTimeConfiguration()).copy(
                alwaysKeepAddTimeOn = stateFlow.value.showTime,
                showCurrentYear = stateFlow.value.showCurrentYear,
                showDayOfTheWeek = stateFlow.value.showDayOfWeek
            ))
        }

        // Loading is shown before the request starts, so there is no gap before the first Loading
        // emission.
        _stateFlow.value = _stateFlow.value.copy(
            isLoading = true
        )

        // The name sent is the state's title, which is filled from the attribute's name when it
        // loads.
        boardRepository.configureItemAttribute(
            spaceId = spaceId,
            boardId = boardId,
            itemAttributeKey = itemAttributeKey,
            itemAttributeConfigReq = ItemAttributeConfigurationRequest(
                configuration = config,
                name = stateFlow.value.title,
                type = itemAttribute?.type ?: "",
                id = itemAttribute?.id ?: 0,
                key = itemAttributeKey
            )
        ).collect {
            when(it) {
                is Resource.Error -> {
                    _stateFlow.update { state ->
                        state.copy(
                            isLoading = false,
                            errorType = it.errorType
                        )
                    }
                }

                is Resource.Loading -> {
                    _stateFlow.update { state ->
                        state.copy(
                            isLoading = true
                        )
                    }
                }

                is Resource.Success -> {
                    // savedChanges is never reset here, so it stays true after the first
                    // successful save.
                    _stateFlow.update { state ->
                        state.copy(
                            isLoading = false,
                            savedChanges = true,
                            errorType = null
                        )
                    }
                }
            }
        }
    }

    /**
     * Clears only errorType; isLoading and savedChanges keep their values.
     */
    fun resetErrorState() {
        _stateFlow.update {
            it.copy(
                errorType = null
            )
        }
    }


    /**
     * The generated value equality lets each setter compare all three toggles with the baseline
     * using a single !=.
     */
    private data class ConfigState(
        val showCurrentYear: Boolean,
        val showDayOfWeek: Boolean,
        val showTime: Boolean
    )
}
