/*
 * A confirmation dialog for a convert action on one entity. newInstance stores two display names
 * and the item's id, title, optional parent id and group id in the fragment arguments.
 * onViewCreated fills the shared confirm layout's title, description, icon and confirm label from
 * the names. On confirm, the ids are read back from the arguments and handed to the parent
 * fragment, which onAttach requires to implement the listener.
 */
package com.valvivik.android.ui.dialogs.convert_to_item

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf

import com.valvivik.android.R
import com.valvivik.android.databinding.DialogConfirmActionBinding
import com.valvivik.android.ui.base.BaseDialogFragment

class ConvertToItemDialogFragment : BaseDialogFragment<DialogConfirmActionBinding>() {

    /**
     * Implemented by the hosting parent fragment, which receives the stored values; itemParentId
     * is null when no parent id was supplied.
     */
    interface ConvertToItemDialogFragmentListener {
        fun convertToItem(itemId: Long, itemTitle: String, itemParentId: Long?, itemGroupId: Long)
    }

    companion object {
        private const val ENTITY_NAME_KEY = "ENTITY_NAME_KEY"
        private const val CHILD_ENTITY_NAME_KEY = "CHILD_ENTITY_NAME_KEY"
        private const val ITEM_ID_KEY = "ITEM_ID_KEY"
        private const val ITEM_TITLE_KEY = "ITEM_TITLE_KEY"
        private const val ITEM_PARENT_ID_KEY = "ITEM_PARENT_ID_KEY"
        private const val ITEM_GROUP_ID_KEY = "ITEM_GROUP_ID_KEY"

        @JvmStatic
        fun newInstance(
            entityName: String,
            childEntityName: String,
            itemId: Long,
            itemTitle: String,
            itemParentId: Long?,
            itemGroupId: Long,
        ) = ConvertToItemDialogFragment().apply {
            // Keeping the values in arguments rather than fields lets them survive the fragment
            // being recreated by the framework.
            arguments = bundleOf(
                ENTITY_NAME_KEY to entityName,
                CHILD_ENTITY_NAME_KEY to childEntityName,
                ITEM_ID_KEY to itemId,
                ITEM_TITLE_KEY to itemTitle,
                ITEM_GROUP_ID_KEY to itemGroupId
            ).apply {
                // The parent id is only stored when present
                if (itemParentId != null) {
                    putLong(ITEM_PARENT_ID_KEY, itemParentId)
                }
            }
        }
    }

    private lateinit var listener: ConvertToItemDialogFragmentListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            val parentFragment = parentFragment
            // Only the parent fragment is checked, not the activity; a failed cast is rethrown
            // with a message naming the parent.
            listener = parentFragment as ConvertToItemDialogFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$parentFragment must implement ConvertToItemDialogFragmentListener")
        }
    }

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = DialogConfirmActionBinding.inflate(layoutInflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.App_MaterialAlertDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.cancelButton.setOnClickListener {
            dismiss()
        }
        binding.confirmButton.setOnClickListener {
            confirmClicked()
        }
        // The generic confirm layout is reused, so its button text, title, description and icon
        // are all set here.
        binding.confirmButton.text = getString(R.string.convert)
        val entityName = arguments?.getString(ENTITY_NAME_KEY) ?: ""
        val childEntityName = arguments?.getString(CHILD_ENTITY_NAME_KEY) ?: ""
        binding.title.text = getString(R.string.convert_to_subitem_dialog_title, entityName)
        binding.desc.text = getString(R.string.convert_to_item_dialog_desc, childEntityName, entityName)
        binding.icon.setImageResource(R.drawable.ic_add_new_item)
    }

    private fun confirmClicked() {
        // Bundle.getLong already returns 0 for a missing key, so the elvis only covers absent
        // arguments.
        val itemId = arguments?.getLong(ITEM_ID_KEY) ?: 0L
        val itemTitle = arguments?.getString(ITEM_TITLE_KEY) ?: ""
        // Checking containsKey keeps a missing parent id as null instead of the 0 that getLong
        // would return.
        val itemParentId = arguments?.takeIf { it.containsKey(ITEM_PARENT_ID_KEY) }?.getLong(ITEM_PARENT_ID_KEY)
        val itemGroupId = arguments?.getLong(ITEM_GROUP_ID_KEY) ?: 0L
        listener.convertToItem(itemId, itemTitle, itemParentId, itemGroupId)
        // The dialog closes only after the listener has been called.
        dismiss()
    }
}
