/*
 * Shows a dialog listing board options and saves the one the user picks. Taps on a row reach
 * onBoardOptionSelected through the adapter listener and go to viewModel.selectionChanged. The
 * save button calls viewModel.saveChanges. All UI changes come from collecting
 * viewModel.stateFlow: loading shows the progress bar, options fill the list, errors are handled
 * and then cleared, and done closes the dialog. The base class gets its binding from
 * onCreateBinding.
 */
package com.valvivik.android.ui.board.board_type

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.valvivik.android.R
import com.valvivik.android.databinding.DialogBoardOptionsBinding
import com.valvivik.android.ui.adapter.BoardOption
import com.valvivik.android.ui.adapter.BoardOptionsAdapter
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class BoardTypeDialogFragment :
    Hilt_BoardTypeDialogFragment<DialogBoardOptionsBinding>(), BoardOptionsAdapter.BoardOptionsListener {

    /**
     * viewModels() with no owner argument scopes the view model to this fragment, so it lives as
     * long as the dialog instance.
     */
    val viewModel: BoardTypeViewModel by viewModels()

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): DialogBoardOptionsBinding {
        return DialogBoardOptionsBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog window is created, or it has no effect
        // on this dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.App_MaterialAlertDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.run {
            icon.setImageResource(R.drawable.ic_board_option_change_board_type)
            title.setText(R.string.board_option_change_board_type)

            // The fragment passes itself as the listener, which is how row selections reach
            // onBoardOptionSelected.
            val adapter = BoardOptionsAdapter(this@BoardTypeDialogFragment)
            optionsRV.adapter = adapter

            val flow = viewModel.stateFlow
            viewLifecycleOwner.lifecycleScope.launch {
                // Collection stops when the view drops below STARTED and starts again on return,
                // so each restart handles the current state again.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    flow.collect {
                        if (it.loading) {
                            progressBar.root.isVisible = true
                            saveButton.isEnabled = false
                        } else {
                            progressBar.root.isVisible = false
                            // This branch only runs when not loading, so save stays disabled
                            // during loading even if saveEnabled is true.
                            saveButton.isEnabled = it.saveEnabled
                        }
                        adapter.submitList(it.options)

                        if (it.errorType != null) {
                            handleError(it.errorType)
                            // Clearing the error keeps a later emission, or a restarted
                            // collection, from handling the same error twice.
                            viewModel.resetErrorState()
                        }
                        if (it.done) {
                            // Dismissal happens after the list and error handling for this same
                            // emission.
                            dismiss()
                        }
                    }
                }
            }

            saveButton.setOnClickListener {
                // The outcome of saving is not returned here; it arrives later through stateFlow
                // (loading, errorType or done).
                viewModel.saveChanges()
            }
            cancelButton.setOnClickListener {
                dismiss()
            }
        }
    }

    override fun onBoardOptionSelected(item: BoardOption) {
        viewModel.selectionChanged(item)
    }
}
