package com.valvivik.android.ui.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.valvivik.android.R
import com.valvivik.android.databinding.DialogConfirmActionBinding
import com.valvivik.android.ui.base.BaseDialogFragment

/**
 * Asks to confirm an action with a title, a description and a named confirm button. The parent
 * fragment must implement the listener; cancelling only closes the dialog.
 */
class ConfirmActionDialogFragment : BaseDialogFragment<DialogConfirmActionBinding>() {
    private lateinit var listener: ConfirmActionDialogFragmentListener

    interface ConfirmActionDialogFragmentListener {
        fun actionConfirmed()
    }

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogConfirmActionBinding {
        return DialogConfirmActionBinding.inflate(layoutInflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            DialogFragment.STYLE_NO_TITLE,
            R.style.App_MaterialAlertDialog
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = parentFragment as ConfirmActionDialogFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException(
                parentFragment.toString() + " must implement ConfirmActionDialogFragmentListener"
            )
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        binding.title.text = args.getString(TITLE)
        binding.desc.text = args.getString(DESCRIPTION)
        binding.confirmButton.text = getString(args.getInt(POSITIVE_BUTTON_TEXT))
        binding.icon.setImageResource(args.getInt(POSITIVE_BUTTON_ICON))

        binding.cancelButton.setOnClickListener { dismiss() }
        binding.confirmButton.setOnClickListener {
            dismiss()
            listener.actionConfirmed()
        }
    }

    companion object {
        private const val TITLE = "title"
        private const val DESCRIPTION = "description"
        private const val POSITIVE_BUTTON_TEXT = "positiveButtonText"
        private const val POSITIVE_BUTTON_ICON = "positiveButtonIcon"

        fun newInstance(
            title: String,
            description: String,
            positiveButtonText: Int,
            positiveButtonIcon: Int,
        ) = ConfirmActionDialogFragment().apply {
            arguments = Bundle().apply {
                putString(TITLE, title)
                putString(DESCRIPTION, description)
                putInt(POSITIVE_BUTTON_TEXT, positiveButtonText)
                putInt(POSITIVE_BUTTON_ICON, positiveButtonIcon)
            }
        }
    }
}
