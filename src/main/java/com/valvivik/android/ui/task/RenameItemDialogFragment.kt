/*
 * Shows a dialog for renaming an item, prefilled with the current name from the navigation
 * arguments, and passes the accepted new name to the parent fragment. Each edit is sent to a view
 * model as an event, and the fragment collects the view model's state flow to validate the text
 * and toggle the rename button. When the view is recreated, text the view model flags as changed
 * is restored instead of the original name. The rename button is enabled only when validation sets
 * no error and the text differs from the original name.
 */
package com.valvivik.android.ui.task

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.valvivik.android.R
import com.valvivik.android.databinding.DialogCreateWithTextInputBinding
import com.valvivik.android.ui.base.BaseDialogFragment
import com.valvivik.android.utils.TASK_NAME_MAX_NUM_OF_CHARS
import com.valvivik.android.utils.setCursorAndShowKeyboard
import kotlinx.coroutines.launch

class RenameItemDialogFragment : BaseDialogFragment<DialogCreateWithTextInputBinding>() {

    /**
     * Set in onAttach from the parent fragment; the only receiver of the new name.
     */
    internal lateinit var listener: RenameItemDialogListener
    private val viewModel: CreateWithTextInputViewModel by viewModels()
    private val args: RenameItemDialogFragmentArgs by navArgs()

    interface RenameItemDialogListener {
        fun renameItem(itemNewName: String)
    }

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = DialogCreateWithTextInputBinding.inflate(layoutInflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.App_MaterialAlertDialog)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host must be the parent fragment, not the activity; a failed cast is rethrown
            // with a message naming that parent.
            listener = parentFragment as RenameItemDialogListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$parentFragment must implement RenameItemDialogListener")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.input.hint =
            getString(R.string.rename_item_hint)
        if (viewModel.textInputFlow.value.textChanged) {
            binding.input.editText?.setText(viewModel.textInputFlow.value.textInput)
        } else {
            binding.input.editText?.setText(args.itemName)
            // The prefilled text equals the original name, so renaming starts disabled.
            binding.createButton.isEnabled = false
        }
        binding.title.text = getString(R.string.rename_item_title)
        binding.createButton.text = getString(R.string.rename_item_button)
        binding.cancelButton.setOnClickListener {
            dismiss()
        }
        binding.createButton.setOnClickListener {
            renameItemClicked()
        }

        binding.input.editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {
                // Every edit becomes a TextEntered event; the flow collector below updates the
                // error and button state.
                viewModel.onEvent(CreateWithTextInputDialogFragmentEvent.TextEntered(text.toString()))
            }

            override fun beforeTextChanged(
                text: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                text: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })

        // Re-validate and toggle the rename button while the view is at least started
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on return, so
            // binding is touched only while the view exists.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.textInputFlow.collect {
                    if (it.textChanged) {
                        validateInput()
                        // For example, with original name "Milk", retyping "Milk" leaves the
                        // button disabled even though it is valid.
                        binding.createButton.isEnabled =
                            binding.input.error.isNullOrEmpty() && it.textInput != args.itemName
                    }
                }
            }
        }

        binding.input.editText?.setCursorAndShowKeyboard()
    }


    companion object {

        /**
         * Bundle key under which newInstance stores the item name.
         */
        const val ITEM_NAME_KEY = "itemName"

        @JvmStatic
        fun newInstance(
            itemName: String? = null
        ) =
            RenameItemDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ITEM_NAME_KEY, itemName)
                }

            }
    }

    private fun renameItemClicked() {
        // Repeats the button's enable check, so a click cannot pass an invalid or unchanged name;
        // dismiss only runs after the listener has been called.
        if (binding.input.error.isNullOrEmpty() && binding.input.editText?.text.toString() != args.itemName) {
            listener.renameItem(
                binding.input.editText?.text.toString()
            )
            dismiss()
        }
    }

    fun validateInput() {
        var error: String? = null
        // Blank is tested first, so whitespace-only text reports "required" whatever its length;
        // only non-blank text longer than TASK_NAME_MAX_NUM_OF_CHARS gets the too-long error.
        when {
            binding.input.editText?.text.toString().isBlank() -> {
                error = getString(R.string.error_item_name_is_required)
            }
            binding.input.editText?.text.toString().length > TASK_NAME_MAX_NUM_OF_CHARS -> {
                error = getString(R.string.error_item_name_is_too_long)
            }
        }
        // A null error clears the field's message, which the isNullOrEmpty checks treat as valid.
        binding.input.error = error
    }
}
