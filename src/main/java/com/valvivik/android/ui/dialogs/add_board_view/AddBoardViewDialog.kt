/*
 * A dialog asks for a new board view's name, lets the user pick table or kanban from a dropdown
 * and set it private or public, then passes a CreateBoardViewReq to its parent fragment. The
 * private-view mode comes in the fragment arguments as a PrivateViewAccess ordinal. onCreate reads
 * it, and setPrivateViewBoxVisibility uses it to decide how the private checkbox row behaves. The
 * typed name and the selected type are kept in AddRenameBoardViewViewModel, so the name field is
 * filled back in from it in onViewCreated. The parent fragment must implement BoardViewListener;
 * this is enforced when the dialog attaches.
 */
package com.valvivik.android.ui.dialogs.add_board_view

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.google.android.material.snackbar.Snackbar
import com.valvivik.android.R
import com.valvivik.android.data.model.board.CreateBoardViewReq
import com.valvivik.android.data.model.board.board_view.BoardViewVisibility
import com.valvivik.android.databinding.DialogFragmentAddViewBinding
import com.valvivik.android.ui.adapter.ViewTypesDropDownAdapter
import com.valvivik.android.ui.base.BaseDialogFragment
import com.valvivik.android.utils.BOARD_VIEW_NAME_MAX_NUM_OF_CHARS
import com.valvivik.android.utils.hideKeyboard
import com.valvivik.android.utils.makeSnackbar
import com.valvivik.android.utils.setCursorAndShowKeyboard

class AddBoardViewDialog : BaseDialogFragment<DialogFragmentAddViewBinding>() {

    /**
     * Holds a PrivateViewAccess ordinal, not the enum, because the when block below compares it
     * against ordinals; it is null only until onCreate runs.
     */
    private var privateViewsAccessType: Int? = null

    private val viewModel: AddRenameBoardViewViewModel by viewModels()


    /**
     * The ordinals of these constants are what newInstance stores and the when block matches, so
     * reordering them changes the meaning of every stored argument.
     */
    enum class PrivateViewAccess {
        PRIVATE_VIEWS_NOT_AVAILABLE,
        PRIVATE_VIEWS_FULLY_AVAILABLE,
        CAN_CREATE_ONLY_PRIVATE_VIEWS
    }

    /**
     * The ordinals serve as dropdown positions: 0 is treated as table and 1 as kanban, both when
     * preselecting an adapter item and when picking the start icon.
     */
    enum class ViewTypes {
        TABLE_VIEW,
        KANBAN_VIEW

    }

    companion object {
        private const val PRIVATE_VIEWS_ACCESS_TYPE_KEY = "privateViewsAccessKey"

        @JvmStatic
        fun newInstance(privateViewsAccessType: PrivateViewAccess): AddBoardViewDialog {
            return AddBoardViewDialog().apply {
                val args = Bundle()
                args.putInt(
                    PRIVATE_VIEWS_ACCESS_TYPE_KEY,
                    privateViewsAccessType.ordinal
                )
                arguments = args
            }
        }
    }

    internal lateinit var listener: BoardViewListener

