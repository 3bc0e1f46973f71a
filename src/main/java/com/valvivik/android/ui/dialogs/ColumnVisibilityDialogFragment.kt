/*
 * Shows a dialog where the user toggles which board columns are visible and saves the choice. The
 * view model owns all state: the fragment renders each emitted state (progress, save button,
 * column list, error, completion) and sends checkbox toggles and save clicks back to it.
 * Collection runs only while the view is at least STARTED. The dialog closes on cancel or when the
 * state reports done.
 */
package com.valvivik.android.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.valvivik.android.R
import com.valvivik.android.data.model.board.Column
import com.valvivik.android.databinding.DialogColumnVisibilityBinding
import com.valvivik.android.ui.adapter.ColumnVisibilityAdapter
import com.valvivik.android.ui.base.BaseDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ColumnVisibilityDialogFragment :
    Hilt_ColumnVisibilityDialogFragment<DialogColumnVisibilityBinding>(),
    ColumnVisibilityAdapter.ColumnClickListener {
    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): DialogColumnVisibilityBinding = DialogColumnVisibilityBinding.inflate(layoutInflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the no-title style and theme are in place before the dialog is
        // built.
        setStyle(STYLE_NO_TITLE, R.style.App_MaterialAlertDialog)
    }

    val viewModel: ColumnVisibilityViewModel by viewModels()

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        val adapter =
            ColumnVisibilityAdapter(
                this,
            )
        binding.columnsRV.adapter = adapter
        val columnVisibilityStateFlow = viewModel.columnVisibilityStateFlow
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and restarted when it
            // returns, so the binding is not updated while the dialog is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                columnVisibilityStateFlow
                    .collect {
                        if (it.loading) {
                            binding.progressBar.root.visibility = View.VISIBLE
                            // While loading, save stays disabled whatever saveEnabled says.
                            binding.saveButton.isEnabled = false
                        } else {
                            binding.progressBar.root.visibility = View.GONE
                            binding.saveButton.isEnabled = it.saveEnabled
                        }
                        // toMutableList hands the adapter a new list instance on every emission.
                        adapter.submitList(it.columns.toMutableList())

                        if (it.errorType != null) {
                            handleError(it.errorType)
                            // Clearing the error keeps it from being handled again on the next
                            // emission or when collection restarts.
                            viewModel.resetErrorState()
                        }

                        if (it.done) {
                            dismiss()
                        }
                    }
            }
        }
        binding.saveButton.setOnClickListener {
            viewModel.saveVisibility()
        }

        binding.cancelButton.setOnClickListener {
            dismiss()
        }
    }

    override fun columnVisibilityStatusChanged(
        item: Column,
        isChecked: Boolean,
    ) {
        // Each toggle goes straight to the view model, which produces the next state, including
        // saveEnabled.
        viewModel.columnChanged(item, isChecked)
    }
}
