/*
 * Shows a dialog in which the user names a new item and picks its group, then passes the trimmed
 * name, the chosen group id and the status key from the arguments to the parent fragment through
 * CreateItemDialogListener. The text field and the group dropdown write into CreateItemViewModel.
 * One collector of its stateFlow redraws the hint, the error, the create button's enabled state
 * and the shown group from that state. A second collector fills the dropdown from groupsFlow and
 * selects the first group while none is chosen (id -1). The parent fragment must implement the
 * listener, or attaching throws.
 */
package com.valvivik.android.ui.board

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.valvivik.android.R
import com.valvivik.android.databinding.DialogCreateItemBinding
import com.valvivik.android.ui.adapter.GroupsDropDownAdapter
import com.valvivik.android.ui.adapter.SelectableItemGroup
import com.valvivik.android.ui.base.BaseDialogFragment
import com.valvivik.android.utils.removeConsecutiveWhitespaces
import com.valvivik.android.utils.setCursorAndShowKeyboard
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * Asks for a new item's name and group; the parent fragment (the board's table or kanban view)
 * creates it. A locked group (itemLocked) can't be changed; the status key is passed back as given.
 */
@AndroidEntryPoint
class CreateItemDialogFragment : Hilt_CreateItemDialogFragment<DialogCreateItemBinding>() {

    /**
     * Implemented by the parent fragment. createItem is called once per tap on the create button,
     * right before the dialog dismisses itself.
     */
    interface CreateItemDialogListener {
        fun createItem(itemGroupId: Long, itemStatusKey: String?, itemTitle: String)
    }

    private val viewModel: CreateItemViewModel by viewModels()
    /**
     * Read lazily because the bundle only exists once newInstance has set it; requireArguments
     * throws if there is none.
     */
    private val args by lazy { CreateItemDialogFragmentArgs.fromBundle(requireArguments()) }
    /**
     * Assigned in onAttach, so any use before attaching throws.
     */
    private lateinit var listener: CreateItemDialogListener

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DialogCreateItemBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.App_MaterialAlertDialog)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only the parent fragment is checked, not the activity, so the dialog has to be shown
        // through the parent's childFragmentManager, as KanbanFragment does.
        listener = parentFragment as? CreateItemDialogListener
            ?: throw ClassCastException("$parentFragment must implement CreateItemDialogListener")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A locked group only disables the dropdown; the id that is sent still comes from the view
        // model's state.
        binding.groupSpinner.isEnabled = !args.itemLocked
        binding.cancelButton.setOnClickListener { dismiss() }
        binding.createButton.setOnClickListener {
            // Reads the view model's state rather than the widgets. The name is trimmed, so "  Bug
            // " is sent as "Bug".
            val state = viewModel.stateFlow.value
            listener.createItem(state.selectedGroupId, args.itemStatusKey, state.itemName.trim())
            dismiss()
        }
        binding.input.editText?.apply {
            // Restores the name kept by the view model, so typed text survives a configuration
            // change. It is set before the watcher is added, so the restore never reaches
            // itemNameChanged.
            setText(viewModel.stateFlow.value.itemName)
            addTextChangedListener(object : TextWatcher {
                // Each edit sends the whole text, and the view model derives the validation state
                // from it.
                override fun afterTextChanged(s: Editable?) = viewModel.itemNameChanged(s.toString())
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            })
            setCursorAndShowKeyboard()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // The collectors run only while the view is at least STARTED, and they start again
            // when it returns to that state.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.stateFlow.collect { state ->
                        val entityName = state.entityName ?: getString(R.string.default_entity_name)
                        binding.title.text = getString(R.string.create_item_title)
                        // The entity name is capitalised for the hint, so "task" is shown as
                        // "Task".
                        binding.input.hint = getString(R.string.create_item_hint, entityName.replaceFirstChar { it.uppercase() })
                        binding.createButton.isEnabled = state.createEnabled
                        binding.input.error = when (state.itemNameError) {
                            // A blank name shows an error only after the user has edited the
                            // field, so a freshly opened empty field stays free of errors.
                            CreateItemValidationError.Blank ->
                                if (state.nameEdited) getString(R.string.error_item_name_is_required, entityName) else null
                            CreateItemValidationError.TooLong -> getString(R.string.error_item_name_is_too_long, entityName)
                            null -> null
                        }
                        // Looks up the selected id in the current groups. With no match the
                        // dropdown text stays as it was, and the false argument stops the list
                        // from filtering.
                        viewModel.groupsFlow.value.find { it.id == state.selectedGroupId }?.let {
                            (binding.groupSpinner.editText as? AutoCompleteTextView)
                                ?.setText(it.title.removeConsecutiveWhitespaces(), false)
                        }
                    }
                }
                launch {
                    viewModel.groupsFlow.collect { groups ->
                        // Without a given group the first one is proposed.
                        if (viewModel.stateFlow.value.selectedGroupId == -1L) {
                            // With an empty list nothing is selected and the id stays -1.
                            groups.firstOrNull()?.let { viewModel.setSelectedGroupId(it.id) }
                        }
                        // The adapter is rebuilt on every groups emission. The click listener
                        // captures this adapter, so a position maps to the same list that was
                        // shown.
                        val adapter = GroupsDropDownAdapter(requireContext(), groups.map { SelectableItemGroup(it) })
                        (binding.groupSpinner.editText as? AutoCompleteTextView)?.apply {
                            setAdapter(adapter)
                            setOnItemClickListener { _, _, position, _ ->
                                viewModel.setSelectedGroupId(adapter.getItem(position).group.id)
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(itemGroupId: Long, itemStatusKey: String?, itemLocked: Boolean) =
            CreateItemDialogFragment().apply {
                // These values are read back through args once the fragment runs.
                arguments = CreateItemDialogFragmentArgs(itemGroupId, itemStatusKey, itemLocked).toBundle()
            }
    }
}
