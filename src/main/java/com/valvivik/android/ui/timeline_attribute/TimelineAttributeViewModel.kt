/*
 * Holds the editing state for one item's timeline attribute, which is a start and end date-time
 * pair. Construction loads the item and the board's attribute definitions, then seeds the
 * selection from the item's stored "start" and "end" strings, converted to the user's time zone.
 * The date picker, time picker, clear and discard actions each rewrite `_selectedDateFlow`, then
 * rebuild the formatted labels and the `isDateChanged` flag in `_stateFlow`. `saveChanges` sends
 * the selection as an offset timestamp map, or as null when either end is empty. Loading, error
 * and saved flags are driven by repository flows collected in `init`, filtered to this item and
 * attribute.
 */
package com.valvivik.android.ui.timeline_attribute

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.local.UserTimezone
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.attribute.AttributeValueChangeRequest
import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.board.TimelineConfiguration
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
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class TimelineAttributeViewModel @Inject constructor(
    private val itemRepository: ItemRepository,
    private val boardRepository: BoardRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    /**
     * Each of the five navigation arguments must be present, or construction fails on `!!`.
     * `spaceId` is a `var` because the board collector in `init` can replace it.
     */
    private var spaceId: Long = savedStateHandle.get<Number>("spaceId")!!.toLong()
    private val boardId: Long = savedStateHandle.get<Number>("boardId")!!.toLong()
    private val itemId: Long = savedStateHandle.get<Number>("itemId")!!.toLong()
    private val itemAttributeId: Long = savedStateHandle.get<Number>("itemAttributeId")!!.toLong()
    private val itemAttributeKey: String = savedStateHandle.get<String>("itemAttributeKey")!!

    private val _stateFlow = MutableStateFlow(TimelineAttributeFragmentState())
    val stateFlow: StateFlow<TimelineAttributeFragmentState> = _stateFlow.asStateFlow()

    private val _selectedDateFlow: MutableStateFlow<Pair<ZonedDateTime?, ZonedDateTime?>> = MutableStateFlow(Pair(null, null)) //local datetime
    val selectedDateFlow: StateFlow<Pair<ZonedDateTime?, ZonedDateTime?>> = _selectedDateFlow.asStateFlow()

    private var configuration: TimelineConfiguration? = null

    /**
     * The raw server strings are kept so `discard` can parse them again and restore the selection.
     */
    private var initialServerStartDate: String? = null
    private var initialServerEndDate: String? = null

    /**
     * These form the baseline that `isDateChanged` is computed against. They stay null unless both
     * server strings were non-empty.
     */
    private var initialLocalStartDateTime: ZonedDateTime? = null
    private var initialLocalEndDateTime: ZonedDateTime? = null

    /**
     * Tells `enteredDate` which end of the range the picked day applies to.
     */
    enum class Date {
        START_DATE, END_DATE
    }

    /**
     * Tells `enteredTime` which end of the range the picked clock time applies to.
     */
    enum class Time {
        START_TIME, END_TIME
    }

    init {
        getTimelineAttribute()

        viewModelScope.launch {

            // Only events for this item id and this attribute key change state. A Success sets
            // `savedChanges` and clears any error. `isLoading` set by `saveChanges` is cleared
            // only here.
            itemRepository.getItemAttributeValueUpdateFlow().onEach { info ->
                if (info != null && info.itemId == itemId && info.attributeKey == itemAttributeKey) {
                    when (info.result) {
                        is Resource.Error -> {
                            _stateFlow.update { it.copy(isLoading = false, errorType = info.result.errorType) }
                        }
                        is Resource.Loading -> {
                            _stateFlow.update { it.copy(isLoading = true) }
                        }
                        is Resource.Success -> {
                            _stateFlow.update { it.copy(isLoading = false, savedChanges = true, errorType = null) }
                        }
                    }
                }
            }.launchIn(this)

            // A deletion event for this attribute id is surfaced as an error, and the selection is
            // left untouched.
            itemRepository.wsItemAttributeDeletedFlow().onEach {
                if (it != null && it == itemAttributeId) {
                    _stateFlow.update { it.copy(errorType = ErrorType.ErrorItemAttributeDeleted()) }
                }
            }.launchIn(this)

            // Keeps `spaceId` in step with the loaded board and writes it back to the handle, so a
            // recreated view model starts from the current space.
            boardRepository.getBoardFlow().onEach {
                if (it is Resource.Success) {
                    it.data?.let { data ->
                        if (data.spaceId != spaceId) {
                            spaceId = data.spaceId
                            savedStateHandle["spaceId"] = data.spaceId
                        }
                    }
                }
            }.launchIn(this)
        }
    }

    /**
     * `combine` re-runs whenever either flow emits. The state is initialised only once both are
     * Success, the item and attribute list are non-null, and the attribute id is found. An item
     * error is checked before an attributes error, and Loading emissions are ignored.
     */
    private fun getTimelineAttribute() {
        viewModelScope.launch {

            itemRepository.getItem(spaceId, boardId, itemId)
            val itemTaskFlow = itemRepository.getTaskFlow()
            val itemAttributesFlow = itemRepository.getItemAttributes(spaceId, boardId)
            combine(itemTaskFlow, itemAttributesFlow) { itemResource, attributesResource ->
                when {
                    itemResource is Resource.Success && attributesResource is Resource.Success -> {
                        val item = itemResource.data
                        val itemAttributes = attributesResource.data

                        if (item != null && itemAttributes != null) {
                            val itemAttribute = itemAttributes.firstOrNull { it.id == itemAttributeId }
                            if (itemAttribute != null) {
                                initializeState(item, itemAttribute)

                            }
                        }
                    }
                    itemResource is Resource.Error -> {
                        _stateFlow.update { it.copy(errorType = itemResource.errorType) }
                    }
                    attributesResource is Resource.Error -> {
                        _stateFlow.update { it.copy(errorType = attributesResource.errorType) }
                    }
                }
            }.launchIn(this)
        }
    }

    /**
     * This can run many times as the flows re-emit. Once the user has changed the dates, the
     * stored values are not re-read, so edits survive refreshes. Labels and `timeEnabled` are
     * still rebuilt from the current selection.
     */
    private fun initializeState(item: TaskItem, itemAttribute: ItemAttribute) {
        configuration = itemAttribute.configuration?.timelineConfiguration
        // A missing configuration counts as time hidden here.
        val showTime = configuration?.showTime ?: false

        if (!_stateFlow.value.isDateChanged) {

            // This expects the attribute value to be a map of string to string keyed "start" and
            // "end". A missing entry yields null dates.
            val dates = item.attributes[itemAttribute.key] as Map<String, String>?
            initialServerStartDate = dates?.get("start")
            initialServerEndDate = dates?.get("end")

            // The selection is seeded only when both ends are non-empty. Otherwise it keeps its
            // previous value, which starts as (null, null).
            if (!initialServerStartDate.isNullOrEmpty() && !initialServerEndDate.isNullOrEmpty()) {
                initialLocalStartDateTime = UserTimezone.toZonedDateTime(initialServerStartDate!!, showTime)
                initialLocalEndDateTime = UserTimezone.toZonedDateTime(initialServerEndDate!!, showTime)
                _selectedDateFlow.value = Pair(initialLocalStartDateTime!!, initialLocalEndDateTime!!)
            }
        }

        _stateFlow.value = _stateFlow.value.copy(
            timeEnabled = showTime,
            formattedDate = Pair(
                getFormattedDate(_selectedDateFlow.value.first, configuration),
                getFormattedDate(_selectedDateFlow.value.second, configuration)
            ),
            formattedTime = Pair(
                getFormattedTime(_selectedDateFlow.value.first, configuration),
                getFormattedTime(_selectedDateFlow.value.second, configuration)
            )
        )
    }

    /**
     * `enteredDate` is epoch millis whose UTC calendar date is the chosen day. That wall-clock
     * date is placed in the user's zone without shifting, and the hour and minute of the same end
     * of the current selection are kept, or midnight if that end is empty.
     */
    fun enteredDate(dateType: Date, enteredDate: Long) {
        val utcDate = LocalDateTime.ofInstant(Instant.ofEpochMilli(enteredDate), ZoneOffset.UTC) //utc
        val localDate = utcDate.atZone(UserTimezone.zoneId) //local
        val localDateTime = if (dateType == Date.START_DATE) {
            localDate.withHour(_selectedDateFlow.value.first?.hour ?: 0).withMinute(_selectedDateFlow.value.first?.minute ?: 0) //local datetime
        } else {
            localDate.withHour(_selectedDateFlow.value.second?.hour ?: 0).withMinute(_selectedDateFlow.value.second?.minute ?: 0) //local datetime
        }

        // When the other end is empty it takes the new value, so a range is never half-filled
        // after a pick.
        var updatedDateRange = if (dateType == Date.START_DATE) {
            Pair(localDateTime, _selectedDateFlow.value.second ?: localDateTime)
        } else {
            Pair(_selectedDateFlow.value.first ?: localDateTime, localDateTime)
        }

        // For example, with start 14:30 on the 10th and end 09:00 on the 12th, picking the 15th as
        // start gives both ends 00:00 on the 15th. Picking an end day before the start also
        // collapses onto the start day, discarding the picked end.
        if (updatedDateRange.first.isAfter(updatedDateRange.second)) {
            //collapse the range onto the start date at midnight
            updatedDateRange = Pair(updatedDateRange.first.withHour(0).withMinute(0), updatedDateRange.first.withHour(0).withMinute(0))
        }
        _selectedDateFlow.value = updatedDateRange

        //save states
        _stateFlow.value = _stateFlow.value.copy(
            isDateChanged = Pair(initialLocalStartDateTime?.truncatedTo(ChronoUnit.MINUTES), initialLocalEndDateTime?.truncatedTo(ChronoUnit.MINUTES)) != _selectedDateFlow.value,
            formattedDate = Pair(
                getFormattedDate(_selectedDateFlow.value.first, configuration),
                getFormattedDate(_selectedDateFlow.value.second, configuration)
            ),
            formattedTime = Pair(
                getFormattedTime(_selectedDateFlow.value.first, configuration),
                getFormattedTime(_selectedDateFlow.value.second, configuration)
            )
        )
    }

    /**
     * `enteredTime` is (hour, minute) in 24-hour form. If the chosen end is empty, today's date in
     * the user's zone is used.
     */
    fun enteredTime(timeType: Time, enteredTime: Pair<Int, Int>) {
        val currentSelectedLocalTime = if (timeType == Time.START_TIME) _selectedDateFlow.value.first else _selectedDateFlow.value.second
        val currentLocalDateTime = currentSelectedLocalTime ?: ZonedDateTime.now(UserTimezone.zoneId) //local

        //updating selected time
        val localDateTime = currentLocalDateTime.withHour(enteredTime.first).withMinute(enteredTime.second) //local

        var updatedDateRange = if (timeType == Time.START_TIME) {
            Pair(localDateTime, _selectedDateFlow.value.second ?: localDateTime)
        } else {
            Pair(_selectedDateFlow.value.first ?: localDateTime, localDateTime)
        }

        // Unlike date picks, the edited end wins. With start 10:00 and end 12:00 on the same day,
        // setting the end to 08:00 moves both to 08:00. Setting the start to 13:00 moves both to
        // 13:00.
        if (updatedDateRange.first.isAfter(updatedDateRange.second)) {

            updatedDateRange = if (timeType == Time.START_TIME) {
                Pair(updatedDateRange.first, updatedDateRange.first)
            } else {
                Pair(updatedDateRange.second, updatedDateRange.second)
            }
        }
        _selectedDateFlow.value = updatedDateRange

        _stateFlow.value = _stateFlow.value.copy(
            isDateChanged = Pair(initialLocalStartDateTime?.truncatedTo(ChronoUnit.MINUTES), initialLocalEndDateTime?.truncatedTo(ChronoUnit.MINUTES)) != _selectedDateFlow.value,
            formattedDate = Pair(
                getFormattedDate(_selectedDateFlow.value.first, configuration),
                getFormattedDate(_selectedDateFlow.value.second, configuration)
            ),
            formattedTime = Pair(
                getFormattedTime(_selectedDateFlow.value.first, configuration),
                getFormattedTime(_selectedDateFlow.value.second, configuration)
            )
        )
    }

    /**
     * Clearing counts as a change only when the attribute originally had both dates. Clearing an
     * already-empty attribute leaves `isDateChanged` false.
     */
    fun clearAttribute() {
        _selectedDateFlow.value = Pair(null, null)
        _stateFlow.update {
            it.copy(
                isDateChanged = initialLocalStartDateTime?.truncatedTo(ChronoUnit.MINUTES) != null && initialLocalEndDateTime?.truncatedTo(ChronoUnit.MINUTES) != null,
                formattedDate = Pair(null, null),
                formattedTime = Pair(null, null)
            )
        }
    }

    /**
     * The server strings are re-parsed here and not taken from the stored fields. Each end is
     * restored on its own when its string is non-empty.
     */
    fun discard() {
        val initialLocalStartDateTime = initialServerStartDate?.takeIf { it.isNotEmpty() }?.let { UserTimezone.toZonedDateTime(it, configuration?.showTime) }
        val initialLocalEndDateTime = initialServerEndDate?.takeIf { it.isNotEmpty() }?.let { UserTimezone.toZonedDateTime(it, configuration?.showTime) }
        _selectedDateFlow.value = Pair(initialLocalStartDateTime, initialLocalEndDateTime)

        _stateFlow.value = _stateFlow.value.copy(
            isDateChanged = false,
            formattedDate = Pair(
                getFormattedDate(_selectedDateFlow.value.first, configuration),
                getFormattedDate(_selectedDateFlow.value.second, configuration)
            ),
            formattedTime = Pair(
                getFormattedTime(_selectedDateFlow.value.first, configuration),
                getFormattedTime(_selectedDateFlow.value.second, configuration)
            )
        )
    }

    /**
     * Formats with millisecond precision and a numeric offset, for example "T14:30:00.000+02:00".
     * A zero offset prints as "Z".
     */
    private fun getZonedDateTimeValue(localDateTime: ZonedDateTime?): String? {
        if (localDateTime == null)
            return null

        val formatter = DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ss.SSSXXX")
        return localDateTime.format(formatter)
    }

    /**
     * The pattern is "MMM dd", with ", yyyy" appended when the year differs from the current year
     * in the user's zone or the configuration asks for the current year. A formatting exception
     * yields null instead of propagating.
     */
    private fun getFormattedDate(localDateTime: ZonedDateTime?, configuration: TimelineConfiguration?): String? {
        if (localDateTime == null)
            return null

        return try {

            val pattern = StringBuilder("MMM dd")
            if (localDateTime.year != ZonedDateTime.now(UserTimezone.zoneId).year || configuration?.showCurrentYear == true) {
                pattern.append(", yyyy")
            }

            val formatter = DateTimeFormatter.ofPattern(pattern.toString())
            return localDateTime.format(formatter)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Only a non-null configuration with `showTime` false hides the time, so a null configuration
     * still returns a label. The 12-hour pattern renders 14:30 as "02:30 PM", with the AM/PM text
     * set by the default locale.
     */
    private fun getFormattedTime(localDateTime: ZonedDateTime?, configuration: TimelineConfiguration?): String? {
        if (localDateTime == null)
            return null

        if (configuration != null && !configuration.showTime)
            return null

        return try {
            val formatter = DateTimeFormatter.ofPattern("hh:mm a")
            localDateTime.format(formatter)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * `saveChanges` suspends until the repository flow completes. A selection with either end
     * missing is sent as a null value rather than a half-filled map.
     */
    suspend fun saveChanges() {
        val requestMap =
            mapOf(
                "start" to getZonedDateTimeValue(_selectedDateFlow.value.first),
                "end" to getZonedDateTimeValue(_selectedDateFlow.value.second)
            )

        val request = if (_selectedDateFlow.value.first == null || _selectedDateFlow.value.second == null) null else requestMap

        _stateFlow.value = _stateFlow.value.copy(isLoading = true)
        itemRepository.changeItemAttributeValue(spaceId, boardId, itemId, itemAttributeKey, AttributeValueChangeRequest(request))
            .collect {
                when (it) {
                    is Resource.Error -> {}
                    is Resource.Loading -> {}
                    is Resource.Success -> {

                    }
                }
            }
    }

    /**
     * This lets the observer acknowledge an error so the same `errorType` is not re-delivered on
     * the next collection.
     */
    fun resetErrorState() {
        _stateFlow.update { it.copy(errorType = null) }
    }

    /**
     * This lets the observer acknowledge a completed save. The flag is set again only by the next
     * Success from the update collector in `init`.
     */
    fun resetSavedChangesFlag() {
        _stateFlow.update { it.copy(savedChanges = false) }
    }
}
