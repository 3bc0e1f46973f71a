/*
 * Shows a dialog for renaming an item or an item group. Navigation arguments set its labels and
 * its starting text, and the parent fragment receives the new name through RenameDialogListener.
 * onAttach must succeed first, because it binds the parent as the listener. Each edit is sent to
 * CreateWithTextInputViewModel as a TextEntered event, and a collector tied to the view lifecycle
 * reads the view model's text flow to revalidate the input and turn the rename button on or off.
 * The view model keeps the typed text when the view is rebuilt.
 */
package com.valvivik.android.ui.dialogs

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
import com.valvivik.android.ui.task.CreateWithTextInputDialogFragmentEvent
import com.valvivik.android.ui.task.CreateWithTextInputViewModel
import com.valvivik.android.utils.setCursorAndShowKeyboard
import kotlinx.coroutines.launch
import java.util.Locale

class RenameDialogFragment : BaseDialogFragment<DialogCreateWithTextInputBinding>() {

    private val viewModel by viewModels<CreateWithTextInputViewModel>()

    private val args by navArgs<RenameDialogFragmentArgs>()

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): DialogCreateWithTextInputBinding {
        return DialogCreateWithTextInputBinding.inflate(layoutInflater, container, false)
    }

    /**
     * Set in onAttach. Because it is lateinit, reading it before attach throws.
     */
    internal lateinit var listener: RenameDialogListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.App_MaterialAlertDialog)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A parent that does not implement the interface fails here with a message naming it,
            // so the mistake shows up when the dialog attaches rather than when the user taps
            // rename.
            listener = parentFragment as RenameDialogListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$parentFragment must implement RenameDialogListener")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The type arrives as an enum ordinal. Any value other than ITEM_GROUP's ordinal gets the
        // item labels.
        if (args.type == RenameDialogType.ITEM_GROUP.ordinal) {
            binding.input.hint = getString(R.string.rename_group_hint)
            binding.title.text = getString(R.string.rename_group_title)
            binding.createButton.text = getString(R.string.rename_group_button)
        } else {
            val entityName =
                if (args.entityName
                        .isNotEmpty()
                ) {
                    // Uppercases the first letter using the default locale, so "task" becomes
                    // "Task". An empty name passes through unchanged.
                    args.entityName.replaceFirstChar {
                        if (it.isLowerCase()) {
                            it.titlecase(
                                Locale.getDefault(),
                            )
                        } else {
                            it.toString()
                        }
                    }
                } else {
                    args.entityName
                }

            // Limits the hint to 20 characters plus an ellipsis, so a 25-character name shows its
            // first 20 characters and "…". The title below uses the full, uncapitalised name.
            val ellipsizedEntityName =
                if (entityName.length > 20) {
                    entityName.substring(0, 20) + "…"
                } else {
                    entityName
                }
            binding.input.hint = getString(R.string.rename_item_hint, ellipsizedEntityName)
            binding.title.text = getString(R.string.rename_item_title, args.entityName)
            binding.createButton.text = getString(R.string.rename_item_button)
        }

        // textChanged is true only after the user has typed, so a rebuilt view gets back the typed
        // text instead of the old name. When the field is seeded with the old name, the button
        // starts disabled because an unchanged name cannot be submitted.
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

        // The watcher is added after the field is seeded, so setting the old name does not send a
        // TextEntered event.
        binding.input.editText?.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    text: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    text: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    viewModel.onEvent(CreateWithTextInputDialogFragmentEvent.TextEntered(s.toString()))
                }
            },
        )

        // Revalidate the input and refresh the button state while the view is started
        val textInputFlow = viewModel.textInputFlow
        val lifecycleOwner = viewLifecycleOwner
        // repeatOnLifecycle stops collecting when the view drops below STARTED and starts again
        // when it returns, so the binding is not touched while the view is stopped.
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                textInputFlow.collect {
                    if (it.textChanged) {
                        validateInput()
                        // The button is enabled only when validation left no error and the text
                        // differs from the old name.
                        binding.createButton.isEnabled =
                            binding.input.error.isNullOrEmpty() && (it.textInput != args.oldName)
                    }
                }
            }
        }

        binding.input.editText?.setCursorAndShowKeyboard()
    }

    private fun renameClicked() {
        // Checks the same conditions as the button state again before reporting. The ordinal is
        // mapped back through values(), so an ordinal outside the enum would throw.
        if (binding.input.error.isNullOrEmpty() && (binding.input.editText?.text.toString() != args.oldName)) {
            listener.rename(
                binding.input.editText?.text.toString(),
                args.id,
                RenameDialogType.values()[args.type],
            )
            dismiss()
        }
    }

    /**
     * Checks emptiness first, then a length over 255. For example, a 256-character name gets the
     * too-long message, and 255 characters clears the error. Item messages are formatted with the
     * entity name, and then their first character is uppercased.
     */
    private fun validateInput() {
        if (binding.input.editText?.text.toString().isEmpty()) {
            if (args.type == RenameDialogType.ITEM_GROUP.ordinal) {
                binding.input.error =
                    getString(R.string.error_group_name_is_required)
            } else {
                binding.input.error =
                    getString(R.string.error_item_name_is_required, args.entityName).replaceFirstChar {
                        it.uppercase()
                    }
            }
        } else if (binding.input.editText?.text.toString().length > 255) {
            if (args.type == RenameDialogType.ITEM_GROUP.ordinal) {
                binding.input.error =
                    getString(R.string.error_group_name_is_too_long)
            } else {
                binding.input.error =
                    getString(R.string.error_item_name_is_too_long, args.entityName)
                        .replaceFirstChar {
                            it.uppercase()
                        }
            }
        } else {
            binding.input.error = null
        }
    }
    companion object {
        private const val OLD_NAME_KEY = "oldName"
        private const val TYPE_KEY = "type"
        private const val ID_KEY = "id"
        private const val ENTITY_NAME_KEY = "entityName"

        /**
         * Stores the type as its ordinal. oldName may be null, and entityName defaults to an empty
         * string.
         */
        @JvmStatic
        fun newInstance(
            oldName: String? = null,
            id: Long,
            type: RenameDialogType,
            entityName: String = "",
        ): RenameDialogFragment {
            return RenameDialogFragment().apply {
                arguments =
                    Bundle().apply {
                        putString(OLD_NAME_KEY, oldName)
                        putInt(TYPE_KEY, type.ordinal)
                        putLong(ID_KEY, id)
                        putString(ENTITY_NAME_KEY, entityName)
                    }
            }
        }
    }

    /**
     * Implemented by the parent fragment. It is called once per successful rename, just before the
     * dialog dismisses itself.
     */
    interface RenameDialogListener {
        fun rename(
            newName: String,
            id: Long,
            type: RenameDialogType,
        )
    }

    /**
     * The arguments carry these ordinals (ITEM is 0, ITEM_GROUP is 1), so reordering the constants
     * changes how existing arguments are read.
     */
    enum class RenameDialogType {
        ITEM,
        ITEM_GROUP,
    }
}
