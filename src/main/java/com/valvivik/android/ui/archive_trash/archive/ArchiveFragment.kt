/*
 * Lists archived elements inside a parent fragment and turns the list adapter's callbacks into
 * navigation, permission checks and view-model calls. Two coroutines run while the view is at
 * least started: one passes element lists to the adapter, the other turns each state into a
 * snackbar, the progress bar's visibility and the parent's filter switch. The parent view model is
 * scoped to the parent fragment, so filter state is shared with it. Restoring an item whose source
 * group no longer exists goes through a confirmation dialog first.
 */
package com.valvivik.android.ui.archive_trash.archive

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
class ArchiveFragment :
    Hilt_ArchiveFragment<FragmentArchiveOrTrashScreenBinding>(),
    ArchiveAdapter.ArchiveElementListener {

    internal val viewModel: ArchiveViewModel by viewModels()
    /**
     * Scoped to the parent fragment, so this is the parent's instance, not a new one.
     */
    internal val parentViewModel: ArchiveTrashViewModel by viewModels({ requireParentFragment() })
    /**
     * Lazy and held by the fragment, so the adapter outlives each view; onDestroyView detaches it
     * for that reason.
     */
    internal val adapter by lazy { ArchiveAdapter(this) }

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentArchiveOrTrashScreenBinding {
        // Not attached here because the fragment manager adds the returned view itself.
        return FragmentArchiveOrTrashScreenBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Feed the elements into the adapter
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on return, so the
            // binding is never touched after the view is gone.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.elementsFlow.collect {
                    // A null emission leaves the currently shown list in place instead of clearing
                    // it.
                    if (it != null)
                        adapter.submitList(it)
                }
            }
        }

        // Setup state handling
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // When a state carries an error, the error is handled and its message is not shown
                // for that emission.
                viewModel.stateFlow.collect { state ->
                    state.errorType?.let {
                        handleError(it)
                        // Each error or message is cleared after it is shown, so it is not shown
                        // again on a later emission or after collection restarts.
                        viewModel.clearError()
                    } ?: state.message?.let {
                        showMessage(it)
                        viewModel.clearMessage()
                    }
                    binding.progressBar.root.visibility = if (state.isLoading) View.VISIBLE else View.GONE
                    // Filters in the parent are enabled only while this list has elements.
                    parentViewModel.setFiltersEnabled(state.hasElements)
                }
            }
        }

        // Setup the elements recycler view
        binding.elements.adapter = adapter
        binding.elements.setupEmptyView(
            title = getString(R.string.no_archived_elements_yet_message),
            drawableId = R.drawable.empty_box,
        )
    }

    override fun onDestroyView() {
        // Runs before super and clears the adapter because the lazily created adapter outlives the
        // view and would otherwise keep the old recycler view and an open menu.
        adapter.dismissPopupMenu()
        binding.elements.adapter = null
        super.onDestroyView()
    }

    override fun onViewElement(element: ArchiveOrTrashElement) {
        when (element.entityType) {
            EntityType.ITEM, EntityType.SUBITEM -> {
                val uri = Uri.parse(
                    "valvivik://spaces/" + element.sourceSpace.id + "/boards/" +
                        element.sourceBoard.id + "/views/0/items/" + element.id,
                )
                findNavController().navigate(uri)
            }

            EntityType.BOARD -> {
                val uri = Uri.parse(
                    "valvivik://spaces/" + element.sourceSpace.id +
                        "/boards/" + element.sourceBoard.id,
                )
                findNavController().navigate(uri)
            }

            else -> {}
        }
    }

    override fun onRestoreElement(elementWithUser: ArchiveOrTrashElementWithUser) {
        // Without permission the optional message is shown and nothing is restored.
        val (hasPermission, message) = checkHasPermission(elementWithUser)
        if (!hasPermission) {
            message?.let { showMessage(it) }
            return
        }

        // Only a top-level ITEM whose source group is missing needs confirmation; subitems and
        // other types are restored at once.
        if (elementWithUser.element.entityType == EntityType.ITEM && !elementWithUser.element.sourceItemGroupExists) {
            showItemRestoreDialog(elementWithUser.element, elementWithUser.restoredItemsItemGroupExists)
        } else {
            viewModel.restoreElement(elementWithUser.element)
        }
    }

    /**
     * Same permission gate as restore, but moving to trash asks for no confirmation.
     */
    override fun onMoveToTrash(elementWithUser: ArchiveOrTrashElementWithUser) {
        val (hasPermission, message) = checkHasPermission(elementWithUser)
        if (!hasPermission) {
            message?.let { showMessage(it) }
            return
        }
        viewModel.moveToTrash(elementWithUser.element)
    }

    private fun showItemRestoreDialog(
        element: ArchiveOrTrashElement,
        restoredItemsItemGroupExists: Boolean,
    ) {
        // The dialog text depends on whether a restored-items group already exists to receive the
        // item.
        val stringResId = if (restoredItemsItemGroupExists) {
            R.string.restore_item_has_restored_items_group
        } else {
            R.string.restore_item_no_restored_items_group
        }
        val text = getString(stringResId)
        MaterialAlertDialogBuilder(
            requireContext(),
            R.style.ThemeOverlay_App_MaterialDialog,
        )
            .setIcon(R.drawable.ic_restore_dialog)
            .setTitle(R.string.dialog_confirm_restore_title)
            .setMessage(text)
            .setPositiveButton(R.string.restore) { dialog, _ ->
                viewModel.restoreElement(element)
                dialog.dismiss()
            }
            .setNegativeButton(R.string.dialog_action_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Resolves the UIText with the fragment's context, so it must be called while the view is
     * attached.
     */
    internal fun showMessage(message: UIText) {
        makeSnackbar(
            binding.root,
            message.asString(requireContext()),
        ).show()
    }
}