    interface BoardViewListener {
        fun createdBoardView(createBoardViewReq: CreateBoardViewReq)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // Attaching to a parent fragment that is not a BoardViewListener fails here, during
            // attach, rather than later when the add button is pressed.
            listener = parentFragment as BoardViewListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$parentFragment must implement RenameDialogListener")
        }
    }

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogFragmentAddViewBinding {
        return DialogFragmentAddViewBinding.inflate(layoutInflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.App_MaterialAlertDialog)
        // getInt returns 0 when the key is missing, so a dialog built without newInstance falls
        // back to PRIVATE_VIEWS_NOT_AVAILABLE.
        privateViewsAccessType = arguments?.getInt(PRIVATE_VIEWS_ACCESS_TYPE_KEY) ?: 0
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(null)
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.setInitialOldName(binding.viewTypeSpinner.editText?.text.toString())

        binding.input.editText?.let {
            // The name field is filled before setListeners adds the watcher, so the watcher does
            // not fire for it; validateInput is called explicitly afterwards to set the error and
            // the button state for the restored text.
            it.setText(viewModel.boardViewName)
            it.setCursorAndShowKeyboard()
        }

        setPrivateViewBoxVisibility()
        configureDropdownMenu(binding.input.editText)
        validateInput()
        setListeners()
    }

    private fun setPrivateViewBoxVisibility() {
        // A value matching none of the three ordinals falls to the empty else branch and leaves
        // the row as the layout defines it.
        when (privateViewsAccessType) {
            PrivateViewAccess.PRIVATE_VIEWS_NOT_AVAILABLE.ordinal -> {
                binding.clPrivateBox.setOnClickListener {
                    makeSnackbar(
                        binding.root,
                        getString(R.string.private_view_disabled_message),
                        Snackbar.LENGTH_SHORT
                    ).show()
                }

                binding.clPrivateBox.alpha = 0.5f
                // The checkbox is forced off and disabled, so getBoardViewVisibility always yields
                // PUBLIC in this mode.
                binding.cbIsPrivateView.isChecked = false
                binding.cbIsPrivateView.isEnabled = false
                binding.cbIsPrivateView.isClickable = false
            }

            PrivateViewAccess.PRIVATE_VIEWS_FULLY_AVAILABLE.ordinal -> {
                binding.clPrivateBox.setOnClickListener {
                    // The whole row acts as the toggle, so a tap anywhere in the box flips the
                    // checkbox.
                    binding.cbIsPrivateView.isChecked = !binding.cbIsPrivateView.isChecked
                }

                binding.clPrivateBox.alpha = 1f
                binding.cbIsPrivateView.isEnabled = true
                binding.cbIsPrivateView.isClickable = true
            }

            PrivateViewAccess.CAN_CREATE_ONLY_PRIVATE_VIEWS.ordinal -> {
                binding.clPrivateBox.setOnClickListener {
                    makeSnackbar(
                        binding.root,
                        getString(R.string.create_private_views_only),
                        Snackbar.LENGTH_SHORT
                    ).show()
                }

                binding.clPrivateBox.alpha = 0.5f
                // The checkbox is forced on and cannot be clicked, so the result is always
                // PRIVATE; a tap on the row only shows the snackbar.
                binding.cbIsPrivateView.isChecked = true
                binding.cbIsPrivateView.isClickable = false
                binding.cbIsPrivateView.isFocusable = false
                binding.clPrivateBox.isFocusable = true
                binding.clPrivateBox.isClickable = true
            }
            else -> {

            }
        }
    }

    private fun setListeners() {
        binding.input.editText?.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                v.hideKeyboard()
            }
        }

        binding.input.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The name is stored even when it is invalid; in that case validateInput has already
            // disabled the add button, so the text cannot be submitted.
            override fun afterTextChanged(s: Editable?) {
                validateInput()
                viewModel.boardViewName = s.toString()
            }
        })

        binding.btnCancel.setOnClickListener {
            dismiss()
        }

        binding.btnAddView.setOnClickListener {
            addNewView()
        }
    }

    /**
     * This touches binding, so it may only be called while the dialog's view exists; it swaps the
     * mode and reapplies the row state.
     */
    fun setPrivateViewBoxVisibility(privateViewAccessType: PrivateViewAccess) {
        privateViewsAccessType = privateViewAccessType.ordinal
        setPrivateViewBoxVisibility()
    }


    private fun configureDropdownMenu(databaseEditTextView: EditText?) {
        val dropdownViewTypes =
            binding.viewTypeSpinner.findViewById<AutoCompleteTextView>(R.id.txtViewType)
        val arrayAdapter =
            ViewTypesDropDownAdapter(requireContext(), viewModel.getListOfViewTypes())


        // Any stored type other than "TABLE", including null, preselects the kanban entry.
        if (viewModel.getViewTypeSelected() == "TABLE") {
            arrayAdapter.list.getOrNull(ViewTypes.TABLE_VIEW.ordinal)?.selected = true

        } else {
            arrayAdapter.list.getOrNull(ViewTypes.KANBAN_VIEW.ordinal)?.selected = true
        }

        dropdownViewTypes.setAdapter(arrayAdapter)

        dropdownViewTypes.setOnItemClickListener { _, _, position, _ ->
            val selectedItem = arrayAdapter.getItem(position)

            // The first selected item is cleared before the tapped one is marked, so after a tap
            // only the tapped item shows as selected.
            arrayAdapter.list.firstOrNull { it.selected }?.selected = false

            if (selectedItem != null) {
                selectedItem.selected = true
                arrayAdapter.notifyDataSetChanged()
            }

            // Only replace the name if the user has not changed the default one
            if (viewModel.getViewTypeSelected() == "TABLE" && isDefaultTableNaming(
                    databaseEditTextView
                )
            || viewModel.getViewTypeSelected() == "KANBAN" && isDefaultKanbanNaming(
                    databaseEditTextView
                )
            ) {
                databaseEditTextView?.setText(selectedItem?.name?.asString(dropdownViewTypes.context))
                databaseEditTextView?.setSelection(databaseEditTextView.length())
            }

            // This runs after the name check above, so that check compares against the previous
            // type. For example, a name still equal to the table label becomes the kanban label
            // when switching from table to kanban.
            viewModel.setViewTypeSelected(selectedItem?.viewType)
            // Passing false as the filter argument sets the text without making the dropdown
            // filter its items on that text.
            dropdownViewTypes.setText(selectedItem?.name?.asString(dropdownViewTypes.context), false)
            binding.viewTypeSpinner.startIconDrawable =
                if (position == ViewTypes.TABLE_VIEW.ordinal)
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_table_view)
                else ContextCompat.getDrawable(requireContext(), R.drawable.ic_kanban_view)
        }
    }

    private fun addNewView() {
        // If no name was ever stored, the tap does nothing and the dialog stays open; with no type
        // selected, "TABLE" is sent.
        viewModel.boardViewName?.let { viewName ->
            val viewTypeSelected = viewModel.getViewTypeSelected() ?: "TABLE"

            val chosenView = CreateBoardViewReq(
                viewName,
                viewTypeSelected,
                getBoardViewVisibility()
            )

            // The request goes to the parent first and the dialog closes afterwards, so the
            // listener runs while the dialog is still showing.
            listener.createdBoardView(chosenView)
            dismiss()
        }
    }

    private fun getBoardViewVisibility(): BoardViewVisibility {
        return if (binding.cbIsPrivateView.isChecked) {
            BoardViewVisibility.PRIVATE
        } else {
            BoardViewVisibility.PUBLIC
        }
    }

    private fun validateInput() {
        // isNullOrBlank rejects names made only of whitespace. A name exactly
        // BOARD_VIEW_NAME_MAX_NUM_OF_CHARS long is accepted; one character more disables the
        // button.
        if (binding.input.editText?.text.toString().isNullOrBlank()) {
            binding.input.error = getString(R.string.error_board_view_name_is_required)
            binding.btnAddView.isEnabled = false
        } else if (binding.input.editText?.text.toString().length > BOARD_VIEW_NAME_MAX_NUM_OF_CHARS) {
            binding.input.error = getString(R.string.error_board_view_name_is_too_long)
            binding.btnAddView.isEnabled = false
        } else {
            binding.input.error = null
            binding.btnAddView.isEnabled = true
        }

    }

    private fun isDefaultTableNaming(databaseEditTextView: EditText?): Boolean {
        // The comparison is case-sensitive and exact, so a trailing space or a change of case
        // counts as a user-edited name; a null field compares as false.
        return databaseEditTextView?.text?.toString().equals(
            getString(R.string.table),
            ignoreCase = false
        )
    }

    private fun isDefaultKanbanNaming(databaseEditTextView: EditText?): Boolean {
        return databaseEditTextView?.text?.toString().equals(
            getString(R.string.kanban),
            ignoreCase = false
        )
    }
}
