/*
 * Asks the user to confirm deleting a workspace. newInstance stores the workspace name in the
 * arguments. onCreate reads the name back and sets the dialog style. onAttach takes the parent
 * fragment as the listener, which the confirm button calls before the dialog dismisses itself. The
 * dialog reuses a generic confirm-action layout, so onViewCreated fills in the title, the
 * description, the confirm label and the icon.
 */
package com.valvivik.android.ui.settings.delete_workspace

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valvivik.android.R
import com.valvivik.android.databinding.DialogConfirmActionBinding
import com.valvivik.android.ui.base.BaseDialogFragment

class ConfirmDeleteWorkspaceDialogFragment : BaseDialogFragment<DialogConfirmActionBinding>() {

  companion object {

    const val WORKSPACE_NAME = "orgName"

    @JvmStatic
    fun newInstance(orgName: String? = null) = ConfirmDeleteWorkspaceDialogFragment().apply {
      arguments = Bundle().apply { putString(WORKSPACE_NAME, orgName) }
    }
  }

  interface ConfirmDeleteWorkspaceDialogFragmentListener {
    fun deleteWorkspace()
  }

  /**
   * This is set in onAttach, so it can only be read after the fragment is attached.
   */
  internal lateinit var listener: ConfirmDeleteWorkspaceDialogFragmentListener

  private var orgName: String = ""

  override fun onCreateBinding(
    inflater: LayoutInflater, container: ViewGroup?
  ): DialogConfirmActionBinding = DialogConfirmActionBinding.inflate(
    layoutInflater, container, false
  )

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NO_TITLE, R.style.App_MaterialAlertDialog)
    // A missing argument falls back to an empty string, so the description always has a value to
    // format.
    orgName = arguments?.getString(WORKSPACE_NAME) ?: ""

  }

  /**
   * The dialog must be shown as a child of a fragment that implements the listener. Otherwise the
   * failed cast is rethrown as a ClassCastException whose message names the parent.
   */
  override fun onAttach(context: Context) {
    super.onAttach(context)
    try {
      listener =
        parentFragment as ConfirmDeleteWorkspaceDialogFragmentListener
    } catch (e: ClassCastException) {
      throw ClassCastException("$parentFragment must implement ConfirmDeleteWorkspaceDialogFragmentListener")
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.apply {
      cancelButton.setOnClickListener { dismiss() }
      // The parent is told first and the dialog closes after; cancel only dismisses and never
      // calls the listener.
      confirmButton.setOnClickListener {
        listener.deleteWorkspace()
        dismiss()
      }

      this.title.text = getString(R.string.delete_workspace_dialog)
      // The workspace name is put into the formatted description string. For example, a name of
      // "Acme" appears in the text where the format argument is placed.
      this.desc.text = getString(R.string.delete_workspace_dialog_desc, orgName)
      this.confirmButton.text = getString(R.string.dialog_action_delete)
      this.icon.setImageResource(R.drawable.ic_delete_workspace)
    }
  }
}
