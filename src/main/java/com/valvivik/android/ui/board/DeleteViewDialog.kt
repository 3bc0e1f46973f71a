/*
 * Shows a confirmation dialog for deleting a board view and reports the confirmation to the parent
 * fragment. The view name comes in as a navigation argument, either from the navigation graph or
 * from newInstance, and is placed into the description text. Confirming calls the parent's
 * deleteBoardView and then closes the dialog. Cancelling only closes it.
 */
package com.valvivik.android.ui.board

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.valvivik.android.R
import com.valvivik.android.databinding.DialogConfirmActionBinding
import com.valvivik.android.ui.base.BaseDialogFragment

class DeleteViewDialog : BaseDialogFragment<DialogConfirmActionBinding>() {

    /**
     * Reads the "viewName" key from the fragment's arguments through
     * DeleteViewDialogArgs.fromBundle. That call throws if the key is missing, so arguments must
     * be set before this is first read in onViewCreated.
     */
    private val args: DeleteViewDialogArgs by navArgs()
    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): DialogConfirmActionBinding {
        return DialogConfirmActionBinding.inflate(layoutInflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shows the dialog without a title bar and with the app's alert dialog theme. This must be
        // set in onCreate, before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.App_MaterialAlertDialog)
    }

    /**
     * Set in onAttach. It is never re-checked after that, so deleteBoardView is sent to whichever
     * parent fragment was present when the dialog was attached.
     */
    internal lateinit var listener: ConfirmViewDeleteDialogFragmentListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The dialog has to be shown as a child of the fragment that handles the delete. A
            // parent that does not implement the listener, or a missing parent, fails here when
            // the dialog is attached.
            listener = parentFragment as ConfirmViewDeleteDialogFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$parentFragment must implement ConfirmCommentDeleteDialogListener")
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding.cancelButton.setOnClickListener { dismiss() }
        binding.confirmButton.setOnClickListener { confirmClicked() }
        binding.confirmButton.text = getString(R.string.dialog_action_delete)
        binding.title.text = getString(R.string.delete_view_dialog_title)
        // A null view name is passed to the format string unchanged.
        binding.desc.text = getString(R.string.delete_view_dialog_desc, args.viewName)
        binding.icon.setImageResource(R.drawable.ic_delete_dialog)
    }

    private fun confirmClicked() {
        // The parent is notified before dismiss, so it receives the call while this dialog is
        // still attached.
        listener.deleteBoardView()
        dismiss()
    }

    interface ConfirmViewDeleteDialogFragmentListener {
        fun deleteBoardView()
    }

    companion object {
        private const val VIEW_NAME = "viewName"

        @JvmStatic
        fun newInstance(viewName: String? = null): DeleteViewDialog {
            val fragment = DeleteViewDialog()
            val args =
                Bundle().apply {
                    putString(VIEW_NAME, viewName)
                }
            fragment.arguments = args
            return fragment
        }
    }
}
