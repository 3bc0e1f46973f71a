/*
 * Lets the user edit the start and end of one attribute's timeline, as dates with optional times,
 * and save or discard the edit. The view model's stateFlow drives all rendering, and the fragment
 * reads selectedDateFlow directly to seed pickers and decide whether Clear is enabled. Each date
 * or time row builds a fresh Material picker from the current values and stores it in one of four
 * nullable fields. The picker's positive button reports the choice back through enteredDate or
 * enteredTime, so the UI updates only through the next state emission. restorePickerListeners must
 * run first in onViewCreated so dialogs that survive recreation report to the view model again.
 */
package com.valvivik.android.ui.timeline_attribute

import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.valvivik.android.R
import com.valvivik.android.data.local.UserTimezone
import com.valvivik.android.databinding.FragmentTimelineAttributeBinding
import com.valvivik.android.ui.timeline_attribute.TimelineAttributeViewModel.Date
import com.valvivik.android.ui.timeline_attribute.TimelineAttributeViewModel.Time
import com.valvivik.android.utils.themeColor
import com.valvivik.android.utils.toZonedEpochMillis
import dagger.hilt.android.AndroidEntryPoint
import java.time.ZonedDateTime
import kotlinx.coroutines.launch

/**
 * The view binding comes from onCreateBinding and is read through the inherited binding property.
 */
