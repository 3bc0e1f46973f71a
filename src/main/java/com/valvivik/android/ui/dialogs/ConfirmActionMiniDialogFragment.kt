/*
 * Shows a small confirmation dialog with one text and an action button, built from arguments that
 * newInstance stores. onAttach takes the parent fragment as the listener, so the dialog must be
 * added under a fragment. onViewCreated picks the text: newInstance(titleId, null, actionId) shows
 * the resolved title, and passing a description such as "Unsaved changes" shows that instead.
 */
package com.valvivik.android.ui.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.valvivik.android.R
import com.valvivik.android.databinding.DialogConfirmActionMiniBinding
import com.valvivik.android.ui.base.BaseDialogFragment

/**
 * The small confirmation dialog (e.g. discard changes): one message and the action's button. The
 * parent fragment must implement the listener; cancel only dismisses.
 */
class ConfirmActionMiniDialogFragment : BaseDialogFragment<DialogConfirmActionMiniBinding>() {

    interface ConfirmActionDialogFragmentListener {
        fun actionConfirmed()
    }

    /**
     * Assigned in onAttach, which runs before onViewCreated sets the click handlers that use it.
     */
    internal lateinit var listener: ConfirmActionDialogFragmentListener

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): DialogConfirmActionMiniBinding {
        return DialogConfirmActionMiniBinding.inflate(layoutInflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied in onCreate so the dialog window is built with the app's alert style and no
        // title bar.
        setStyle(STYLE_NO_TITLE, R.style.App_MaterialAlertDialog)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = parentFragment as ConfirmActionDialogFragmentListener
        } catch (e: ClassCastException) {
            // The new exception names the parent, which tells which fragment is missing the
            // interface.
            throw ClassCastException("$parentFragment must implement ConfirmActionDialogFragmentListener")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // The layout has one text: the description when given, else the title.
        binding.title.text = args.getString(DESCRIPTION_KEY) ?: getString(args.getInt(TITLE_STRING_ID_KEY))
        // Only the button text is a resource id. There is no icon in this layout.
        binding.confirmButton.text = getString(args.getInt(ACTION_BUTTON_STRING_ID_KEY))
        binding.cancelButton.setOnClickListener { dismiss() }
        binding.confirmButton.setOnClickListener {
            // Called before dismiss, while the parent is still reachable.
            listener.actionConfirmed()
            dismiss()
        }
    }

    companion object {
        private const val TITLE_STRING_ID_KEY = "titleStringId"
        private const val DESCRIPTION_KEY = "description"
        private const val ACTION_BUTTON_STRING_ID_KEY = "actionButtonStringId"

        /**
         * JvmStatic lets Java callers use the class name directly. Arguments live in the bundle so
         * a recreated dialog keeps its texts.
         */
        @JvmStatic
        fun newInstance(
            @StringRes titleStringId: Int,
            description: String?,
            @StringRes actionButtonStringId: Int,
        ): ConfirmActionMiniDialogFragment = ConfirmActionMiniDialogFragment().apply {
            arguments = Bundle().apply {
                putInt(TITLE_STRING_ID_KEY, titleStringId)
                putString(DESCRIPTION_KEY, description)
                putInt(ACTION_BUTTON_STRING_ID_KEY, actionButtonStringId)
            }
        }
    }
}
