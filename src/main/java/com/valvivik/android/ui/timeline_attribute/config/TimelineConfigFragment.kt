/*
 * Lets the user toggle two timeline display options, whether to show the current year and whether
 * to show time, and save them through the view model. The view model's state flow drives the
 * switches, the save button, the progress bar, error handling and the exit after saving. Switch
 * changes and the save click go back to the view model. The system back button and the toolbar's
 * navigation icon both go through handleBackPress. If changes are unsaved, it asks for
 * confirmation in a child dialog, and actionConfirmed then leaves the screen.
 */
package com.valvivik.android.ui.timeline_attribute.config

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.valvivik.android.R
import com.valvivik.android.databinding.FragmentTimelineConfigBinding
import com.valvivik.android.ui.dialogs.ConfirmActionMiniDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class TimelineConfigFragment : Hilt_TimelineConfigFragment<FragmentTimelineConfigBinding>(),
    ConfirmActionMiniDialogFragment.ConfirmActionDialogFragmentListener {
    private val viewModel: TimelineConfigViewModel by viewModels()

    /**
     * Created disabled and enabled in onCreate once it is registered, so it intercepts every back
     * press while the fragment exists.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            handleBackPress()
        }
    }

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentTimelineConfigBinding.inflate(layoutInflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing the fragment as owner ties the callback to the fragment's lifecycle, so the
        // dispatcher drops it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
        backPressedCallback.isEnabled = true
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener {
            handleBackPress()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.stateFlow.collect {
                    // Save is clickable only with pending changes and no save running;
                    // isConfigChanged true with isLoading true leaves it disabled.
                    binding.action.isEnabled = it.isConfigChanged && !it.isLoading
                    binding.progressBar.root.visibility = if (it.isLoading) View.VISIBLE else View.GONE

                    binding.showCurrentYearSwitch.isChecked = it.showCurrentYear
                    // Skips the toggle animation so state pushed from the flow shows at once.
                    binding.showCurrentYearSwitch.jumpDrawablesToCurrentState()
                    binding.showTimeSwitch.isChecked = it.showTime
                    binding.showTimeSwitch.jumpDrawablesToCurrentState()

                    if (it.errorType != null) {
                        handleError(it.errorType)
                        // Clearing the error stops the same error from being handled again on a
                        // later emission or when collection restarts.
                        viewModel.resetErrorState()
                    } else if (it.savedChanges) {
                        setFragmentResult(
                            "CONFIGURE_FIELD_REQUEST_KEY",
                            Bundle().apply {
                                putBoolean("FIELD_CONFIGURED", true)
                            }
                        )
                        findNavController().navigateUp()
                    }
                }
            }
        }

        binding.showCurrentYearSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setShowCurrentYear(isChecked)
        }

        binding.showTimeSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setShowTime(isChecked)
        }

        binding.action.setOnClickListener {
            // Runs in the activity's scope, so the save is not cancelled when this fragment's view
            // goes away.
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
        val miniDialog = ConfirmActionMiniDialogFragment.newInstance(
            R.string.discard_changes_mini_title,
            getString(
                R.string.discard_field_configuration_changes_description,
                viewModel.stateFlow.value.title
            ),
            R.string.discard_changes_button
        )
        // Repeated back presses build a new dialog each time but show it only when none is
        // attached under this tag.
        if (childFragmentManager.findFragmentByTag("CONFIRM_ACTION_MINI_DIALOG_TAG") == null) {
            miniDialog.show(childFragmentManager, "CONFIRM_ACTION_MINI_DIALOG_TAG")
        }
    }

    /**
     * The user chose to discard the changes, so the screen closes without saving.
     */
    override fun actionConfirmed() {
        findNavController().navigateUp()
    }
}
