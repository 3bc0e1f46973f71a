/*
 * Collects a title for a new subitem under a parent item and hands it to the hosting fragment.
 * Each edit in the text field goes to AddSubitemViewModel. A coroutine collects the view model's
 * state while the view is started and uses it to set the create button's enabled flag, the field
 * error, the title and the hint. On create, the text and the parent id from the navigation args go
 * to a listener that onAttach takes from the parent fragment, and then the dialog closes.
 */
package com.valvivik.android.ui.dialogs

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.valvivik.android.R
import com.valvivik.android.databinding.DialogCreateWithTextInputBinding
import com.valvivik.android.ui.base.BaseDialogFragment
import com.valvivik.android.utils.hideKeyboard
import com.valvivik.android.utils.setCursorAndShowKeyboard
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class AddSubitemDialogFragment : Hilt_AddSubitemDialogFragment<DialogCreateWithTextInputBinding>() {

    companion object {

        private const val PARENT_ITEM_ID = "parentItemId"

        @JvmStatic
        fun newInstance(parentItemIdKey: Long = -1) =
            AddSubitemDialogFragment().apply {
                arguments = bundleOf(
                    PARENT_ITEM_ID to parentItemIdKey,
                )
            }
    }

    internal lateinit var listener: AddSubitemDialogListener

    private val viewModel by viewModels<AddSubitemViewModel>()

    private val args by navArgs<AddSubitemDialogFragmentArgs>()

    /**
     * Read on every state emission, so it follows the current state and uses the default child
     * entity string while the state's entityName is null.
     */
    private val entityName: String
        get() = viewModel.stateFlow.value.entityName
            ?: getString(R.string.default_child_entity_name)

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): DialogCreateWithTextInputBinding {
        return DialogCreateWithTextInputBinding.inflate(layoutInflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.App_MaterialAlertDialog)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the parent fragment does not implement the listener, the dialog fails here while
        // attaching rather than later when the create button is clicked.
        listener = try {
            parentFragment as AddSubitemDialogListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$parentFragment must implement CreateItemDialogListener")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The text comes from view model state, and it is set before the watcher below is
        // attached, so restoring it does not report an edit back to the view model.
        binding.input.editText?.setText(viewModel.stateFlow.value.itemName)

        // With saving disabled, the EditText does not restore its own text over the value taken
        // from the view model.
        binding.input.editText?.isSaveEnabled = false

        binding.cancelButton.setOnClickListener { dismiss() }
        binding.createButton.setOnClickListener { addSubItem() }
        binding.icon.setImageResource(R.drawable.ic_subitem)

        binding.input.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Every change goes to the view model, which recomputes the validation error and
                // createEnabled.
                viewModel.itemNameChanged(s.toString())
            }
        })

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.stateFlow.collect { uiState ->
                    binding.createButton.isEnabled = uiState.createEnabled

                    when (uiState.itemNameError) {
                        CreateItemValidationError.Blank -> {
                            // A blank error is shown only after the user has edited the name, so a
                            // freshly opened empty dialog does not start with an error.
                            if (uiState.nameEdited) {
                                binding.input.error = getString(
                                    R.string.error_item_name_is_required,
                                    entityName,
                                ).replaceFirstChar { it.uppercase() }
                            }
                        }

                        CreateItemValidationError.TooLong -> {
                            binding.input.error = getString(
                                R.string.error_item_name_is_too_long,
                                entityName,
                            ).replaceFirstChar { it.uppercase() }
                        }

                        // Clearing the error here also clears the guard checked in addSubItem.
                        null -> binding.input.error = null
                    }

                    binding.title.text = getString(
                        R.string.add_subitem, entityName
                    )

                    binding.input.hint = getString(
                        R.string.create_item_hint, entityName
                    ).replaceFirstChar { it.uppercase() }
                }
            }
        }
        binding.createButton.text = getString(R.string.dialog_action_add)

        binding.input.editText?.setCursorAndShowKeyboard()

        // The keyboard is hidden whenever the field loses focus.
        binding.input.editText?.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                view.hideKeyboard()
            }
        }
    }

    /**
     * Implemented by the parent fragment and called once per successful create, with the parent id
     * and the raw field text.
     */
    interface AddSubitemDialogListener {
        fun addSubitem(parentItemId: Long, subItemTitle: String)
    }

    private fun addSubItem() {
        // Do not submit while the input shows a validation error
        val error = binding.input.error
        // Submission is gated on the error text shown on the field, not on the view model state.
        if (!error.isNullOrEmpty()) return

        listener.addSubitem(args.parentItemId, binding.input.editText?.text.toString())
        dismiss()
    }
}
