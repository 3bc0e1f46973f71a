/*
 * Shows a dialog for renaming a board view, seeded with its current name, and reports the new name
 * and the view's id to the parent fragment. The id and old name travel in the fragment arguments,
 * written by newInstance and read back through the generated args class. While the user types, the
 * text goes into the view model, and validateInput keeps the error label and the rename button in
 * step with it. renameClicked repeats the same checks before it calls the parent's listener and
 * dismisses.
 */
package com.valvivik.android.ui.dialogs.rename_board_view

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.valvivik.android.R
import com.valvivik.android.databinding.DialogCreateWithTextInputBinding
import com.valvivik.android.ui.base.BaseDialogFragment
import com.valvivik.android.ui.dialogs.add_board_view.AddRenameBoardViewViewModel
import com.valvivik.android.utils.BOARD_VIEW_NAME_MAX_NUM_OF_CHARS
import com.valvivik.android.utils.setCursorAndShowKeyboard

class RenameBoardViewDialog : BaseDialogFragment<DialogCreateWithTextInputBinding>() {

    /**
     * These keys must match the ones the args class reads in fromBundle, or navArgs throws for a
     * missing argument.
     */
    companion object {
        private const val OLD_NAME_KEY = "oldName"
        private const val ID_KEY = "id"

        /**
         * A null oldName is still written under its key, so the args class finds the key and
         * yields a null name.
         */
        @JvmStatic
        fun newInstance(oldName: String? = null, id: Long) =
            RenameBoardViewDialog().apply {
                arguments = Bundle().apply {
                    putString(OLD_NAME_KEY, oldName)
                    putLong(ID_KEY, id)
                }
            }
    }

    interface RenameBoardViewDialogListener {
        fun renameBoardView(newName: String, id: Long)
    }

    private val args: RenameBoardViewDialogArgs by navArgs()
    private val viewModel by viewModels<AddRenameBoardViewViewModel>()

    internal lateinit var listener: RenameBoardViewDialogListener

    /**
     * The parent fragment must implement the listener, not the activity; a parent that does not
     * implement it fails here with a message naming it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = parentFragment as RenameBoardViewDialogListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$parentFragment must implement RenameDialogListener")
        }
    }

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogCreateWithTextInputBinding = DialogCreateWithTextInputBinding.inflate(layoutInflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set before the dialog is built, which is why this happens in
        // onCreate rather than once the view exists.
        setStyle(STYLE_NO_TITLE, R.style.App_MaterialAlertDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.setInitialOldName(args.oldName)

        with(binding) {
            input.isExpandedHintEnabled = false
            input.hint = getString(R.string.view_name)
            title.text = getString(R.string.rename_board_view_title)
            createButton.text = getString(R.string.rename_board_view_button)
            // The text is set before the watcher below is added, so filling in the starting name
            // does not go through afterTextChanged.
            input.editText?.setText(viewModel.boardViewName)
            input.editText?.setCursorAndShowKeyboard()

            // Runs once for the starting text, so the error and the button state match the field
            // before the user types.
            validateInput()

            input.editText?.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                        text: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {}

                    override fun onTextChanged(
                        text: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {}

                    // Each edit is copied into the view model first, so renameClicked reads the
                    // latest name.
                    override fun afterTextChanged(text: Editable?) {
                        viewModel.boardViewName = text.toString()
                        validateInput()
                    }
                }
            )
        }
        setOnClickListeners()
    }

    private fun setOnClickListeners() = with(binding) {
        cancelButton.setOnClickListener {
            dismiss()
        }
        createButton.setOnClickListener {
            renameClicked()
        }
    }

    /**
     * Repeats the enable rule from validateInput. If the view model's name is null, nothing is
     * sent and the dialog stays open.
     */
    private fun renameClicked() = with(binding) {
        if (input.error.isNullOrEmpty() && input.editText?.text.toString() != args.oldName) {
            viewModel.boardViewName?.let {
                listener.renameBoardView(
                    newName = it,
                    id = args.id
                )
                dismiss()
            }
        }
    }

    private fun validateInput() = with(binding) {
        when {
            // Whitespace-only text, such as three spaces, counts as missing.
            input.editText?.text.toString().isEmpty() || input.editText?.text.toString().isBlank() -> {
                input.error = getString(R.string.error_board_view_name_is_required)
                createButton.isEnabled = false
            }
            input.editText?.text.toString().length > BOARD_VIEW_NAME_MAX_NUM_OF_CHARS -> {
                input.error = getString(R.string.error_board_view_name_is_too_long)
                createButton.isEnabled = false
            }
            else -> {
                input.error = null
                createButton.isEnabled = input.error.isNullOrEmpty() && input.editText?.text.toString() != args.oldName
            }
        }
    }
}
