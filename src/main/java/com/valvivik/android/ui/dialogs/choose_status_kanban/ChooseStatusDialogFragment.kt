/*
 * Shows a dialog where the user picks a kanban status from a dropdown and saves it. The dialog
 * collects the view model's state flow to rebuild the dropdown, show the selected item's name and
 * enable the save button. It collects an event flow to dismiss on success or dismiss events and to
 * pass errors to handleError. Item clicks go to setSelectedStatus and the save button calls
 * saveChanges, so the view model holds the selection and the dialog only shows it.
 */
package com.valvivik.android.ui.dialogs.choose_status_kanban

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.valvivik.android.R
import com.valvivik.android.databinding.DialogChooseStatusBinding
import com.valvivik.android.ui.adapter.KanbanStatusesAdapter
import com.valvivik.android.ui.adapter.StatusItem
import com.valvivik.android.ui.base.BaseDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ChooseStatusDialogFragment :
        Hilt_ChooseStatusDialogFragment<DialogChooseStatusBinding>() {
    private val viewModel: ChooseStatusViewModel by viewModels()

    override fun onCreateBinding(
            inflater: LayoutInflater,
            container: ViewGroup?
    ): DialogChooseStatusBinding {
        return DialogChooseStatusBinding.inflate(layoutInflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.App_MaterialAlertDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val stateFlow = viewModel.stateFlow
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED, and it restarts from the
            // flow each time the view returns to that state.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect {
                    // Each state emission builds a new adapter and click listener from the current
                    // list.
                    configureDropDownMenu(it.statusFields)

                    val textView = binding.statusSpinner.findViewById<AutoCompleteTextView>(R.id.txtStatus)
                    val selectedStatus = it.statusFields.find { statusItem ->
                        statusItem.selected
                    }
                    // Passing false stops the AutoCompleteTextView from filtering its list on this
                    // text. When no item is marked selected, null clears the field.
                    textView.setText(selectedStatus?.statusName, false)

                    binding.createButton.isEnabled = it.saveEnabled
                }
            }
        }

        val eventFlow = viewModel.eventFlow
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                eventFlow.collect {
                    when (it) {
                        is ChooseStatusViewModel.UIEvent.Success -> {
                            dismiss()
                        }
                        is ChooseStatusViewModel.UIEvent.Error -> {
                            // Error events whose errorType is null are ignored.
                            it.errorType?.let { errorType -> handleError(errorType) }
                        }
                        ChooseStatusViewModel.UIEvent.Dismiss -> {
                            dismiss()
                        }
                    }
                }
            }
        }

        binding.createButton.setOnClickListener {
            viewModel.saveChanges()
        }

        binding.cancelButton.setOnClickListener {
            dismiss()
        }
    }

    private fun configureDropDownMenu(list: List<StatusItem>) {
        val textView = binding.statusSpinner.findViewById<AutoCompleteTextView>(R.id.txtStatus)

        val adapter =
                KanbanStatusesAdapter(
                        requireContext(),
                        list
                )
        // Fewer than four items wrap their content. With four or more, the dropdown is held at a
        // fixed 600 pixels and scrolls, so three items wrap while four use 600.
        if (list.size < 4)
            textView.dropDownHeight = ViewGroup.LayoutParams.WRAP_CONTENT
        else
            textView.dropDownHeight = 600
        textView.requestLayout()
        textView.invalidate()
        textView.setAdapter(adapter)
        textView.onItemClickListener =
                AdapterView.OnItemClickListener { parent, view, position, id ->
                    val item = adapter.getItem(position)
                    viewModel.setSelectedStatus(item)
                }
    }
}
