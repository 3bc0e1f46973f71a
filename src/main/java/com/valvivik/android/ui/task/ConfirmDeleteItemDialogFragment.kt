/*
 * A no-title confirmation dialog asks before deleting an item and reports the choice to its parent
 * fragment through Listener. onAttach takes the listener from the parent fragment, so the dialog
 * must be shown as a child of a fragment that implements Listener. Confirm calls deleteItem and
 * then dismisses; cancel only dismisses.
 */
package com.valvivik.android.ui.task

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valvivik.android.R
import com.valvivik.android.databinding.DialogConfirmActionMiniBinding
import com.valvivik.android.ui.base.BaseDialogFragment

class ConfirmDeleteItemDialogFragment : BaseDialogFragment<DialogConfirmActionMiniBinding>() {

    internal lateinit var listener: Listener

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): DialogConfirmActionMiniBinding = DialogConfirmActionMiniBinding.inflate(
        layoutInflater,
        container,
        false
    )


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.App_MaterialAlertDialog)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Casting here means a parent that does not implement Listener fails when the dialog
            // is attached, not later on the first confirm click.
            listener = parentFragment as Listener
        } catch (castException: ClassCastException) {
            /** The fragment doesn't implement the listener interface */
            throw ClassCastException("$parentFragment must implement ConfirmDeleteItemDialogFragment")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.cancelButton.setOnClickListener { dismiss() }
        binding.confirmButton.setOnClickListener { confirmClicked() }
        // The title and confirm button text are set at runtime, giving the confirm layout its
        // delete wording.
        binding.confirmButton.text = getString(R.string.dialog_action_delete_item)
        binding.title.text = getString(R.string.dialog_delete_item_title)
    }

    private fun confirmClicked() {
        // The parent is told before dismiss, so it runs the delete while this dialog is still
        // attached.
        listener.deleteItem()
        dismiss()
    }

    interface Listener {
        fun deleteItem()
    }

    companion object {
        @JvmStatic
        fun newInstance(): ConfirmDeleteItemDialogFragment = ConfirmDeleteItemDialogFragment()

    }
}
