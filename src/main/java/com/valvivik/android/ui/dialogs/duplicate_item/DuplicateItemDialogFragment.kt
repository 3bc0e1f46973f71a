/*
 * Shows a dialog that asks whether to duplicate an item with or without its comments, titled with
 * the entity name from the navigation arguments. The view model owns all state: clicks only call
 * it, and the collector below redraws loading, errors, the choice and dismissal from each emitted
 * state.
 */
package com.valvivik.android.ui.dialogs.duplicate_item

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.valvivik.android.R
import com.valvivik.android.databinding.DialogDuplicateItemBinding
import com.valvivik.android.ui.base.BaseDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class DuplicateItemDialogFragment : Hilt_DuplicateItemDialogFragment<DialogDuplicateItemBinding>() {

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DialogDuplicateItemBinding.inflate(inflater, container, false)

    val viewModel: DuplicateItemViewModel by viewModels()
    private val args: DuplicateItemDialogFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because a DialogFragment applies it only when the dialog is
        // built later.
        setStyle(STYLE_NO_TITLE, R.style.App_MaterialAlertDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.title.text = getString(R.string.item_duplicate, args.entityName)

        val stateFlow = viewModel.stateFlow

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on return, so the
            // current state is applied again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect { state ->

                    binding.progressBar.root.isVisible = state.loading

                    // Clearing the error after it is handled keeps a later emission of the same
                    // state from showing it twice.
                    state.errorType?.let {
                        handleError(it)
                        viewModel.resetErrorState()
                    }

                    if (state.done) {
                        dismiss()
                    }

                    // Both buttons come from one boolean, so exactly one stays checked.
                    binding.withoutCommentsRadioButton.isChecked = !state.withComments
                    binding.withCommentsRadioButton.isChecked = state.withComments
                }
            }
        }

        // Saving does not dismiss here; the dialog closes only once the state reports done.
        binding.saveButton.setOnClickListener {
            viewModel.saveChanges()
        }

        binding.cancelButton.setOnClickListener {
            dismiss()
        }

        // These taps only report the choice; the radio buttons change when the updated state
        // arrives.
        binding.withCommentsOption.setOnClickListener {
            viewModel.selectionChanged(true)
        }

        binding.withoutCommentsOption.setOnClickListener {
            viewModel.selectionChanged(false)
        }
    }
}
