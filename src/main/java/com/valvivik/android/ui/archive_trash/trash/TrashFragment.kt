/*
 * Shows the trash list and routes each row action through a permission check before handing it to
 * TrashViewModel. Two collectors started in onViewCreated feed the adapter from elementsFlow and
 * use stateFlow to drive errors, snackbars, the progress bar and the parent's filter switch.
 * Restore, move-to-archive and delete each call checkHasPermission first. Delete, and restoring an
 * item whose group is gone, then open a dialog whose positive button makes the view-model call.
 * onDestroyView detaches the adapter before the view is torn down.
 */
package com.valvivik.android.ui.archive_trash.trash

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.valvivik.android.R
import com.valvivik.android.data.model.archive_trash.ArchiveOrTrashElement
import com.valvivik.android.data.model.archive_trash.ArchiveOrTrashElementWithUser
import com.valvivik.android.data.model.archive_trash.EntityType
import com.valvivik.android.data.model.archive_trash.checkHasPermission
import com.valvivik.android.databinding.FragmentArchiveOrTrashScreenBinding
import com.valvivik.android.ui.archive_trash.ArchiveTrashViewModel
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.utils.UIText
import com.valvivik.android.utils.makeSnackbar
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class TrashFragment : Hilt_TrashFragment<FragmentArchiveOrTrashScreenBinding>(),
    TrashAdapter.TrashElementListener {

    private val viewModel: TrashViewModel by viewModels()

    // Shared with the parent fragment that hosts the archive/trash tabs
    private val parentViewModel: ArchiveTrashViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )

    /**
     * Lazy on the fragment, so the same adapter instance is reattached each time the view is
     * recreated; onDestroyView detaches it so it does not hold on to the old view.
     */
    private val adapter: TrashAdapter by lazy { TrashAdapter(this) }

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentArchiveOrTrashScreenBinding {
        return FragmentArchiveOrTrashScreenBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and restarts on return, so
            // no list updates reach the adapter while it is off screen.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.elementsFlow.collect {
                    // A null emission is skipped, so the adapter keeps whatever list it already
                    // shows instead of being cleared.
                    if (it != null) {
                        adapter.submitList(it)
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.stateFlow.collect {
                    // An error wins over a snackbar carried in the same state. Clearing each after
                    // it is shown stops a state replayed on restart from showing it a second time.
                    if (it.errorType != null) {
                        handleError(it.errorType)
                        viewModel.clearError()
                    } else if (it.snackbar != null) {
                        showMessage(it.snackbar)
                        viewModel.clearMessage()
                    }
                    binding.progressBar.root.visibility =
                        if (it.isLoading) View.VISIBLE else View.GONE

                    // The parent's filters are enabled only while the trash has elements.
                    parentViewModel.setFiltersEnabled(it.hasElements)
                }
            }
        }

        binding.elements.setAdapter(adapter)
        binding.elements.setupEmptyView(
            getString(R.string.no_deleted_elements_yet_message),
            drawableId = R.drawable.empty_box
        )
    }

    override fun onDestroyView() {
        // Done before super so the popup and the adapter are released while the binding is still
        // valid.
        adapter.dismissPopupMenu()
        binding.elements.setAdapter(null)
        super.onDestroyView()
    }

    override fun onViewElement(element: ArchiveOrTrashElement) {
        if (element.entityType == EntityType.ITEM || element.entityType == EntityType.SUBITEM) {
            val uri =
                Uri.parse("valvivik://spaces/${element.sourceSpace.id}/boards/${element.sourceBoard.id}/views/0/items/${element.id}")
            findNavController().navigate(uri)
        } else if (element.entityType == EntityType.BOARD) {
            val uri =
                Uri.parse("valvivik://spaces/${element.sourceSpace.id}/boards/${element.sourceBoard.id}")
            findNavController().navigate(uri)
        }
    }

    override fun onRestoreElement(elementWithUser: ArchiveOrTrashElementWithUser) {
        val (hasPermission, message) = checkHasPermission(elementWithUser)
        // Without permission the action stops here. The reason is shown only when one is returned;
        // otherwise the tap is silently ignored.
        if (!hasPermission) {
            if (message != null) {
                showMessage(message)
            }
            return
        }

        // Only an ITEM whose source group no longer exists asks first. Subitems, groups, boards
        // and items with an existing group are restored at once.
        if (
            elementWithUser.element.entityType == EntityType.ITEM &&
            !elementWithUser.element.sourceItemGroupExists
        ) {
            showItemRestoreDialog(
                elementWithUser.element,
                elementWithUser.restoredItemsItemGroupExists
            )
        } else {
            viewModel.restoreElement(elementWithUser.element)
        }
    }

    override fun onMoveToArchive(elementWithUser: ArchiveOrTrashElementWithUser) {
        val (hasPermission, message) = checkHasPermission(elementWithUser)
        if (!hasPermission) {
            if (message != null) {
                showMessage(message)
            }
            return
        }
        viewModel.moveToArchive(elementWithUser.element)
    }

    override fun onDeleteElement(elementWithUser: ArchiveOrTrashElementWithUser) {
        val (hasPermission, message) = checkHasPermission(elementWithUser)
        if (!hasPermission) {
            if (message != null) {
                showMessage(message)
            }
            return
        }
        showConfirmationDialog(elementWithUser.element)
    }

    private fun showConfirmationDialog(element: ArchiveOrTrashElement) {
        val message = when (element.entityType) {
            EntityType.ITEM -> getString(R.string.delete_item_message)
            EntityType.SUBITEM -> getString(R.string.delete_subitem_message)
            EntityType.ITEM_GROUP -> getString(R.string.delete_group_message)
            EntityType.BOARD -> getString(R.string.delete_board_message)
            // A null type still opens the dialog, with an empty message, and deletion remains
            // possible.
            null -> ""
        }
        MaterialAlertDialogBuilder(
            requireContext(),
            R.style.ThemeOverlay_App_MaterialDialog
        ).apply {
            setIcon(R.drawable.ic_delete_dialog)
            setTitle(R.string.dialog_confirm_deletion_title)
            setMessage(message)

            // The delete request is sent only from the positive button; cancelling just closes the
            // dialog.
            setPositiveButton(R.string.dialog_action_delete) { dialog, _ ->
                viewModel.deleteElement(element)
                dialog.dismiss()
            }
            setNegativeButton(R.string.dialog_action_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            show()
        }
    }

    private fun showItemRestoreDialog(element: ArchiveOrTrashElement, restoreInItemsItemGroup: Boolean) {
        // The text depends on whether a group for restored items already exists; the restore call
        // itself is the same in both cases.
        val message = if(restoreInItemsItemGroup) {
            getString(R.string.restore_item_has_restored_items_group)
        } else {
            getString(R.string.restore_item_no_restored_items_group)
        }

        MaterialAlertDialogBuilder(
            requireContext(),
            R.style.ThemeOverlay_App_MaterialDialog
        ).apply {
            setIcon(R.drawable.ic_restore_dialog)
            setTitle(com.valvivik.android.R.string.dialog_confirm_restore_title)
            setMessage(message)

            setPositiveButton(R.string.restore) { dialog, _ ->
                viewModel.restoreElement(element)
                dialog.dismiss()
            }
            setNegativeButton(R.string.dialog_action_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            show()
        }
    }

    /**
     * The UIText is resolved against the context when shown and the snackbar is anchored to
     * binding.root, so this must only run while the view exists.
     */
    private fun showMessage(message: UIText) {
        makeSnackbar(
            binding.root,
            message.asString(requireContext())
        ).show()
    }
}
