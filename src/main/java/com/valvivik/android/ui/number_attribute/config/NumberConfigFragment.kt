/*
 * Drives a screen that configures how a number field is shown: its unit (none, dollar, euro,
 * pound, percent or a custom text), the side the unit sits on, and the text alignment. Each
 * emission of the view model's state redraws the radio buttons, the custom-value editor and the
 * progress bar, and rebinds the custom-value listeners. User input flows the other way, through
 * the radio listeners, the text watcher and the edit button, into view model setters. Saving sets
 * a fragment result and navigates up. Leaving with save enabled first asks, through a confirm
 * dialog, whether to discard the changes.
 */
package com.valvivik.android.ui.number_attribute.config

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController

import com.valvivik.android.R
import com.valvivik.android.data.model.board.NumberConfiguration
import com.valvivik.android.databinding.FragmentNumberConfigBinding
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.ui.dialogs.ConfirmActionMiniDialogFragment
import com.valvivik.android.utils.clearFocusAndHideKeyboard
import com.valvivik.android.utils.disableForEditing
import com.valvivik.android.utils.enableForEditing
import com.valvivik.android.utils.setCursorAndShowKeyboard

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.launch

@AndroidEntryPoint
class NumberConfigFragment :
    Hilt_NumberConfigFragment<FragmentNumberConfigBinding>(),
    ConfirmActionMiniDialogFragment.ConfirmActionDialogFragmentListener {
    /**
     * Supplies the view binding for the base fragment; it inflates the layout without attaching it
     * to the container.
     */
    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentNumberConfigBinding {
        return FragmentNumberConfigBinding.inflate(layoutInflater, container, false)
    }

    /**
     * Scoped to this fragment, so it outlives view recreation but not the fragment itself.
     */
    private val viewModel: NumberConfigViewModel by viewModels()

    /**
     * Holds the watcher attached by the latest state emission, so the next emission can detach it
     * before adding its own.
     */
    private var customValueWatcher: TextWatcher? = null

    /**
     * Sends system back presses through the same unsaved-changes check as the toolbar's navigation
     * icon.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            handleBackPress()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with the fragment as lifecycle owner, so the dispatcher drops the callback
        // when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
        // The callback is created disabled, so it only intercepts back presses once this line
        // enables it.
        backPressedCallback.isEnabled = true
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener {
            handleBackPress()
        }

        val stateFlow = viewModel.stateFlow
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED. It is cancelled on stop and
            // restarts on the next start, replaying the current state.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect { state ->

                    binding.action.isEnabled = state.isSaveEnabled && !state.isLoading
                    binding.progressBar.root.visibility = if (state.isLoading) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                    // CompoundButton only runs its checked-change listener when the value actually
                    // changes, so writing back the state's own selection makes no further setter
                    // calls.
                    binding.noneRadioButton.isChecked = state.selectedNone
                    binding.dollarRadioButton.isChecked = state.selectedDollar
                    binding.euroRadioButton.isChecked = state.selectedEuro
                    binding.poundRadioButton.isChecked = state.selectedPound

                    binding.percentRadioButton.isChecked = state.selectedPercent
                    binding.customRadioButton.isChecked = state.selectedCustom

                    binding.rightSideRadioButton.isChecked = state.selectedRightSide
                    binding.leftSideRadioButton.isChecked = state.selectedLeftSide

                    binding.centerAlignedRadioButton.isChecked = state.selectedCenterAligned
                    binding.leftAlignedRadioButton.isChecked = state.selectedLeftAligned
                    binding.rightAlignedRadioButton.isChecked = state.selectedRightAligned

                    if (state.customEditMode) {
                        binding.customValue.enableForEditing()
                        binding.editCustom.visibility = View.GONE

                        // A null custom value in edit mode means the field starts empty, so the
                        // text is cleared and the keyboard closed until the user chooses to type.
                        if (state.customValue == null) {
                            binding.customValue.text = null
                            binding.customValue.clearFocusAndHideKeyboard()
                        }
                    } else {
                        binding.customValue.disableForEditing()

                        binding.editCustom.visibility = View.VISIBLE
                        // The previous emission's watcher is still attached here, so this setText
                        // passes the same value back to setCustomValue. Because edit mode is off,
                        // it does not change the unit.
                        binding.customValue.setText(state.customValue)
                    }

                    // Each state emission replaces the TextWatcher added by the previous one, so
                    // every text change runs once.
                    val watcher = object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        }

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            viewModel.setCustomValue(s.toString())
                            // Typing in edit mode selects the custom unit automatically. For
                            // example, entering "kg" checks the custom radio even if dollar was
                            // selected.
                            if (s?.isNotEmpty() == true && viewModel.stateFlow.value.customEditMode) {
                                viewModel.setUnitSelection(NumberConfiguration.NumberUnit.CUSTOM_UNIT)
                            }
                        }

                        override fun afterTextChanged(s: Editable?) {
                        }
                    }
                    customValueWatcher?.let { binding.customValue.removeTextChangedListener(it) }
                    customValueWatcher = watcher
                    binding.customValue.addTextChangedListener(watcher)

                    binding.customValue.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                viewModel.setEditCustom(false)
                            }
                            // Returning false leaves the TextView's own Done handling in place
                            // after edit mode ends.
                            return false
                        }
                    })

                    binding.editCustom.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            viewModel.setEditCustom(true)
                            // Opens the keyboard and forces the custom unit, so pressing edit
                            // always leaves the custom option selected and editable.
                            binding.customValue.setCursorAndShowKeyboard()
                            viewModel.setUnitSelection(NumberConfiguration.NumberUnit.CUSTOM_UNIT)
                        }
                    })

                    when {
                        // The error is reset right after it is handled, so a later emission or a
                        // restarted collection does not show it again.
                        state.errorType != null -> {
                            handleError(error = state.errorType)
                            viewModel.resetErrorState()
                            return@collect
                        }
                        state.savedChanges -> {
                            // The result is set before navigating up, so the previous destination
                            // can read it under the request key once it resumes.
                            val result = Bundle()
                            result.putBoolean("FIELD_CONFIGURED", true)
                            setFragmentResult("CONFIGURE_FIELD_REQUEST_KEY", result)
                            findNavController().navigateUp()
                            // Ends handling of this emission only; collection continues with later
                            // states.
                            return@collect
                        }
                    }
                }
            }
        }

        binding.noneRadioButton.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.setUnitSelection(NumberConfiguration.NumberUnit.NONE)
                binding.customValue.clearFocusAndHideKeyboard()
            }
        }
        binding.dollarRadioButton.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                viewModel.setUnitSelection(NumberConfiguration.NumberUnit.DOLLAR)
                binding.customValue.clearFocusAndHideKeyboard()
            }
        }
        binding.euroRadioButton.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                viewModel.setUnitSelection(NumberConfiguration.NumberUnit.EURO)
                binding.customValue.clearFocusAndHideKeyboard()
            }
        }
        binding.poundRadioButton.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                viewModel.setUnitSelection(NumberConfiguration.NumberUnit.POUND)
                binding.customValue.clearFocusAndHideKeyboard()
            }
        }
        binding.percentRadioButton.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                viewModel.setUnitSelection(NumberConfiguration.NumberUnit.PERCENTAGE)
                binding.customValue.clearFocusAndHideKeyboard()
            }
        }
        binding.customRadioButton.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                viewModel.setUnitSelection(NumberConfiguration.NumberUnit.CUSTOM_UNIT)
                // The keyboard only opens if editing is already active; otherwise the stored
                // custom text stays read-only until edit is pressed.
                if (viewModel.stateFlow.value.customEditMode) {
                    binding.customValue.setCursorAndShowKeyboard()
                }
            } else {
                // Leaving the custom unit ends editing once a value has been entered
                if (viewModel.stateFlow.value.customValue?.isNotEmpty() == true) {
                    viewModel.setEditCustom(false)
                }
            }
        }

        binding.rightSideRadioButton.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                viewModel.setUnitPosition(NumberConfiguration.UnitAlignment.RIGHT)
                binding.customValue.clearFocusAndHideKeyboard()
            }
        }
        binding.leftSideRadioButton.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                viewModel.setUnitPosition(NumberConfiguration.UnitAlignment.LEFT)
                binding.customValue.clearFocusAndHideKeyboard()
            }
        }

        binding.centerAlignedRadioButton.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                viewModel.setAlignment(NumberConfiguration.Alignment.CENTER)
                binding.customValue.clearFocusAndHideKeyboard()
            }
        }
        binding.leftAlignedRadioButton.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                viewModel.setAlignment(NumberConfiguration.Alignment.LEFT)
                binding.customValue.clearFocusAndHideKeyboard()
            }
        }
        binding.rightAlignedRadioButton.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                viewModel.setAlignment(NumberConfiguration.Alignment.RIGHT)
                binding.customValue.clearFocusAndHideKeyboard()
            }
        }

        binding.action.setOnClickListener {
            // Launched in the activity's scope rather than the view's, so navigating away when the
            // save succeeds does not cancel the coroutine running saveChanges.
            requireActivity().lifecycleScope.launch {
                viewModel.saveChanges()
            }
        }
    }

    /**
     * isSaveEnabled serves as the unsaved-changes flag. When it is true, leaving needs
     * confirmation; otherwise the screen pops at once.
     */
    private fun handleBackPress() {
        if (viewModel.stateFlow.value.isSaveEnabled) {
            showConfirmDialog()
        } else {
            findNavController().navigateUp()
        }
    }

    private fun showConfirmDialog() {
        val dialog = ConfirmActionMiniDialogFragment.newInstance(
            titleStringId = R.string.discard_changes_mini_title,
            description = getString(R.string.discard_field_configuration_changes_description, viewModel.stateFlow.value.title),
            actionButtonStringId = R.string.discard_changes_button,
        )

        // The tag check stops repeated back presses from stacking a second dialog on top of an
        // open one.
        if (childFragmentManager.findFragmentByTag("CONFIRM_ACTION_MINI_DIALOG_TAG") == null) {
            dialog.show(childFragmentManager, "CONFIRM_ACTION_MINI_DIALOG_TAG")
        }
    }

    /**
     * Called by the confirm dialog when the user chooses to discard, so the screen closes without
     * saving.
     */
    override fun actionConfirmed() {
        findNavController().navigateUp()
    }
}