@AndroidEntryPoint
class TimelineAttributeFragment :
    Hilt_TimelineAttributeFragment<FragmentTimelineAttributeBinding>() {

    private val viewModel: TimelineAttributeViewModel by viewModels()
    private val args: TimelineAttributeFragmentArgs by navArgs()
    /**
     * Each picker field holds the dialog last built or restored for its role, and every click on
     * that row replaces it with a new instance. Discard nulls only the two date pickers; the time
     * pickers are kept so their hour and minute can be reset.
     */
    private var materialStartDatePicker: MaterialDatePicker<Long>? = null
    private var materialEndDatePicker: MaterialDatePicker<Long>? = null
    private var materialStartTimePicker: MaterialTimePicker? = null
    private var materialEndTimePicker: MaterialTimePicker? = null

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentTimelineAttributeBinding {
        return FragmentTimelineAttributeBinding.inflate(layoutInflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the four picker fields start as null, so any dialog found by its tag
        // differs from the field and gets its listener back before the user can confirm it.
        restorePickerListeners()

        // Surrounding whitespace in the attribute name is trimmed so it does not show in the
        // title.
        binding.toolbar.title = args.itemAttributeName.trim()
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        // Returns true for every item, so the toolbar treats any menu click as handled, including
        // items other than Discard and Clear.
        binding.toolbar.setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.menuOptionDiscard) {
                viewModel.discard()
                // Any open picker is dismissed so a pending selection from before the discard
                // cannot be confirmed afterwards.
                materialStartDatePicker?.dismiss()
                materialStartTimePicker?.dismiss()
                materialEndDatePicker?.dismiss()
                materialEndTimePicker?.dismiss()
                materialStartDatePicker = null
                materialEndDatePicker = null
                // Update Pickers with original dates.
                val dates = viewModel.selectedDateFlow.value
                val startDateSelection = dates.first ?: ZonedDateTime.now(UserTimezone.zoneId)
                val endDateSelection = dates.second ?: ZonedDateTime.now(UserTimezone.zoneId)
                // Safe calls make this a no-op for a time picker that was never opened.
                materialStartTimePicker?.hour = startDateSelection.hour
                materialStartTimePicker?.minute = startDateSelection.minute
                materialEndTimePicker?.hour = endDateSelection.hour
                materialEndTimePicker?.minute = endDateSelection.minute
            } else if (menuItem.itemId == R.id.menuOptionClear) {
                viewModel.clearAttribute()
            }
            true
        }

        // Extract state flow for ease.
        val stateFlow = viewModel.stateFlow
        // The coroutine is tied to the view lifecycle, not the fragment, so it ends when the view
        // is destroyed and binding is never touched afterwards.
        viewLifecycleOwner.lifecycleScope.launch {
            // Only watch this flow when UI is visible.
            viewLifecycleOwner.repeatOnLifecycle(state = Lifecycle.State.STARTED) {
                stateFlow.collect { state ->

                    binding.progressBar.root.visibility = if (state.isLoading) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                    // Infer state's UI from date/time combinations selected.
                    binding.toolbar.menu.findItem(R.id.menuOptionDiscard).isEnabled = state.isDateChanged && !state.isLoading
                    // Clear depends on selectedDateFlow rather than on the emitted state: it is
                    // enabled when either side is set and disabled only when both are null.
                    val clearAppliedState = viewModel.selectedDateFlow.value.first != null || viewModel.selectedDateFlow.value.second != null
                    binding.toolbar.menu.findItem(R.id.menuOptionClear).isEnabled = clearAppliedState

                    // An error takes precedence over a completed save in the same state. Each flag
                    // is reset once handled so a later emission or a restarted collection does not
                    // show the error again or navigate up twice.
                    if (state.errorType != null) {
                        handleError(state.errorType)
                        viewModel.resetErrorState()
                    } else if (state.savedChanges) {
                        findNavController().navigateUp()
                        viewModel.resetSavedChangesFlag()
                    }

                    // The captions switch between the variants with and without time, in step with
                    // the time rows shown below.
                    if (state.timeEnabled) {
                        binding.startCaption.setText(R.string.timeline_start_caption_all)
                        binding.endCaption.setText(R.string.timeline_end_caption_all)
                    } else {
                        binding.startCaption.setText(R.string.timeline_start_caption_date)
                        binding.endCaption.setText(R.string.timeline_end_caption_date)
                    }

                    // In each formatted pair, first is the start and second is the end.
                    binding.startDateValue.text = state.formattedDate.first
                    binding.startTimeValue.text = state.formattedTime.first
                    binding.endDateValue.text = state.formattedDate.second
                    binding.endTimeValue.text = state.formattedTime.second

                    binding.startTime.visibility = if (state.timeEnabled) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    binding.endTime.visibility = if (state.timeEnabled) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                    // Save follows the same rule as Discard, so both are enabled together.
                    binding.save.isEnabled = state.isDateChanged && !state.isLoading

                    // The Clear title is tinted rather than only disabled: primary colour when
                    // something is set, the disabled colour otherwise.
                    val clearIconColor = if (clearAppliedState) {
                        requireContext().themeColor(android.R.attr.colorPrimary)
                    } else {
                        ContextCompat.getColor(requireContext(), R.color.primary_disabled)
                    }

                    val clearText = getString(R.string.menu_clear)
                    val spannableClearText = SpannableString(clearText)
                    // The span covers the whole title, from 0 to its length, with no span flags.
                    spannableClearText.setSpan(ForegroundColorSpan(clearIconColor), 0, spannableClearText.length, 0)
                    binding.toolbar.menu.findItem(R.id.menuOptionClear)?.title = spannableClearText
                }
            }
        }

        // Every time the picker is clicked, the date selections are recalculated from the current values.
        binding.startDate.setOnClickListener {
            // The end limit keeps the end's date but sets hour and minute to zero, so an end at
            // 17:45:30 becomes 00:00:30 of the same day. The start can then be picked on the end's
            // own day.
            val dateType = Date.START_DATE
            val startDate = viewModel.selectedDateFlow.value.first ?: ZonedDateTime.now(UserTimezone.zoneId)
            val startDateSelection = startDate.toZonedEpochMillis()
            val endDateSelection: Long? = viewModel.selectedDateFlow.value.second?.withHour(0)?.withMinute(0)?.toZonedEpochMillis()
            initializeMaterialDatePicker(dateType, startDateSelection, endDateSelection)
            // The tag check stops a second start-date dialog from stacking on the first when the
            // row is tapped again quickly.
            if (childFragmentManager.findFragmentByTag(START_DATE_PICKER_DIALOG_TAG) == null) {
                materialStartDatePicker?.show(childFragmentManager, START_DATE_PICKER_DIALOG_TAG)
            }
        }

        binding.endDate.setOnClickListener {
            val dateType = Date.END_DATE
            val endDate = viewModel.selectedDateFlow.value.second ?: ZonedDateTime.now(UserTimezone.zoneId)
            val endDateSelection = endDate.toZonedEpochMillis()
            // For the end picker the roles swap: the end is preselected and the start at hour and
            // minute zero becomes the lower bound.
            val startDateSelection: Long? = viewModel.selectedDateFlow.value.first?.withHour(0)?.withMinute(0)?.toZonedEpochMillis()
            initializeMaterialDatePicker(dateType, endDateSelection, startDateSelection)
            if (childFragmentManager.findFragmentByTag(END_DATE_PICKER_DIALOG_TAG) == null) {
                materialEndDatePicker?.show(childFragmentManager, END_DATE_PICKER_DIALOG_TAG)
            }
        }

        binding.startTime.setOnClickListener {
            val startDate = viewModel.selectedDateFlow.value.first ?: ZonedDateTime.now(UserTimezone.zoneId)
            val timeType = Time.START_TIME
            // Only the hour and minute of the current start, or of now, seed the picker; the date
            // part is ignored.
            initializeMaterialTimePicker(timeType, startDate.hour, startDate.minute)
            if (childFragmentManager.findFragmentByTag(START_TIME_PICKER_DIALOG_TAG) == null) {
                materialStartTimePicker?.show(childFragmentManager, START_TIME_PICKER_DIALOG_TAG)
            }
        }

        binding.endTime.setOnClickListener {
            val endDate = viewModel.selectedDateFlow.value.second ?: ZonedDateTime.now(UserTimezone.zoneId)
            val timeType = Time.END_TIME
            initializeMaterialTimePicker(timeType, endDate.hour, endDate.minute)
            if (childFragmentManager.findFragmentByTag(END_TIME_PICKER_DIALOG_TAG) == null) {
                materialEndTimePicker?.show(childFragmentManager, END_TIME_PICKER_DIALOG_TAG)
            }
        }

        binding.save.setOnClickListener {
            // The save runs in the activity's scope, so navigating away does not cancel it. Its
            // result returns through stateFlow as savedChanges or errorType.
            requireActivity().lifecycleScope.launch {
                viewModel.saveChanges()
            }
        }
    }

    /**
     * Builds a date picker preselected at selection. For the start role, a non-null limit
     * restricts it to days up to limit via DateValidatorPointBackward; for the end role, to days
     * from limit onward via DateValidatorPointForward. A null limit leaves every day selectable.
     */
    private fun initializeMaterialDatePicker(dateType: Date, selection: Long, limit: Long?) {
        if (dateType == Date.START_DATE) {
            var builder = MaterialDatePicker
                .Builder
                .datePicker()
                .setSelection(selection)
            limit ?.let {
                val constraintsBuilderStartDate = CalendarConstraints.Builder()
                    .setValidator(DateValidatorPointBackward.before(limit))
                builder = builder.setCalendarConstraints(constraintsBuilderStartDate.build())
            }
            materialStartDatePicker = builder.build()
            // The confirmed selection, as the picker's epoch millis, goes to the view model along
            // with its role.
            materialStartDatePicker?.addOnPositiveButtonClickListener {
                viewModel.enteredDate(
                    dateType = dateType,
                    enteredDate = it,
                )
            }
        } else {
            var builder = MaterialDatePicker
                .Builder
                .datePicker()
                .setSelection(selection)
            limit ?.let {
                val constraintsBuilderEndDate = CalendarConstraints.Builder()
                    .setValidator(DateValidatorPointForward.from(limit))
                builder = builder.setCalendarConstraints(constraintsBuilderEndDate.build())
            }
            materialEndDatePicker = builder.build()
            materialEndDatePicker?.addOnPositiveButtonClickListener {
                viewModel.enteredDate(
                    dateType = dateType,
                    enteredDate = it,
                )
            }
        }
    }

    /**
     * Builds a time picker preset to hour and minute and stores it in the field for timeType,
     * replacing any earlier one.
     */
    private fun initializeMaterialTimePicker(timeType: Time, hour: Int, minute: Int) {
        if (timeType == Time.START_TIME) {
            materialStartTimePicker = MaterialTimePicker.Builder()
                .setHour(hour)
                .setMinute(minute)
                .build()

            materialStartTimePicker?.addOnPositiveButtonClickListener {
                viewModel.enteredTime(
                    timeType,
                    Pair(
                        materialStartTimePicker!!.hour,
                        materialStartTimePicker!!.minute,
                    ),
                )
            }
        } else {
            materialEndTimePicker =
                MaterialTimePicker.Builder()
                    .setHour(hour)
                    .setMinute(minute)
                    .build()

            materialEndTimePicker?.addOnPositiveButtonClickListener {
                viewModel.enteredTime(
                    timeType,
                    Pair(
                        materialEndTimePicker!!.hour,
                        materialEndTimePicker!!.minute,
                    ),
                )
            }
        }
    }

    /**
     * Picker dialogs restored by the child fragment manager after recreation carry no listeners,
     * so they are picked up by tag and given the same positive listeners again.
     */
    @Suppress("UNCHECKED_CAST")
    private fun restorePickerListeners() {
        (childFragmentManager.findFragmentByTag(START_DATE_PICKER_DIALOG_TAG) as? MaterialDatePicker<Long>)
            ?.takeIf { it !== materialStartDatePicker }?.let { picker ->
                materialStartDatePicker = picker
                // Each restored dialog gets the same callback initializeMaterialDatePicker would
                // add, with its role fixed by the tag it was found under.
                picker.addOnPositiveButtonClickListener {
                    viewModel.enteredDate(dateType = Date.START_DATE, enteredDate = it)
                }
            }
        (childFragmentManager.findFragmentByTag(END_DATE_PICKER_DIALOG_TAG) as? MaterialDatePicker<Long>)
            ?.takeIf { it !== materialEndDatePicker }?.let { picker ->
                materialEndDatePicker = picker
                picker.addOnPositiveButtonClickListener {
                    viewModel.enteredDate(dateType = Date.END_DATE, enteredDate = it)
                }
            }
        (childFragmentManager.findFragmentByTag(START_TIME_PICKER_DIALOG_TAG) as? MaterialTimePicker)
            ?.takeIf { it !== materialStartTimePicker }?.let { picker ->
                materialStartTimePicker = picker
                // The restored time pickers read hour and minute from the captured dialog instance
                // rather than from the field.
                picker.addOnPositiveButtonClickListener {
                    viewModel.enteredTime(Time.START_TIME, Pair(picker.hour, picker.minute))
                }
            }
        (childFragmentManager.findFragmentByTag(END_TIME_PICKER_DIALOG_TAG) as? MaterialTimePicker)
            ?.takeIf { it !== materialEndTimePicker }?.let { picker ->
                materialEndTimePicker = picker
                picker.addOnPositiveButtonClickListener {
                    viewModel.enteredTime(Time.END_TIME, Pair(picker.hour, picker.minute))
                }
            }
    }

    companion object {
        /**
         * These tags name each dialog in childFragmentManager, both for the show guard in the
         * click handlers and for lookup in restorePickerListeners.
         */
        private const val START_DATE_PICKER_DIALOG_TAG = "START_DATE_PICKER_DIALOG_TAG"
        private const val END_DATE_PICKER_DIALOG_TAG = "END_DATE_PICKER_DIALOG_TAG"
        private const val START_TIME_PICKER_DIALOG_TAG = "START_TIME_PICKER_DIALOG_TAG"
        private const val END_TIME_PICKER_DIALOG_TAG = "END_TIME_PICKER_DIALOG_TAG"
    }
}
