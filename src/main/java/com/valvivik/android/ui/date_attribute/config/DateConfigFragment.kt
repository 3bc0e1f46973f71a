/*
 * Shows a settings screen for a date attribute with three switches: show the current year, show
 * the day of the week and show the time. Each switch change goes to DateConfigViewModel. The
 * fragment collects the view model's state flow and redraws the switches, the progress bar and the
 * save button from it. Tapping save calls saveChanges; once the state reports savedChanges, a
 * fragment result is posted and the screen closes. A back press from the system or the toolbar
 * asks the user to confirm only when there are unsaved changes, and confirming closes the screen
 * without saving.
 */
package com.valvivik.android.ui.date_attribute.config

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.valvivik.android.R
import com.valvivik.android.databinding.FragmentDateConfigBinding
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.ui.dialogs.ConfirmActionMiniDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class DateConfigFragment : Hilt_DateConfigFragment<FragmentDateConfigBinding>(),
    ConfirmActionMiniDialogFragment.ConfirmActionDialogFragmentListener {
    private val viewModel: DateConfigViewModel by viewModels()

    /**
     * Starts disabled and is enabled in onCreate. It is registered with the fragment as lifecycle
     * owner, so the dispatcher drops it when the fragment is destroyed.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            handleBackPress()
        }
    }

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentDateConfigBinding =
        FragmentDateConfigBinding.inflate(layoutInflater, container, false)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
        backPressedCallback.isEnabled = true
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener {
            handleBackPress()
        }

        val model = viewModel.stateFlow
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                model.collect { state ->
                    binding.action.isEnabled = state.isConfigChanged && !state.isLoading
                    binding.progressBar.root.visibility = if (state.isLoading) View.VISIBLE else View.GONE

                    binding.showCurrentYearSwitch.isChecked = state.showCurrentYear
                    // Skips the toggle animation, because this check state is being restored from
                    // state rather than tapped by the user.
                    binding.showCurrentYearSwitch.jumpDrawablesToCurrentState()
                    binding.showDayOfWeekSwitch.isChecked = state.showDayOfWeek
                    binding.showDayOfWeekSwitch.jumpDrawablesToCurrentState()
                    binding.showTimeSwitch.isChecked = state.showTime
                    binding.showTimeSwitch.jumpDrawablesToCurrentState()

                    // An error wins over savedChanges in the same emission. Resetting it keeps the
                    // error from being handled again on the next emission or restart.
                    if (state.errorType != null) {
                        handleError(state.errorType)
                        viewModel.resetErrorState()
                    } else if (state.savedChanges) {
                        // Lets the previous screen, if it listens on this request key, know the
                        // field was configured before this screen closes.
                        setFragmentResult("CONFIGURE_FIELD_REQUEST_KEY", bundleOf("FIELD_CONFIGURED" to true))
                        findNavController().navigateUp()
                    }
                }
            }
        }

        binding.showCurrentYearSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setShowCurrentYear(isChecked)
        }

        binding.showDayOfWeekSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setShowDayOfTheWeek(isChecked)
        }

        binding.showTimeSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setShowTime(isChecked)
        }

        binding.action.setOnClickListener {
            // Runs in the activity's scope, so the save keeps going even if this fragment's view
            // is torn down first.
            requireActivity().lifecycleScope.launch {
                viewModel.saveChanges()
            }
        }
    }

    private fun handleBackPress() {
        if (viewModel.stateFlow.value.isConfigChanged) {
            showConfirmDialog()
        } else {
            findNavController().navigateUp()
        }
    }

    private fun showConfirmDialog() {
        val newFragment = ConfirmActionMiniDialogFragment.newInstance(
            R.string.discard_changes_mini_title,
            getString(R.string.discard_field_configuration_changes_description, viewModel.stateFlow.value.title),
            R.string.discard_changes_button,
        )
        // The tag check stops repeated back presses from stacking several confirmation dialogs.
        if (childFragmentManager.findFragmentByTag("CONFIRM_ACTION_MINI_DIALOG_TAG") == null) {
            newFragment.show(childFragmentManager, "CONFIRM_ACTION_MINI_DIALOG_TAG")
        }
    }

    /**
     * Called by the dialog when the user confirms discarding; it leaves without saving.
     */
    override fun actionConfirmed() {
        findNavController().navigateUp()
    }
}
