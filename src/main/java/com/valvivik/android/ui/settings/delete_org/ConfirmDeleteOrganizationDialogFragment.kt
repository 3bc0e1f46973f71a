/*
 * Shows a confirmation dialog for deleting an organization and puts the organization's name into
 * the description text. The name travels in the arguments bundle built by newInstance. It is read
 * in onCreate and applied in onViewCreated. Confirming calls back into the parent fragment, which
 * must implement the listener interface, and then dismisses the dialog.
 */
package com.valvivik.android.ui.settings.delete_org

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.valvivik.android.R
import com.valvivik.android.databinding.DialogConfirmActionBinding
import com.valvivik.android.ui.base.BaseDialogFragment

class ConfirmDeleteOrganizationDialogFragment : BaseDialogFragment<DialogConfirmActionBinding>() {

    interface ConfirmDeleteOrganizationDialogFragmentListener {
        fun deleteOrganization()
    }

    /**
     * Set in onAttach from the parent fragment, so this dialog must be shown as a child of a
     * fragment that implements the interface.
     */
    internal lateinit var listener: ConfirmDeleteOrganizationDialogFragmentListener
    private var orgName = ""

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = DialogConfirmActionBinding.inflate(layoutInflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.App_MaterialAlertDialog)
        // A missing argument, or a null name passed to newInstance, becomes an empty string, so
        // the description still formats.
        orgName = arguments?.getString(ORGANIZATION_NAME).orEmpty()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Attaching under a parent fragment that does not implement the interface fails here,
            // before any view is created.
            listener = parentFragment as ConfirmDeleteOrganizationDialogFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$parentFragment must implement ConfirmCommentDeleteDialogListener")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.desc.text = getString(R.string.delete_organization_dialog_desc, orgName)
        binding.cancelButton.setOnClickListener { dismiss() }
        binding.confirmButton.setOnClickListener {
            // The parent's callback runs before dismiss is requested.
            listener.deleteOrganization()
            dismiss()
        }
    }

    companion object {
        const val ORGANIZATION_NAME = "orgName"

        @JvmStatic
        fun newInstance(orgName: String? = null) = ConfirmDeleteOrganizationDialogFragment().apply {
            arguments = Bundle().apply {
                putString(ORGANIZATION_NAME, orgName)
            }
        }
    }
}
