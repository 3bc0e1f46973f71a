/*
 * Shows a title-less dialog with three theme options whose radio buttons mirror the view model's
 * selected theme string. Tapping an option only updates the view model's state, and the collected
 * flow then re-checks the buttons, so the UI follows the state rather than the click itself. Save
 * asks the view model to store and apply the selection and then dismisses the dialog, while cancel
 * dismisses without saving.
 */
package com.valvivik.android.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.valvivik.android.R
import com.valvivik.android.databinding.DialogThemeUpdateBinding
import com.valvivik.android.ui.base.BaseDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class UpdateThemeDialogFragment : Hilt_UpdateThemeDialogFragment<DialogThemeUpdateBinding>() {
    val viewModel: UpdateThemeDialogViewModel by viewModels()

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): DialogThemeUpdateBinding {
        return DialogThemeUpdateBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here in onCreate, before the dialog is built, for the no-title
        // flag and theme to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.App_MaterialAlertDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Reflect the selected theme in the radio buttons while the view is started
        val stateFlow = viewModel.stateFlow
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts when it returns, and
            // StateFlow replays its current value, so the buttons resync after each restart. Using
            // the view's lifecycle owner ends collection when the view is destroyed.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect { setRadioButtons(it) }
            }
        }
        // The choice is saved before the dialog closes; cancel never reaches saveChanges, so the
        // stored preference stays as it was.
        binding.saveButton.setOnClickListener { viewModel.saveChanges(); dismiss()}
        binding.cancelButton.setOnClickListener { dismiss() }
        setOptionsClickListeners()
    }

    private fun setOptionsClickListeners() {
        binding.automaticOption.setOnClickListener { v ->
            viewModel.selectionChanged("AUTOMATIC_THEME") }

        binding.darkOption.setOnClickListener { v ->
            viewModel.selectionChanged("DARK_THEME") }

        binding.lightOption.setOnClickListener { v ->
            viewModel.selectionChanged("LIGHT_THEME") }
    }

    /**
     * Each branch sets all three buttons, so exactly one ends up checked whatever the previous
     * state was; for example, "LIGHT_THEME" checks light and clears dark and automatic.
     */
    fun setRadioButtons(theme: String?) {
        when (theme) {
            "DARK_THEME" -> {
                binding.darkRadioButton.isChecked = true
                binding.lightRadioButton.isChecked = false
                binding.automaticRadioButton.isChecked = false
            }
            "LIGHT_THEME" -> {
                binding.darkRadioButton.isChecked = false
                binding.lightRadioButton.isChecked = true
                binding.automaticRadioButton.isChecked = false
            }
            "AUTOMATIC_THEME" -> {
                binding.darkRadioButton.isChecked = false
                binding.lightRadioButton.isChecked = false
                binding.automaticRadioButton.isChecked = true
            }
            // Unknown or missing themes fall back to dark
            else -> {
                binding.darkRadioButton.isChecked = true
                binding.lightRadioButton.isChecked = false
                binding.automaticRadioButton.isChecked = false
            }
        }
    }

}
