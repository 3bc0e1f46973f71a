/*
 * Shows a dialog where the user names a new board and can pick a folder from the current space,
 * then hands the choice to the parent fragment. newInstance stores the template id and name in the
 * arguments, and onCreate reads them back. onCreate also loads the folder list from a view model
 * owned by the grandparent fragment. onAttach binds the parent as the listener before onCreate and
 * onViewCreated run. onViewCreated wires up validation, the folder dropdown and the buttons. The
 * dropdown writes selectedFolder, which the create button passes to the listener together with the
 * name and the template id.
 */
package com.valvivik.android.ui.dialogs

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.valvivik.android.R
import com.valvivik.android.data.model.space.FolderResponse
import com.valvivik.android.databinding.DialogCreateBoardBinding
import com.valvivik.android.ui.adapter.FoldersDropDownAdapter
import com.valvivik.android.ui.base.BaseDialogFragment
import com.valvivik.android.ui.home.spaces.SpacesViewModel
import com.valvivik.android.utils.BOARD_NAME_MAX_NUM_OF_CHARS
import com.valvivik.android.utils.hideKeyboard
import com.valvivik.android.utils.isLandscape
import com.valvivik.android.utils.makeSnackbar
import com.valvivik.android.utils.setCursorAndShowKeyboard

class CreateBoardDialogFragment :
    BaseDialogFragment<DialogCreateBoardBinding>() {
    /**
     * The default value 1 is the only id that keeps the plain create-board header; any other id
     * switches onViewCreated to the template texts.
     */
    private var chosenTemplateId: Long = 1
    private var chosenTemplateName: String? = null
    internal lateinit var listener: CreateBoardDialogListener
    private var listOfFolders: List<FolderResponse>? = null
    /**
     * Scoped to the parent's parent fragment, so this dialog shares that fragment's view model
     * instance; requireParentFragment throws if either level is missing.
     */
    private val spacesViewModel: SpacesViewModel by viewModels(
        ownerProducer = { requireParentFragment().requireParentFragment() },
    )
    /**
     * Stays null, meaning no folder, until a folder row is picked in the dropdown; it is sent as
     * folderId.
     */
    private var selectedFolder: Long? = null

    interface CreateBoardDialogListener {
        fun onCreateBoard(
            boardName: String,
            templateId: Long,
            folderId: Long?,
        )
    }

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): DialogCreateBoardBinding {
        return DialogCreateBoardBinding.inflate(layoutInflater, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Only in portrait is the window background dropped and the window stretched to full
        // height; landscape keeps the size from the dialog style.
        if (!requireActivity().isLandscape()) {
            dialog?.window?.setBackgroundDrawable(null)
            dialog?.window?.setLayout(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.MATCH_PARENT,
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.App_MaterialAlertDialog)
        // getLong falls back to 1 when the key is absent, and the elvis operator covers null
        // arguments, so the id is 1 in both cases.
        chosenTemplateId = arguments?.getLong(CHOSEN_TEMPLATE_ID, 1) ?: 1
        chosenTemplateName = arguments?.getString(CHOSEN_TEMPLATE_NAME)
        // Read once at creation; a null list makes configureDropdownMenu return early and leaves
        // the folder field as inflated.
        listOfFolders = spacesViewModel.getAllFolderInCurrentSpace()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent that does not implement the interface fails here at attach time with an
        // explanatory message, instead of failing later on the create click.
        try {
            listener = parentFragment as CreateBoardDialogListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$parentFragment must implement CreateBoardDialogListener")
        }
    }

    companion object {
        private const val CHOSEN_TEMPLATE_ID = "chosenTemplateId"
        private const val CHOSEN_TEMPLATE_NAME = "chosenTemplateName"

        /**
         * Values go into the arguments Bundle rather than fields, so onCreate can read them again
         * after the fragment is recreated.
         */
        @JvmStatic
        fun newInstance(
            chosenTemplateId: Long = 1,
            chosenTemplateName: String? = null,
        ) = CreateBoardDialogFragment().apply {
            arguments =
                Bundle().apply {
                    putLong(CHOSEN_TEMPLATE_ID, chosenTemplateId)
                    putString(CHOSEN_TEMPLATE_NAME, chosenTemplateName)
                }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the initial error and button state before any typing happens.
        validateInput()
        configureDropdownMenu()
        if (chosenTemplateId != 1L) {
            binding.icon.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_create_board_from_template,
                ),
            )
            binding.title.setText(getString(R.string.create_board_from_template))
            binding.desc.setText(getString(R.string.create_board_from_template_desc))
            // Prefills the name with the template name, which may be null and then leaves the
            // field empty.
            binding.editText.setText(chosenTemplateName)
        }
        binding.editText.apply {
            // Hides the keyboard as soon as the name field loses focus.
            onFocusChangeListener =
                View.OnFocusChangeListener { view, hasFocus ->
                    if (!hasFocus) {
                        view.hideKeyboard()
                    }
                }
            // Each edit re-runs validateInput, so the create button toggles live as the length
            // crosses the limit.
            addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                        validateInput()
                    }

                    override fun beforeTextChanged(
                        p0: CharSequence?,
                        p1: Int,
                        p2: Int,
                        p3: Int,
                    ) {
                    }

                    override fun onTextChanged(
                        p0: CharSequence?,
                        p1: Int,
                        p2: Int,
                        p3: Int,
                    ) {
                    }
                },
            )
            setCursorAndShowKeyboard(this)
        }
        binding.createBoardButton.setOnClickListener {
            // A blank or whitespace-only name is replaced by the new_board string, so the listener
            // never receives a blank name.
            val boardName = binding.editText.text.toString().ifBlank { getString(R.string.new_board) }
            listener.onCreateBoard(boardName, chosenTemplateId, selectedFolder)
            // The dialog closes right after the callback; no result is awaited.
            dismiss()
        }
        binding.cancelButton.setOnClickListener {
            dismiss()
        }
        // The folder icon can only be applied after layout: if the field is already laid out, it
        // is set now; otherwise a one-shot layout listener defers it to the first layout pass.
        // Either way the icon is set only when the field text differs from the none label.
        binding.folderNameInput.run {
            if (isLaidOut && !isLayoutRequested) {
                if (binding.txtFolderName.text.toString() != getString(R.string.none)) {
                    binding.folderNameInput.setStartIconDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_folder,
                        ),
                    )
                }
            } else {
                addOnLayoutChangeListener(
                    object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            view: View,
                            p1: Int,
                            p2: Int,
                            p3: Int,
                            p4: Int,
                            p5: Int,
                            p6: Int,
                            p7: Int,
                            p8: Int,
                        ) {
                            // Unregisters before acting, so later layout passes do not set the
                            // icon again.
                            view.removeOnLayoutChangeListener(this)
                            if (binding.txtFolderName.text.toString() != getString(R.string.none)) {
                                binding.folderNameInput.setStartIconDrawable(
                                    ContextCompat.getDrawable(
                                        requireContext(),
                                        R.drawable.ic_folder,
                                    ),
                                )
                            }
                        }
                    },
                )
            }
        }
    }

    private fun validateInput() {
        val textFieldText = binding.boardNameInput.editText
        // The comparison is strictly greater, so a name exactly BOARD_NAME_MAX_NUM_OF_CHARS long
        // is still accepted.
        if (textFieldText?.text.toString().length > BOARD_NAME_MAX_NUM_OF_CHARS) {
            binding.boardNameInput.error = getString(R.string.error_board_name_is_too_long)
            binding.createBoardButton.isEnabled = false
        } else {
            binding.boardNameInput.error = null
            binding.createBoardButton.isEnabled = true
        }
    }

    private fun configureDropdownMenu() {
        // Typed as Any so the none string and FolderResponse items can share one list; a null
        // folder list returns before any UI change.
        val mFolders: MutableList<Any> = listOfFolders?.toMutableList() ?: return
        val firstOption = getString(R.string.none)
        mFolders.add(0, firstOption)
        // A size of 1 means only the none entry exists, so the space has no folders: the field is
        // disabled and dimmed, and a tap on the overlay view shows a snackbar instead.
        if (mFolders.size == 1) {
            binding.folderNameInput.isEnabled = false
            binding.txtFolderName.alpha = 0.38f
            binding.invisibleViewForDisabledState.visibility = View.VISIBLE
            binding.invisibleViewForDisabledState.setOnClickListener { thisView ->
                thisView.hideKeyboard()
                makeSnackbar(
                    binding.root,
                    message = getString(R.string.no_folders_found_in_this_space),
                ).show()
            }
        } else {
            val adapter = FoldersDropDownAdapter(requireContext(), mFolders.toTypedArray())
            binding.txtFolderName.setAdapter(adapter)
            // Position 0 always holds the none string and later positions hold FolderResponse
            // items; the two casts below rely on that order.
            binding.txtFolderName.setOnItemClickListener { _, list, position, _ ->
                if (position == 0) {
                    val selectedItem = adapter.getItem(position) as String?
                    binding.txtFolderName.setText(selectedItem)
                    // Choosing none clears the folder choice and shows the folder-off icon.
                    selectedFolder = null
                    binding.folderNameInput.setStartIconDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_folder_off,
                        ),
                    )
                } else {
                    val selectedItem = adapter.getItem(position) as FolderResponse?
                    binding.txtFolderName.setText(selectedItem?.title)
                    // A null item leaves selectedFolder null, so the board is created without a
                    // folder.
                    selectedFolder = selectedItem?.id
                    binding.folderNameInput.setStartIconDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_folder,
                        ),
                    )
                }
            }
        }
    }
}
