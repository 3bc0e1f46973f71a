/*
 * Shows a dialog listing board permission options and drives it from the view model's state flow.
 * Row taps reach the view model through the adapter listener, Save asks it to save, and Cancel
 * closes the dialog. Each emitted state toggles the progress bar and the Save button, resubmits
 * the option list, reports and clears any error, and closes the dialog once the state is marked
 * done.
 */
package com.valvivik.android.ui.board.board_permissions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.valvivik.android.R
import com.valvivik.android.databinding.DialogBoardOptionsBinding
import com.valvivik.android.ui.adapter.BoardOption
import com.valvivik.android.ui.adapter.BoardOptionsAdapter
import com.valvivik.android.ui.base.BaseDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class BoardPermissionsDialogFragment :
    Hilt_BoardPermissionsDialogFragment<DialogBoardOptionsBinding>(),
    BoardOptionsAdapter.BoardOptionsListener {
    val viewModel: BoardPermissionsViewModel by viewModels()

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogBoardOptionsBinding {
        return DialogBoardOptionsBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate, before the dialog is built, so the no-title style and the dialog
        // theme take effect.
        setStyle(STYLE_NO_TITLE, R.style.App_MaterialAlertDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.icon.setImageResource(R.drawable.ic_board_option_change_board_permission)
        binding.title.setText(R.string.board_option_change_board_permissions)

        val adapter = BoardOptionsAdapter(this)
        binding.optionsRV.adapter = adapter

        val stateFlow = viewModel.stateFlow
        val vlo = viewLifecycleOwner
        vlo.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts when the view
            // returns to that state, so the views are not updated while the dialog is stopped.
            vlo.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect {
                    if (it.loading) {
                        binding.progressBar.root.isVisible = true
                        // While loading, Save stays disabled whatever saveEnabled says, so it
                        // cannot be tapped until loading ends.
                        binding.saveButton.isEnabled = false
                    } else {
                        binding.progressBar.root.isVisible = false
                        binding.saveButton.isEnabled = it.saveEnabled
                    }

                    adapter.submitList(it.options)

                    it.errorType?.let {e ->
                        handleError(e)
                        // Clearing the error after it is handled keeps the same error from being
                        // handled again on the next emission.
                        viewModel.resetErrorState()
                    }

                    // This check comes after the list and error handling, so an error in the same
                    // state is still reported before the dialog closes.
                    if (it.done)
                        dismiss()
                }
            }
        }

        binding.saveButton.setOnClickListener {
            viewModel.saveChanges()
        }

        binding.cancelButton.setOnClickListener {
            dismiss()
        }

    }

    override fun onBoardOptionSelected(item: BoardOption) {
        viewModel.selectionChanged(item)
    }

}
