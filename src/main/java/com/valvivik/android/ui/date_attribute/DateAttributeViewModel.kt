/*
 * Edits one date-and-optional-time attribute of a board item and tracks whether the user's choice
 * differs from the value first loaded. On creation it reads ids from saved state, loads the item
 * and its attribute definitions, and seeds a selected date plus display strings into two state
 * flows. The date picker, time picker, clear and discard calls then rewrite the selected date and
 * recompute the formatted text and change flag. Saving sends the formatted value through the item
 * repository, while collectors started in init turn matching update results, attribute deletions
 * and board space changes into state.
 */
package com.valvivik.android.ui.date_attribute

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.local.UserTimezone
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.attribute.AttributeValueChangeRequest
import com.valvivik.android.data.model.board.DateTimeConfiguration
import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.ItemRepository
import com.valvivik.android.shared.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import javax.inject.Inject
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch

@HiltViewModel
class DateAttributeViewModel @Inject constructor(
    private val itemRepository: ItemRepository,
    savedStateHandle: SavedStateHandle,
    private val boardRepository: BoardRepository,
) : BaseViewModel() {

    /**
     * A var, unlike the other ids, because the board flow collector in init may replace it;
     * checkNotNull throws IllegalStateException when a navigation argument is absent.
     */
    private var spaceId: Long = checkNotNull(savedStateHandle["spaceId"])
    private val boardId: Long = checkNotNull(savedStateHandle["boardId"])
    internal val itemId: Long = checkNotNull(savedStateHandle["itemId"])
    internal val itemAttributeId: Long = checkNotNull(savedStateHandle["itemAttributeId"])
    internal val itemAttributeKey: String = savedStateHandle["itemAttributeKey"]!!

    // save current state of fragment
    private val _stateFlow = MutableStateFlow(DateAttributeFragmentState())
    val stateFlow: StateFlow<DateAttributeFragmentState> = _stateFlow.asStateFlow()

    // selected date for attribute
    private val _selectedDateFlow = MutableStateFlow<ZonedDateTime?>(null)
    val selectedDateFlow: StateFlow<ZonedDateTime?> = _selectedDateFlow.asStateFlow()

    /**
     * Null until initializeState runs, so formatting before the first load falls back to the
     * null-configuration branches.
     */
    private var configuration: DateTimeConfiguration? = null
    /**
     * Raw attribute string from the item, kept so discard can re-parse it; initialLocalDateTime is
     * its parsed form and is the baseline for isDateChanged.
     */
    private var initialServerDate: String? = null
    private var initialLocalDateTime: ZonedDateTime? = null

    /**
     * getDateAttribute is called before the board collector starts, so the first item and
     * attribute requests use the spaceId read from saved state.
     */
    init {
        getDateAttribute()

        viewModelScope.launch {
            // Results are shared across items, so only those matching this item id and attribute
            // key change state; this is what clears isLoading after a save, because saveChanges
            // only ever sets it.
            itemRepository
                .getItemAttributeValueUpdateFlow()
                .onEach { res ->
                    if (res != null &&
                        res.itemId == itemId &&
                        res.attributeKey == itemAttributeKey
                    ) {
                        res.result.also { updateResource ->
                            if (updateResource is Resource.Error) {
                                _stateFlow.update {
                                    it.copy(isLoading = false, errorType = updateResource.errorType)
                                }
                            } else if (updateResource is Resource.Loading) {
                                _stateFlow.update { it.copy(isLoading = true) }
                            } else if (updateResource is Resource.Success) {
                                _stateFlow.update {
                                    it.copy(
                                        isLoading = false,
                                        savedChanges = true,
                                        errorType = null,
                                    )
                                }
                            }
                        }
                    }
                }.launchIn(this)

            itemRepository
                .wsItemAttributeDeletedFlow()
                .onEach { itemAttributeId ->
                    if (itemAttributeId != null && itemAttributeId == this@DateAttributeViewModel.itemAttributeId) {
                        _stateFlow.update {
                            it.copy(
                                errorType = ErrorType.ErrorItemAttributeDeleted(),
                            )
                        }
                    }
                }.launchIn(this)

            // update space id on each board fetch
            boardRepository.getBoardFlow().onEach { boardRes ->
                if (boardRes is Resource.Success) {
                    // Writing the new id back to the SavedStateHandle lets a recreated view model
                    // start from the latest space rather than the original argument.
                    boardRes.data?.spaceId?.let { newSpaceId ->
                        if (newSpaceId != this@DateAttributeViewModel.spaceId) {
                            this@DateAttributeViewModel.spaceId = newSpaceId
                            savedStateHandle["spaceId"] = newSpaceId
                        }
                    }
                }
            }.launchIn(this)
        }
    }

    private fun getDateAttribute() {
        viewModelScope.launch {
            itemRepository.getItem(spaceId, boardId, itemId)

            // Runs again whenever either flow emits; state is initialized only when both are
            // Success and an attribute with itemAttributeId exists, and an item error is reported
            // ahead of an attribute error. Loading emissions change nothing.
            combine(
                itemRepository.getTaskFlow(),
                itemRepository.getItemAttributes(spaceId, boardId),
            ) { item, attributes ->
                if (item is Resource.Success && attributes is Resource.Success) {
                    val itemData = item.data
                    val attributesData = attributes.data
                    if (itemData != null && attributesData != null) {
                        attributesData.find { it.id == itemAttributeId }
                            ?.also { initializeState(itemData, it) }
                    }
                } else if (item is Resource.Error) {
                    _stateFlow.update { it.copy(errorType = item.errorType) }
                } else if (attributes is Resource.Error) {
                    _stateFlow.update { it.copy(errorType = attributes.errorType) }
                }
            }.launchIn(this)
        }
    }

    internal fun initializeState(
        itemData: TaskItem,
        attributeData: ItemAttribute,
    ) {
        configuration = attributeData.configuration?.dateTimeConfiguration
        val attributeTimeEnabled =
            configuration?.alwaysKeepAddTimeOn ?: false
        // Later emissions from the combined flow skip reloading the date once the user has edited
        // it, but timeEnabled and the formatted text are still refreshed.
        if (!_stateFlow.value.isDateChanged) {
            initialServerDate = itemData.attributes[attributeData.key] as String?
            if (!initialServerDate.isNullOrEmpty()) {
                val initialDate =
                    UserTimezone.toZonedDateTime(initialServerDate!!, attributeTimeEnabled)
                initialLocalDateTime = initialDate
                _selectedDateFlow.value = initialDate!!
            } else {
                initialLocalDateTime = null
                _selectedDateFlow.value = null
            }
        }
        _stateFlow.value =
            _stateFlow.value.copy(
                timeEnabled = attributeTimeEnabled,
                formattedDate = getFormattedDate(_selectedDateFlow.value, configuration),
                formattedTime = getFormattedTime(_selectedDateFlow.value, configuration),
            )
    }

    /**
     * The picker's millis are read as a UTC wall-clock date and then given the user zone with the
     * same local fields; for example 0 ms becomes midnight of the epoch day in the user zone,
     * after which hour and minute are replaced.
     */
    fun enteredDate(enteredDate: Long) {
        val currentLocalDateTime =
            LocalDateTime.ofInstant(Instant.ofEpochMilli(enteredDate), ZoneOffset.UTC)
        val enteredLocalDateTime = currentLocalDateTime.atZone(UserTimezone.zoneId)

        val currentZonedDateTime = ZonedDateTime.now(UserTimezone.zoneId)

        // With time enabled the previously chosen hour and minute are kept, or the current ones if
        // nothing is selected; otherwise the current time of day is used. Seconds remain those of
        // the entered value, which are zero for a whole-day millis value.
        val changedDateTime =
            if (_stateFlow.value.timeEnabled) {
                enteredLocalDateTime
                    .withHour((_selectedDateFlow.value ?: currentZonedDateTime).hour)
                    .withMinute((_selectedDateFlow.value ?: currentZonedDateTime).minute)
            } else {
                enteredLocalDateTime
                    .withHour(currentZonedDateTime.hour)
                    .withMinute(currentZonedDateTime.minute)
            }

        _selectedDateFlow.value = changedDateTime

        // The baseline is truncated to minutes before comparing; when there was no initial value,
        // any entered date counts as a change.
        _stateFlow.value =
            _stateFlow.value.copy(
                isDateChanged = initialLocalDateTime?.truncatedTo(ChronoUnit.MINUTES) != changedDateTime,
                formattedDate = getFormattedDate(changedDateTime, configuration),
            )
    }

    /**
     * first is the hour and second the minute; seconds and the date come from the selected value
     * or, if none, from now in the user zone.
     */
    fun enteredTime(time: Pair<Int, Int>) {
        val changedDateTime =
            (_selectedDateFlow.value ?: ZonedDateTime.now(UserTimezone.zoneId))
                .withHour(time.first)
                .withMinute(time.second)

        _selectedDateFlow.value = changedDateTime

        _stateFlow.value =
            _stateFlow.value.copy(
                isDateChanged = initialLocalDateTime?.truncatedTo(ChronoUnit.MINUTES) != changedDateTime,
                formattedDate = getFormattedDate(changedDateTime, configuration),
                formattedTime = getFormattedTime(changedDateTime, configuration),
            )
    }

    fun clearAttribute() {
        _selectedDateFlow.update { null }
        _stateFlow.update {
            it.copy(
                isDateChanged = initialLocalDateTime?.truncatedTo(ChronoUnit.MINUTES) != null,
                formattedDate = null,
                formattedTime = null,
            )
        }
    }

    /**
     * Re-parses the stored server string instead of reusing initialLocalDateTime, and forces
     * isDateChanged to false so the edits are treated as undone.
     */
    fun discard() {
        _selectedDateFlow.value =
            if (!initialServerDate.isNullOrEmpty()) {
                UserTimezone.toZonedDateTime(
                    initialServerDate!!,
                    configuration?.alwaysKeepAddTimeOn,
                )
            } else {
                null
            }
        _stateFlow.value =
            _stateFlow.value.copy(
                isDateChanged = false,
                formattedDate = getFormattedDate(_selectedDateFlow.value, configuration),
                formattedTime = getFormattedTime(_selectedDateFlow.value, configuration),
            )
    }

    fun getZonedDateTimeValue(): String? =
        if (_selectedDateFlow.value == null) {
            null
        } else {
            // Gives an ISO-like string with milliseconds and the zone offset, such as a value
            // ending in ".000+02:00", or "Z" at a zero offset because XXX prints Z there.
            _selectedDateFlow.value?.format(
                DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ss.SSSXXX"),
            )
        }

    private fun getFormattedDate(
        dateTime: ZonedDateTime?,
        configuration: DateTimeConfiguration?,
    ): String? =
        if (dateTime == null) {
            null
        } else {
            try {
                // The base pattern gains ", yyyy" when the year is not the current one or the
                // configuration asks for it, and an "EEE, " prefix for the weekday, giving at most
                // "EEE, MMM dd, yyyy". Any formatting exception yields null instead of text.
                val patternSelection = StringBuilder("MMM dd")
                if (dateTime.year != ZonedDateTime.now(UserTimezone.zoneId).year ||
                    configuration?.showCurrentYear == true
                ) {
                    patternSelection.append(", yyyy")
                }
                if (configuration?.showDayOfTheWeek == true) {
                    patternSelection.insert(0, "EEE, ")
                }
                val formatter = DateTimeFormatter.ofPattern(patternSelection.toString())
                dateTime.format(formatter)
            } catch (_: Exception) {
                null
            }
        }

    private fun getFormattedTime(
        dateTime: ZonedDateTime?,
        configuration: DateTimeConfiguration?,
    ): String? {
        // Time text is left out only when the configuration explicitly sets alwaysKeepAddTimeOn to
        // false; with no configuration loaded, the time is still formatted in 12-hour form with an
        // AM/PM marker.
        return if (dateTime == null) {
            null
        } else if (configuration?.alwaysKeepAddTimeOn == false) {
            null
        } else {
            try {
                val formatter = DateTimeFormatter.ofPattern("hh:mm a")
                dateTime.format(formatter)
            } catch (_: Exception) {
                null
            }
        }
    }

    /**
     * Suspends until the repository flow completes, so callers run it in their own coroutine; null
     * newValue is passed through as the request value.
     */
    suspend fun saveChanges(newValue: String?) {
        _stateFlow.value = _stateFlow.value.copy(isLoading = true)
        val saveChanges =
            itemRepository.changeItemAttributeValue(
                spaceId = spaceId,
                boardId = boardId,
                itemId = itemId,
                attributeKey = itemAttributeKey,
                AttributeValueChangeRequest(value = newValue),
            )
        saveChanges.collect { res ->
            if (res is Resource.Error) {
            } else if (res is Resource.Loading) {
            } else if (res is Resource.Success) {
            }
        }
    }

    /**
     * Clearing the error lets the same error type later produce a new distinct state value.
     */
    fun resetErrorState() {
        _stateFlow.update { it.copy(errorType = null) }
    }

    /**
     * Reset after the UI reacts to a save, so a later successful save sets the flag from false to
     * true again.
     */
    fun resetSavedChangesFlag() {
        _stateFlow.update { it.copy(savedChanges = false) }
    }
}
