/*
 * Shows a dialog for renaming a board, reusing a shared text-input layout and view model, and
 * hands the accepted name to the parent fragment through RenameDialogListener. Each edit goes from
 * the TextWatcher into the view model as a TextEntered event. The view model's textInputFlow is
 * collected while the view is started, and each state with textChanged set re-runs validation and
 * recomputes whether the rename button is enabled. The listener is resolved in onAttach, so the
 * parent fragment must implement the interface when the dialog attaches.
 */
package com.valvivik.android.ui.dialogs

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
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
import com.valvivik.android.ui.task.CreateWithTextInputDialogFragmentEvent
import com.valvivik.android.ui.task.CreateWithTextInputDialogFragmentState
import com.valvivik.android.ui.task.CreateWithTextInputViewModel
import com.valvivik.android.utils.setCursorAndShowKeyboard
import kotlinx.coroutines.launch

class RenameBoardDialogFragment : BaseDialogFragment<DialogCreateWithTextInputBinding>() {

    private val viewModel: CreateWithTextInputViewModel by viewModels()
    private val args: RenameBoardDialogFragmentArgs by navArgs()

    interface RenameDialogListener {
        fun renameBoard(newName: String)
    }

    /**
     * Assigned in onAttach, so it must not be read before the dialog is attached.
     */
    internal lateinit var listener: RenameDialogListener

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogCreateWithTextInputBinding =
        DialogCreateWithTextInputBinding.inflate(layoutInflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.App_MaterialAlertDialog)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The cast runs on every attach, so a host without the interface fails here with a
            // clear message rather than later on a click.
            listener = parentFragment as RenameDialogListener
        } catch (e: ClassCastException) {
            // The host fragment doesn't implement the interface, throw exception
            throw ClassCastException("$parentFragment must implement RenameDialogListener")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.input.hint = getString(R.string.board_rename_hint)
        binding.title.text = getString(R.string.board_rename_title)
        binding.createButton.text = getString(R.string.rename)

        // The view-model state outlives view recreation, so a name the user already edited is
        // restored. Otherwise the field starts with the old name and the button starts disabled,
        // because an unchanged name cannot be submitted.
        if (viewModel.textInputFlow.value.textChanged) {
            binding.input.editText?.setText(viewModel.textInputFlow.value.textInput)
        } else {
            binding.input.editText?.setText(args.oldName)
            binding.createButton.isEnabled = false
        }

        binding.cancelButton.setOnClickListener {
            dismiss()
        }

        binding.createButton.setOnClickListener {
            renameClicked()
        }

        // Registered after the initial setText, so filling the field on creation does not send a
        // TextEntered event.
        binding.input.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //to be ignored
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //to be ignored
            }

            override fun afterTextChanged(s: Editable?) {
                viewModel.onEvent(CreateWithTextInputDialogFragmentEvent.TextEntered(s.toString()))
            }
        })

        val textInputFlow = viewModel.textInputFlow
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                textInputFlow.collect {
                    if (it.textChanged) {
                        validateInput()
                        // Enabled only when there is no error and the text differs from oldName.
                        // For example, with old name "Home", typing "Home" disables it, and
                        // clearing the field sets an error and disables it.
                        binding.createButton.isEnabled =
                            binding.input.error.isNullOrEmpty() && it.textInput != args.oldName
                    }
                }
            }
        }

        // With editing off, a null keyListener blocks typing and long names are truncated at the
        // end.
        binding.input.isEnabled = args.canEdit
        if (args.canEdit) {
            binding.input.editText?.let { editText ->
                setCursorAndShowKeyboard(editText)
            }
        } else {
            binding.input.editText?.keyListener = null
            binding.input.editText?.ellipsize = TextUtils.TruncateAt.END
        }
    }

    private fun renameClicked() {
        // Repeats the button's enable rule, so only a non-empty, changed name reaches the
        // listener, and the dialog closes only in that case.
        if (binding.input.error.isNullOrEmpty() && binding.input.editText?.text.toString() != args.oldName) {
            listener.renameBoard(binding.input.editText?.text.toString())
            dismiss()
        }
    }

    private fun validateInput() {
        // Only a fully empty string counts as invalid. A whitespace-only name passes and clears
        // the error.
        if (binding.input.editText?.text.toString().isEmpty()) {
            binding.input.error = getString(R.string.board_rename_error_board_name_is_required)
            return
        }
        binding.input.error = null
    }

    companion object {

        private const val OLD_NAME_KEY = "oldName"
        private const val CAN_EDIT = "canEdit"

        /**
         * Builds the arguments bundle directly under the two keys above; oldName may be null.
         */
        @JvmStatic
        fun newInstance(oldName: String? = null, canEdit: Boolean) =
            RenameBoardDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(OLD_NAME_KEY, oldName)
                    putBoolean(CAN_EDIT, canEdit)
                }
            }
    }
}
