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
 * Asks before an item or a group is deleted; the parent fragment gets the id and type on confirm.
 */
class ConfirmDeleteDialogFragment : BaseDialogFragment<DialogConfirmActionBinding>() {

    private lateinit var listener: ConfirmDeleteDialogListener

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): DialogConfirmActionBinding =
        DialogConfirmActionBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.App_MaterialAlertDialog)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = parentFragment as? ConfirmDeleteDialogListener
            ?: throw ClassCastException("$parentFragment must implement ConfirmDeleteDialogListener")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        val type = DeleteDialogType.entries[args.getInt(TYPE_KEY)]
        val title = args.getString(TITLE_KEY)
        binding.icon.setImageResource(R.drawable.ic_delete_dialog)
        when (type) {
            DeleteDialogType.ITEM -> {
                binding.title.text = title ?: getString(R.string.dialog_delete_item_title)
                binding.desc.text = getString(R.string.dialog_delete_item_desc)
                binding.confirmButton.text = getString(R.string.dialog_action_delete_item)
            }

            DeleteDialogType.ITEM_GROUP -> {
                binding.title.text = title ?: getString(R.string.delete_item_group_dialog_title)
                binding.desc.text = getString(R.string.delete_item_group_dialog_desc)
                binding.confirmButton.text = getString(R.string.dialog_action_delete)
            }
        }
        binding.cancelButton.setOnClickListener { dismiss() }
        binding.confirmButton.setOnClickListener {
            listener.deleteItem(args.getLong(ID_KEY), type)
            dismiss()
        }
    }

    enum class DeleteDialogType {
        ITEM,
        ITEM_GROUP,
    }

    interface ConfirmDeleteDialogListener {
        fun deleteItem(id: Long, type: DeleteDialogType)
    }

    companion object {
        private const val ID_KEY = "id"
        private const val TYPE_KEY = "type"
        private const val TITLE_KEY = "title"
        private const val ENTITY_NAME_KEY = "entityName"

        @JvmStatic
        fun newInstance(
            itemId: Long,
            deleteDialogType: DeleteDialogType,
            title: String? = null,
            entityName: String = "",
        ): ConfirmDeleteDialogFragment =
            ConfirmDeleteDialogFragment().apply {
                arguments = Bundle().apply {
                    putLong(ID_KEY, itemId)
                    putInt(TYPE_KEY, deleteDialogType.ordinal)
                    putString(TITLE_KEY, title)
                    putString(ENTITY_NAME_KEY, entityName)
                }
            }
    }
}
