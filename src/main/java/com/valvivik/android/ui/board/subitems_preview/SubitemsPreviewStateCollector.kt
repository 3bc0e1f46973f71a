/*
 * Renders a SubitemsPreviewFragmentState onto the fragment's views. While loading, only the
 * progress bar changes. Once loaded, it writes the item name, entity names, FAB label, filter icon
 * and workspace slug, then picks which banner or permission message explains the item's or board's
 * state. A one-shot message is shown and then cleared through the view model, so a later emission
 * does not show it again.
 */
package com.valvivik.android.ui.board.subitems_preview

import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.valvivik.android.R
import com.valvivik.android.utils.DateFormatter

internal fun SubitemsPreviewFragment.applyState(state: SubitemsPreviewFragmentState) {
    // While loading, no other view is touched, so earlier content stays on screen under the
    // progress bar.
    if (state.loading) {
        binding.progressBar.root.visibility = View.VISIBLE
    } else {
        // INVISIBLE rather than GONE keeps the progress bar's layout space reserved.
        binding.progressBar.root.visibility = View.INVISIBLE
        binding.itemName.text = state.itemName
        // A null child entity name falls back to the default string resource.
        state.childEntityName?.let { childEntityName = it } ?: run {
            childEntityName = getString(R.string.default_child_entity_name)
        }

        binding.fab.setText(getString(R.string.add_subitem, shorterChildEntityName))

        // entityName must be assigned here, before the message strings below are formatted with
        // it; a null value falls back to the default resource.
        state.entityName?.let { entityName = it } ?: run {
            entityName = getString(R.string.default_entity_name)
        }

        setupBreadcrumbs(state)

        // The filter item may be missing from the menu, hence the safe calls; the icon switches to
        // its selected variant while filters are active.
        val searchItem = binding.toolbar.menu.findItem(R.id.filter)
        searchItem?.isVisible = true
        searchItem?.icon =
            if (state.filtersActive) {
                ContextCompat.getDrawable(this@applyState.requireContext(), R.drawable.ic_filter_selected)
            } else {
                ContextCompat.getDrawable(this@applyState.requireContext(), R.drawable.ic_filter)
            }

        workspaceSlug = state.workspaceSlug

        // The FAB needs both loaded permissions and a true first element from
        // itemOptionsEnabled().
        binding.fab.visibility =
            if (state.loadedPermissions && viewModel.itemOptionsEnabled().first) {
                View.VISIBLE
            } else {
                View.GONE
            }

        binding.boardContainer.visibility =
            if (state.loadedPermissions) {
                View.VISIBLE
            } else {
                View.GONE
            }

        // Clearing the message right after showing it stops the next emitted state from showing it
        // again.
        state.message?.let {
            showMessage(it.asString(this@applyState.requireContext()))
            viewModel.setMessage(null)
        }

        // For feature conflicts, the edit-permission message is hidden for archived or deleted
        // items, and the restore button is always hidden.
        if (state.hasFeatureConflicts) {
            binding.permissionMessage.text =
                this@applyState.getString(R.string.feature_conflict_item_error_message, entityName)
                    .replaceFirstChar { it.uppercase() }
            binding.editPermissionMessage.isVisible = !(state.archived || state.deleted)
            when {
                state.archived -> {
                    binding.infoBanner.visibility = View.VISIBLE
                    binding.message.text = this@applyState.getString(R.string.item_archived_info, entityName)
                }
                state.deleted -> {
                    binding.infoBanner.visibility = View.VISIBLE

                    // The day count both picks the plural form (after toInt) and fills the second
                    // format argument. In English, for example, 1 selects the "one" form and 3
                    // selects the "other" form.
                    val remainingDays: Long = DateFormatter.getRemainingDays(state.deletedAt ?: "")
                    binding.message.text =
                        resources.getQuantityString(
                            R.plurals.item_trashed_info,
                            remainingDays.toInt(),
                            entityName,
                            remainingDays,
                        )
                }
            }
            binding.restoreButton.isVisible = false
        } else {
            binding.permissionMessage.text =
                this@applyState.getString(R.string.you_do_not_have_permission_to_edit_this_item, entityName)
            // Board-related UI is updated only when boardArchived is known; when it is null, the
            // restore button and banner keep their previous state.
            if (state.boardArchived != null) {
                // A null canEditBoard counts as allowed. For example, if canEditBoard is null and
                // the board is neither archived nor deleted, the restore button is visible.
                binding.restoreButton.isVisible =
                    state.canEditBoard != false &&
                    !state.boardArchived &&
                    !state.boardDeleted

                // The branch order gives board state priority over item state, so an archived
                // board's message wins over an archived item's. This step must run before the
                // check below, which reads the banner visibility set here.
                when {
                    state.boardArchived -> {
                        binding.infoBanner.visibility = View.VISIBLE
                        binding.message.text = this@applyState.getString(R.string.item_belongs_to_archived_board, entityName)
                    }
                    state.boardDeleted -> {
                        binding.infoBanner.visibility = View.VISIBLE
                        binding.message.text = this@applyState.getString(R.string.item_belongs_to_deleted_board, entityName)
                    }
                    state.archived -> {
                        binding.infoBanner.visibility = View.VISIBLE
                        binding.message.text = this@applyState.getString(R.string.item_archived_info, entityName)
                    }
                    state.deleted -> {
                        binding.infoBanner.visibility = View.VISIBLE
                        val remainingDays: Long = DateFormatter.getRemainingDays(state.deletedAt ?: "")
                        binding.message.text =
                            resources.getQuantityString(
                                R.plurals.item_trashed_info,
                                remainingDays.toInt(),
                                entityName,
                                remainingDays,
                            )
                    }
                    else -> {
                        binding.infoBanner.visibility = View.GONE
                    }
                }
            }
            // The permission message is only shown when no info banner already explains the situation
            binding.editPermissionMessage.visibility =
                if (state.canEditBoard == false && binding.infoBanner.visibility != View.VISIBLE) {
                    // Only an explicit false hides editing; a null canEditBoard leaves this
                    // message GONE.
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
    }
}
