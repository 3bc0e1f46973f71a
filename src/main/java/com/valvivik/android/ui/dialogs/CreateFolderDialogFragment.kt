/*
 * Shows a dialog that asks for a folder name and passes the result to the parent fragment. The
 * parent is cast to the listener interface when the fragment attaches, so it must implement that
 * interface before the dialog is shown as its child. Once the view exists, its title, hint, button
 * text and icon are filled in. After that, every edit re-runs the length check that enables or
 * disables the create button. Pressing create sends the typed name, or a default name when the
 * field is blank, and then closes the dialog.
 */
package com.valvivik.android.ui.dialogs

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.valvivik.android.R
import com.valvivik.android.databinding.DialogCreateWithTextInputBinding
import com.valvivik.android.ui.base.BaseDialogFragment
import com.valvivik.android.utils.FOLDER_NAME_MAX_NUM_OF_CHARS
import com.valvivik.android.utils.setCursorAndShowKeyboard

class CreateFolderDialogFragment :
    BaseDialogFragment<DialogCreateWithTextInputBinding>() {
    /**
     * Set in onAttach from the parent fragment and read only by the create button's click handler.
     */
    internal lateinit var listener: CreateFolderDialogListener

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogCreateWithTextInputBinding {
        return DialogCreateWithTextInputBinding.inflate(layoutInflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because a DialogFragment's style must be chosen before its
        // dialog is built.
        setStyle(
            DialogFragment.STYLE_NO_TITLE,
            R.style.App_MaterialAlertDialog
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = parentFragment as CreateFolderDialogListener
        } catch (e: ClassCastException) {
            throw ClassCastException(
                parentFragment.toString() + " must implement CreateBoardDialogListener"
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.input.hint = getString(R.string.folder_name)
        binding.title.text = getString(R.string.create_new_folder)
        binding.createButton.text = getString(R.string.dialog_action_create)
        binding.icon.setImageResource(R.drawable.ic_create_folder)
        // Runs once before the watcher is added, so the button state already matches whatever text
        // is in the field at this point.
        validateInput()

        binding.input.editText?.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    validateInput()
                }
            }
        )

        binding.input.editText?.let { it.setCursorAndShowKeyboard() }

        binding.cancelButton.setOnClickListener { dismiss() }
        binding.createButton.setOnClickListener {
            // A blank entry, such as three spaces, becomes the default folder name instead of
            // being rejected; a name that is not blank is passed on untrimmed.
            val folderName = (binding.input.editText?.text.toString()).ifBlank {
                getString(R.string.new_folder)
            }
            listener.onCreateFolder(folderName)
            dismiss()
        }
    }

    private fun validateInput() {
        binding.input.editText?.text.toString().let {
            // Only the length is checked: with a limit of N, a name of N characters keeps the
            // button enabled and one of N+1 disables it, while blank names stay allowed here.
            if (it.length > FOLDER_NAME_MAX_NUM_OF_CHARS) {
                binding.input.error = getString(R.string.error_folder_name_is_too_long)
                binding.createButton.isEnabled = false
            } else {
                binding.input.error = null
                binding.createButton.isEnabled = true
            }
        }
    }

    interface CreateFolderDialogListener {
        fun onCreateFolder(folderName: String)
    }

    companion object {
        @JvmStatic fun newInstance() = CreateFolderDialogFragment()
    }
}
