/*
 * Screen for editing one date (and optionally time) attribute. It renders DateAttributeViewModel's
 * state flow, opens Material date and time pickers, and forwards picked values, discard, clear and
 * save to the view model. State is collected only while the view is at least STARTED, and each
 * render also acts on the one-shot error and saved flags and asks the view model to reset them.
 * Pickers are held in fields, built lazily on first click, and re-found by tag after recreation so
 * their result listeners are attached again.
 */
package com.valvivik.android.ui.date_attribute

import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.valvivik.android.R
import com.valvivik.android.data.local.UserTimezone
import com.valvivik.android.databinding.FragmentDateAttributeBinding
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.utils.themeColor
import com.valvivik.android.utils.toZonedEpochMillis
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import java.time.ZonedDateTime

/**
 * Fragment tags for shown pickers. The click handlers below repeat the same literal strings, so
 * both must stay equal.
 */
private const val DATE_PICKER_DIALOG_TAG = "DATE_PICKER_DIALOG_TAG"
private const val TIME_PICKER_DIALOG_TAG = "TIME_PICKER_DIALOG_TAG"

@AndroidEntryPoint
class DateAttributeFragment : Hilt_DateAttributeFragment<FragmentDateAttributeBinding>() {

    private val viewModel: DateAttributeViewModel by viewModels()
    private val args: DateAttributeFragmentArgs by navArgs()
    /**
     * Cached pickers. Null means none has been built or restored for this view yet.
     */
    private var materialDatePicker: MaterialDatePicker<Long>? = null
    private var materialTimePicker: MaterialTimePicker? = null

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentDateAttributeBinding {
        return FragmentDateAttributeBinding.inflate(layoutInflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.title = args.itemAttributeName.trim()

        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        binding.toolbar.setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.menuOptionDiscard) {
                // After a discard, the date picker is dropped so the next click builds one with
                // the restored value. The time picker instance is kept, but its hour and minute
                // are reset to the view model's date, or to now in the user's zone when none is
                // set.
                viewModel.discard()
                materialDatePicker?.dismiss()
                materialTimePicker?.dismiss()
                materialDatePicker = null

                val currentDate = viewModel.selectedDateFlow.value
                    ?: ZonedDateTime.now(UserTimezone.zoneId)
                materialTimePicker?.hour = currentDate.hour
                materialTimePicker?.minute = currentDate.minute
            } else if (menuItem.itemId == R.id.menuOptionClearDate) {
                viewModel.clearAttribute()
            }
            true
        }

