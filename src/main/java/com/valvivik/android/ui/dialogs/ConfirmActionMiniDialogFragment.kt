package com.valvivik.android.ui.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.valvivik.android.R
import com.valvivik.android.databinding.DialogConfirmActionMiniBinding
import com.valvivik.android.ui.base.BaseDialogFragment

/**
 * The short confirmation (a title and two buttons), e.g. before unsaved changes are dropped. The
 * parent fragment must implement the listener; cancelling only closes the dialog.
 */
class ConfirmActionMiniDialogFragment : BaseDialogFragment<DialogConfirmActionMiniBinding>() {
    private lateinit var listener: ConfirmActionDialogFragmentListener

    interface ConfirmActionDialogFragmentListener {
        fun actionConfirmed()
    }

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogConfirmActionMiniBinding {
        return DialogConfirmActionMiniBinding.inflate(layoutInflater, container, false)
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
        listener = parentFragment as? ConfirmActionDialogFragmentListener
            ?: throw ClassCastException("$parentFragment must implement ConfirmActionDialogFragmentListener")
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        binding.title.text = getString(args.getInt(TITLE_STRING_ID))
        binding.title.contentDescription = args.getString(DESCRIPTION)
        binding.confirmButton.text = getString(args.getInt(ACTION_BUTTON_STRING_ID))

        binding.cancelButton.setOnClickListener { dismiss() }
        binding.confirmButton.setOnClickListener {
            dismiss()
            listener.actionConfirmed()
        }
    }

    companion object {
        private const val TITLE_STRING_ID = "titleStringId"
        private const val DESCRIPTION = "description"
        private const val ACTION_BUTTON_STRING_ID = "actionButtonStringId"

        fun newInstance(
            titleStringId: Int,
            description: String,
            actionButtonStringId: Int,
        ) = ConfirmActionMiniDialogFragment().apply {
            arguments = Bundle().apply {
                putInt(TITLE_STRING_ID, titleStringId)
                putString(DESCRIPTION, description)
                putInt(ACTION_BUTTON_STRING_ID, actionButtonStringId)
            }
        }
    }
}
