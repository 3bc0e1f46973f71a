/*
 * Shows a confirmation dialog whose title, description, button text and icon come from the
 * arguments that newInstance fills in. onAttach casts the parent fragment to the listener, so the
 * dialog has to be added through a fragment's child fragment manager. onViewCreated reads the
 * arguments, fills the binding and wires both buttons, and each button dismisses the dialog.
 */
package com.valvivik.android.ui.dialogs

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

/**
 * Asks to confirm an action, with a title, a description, the action's button text and an icon.
 * The parent fragment must implement the listener; cancel only dismisses.
 */
class ConfirmActionDialogFragment : BaseDialogFragment<DialogConfirmActionBinding>() {

    interface ConfirmActionDialogFragmentListener {
        fun actionConfirmed()
    }

    /**
     * Assigned in onAttach, before any view exists that could receive a click.
     */
    internal lateinit var listener: ConfirmActionDialogFragmentListener

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): DialogConfirmActionBinding {
        return DialogConfirmActionBinding.inflate(layoutInflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is in place before the dialog window is built.
        setStyle(STYLE_NO_TITLE, R.style.App_MaterialAlertDialog)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = parentFragment as ConfirmActionDialogFragmentListener
        } catch (e: ClassCastException) {
            // Rethrown with the parent's name, so the failure shows which fragment lacks the
            // interface.
            throw ClassCastException("$parentFragment must implement ConfirmActionDialogFragmentListener")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        binding.title.text = args.getString(TITLE_KEY)
        binding.desc.text = args.getString(DESCRIPTION_KEY)
        // The argument is a string resource id, resolved here against the current resources.
        binding.confirmButton.text = getString(args.getInt(POSITIVE_BUTTON_TEXT_KEY))
        val iconRes = args.getInt(POSITIVE_BUTTON_ICON_KEY)
        // 0, the value for no icon, leaves the layout's own image in place.
        if (iconRes != 0) {
            binding.icon.setImageResource(iconRes)
        }
        binding.cancelButton.setOnClickListener { dismiss() }
        binding.confirmButton.setOnClickListener {
            // The listener is told before dismissing, while the dialog is still attached to its
            // parent.
            listener.actionConfirmed()
            dismiss()
        }
    }

    companion object {
        private const val TITLE_KEY = "title"
        private const val DESCRIPTION_KEY = "description"
        private const val POSITIVE_BUTTON_TEXT_KEY = "positiveButtonText"
        private const val POSITIVE_BUTTON_ICON_KEY = "positiveButtonIcon"

        /**
         * All values go into the arguments bundle rather than fields, so a fragment recreated by
         * the system shows the same texts and icon.
         */
        @JvmStatic
        fun newInstance(
            title: String,
            description: String,
            @StringRes positiveButtonText: Int,
            @DrawableRes positiveButtonIcon: Int,
        ): ConfirmActionDialogFragment = ConfirmActionDialogFragment().apply {
            arguments = Bundle().apply {
                putString(TITLE_KEY, title)
                putString(DESCRIPTION_KEY, description)
                putInt(POSITIVE_BUTTON_TEXT_KEY, positiveButtonText)
                putInt(POSITIVE_BUTTON_ICON_KEY, positiveButtonIcon)
            }
        }
    }
}