        val uiStateFlow = viewModel.stateFlow

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                uiStateFlow.collect { state ->
                    // Progress bar setup
                    binding.progressBar.root.visibility =
                        if (state.isLoading) View.VISIBLE else View.GONE
                    // Discard is allowed only for an unsaved change and not while a request is
                    // running.
                    binding.toolbar.menu.findItem(R.id.menuOptionDiscard).isEnabled =
                        state.isDateChanged && !state.isLoading

                    // Error Handling
                    if (state.errorType != null) {
                        // Errors take precedence over navigation, and each flag is reset right
                        // after it is handled so the next emitted state does not repeat the
                        // action.
                        handleError(state.errorType)
                        viewModel.resetErrorState()
                    } else if (state.savedChanges) {
                        findNavController().navigateUp()
                        viewModel.resetSavedChangesFlag()
                    }

                    // Input fields setup
                    binding.dateValue.setText(state.formattedDate)
                    binding.timeValue.setText(state.formattedTime)
                    // The time row only exists for attributes that carry a time.
                    binding.time.visibility = if (state.timeEnabled) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                    binding.save.isEnabled = state.isDateChanged && !state.isLoading

                    // Clear menu item title setup
                    val title = if (state.timeEnabled) {
                        getString(R.string.menu_clear_all)
                    } else {
                        getString(R.string.menu_clear_date)
                    }
                    // The title depends on timeEnabled and is tinted with the theme's primary
                    // colour over its full length.
                    val clearDateTitle = SpannableString(title)
                    val themePrimaryColor =
                        themeColor(requireContext(), android.R.attr.colorPrimary)
                    clearDateTitle.setSpan(
                        ForegroundColorSpan(themePrimaryColor),
                        0,
                        clearDateTitle.length,
                        0
                    )
                    binding.toolbar.menu.findItem(R.id.menuOptionClearDate)?.title =
                        clearDateTitle
                }
            }
        }

        // Pickers restored by the fragment manager after recreation get their listeners again.
        if (materialDatePicker == null) {
            // A restored date picker gets the same confirm listener that
            // initializeMaterialDatePicker attaches to a new one.
            @Suppress("UNCHECKED_CAST")
            val restoredDatePicker = childFragmentManager
                .findFragmentByTag(DATE_PICKER_DIALOG_TAG) as? MaterialDatePicker<Long>
            materialDatePicker = restoredDatePicker
            materialDatePicker?.addOnPositiveButtonClickListener {
                // The selection is the picked day as UTC epoch milliseconds, which is how
                // MaterialDatePicker reports it.
                viewModel.enteredDate(it!!)
            }
        }
        if (materialTimePicker == null) {
            materialTimePicker = childFragmentManager
                .findFragmentByTag(TIME_PICKER_DIALOG_TAG) as? MaterialTimePicker
            materialTimePicker?.addOnPositiveButtonClickListener {
                // Hour and minute are read from the picker itself at the moment it is confirmed.
                viewModel.enteredTime(materialTimePicker!!.hour to materialTimePicker!!.minute)
            }
        }

        // Add onClickListeners
        binding.date.setOnClickListener {
            // Built only once per view, starting at the view model's date (or now in the user's
            // zone) converted by toZonedEpochMillis.
            if (materialDatePicker == null) {
                val dateFromVm = viewModel.selectedDateFlow.value
                    ?: ZonedDateTime.now(UserTimezone.zoneId)
                val selectedDate = dateFromVm.toZonedEpochMillis()
                initializeMaterialDatePicker(selectedDate)
            }
            // The tag check keeps a second tap from showing a picker that is already on screen.
            if (childFragmentManager.findFragmentByTag("DATE_PICKER_DIALOG_TAG") == null) {
                materialDatePicker?.show(childFragmentManager, "DATE_PICKER_DIALOG_TAG")
            }
        }

        binding.time.setOnClickListener {
            if (materialTimePicker == null) {
                val dateFromVm = viewModel.selectedDateFlow.value
                    ?: ZonedDateTime.now(UserTimezone.zoneId)
                val hour = dateFromVm.hour
                val minute = dateFromVm.minute
                initializeMaterialTimePicker(hour, minute)
            }
            val fragmentManager = childFragmentManager
            if (fragmentManager.findFragmentByTag("TIME_PICKER_DIALOG_TAG") == null) {
                materialTimePicker?.show(childFragmentManager, "TIME_PICKER_DIALOG_TAG")
            }
        }

        binding.save.setOnClickListener {
            // The value is captured when Save is tapped, before the coroutine starts.
            val dateToSave = viewModel.getZonedDateTimeValue()

            // Launched in the activity's scope rather than the view's, so the save is not
            // cancelled when this view is destroyed first.
            requireActivity().lifecycleScope.launch {
                viewModel.saveChanges(dateToSave)
            }
        }
    }

    /**
     * A null selection leaves the picker with no preselected day.
     */
    private fun initializeMaterialDatePicker(selection: Long?) {
        materialDatePicker = MaterialDatePicker.Builder.datePicker()
            .setSelection(selection)
            .build()
        materialDatePicker?.addOnPositiveButtonClickListener {
            viewModel.enteredDate(it!!)
        }
    }

    /**
     * The listener reads the field rather than a local, so it uses whichever picker the field
     * holds when confirmed.
     */
    private fun initializeMaterialTimePicker(hour: Int, minute: Int) {
        materialTimePicker = MaterialTimePicker.Builder()
            .setHour(hour)
            .setMinute(minute)
            .build()

        materialTimePicker?.addOnPositiveButtonClickListener {
            val selectedHour = materialTimePicker!!.hour
            val selectedMinute = materialTimePicker!!.minute
            viewModel.enteredTime(selectedHour to selectedMinute)
        }
    }
}
