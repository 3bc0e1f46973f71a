/*
 * Lets the user rename a board's item and subitem terms, starting from the values passed to
 * newInstance. Two text watchers rerun validation after every edit. Validation compares each field
 * with its starting value and a shared length limit to set field errors and enable Save. Meanwhile
 * a coroutine collects the board view model's state while the view is started and locks or unlocks
 * both fields based on management permission and feature conflicts. Save passes trimmed text to
 * the parent fragment, which onAttach requires to implement the listener interface.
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
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.navGraphViewModels
import com.valvivik.android.R
import com.valvivik.android.databinding.DialogChangeItemAndSubitemTerminologyBinding
import com.valvivik.android.ui.base.BaseDialogFragment
import com.valvivik.android.ui.board.BoardViewModel
import com.valvivik.android.utils.ITEM_TERMINOLOGY_MAX_NUM_OF_CHARS
import com.valvivik.android.utils.setCursorAndShowKeyboard
import kotlinx.coroutines.launch
import java.util.Locale

class ChangeItemTerminologyDialogFragment :
    BaseDialogFragment<DialogChangeItemAndSubitemTerminologyBinding>() {
    /**
     * Scoped to the board_graph navigation graph, so this instance is shared with other
     * destinations in that graph rather than owned by the dialog.
     */
    private val boardViewModel by navGraphViewModels<BoardViewModel>(R.id.board_graph) { defaultViewModelProviderFactory }
    /**
     * Assigned in onAttach, so it is set before any view callback or button click can read it.
     */
    internal lateinit var listener: ChangeItemTerminologyListener

    companion object {
        private const val CURRENT_ITEM_TERMINOLOGY_KEY = "currentItemTerminology"
        private const val CURRENT_SUBITEM_TERMINOLOGY_KEY = "currentsSubitemTerminology"

        @JvmStatic
        fun newInstance(currentItemTerminology: String? = null, currentSubitemTerminology: String? = null) =
            ChangeItemTerminologyDialogFragment().apply {
                // Null arguments are stored as-is, and onViewCreated turns them into empty
                // strings.
                arguments = Bundle().apply {
                    putString(CURRENT_ITEM_TERMINOLOGY_KEY, currentItemTerminology)
                    putString(CURRENT_SUBITEM_TERMINOLOGY_KEY, currentSubitemTerminology)
                }
            }
    }

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogChangeItemAndSubitemTerminologyBinding {
        return DialogChangeItemAndSubitemTerminologyBinding.inflate(layoutInflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.App_MaterialAlertDialog)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A parent that does not implement the interface fails here with a message naming the
            // parent, rather than later at the Save click.
            listener = parentFragment as ChangeItemTerminologyListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$parentFragment must implement ChangeItemTerminologyListener")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments or absent keys become "", so an empty field counts as unchanged.
        val initialItemTerminology = arguments?.getString(CURRENT_ITEM_TERMINOLOGY_KEY) ?: ""
        val initialSubitemTerminology = arguments?.getString(CURRENT_SUBITEM_TERMINOLOGY_KEY) ?: ""
        binding.editTxtItem.apply {
            hint = requireContext().getString(R.string.default_entity_name)
                .replaceFirstChar { it.uppercase(Locale.ROOT) }
        }
        // Text is set before the watchers are attached, so this does not run validateInput. The
        // first Save enabled state comes from the state collector below.
        binding.editTxtItem.setText(initialItemTerminology)

        binding.editTxtSubitem.apply {
            hint = requireContext().getString(R.string.default_child_entity_name)
                .replaceFirstChar { it.uppercase(Locale.ROOT) }
        }
        binding.editTxtSubitem.setText(initialSubitemTerminology)

        binding.title.text = getString(R.string.change_item_and_subitem_terminology)
        binding.createButton.text = getString(R.string.action_save)
        binding.icon.setImageResource(R.drawable.ic_item_terminology_dialog)
        binding.editTxtItem.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                validateInput(initialItemTerminology, initialSubitemTerminology)
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })

        binding.editTxtSubitem.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                validateInput(initialItemTerminology, initialSubitemTerminology)
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })

        // Captured once, before any emission can null them, so the non-editable branch can later
        // restore them.
        val itemKeyListener = binding.itemTerminology.editText?.keyListener
        val subitemKeyListener = binding.subitemTerminology.editText?.keyListener
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                boardViewModel.stateFlow.collect { state ->

                    val editable = state.canManageBoard == true && !state.hasFeatureConflicts
                    binding.apply {
                        itemTerminology.isEnabled = editable
                        subitemTerminology.isEnabled = editable
                        // With the initial values "Task" and "Subtask" left unedited, this is
                        // false even when editable. Changing one field to "Tasks" within the limit
                        // turns it true.
                        createButton.isEnabled =
                            editable && (isItemNameChanged(initialItemTerminology) || isSubitemNameChanged(
                                initialSubitemTerminology
                            ))
                                    && !isItemNameTooLong() && !isSubitemNameTooLong()

                        if (editable) {
                            itemTerminology.editText?.keyListener = itemKeyListener
                            subitemTerminology.editText?.keyListener = subitemKeyListener
                            // Runs on every emission while editable, so each new state moves focus
                            // back to the item field and shows the keyboard again.
                            itemTerminology.editText?.setCursorAndShowKeyboard()
                        } else {
                            itemTerminology.editText?.let {
                                // Removing the key listener blocks typing but keeps the text
                                // visible. Ellipsizing cuts long names at the end instead of
                                // letting them scroll.
                                it.keyListener = null
                                it.ellipsize = TextUtils.TruncateAt.END
                            }
                            subitemTerminology.editText?.let {
                                it.keyListener = null
                                it.ellipsize = TextUtils.TruncateAt.END
                            }
                        }
                    }
                }
            }
        }

        binding.cancelButton.setOnClickListener { dismiss() }

        binding.createButton.setOnClickListener {
            // Trimming happens only here. The change and length checks use the untrimmed text.
            listener.onSaveItemTerminology(
                binding.editTxtItem.text.toString().trim(),
                binding.editTxtSubitem.text.toString().trim()
            )
            dismiss()
        }
    }

    /**
     * Only one branch runs per call. If both fields are too long, only the item field gets an
     * error. In either error branch, the other field's earlier error is left as it was.
     */
    private fun validateInput(initialItemTerminology: String, initialSubitemTerminology: String) {
        when {
            isItemNameTooLong() -> {
                binding.itemTerminology.error = getString(R.string.error_change_item_terminology_max_chars)
                binding.createButton.isEnabled = false
            }

            isSubitemNameTooLong() -> {
                binding.subitemTerminology.error = getString(R.string.error_change_subitem_terminology_max_chars)
                binding.createButton.isEnabled = false
            }

            else -> {
                binding.itemTerminology.error = null
                binding.subitemTerminology.error = null
                // Both errors are cleared here, and Save is enabled only if at least one field
                // differs from its starting value. Typing a change and then undoing it disables
                // Save again.
                binding.createButton.isEnabled = isItemNameChanged(initialItemTerminology) || isSubitemNameChanged(initialSubitemTerminology)
            }
        }
    }

    /**
     * Uses a strict greater-than, so a name of exactly ITEM_TERMINOLOGY_MAX_NUM_OF_CHARS
     * characters passes. Both fields share this one limit.
     */
    internal fun isItemNameTooLong() = binding.editTxtItem.text.toString().length > ITEM_TERMINOLOGY_MAX_NUM_OF_CHARS
    internal fun isSubitemNameTooLong() = binding.editTxtSubitem.text.toString().length > ITEM_TERMINOLOGY_MAX_NUM_OF_CHARS
    internal fun isItemNameChanged(initialName:String) = binding.editTxtItem.text.toString() != initialName
    private fun isSubitemNameChanged(initialName:String) = binding.editTxtSubitem.text.toString() != initialName

    /**
     * Implemented by the parent fragment, which onAttach checks. It receives the trimmed item term
     * first, then the subitem term.
     */
    interface ChangeItemTerminologyListener {
        fun onSaveItemTerminology(entityName: String, childEntityName: String)
    }
}
