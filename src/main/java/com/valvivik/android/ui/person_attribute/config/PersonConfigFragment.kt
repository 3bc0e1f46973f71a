/*
 * Shows a configuration screen with four radio buttons, mirrors the view model's state flow into
 * the views and sends selections and the save action back to the view model. Each state emission
 * sets whether the action button is enabled, whether progress is visible and which radio is
 * checked. It then handles an error or, once changes are saved, posts a fragment result and
 * navigates up. The system back button and the toolbar both go through handleBackPress, which asks
 * for confirmation in a child dialog when the configuration has changed.
 */
package com.valvivik.android.ui.person_attribute.config

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.valvivik.android.R
import com.valvivik.android.databinding.FragmentPersonConfigBinding
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.ui.dialogs.ConfirmActionMiniDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class PersonConfigFragment : Hilt_PersonConfigFragment<FragmentPersonConfigBinding>(),
    ConfirmActionMiniDialogFragment.ConfirmActionDialogFragmentListener {

    private val viewModel: PersonConfigViewModel by viewModels()

    /**
     * Created disabled and only enabled in onCreate after it is registered, so it intercepts every
     * back press while this fragment is the lifecycle owner.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            handleBackPress()
        }
    }

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentPersonConfigBinding {
        return FragmentPersonConfigBinding.inflate(
            layoutInflater,
            container,
            false
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Passing the fragment as owner ties the callback to its lifecycle, so the dispatcher
        // drops it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
        backPressedCallback.isEnabled = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener {
            handleBackPress()
        }

        // Collect state only while the view is at least started
        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and restarts on return, so
            // the views are refilled from the current state value.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.stateFlow.collect { state ->
                    binding.action.isEnabled = state.isConfigChanged && !state.isLoading

                    binding.progressBar.root.isVisible = state.isLoading

                    // Once the listeners below are attached, checking a button here fires its
                    // listener, which sends the same selection back to the view model.
                    binding.oneRadioButton.isChecked = state.selectedOne
                    binding.twoRadioButton.isChecked = state.selectedTwo
                    binding.threeRadioButton.isChecked = state.selectedThree
                    binding.unlimitedRadioButton.isChecked = state.selectedUnlimited

                    // An error takes precedence over savedChanges, and resetErrorState clears it
                    // so the same error is not handled again on the next emission or after a
                    // restart.
                    if (state.errorType != null) {
                        handleError(state.errorType)
                        viewModel.resetErrorState()
                    } else if (state.savedChanges) {
                        // This result key and the FIELD_CONFIGURED bundle key must match what the
                        // previous screen listens for.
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

        // Each listener acts only on becoming checked, so the button that is unchecked in the same
        // change sends nothing; the four buttons send 1, 2, 3 and * in turn.
        binding.oneRadioButton.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.setSelection("1")
            }
        }

        binding.twoRadioButton.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.setSelection("2")
            }
        }

        binding.threeRadioButton.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.setSelection("3")
            }
        }

        binding.unlimitedRadioButton.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.setSelection("*")
            }
        }

        binding.action.setOnClickListener {
            requireActivity().lifecycleScope.launch {
                viewModel.saveChanges()
            }
        }
    }

    private fun handleBackPress() {
        // Reads the current state snapshot synchronously instead of waiting for a new emission.
        if (viewModel.stateFlow.value.isConfigChanged) {
            showConfirmDialog()
        } else {
            findNavController().navigateUp()
        }
    }

    private fun showConfirmDialog() {
        val dialog = ConfirmActionMiniDialogFragment.newInstance(
            R.string.discard_changes_mini_title,
            getString(
                R.string.discard_field_configuration_changes_description,
                viewModel.stateFlow.value.title
            ),
            R.string.discard_changes_button
        )
        // The tag check stops repeated back presses from stacking a second dialog; a new instance
        // is still built on each call but only shown when none is attached.
        if (childFragmentManager.findFragmentByTag("CONFIRM_ACTION_MINI_DIALOG_TAG") == null) {
            dialog.show(childFragmentManager, "CONFIRM_ACTION_MINI_DIALOG_TAG")
        }
    }

    /**
     * Called by the dialog when the user confirms the discard, so the screen closes without
     * calling saveChanges.
     */
    override fun actionConfirmed() {
        findNavController().navigateUp()
    }

}
