/*
 * Asks to confirm a delete, choosing the title and description from the dialog type stored in the
 * arguments. On confirm it gives the stored id and type back to the parent fragment, which it
 * casts to the listener in onAttach. Both buttons dismiss the dialog, and the layout is shared
 * with the generic confirm-action dialog.
 */
package com.valvivik.android.ui.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valvivik.android.R
import com.valvivik.android.databinding.DialogConfirmActionBinding
import com.valvivik.android.ui.base.BaseDialogFragment

/**
 * Asks to confirm deleting an item or an item group; the parent fragment must implement the
 * listener, which gets the id and the type back. Cancel only dismisses.
 */
class ConfirmDeleteDialogFragment : BaseDialogFragment<DialogConfirmActionBinding>() {

    /**
     * The type travels as its ordinal, so reordering these entries changes the meaning of
     * arguments already saved in a bundle.
     */
    enum class DeleteDialogType { ITEM, ITEM_GROUP }

    interface ConfirmDeleteDialogListener {
        fun deleteItem(itemId: Long, dialogType: DeleteDialogType)
    }

    /**
     * Taken from the parent fragment in onAttach, before the confirm button can be wired.
     */
    internal lateinit var listener: ConfirmDeleteDialogListener

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): DialogConfirmActionBinding {
        return DialogConfirmActionBinding.inflate(layoutInflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog window is created from the style.
        setStyle(STYLE_NO_TITLE, R.style.App_MaterialAlertDialog)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = parentFragment as ConfirmDeleteDialogListener
        } catch (e: ClassCastException) {
            // Rethrown with the parent's name, so the failure points at the fragment that must
            // implement the listener.
            throw ClassCastException("$parentFragment must implement ConfirmDeleteDialogListener")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // getInt returns 0 for a missing key, which maps to ITEM, the first entry.
        val type = DeleteDialogType.entries[args.getInt(DELETE_DIALOG_TYPE_KEY)]
        // A null title becomes an empty string in the description text.
        val title = args.getString(TITLE_KEY) ?: ""
        if (type == DeleteDialogType.ITEM) {
            // An entityName, when given, replaces the default item title. For an item group the
            // fixed group title is used instead.
            binding.title.text = args.getString(ENTITY_NAME_KEY) ?: getString(R.string.dialog_delete_item_title)
            binding.desc.text = getString(R.string.delete_dialog_desc, title)
        } else {
            binding.title.text = getString(R.string.delete_item_group_dialog_title)
            binding.desc.text = getString(R.string.delete_dialog_desc, title)
        }
        binding.confirmButton.text = getString(R.string.dialog_action_delete)
        binding.icon.setImageResource(R.drawable.ic_delete_dialog)
        binding.cancelButton.setOnClickListener { dismiss() }
        binding.confirmButton.setOnClickListener {
            // The id is read from the arguments at click time. A missing key gives 0.
            listener.deleteItem(args.getLong(ITEM_ID_KEY), type)
            dismiss()
        }
    }

    companion object {
        private const val ITEM_ID_KEY = "itemId"
        private const val DELETE_DIALOG_TYPE_KEY = "deleteDialogType"
        private const val TITLE_KEY = "title"
        private const val ENTITY_NAME_KEY = "entityName"

        /**
         * [title] is the name of what is deleted, [entityName] the board's word for an item or a
         * subitem.
         */
        @JvmStatic
        fun newInstance(
            itemId: Long,
            deleteDialogType: DeleteDialogType,
            title: String?,
            entityName: String? = null,
        ): ConfirmDeleteDialogFragment = ConfirmDeleteDialogFragment().apply {
            arguments = Bundle().apply {
                putLong(ITEM_ID_KEY, itemId)
                // Stored as an ordinal and turned back into the enum in onViewCreated.
                putInt(DELETE_DIALOG_TYPE_KEY, deleteDialogType.ordinal)
                putString(TITLE_KEY, title)
                putString(ENTITY_NAME_KEY, entityName)
            }
        }
    }
}
