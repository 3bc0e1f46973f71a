/*
 * Shows a confirmation dialog for deleting one comment and reports the user's choice to the parent
 * fragment. newInstance stores the title, description, button label, icon resource ids and the
 * comment id in the arguments bundle. onCreate reads the id back, onAttach binds the listener, and
 * onViewCreated fills the views from the same bundle. Confirming passes the stored id to the
 * listener and then closes the dialog. The dialog has to be shown as a child of a fragment that
 * implements ConfirmCommentDeleteDialogListener, or onAttach throws.
 */
package com.valvivik.android.ui.task.comments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.valvivik.android.R
import com.valvivik.android.databinding.DialogConfirmActionBinding
import com.valvivik.android.ui.base.BaseDialogFragment

class ConfirmCommentDeleteDialogFragment : BaseDialogFragment<DialogConfirmActionBinding>() {

    /**
     * Id passed back to the listener on confirm; it stays -1 when the arguments carry no id.
     */
    private var commentId: Long = -1

    interface ConfirmCommentDeleteDialogListener {
        fun deleteCommentConfirmed(commentId: Long)
    }

    /**
     * Assigned in onAttach, so confirmClicked depends on the dialog having been attached first.
     */
    internal lateinit var listener: ConfirmCommentDeleteDialogListener

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): DialogConfirmActionBinding {
        return DialogConfirmActionBinding.inflate(layoutInflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_TITLE, R.style.App_MaterialAlertDialog)
        // Falls back to -1 both when there is no arguments bundle and when the bundle has no id
        // key.
        commentId = arguments?.getLong(COMMENT_ID_KEY, -1) ?: -1
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // The cast fails for a parent that lacks the interface; the rethrown exception names
            // that parent in its message.
            listener = parentFragment as ConfirmCommentDeleteDialogListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$parentFragment must implement ConfirmCommentDeleteDialogListener")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.cancelButton.setOnClickListener { dismiss() }
        binding.confirmButton.setOnClickListener { confirmClicked() }

        binding.confirmButton.text = getString(

                arguments?.getInt(CONFIRM_BUTTON_LABEL_STRING_RES_KEY) ?: 0)
        binding.title.text = getString(

                arguments?.getInt(TITLE_STRING_RES_KEY) ?: 0)

        binding.desc.text = getString(
                arguments?.getInt(DESCRIPTION_STRING_RES_KEY) ?: 0)

        // An icon id of 0 means no icon was given, so the image from the layout stays in place.
        val iconRes = arguments?.getInt(ICON_RES_KEY) ?: 0
        if (iconRes != 0) {
            binding.icon.setImageResource(iconRes)
        }
    }

    private fun confirmClicked() {
        // The listener is called before dismiss, so the parent gets the id while the dialog is
        // still attached.
        listener.deleteCommentConfirmed(commentId)
        dismiss()
    }

    companion object {
        private const val ICON_RES_KEY = "ICON_RES_KEY"
        private const val TITLE_STRING_RES_KEY = "TITLE_STRING_RES_KEY"
        private const val DESCRIPTION_STRING_RES_KEY = "DESCRIPTION_STRING_RES_KEY"

        private const val CONFIRM_BUTTON_LABEL_STRING_RES_KEY = "CONFIRM_BUTTON_LABEL_STRING_RES_KEY"

        private const val COMMENT_ID_KEY = "commentId"

        /**
         * Writes the same keys that onCreate and onViewCreated read back; leaving out commentId
         * stores -1.
         */
        @JvmStatic
        fun newInstance(
            @StringRes titleRes: Int,
            @StringRes descriptionRes: Int,
            @StringRes confirmButtonLabelRes: Int,
            @DrawableRes icon: Int,
            commentId: Long = -1
        ): ConfirmCommentDeleteDialogFragment =
                ConfirmCommentDeleteDialogFragment().apply {
                    arguments = Bundle().apply {
                        putInt(TITLE_STRING_RES_KEY, titleRes)
                        putInt(DESCRIPTION_STRING_RES_KEY, descriptionRes)
                        putInt(CONFIRM_BUTTON_LABEL_STRING_RES_KEY, confirmButtonLabelRes)
                        putInt(ICON_RES_KEY, icon)
                        putLong(COMMENT_ID_KEY, commentId)
                    }
                }
    }
}
