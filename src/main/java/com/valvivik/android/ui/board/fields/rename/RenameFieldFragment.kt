/*
 * Shows a screen where the user edits a field name and saves it, then reports the new name back to
 * the previous screen. Keystrokes go to RenameFieldViewModel, and the view model's state flow
 * drives the text box, the enabled state of the save button, error handling and the final exit.
 * Pressing save checks the name locally and then asks the view model to save. Back presses from
 * the system and from the toolbar both go through handleBackPress, which asks for confirmation
 * while saving is enabled.
 */
package com.valvivik.android.ui.board.fields.rename

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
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
import com.valvivik.android.databinding.FragmentRenameFieldBinding
import com.valvivik.android.ui.dialogs.ConfirmActionMiniDialogFragment
import com.valvivik.android.utils.makeSnackbar
import com.valvivik.android.utils.setCursorAndShowKeyboard
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class RenameFieldFragment : Hilt_RenameFieldFragment<FragmentRenameFieldBinding>(),
    ConfirmActionMiniDialogFragment.ConfirmActionDialogFragmentListener {

    val viewModel: RenameFieldViewModel by viewModels()

    /**
     * Created disabled and enabled in onCreate. Registering it with the fragment as lifecycle
     * owner ties its removal to this fragment's lifecycle.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            handleBackPress()
        }
    }

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentRenameFieldBinding = FragmentRenameFieldBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
        backPressedCallback.isEnabled = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener {
            handleBackPress()
        }

        val stateFlow = viewModel.stateFlow
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collection restarts each time the view reaches STARTED, so the latest state is
                // applied again after returning from the background.
                stateFlow.collect { state ->
                    // Only push the state's name into the field when it differs, to avoid resetting the cursor while typing
                    if (state.name != binding.name.editText?.text.toString()) {
                        binding.name.editText?.setText(state.name)
                        binding.name.editText?.setSelection(state.name.length)
                        binding.name.editText?.let {
                            setCursorAndShowKeyboard(it)
                        }
                    }

                    binding.action.isEnabled = state.saveEnabled

                    // The error is cleared after it is handled, so a later emission or restart
                    // does not handle it again. An error takes priority over a completed rename in
                    // the same state.
                    if (state.errorType != null) {
                        handleError(state.errorType)
                        viewModel.resetErrorState()
                    } else if (state.fieldRenamed) {
                        // The caller listening on RENAME_FIELD_REQUEST_KEY receives the renamed
                        // flag together with the saved name, then this screen is popped.
                        val result = bundleOf(
                            RENAME_FIELD_RESULT_FIELD_RENAMED to true,
                            RENAME_FIELD_RESULT_FIELD_NAME to state.name,
                        )
                        setFragmentResult(RENAME_FIELD_REQUEST_KEY, result)
                        findNavController().navigateUp()
                    }
                }
            }
        }

        // Reports every edit to the view model, including the text set from state above, which
        // keeps the state's name and saveEnabled in step with the box.
        binding.name.editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.textEntered(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        binding.action.setOnClickListener {
            val fieldName: String = binding.name.editText?.text.toString()

            // For example, a 256-character name fails the first check, and an empty name fails the
            // second. Any length from 1 to 255 passes and gives null.
            val errorMsg: String? = when {
                fieldName.length > MAXIMUM_CHARACTERS_FOR_FIELD_NAME -> {
                    getString(R.string.error_field_name_too_long)
                }
                fieldName.isEmpty() -> {
                    getString(R.string.error_filed_name_empty)
                }
                else -> {
                    null
                }
            }

            // An invalid name only shows a snackbar anchored above the button and never reaches
            // the view model.
            if (errorMsg != null) {
                val errorSnackbar = binding.root.makeSnackbar(errorMsg)
                errorSnackbar.setAnchorView(binding.action).show()
                return@setOnClickListener
            }

            // Saving runs in the activity's scope so it is not cancelled when this fragment navigates away
            requireActivity().lifecycleScope.launch {
                viewModel.saveChanges(fieldName)
            }
        }
    }

    private fun handleBackPress() {
        // Leaving while saving is enabled first needs confirmation through the dialog. Otherwise
        // the screen closes at once.
        if (viewModel.stateFlow.value.saveEnabled) {
            showConfirmDialog()
        } else {
            findNavController().navigateUp()
        }
    }

    private fun showConfirmDialog() {
        val confirmDialog = ConfirmActionMiniDialogFragment.newInstance(
            R.string.discard_changes_mini_title,
            getString(R.string.discard_rename_field_changes_description),
            R.string.discard_changes_button,
        )
        // The tag lookup stops repeated back presses from stacking several copies of the dialog.
        if (childFragmentManager.findFragmentByTag("CONFIRM_ACTION_MINI_DIALOG_TAG") == null) {
            confirmDialog.show(childFragmentManager, "CONFIRM_ACTION_MINI_DIALOG_TAG")
        }
    }

    /**
     * Called by the confirmation dialog, and leaves without saving the edited name.
     */
    override fun actionConfirmed() {
        findNavController().navigateUp()
    }

    companion object {
        /**
         * Inclusive upper limit on name length that the save button enforces.
         */
        const val MAXIMUM_CHARACTERS_FOR_FIELD_NAME = 255
        const val RENAME_FIELD_REQUEST_KEY = "RENAME_FIELD_REQUEST_KEY"
        const val RENAME_FIELD_RESULT_FIELD_RENAMED = "FIELD_RENAMED"
        const val RENAME_FIELD_RESULT_FIELD_NAME = "FIELD_NAME"
    }
}
