/*
 * Shows a bottom sheet of actions for the board view currently marked as selected. The sheet is
 * built through newInstance with a listener, then collects the board view model's view options,
 * finds the selected option and asks its own view model for the matching action list. Admins,
 * members and owners get the full list and every other user type gets the viewer list. A
 * feature-access live update rebuilds the list, and the listener receives item clicks through the
 * adapter plus a cancel callback.
 */
package com.valvivik.android.ui.bottom_sheet

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.navGraphViewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.valvivik.android.R
import com.valvivik.android.data.local.FeaturesAccessHolder
import com.valvivik.android.data.model.action.ViewOption
import com.valvivik.android.data.model.board.board_view.BoardViewVisibility
import com.valvivik.android.data.model.option.BoardViewOption
import com.valvivik.android.data.model.users.UserType
import com.valvivik.android.databinding.BottomSheetActionsBinding
import com.valvivik.android.ui.adapter.ActionsAdapter
import com.valvivik.android.ui.adapter.MoreOptionsForViewAdapter
import com.valvivik.android.ui.board.BoardViewModel
import com.valvivik.android.utils.getScreenHeight
import kotlinx.coroutines.launch

class MoreOptionsForViewBottomSheet : BottomSheetDialogFragment() {

    private val viewModel: MoreOptionsForViewViewModel by viewModels()
    private val boardViewModel: BoardViewModel by navGraphViewModels(R.id.board_graph) { defaultViewModelProviderFactory }
    private var _binding: BottomSheetActionsBinding? = null
    /**
     * Throws if read before onCreateView has set _binding.
     */
    val binding get() = _binding!!
    /**
     * Kept only in this field, not in the fragment arguments, so a fragment recreated by the
     * system comes back without it.
     */
    private var listener: ActionsBottomSheetListener? = null
    private var actions: List<ViewOption>? = null

    /**
     * Written by the view-options collector and reused by the live-update collector, which has no
     * option list of its own.
     */
    internal var selectedBoardViewOption: BoardViewOption? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BottomSheetActionsBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A sheet made without newInstance has no listener, and actions is still null at this
        // point, so it closes itself.
        if (listener == null && actions == null) {
            dismiss()
        }

        // Read once here, so later archive or delete changes do not reach the flags passed to
        // setupActions.
        val isArchived = boardViewModel.stateFlow.value.archived
        val isDeleted = boardViewModel.stateFlow.value.deleted

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                boardViewModel.boardViewOptionsFlow.collect { viewOptions ->
                    selectedBoardViewOption = viewOptions.find { it.selected }
                    // With no selected view there is nothing to act on.
                    if (selectedBoardViewOption == null) {
                        dismiss()
                    }
                    setupActions(selectedBoardViewOption, isArchived, isDeleted)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Only the feature-access event matters, because the add-columns check in
                // setupActions depends on feature access.
                boardViewModel.liveUpdatesEventFlow.collect { liveUpdateEvent ->
                    if (liveUpdateEvent == BoardViewModel.LiveUpdateEvent.FeatureAccessUpdate)
                        setupActions(selectedBoardViewOption, isArchived, isDeleted)
                    }
            }
        }
    }

    /**
     * Replaces the adapter on every call, so repeated calls from either collector show the newest
     * list.
     */
    internal fun setupActions(selectedBoardViewOption: BoardViewOption?, isArchived: Boolean, isDeleted: Boolean) {
        actions = if (listOf("ADMIN", "MEMBER", "OWNER").contains(boardViewModel.userType)) {
            val canManageBoard = boardViewModel.stateFlow.value.canManageBoard
            val userType = boardViewModel.userType
            val isBoardOwner = boardViewModel.isBoardOwner
            // Archived or deleted boards are both treated as read-only.
            val isReadOnly = isArchived || isDeleted
            // If the board or its attributes are missing, status is not allowed and the count is
            // 0. For example, a board with three attributes passes 3L to the feature check.
            val isStatusAllowed = boardViewModel.boardFlow.value?.itemAttributes?.any { it.type == "STATUS" } ?: false
            val itemAttributesCount = boardViewModel.boardFlow.value?.itemAttributes?.size?.toLong() ?: 0L
            viewModel.getViewOptions(selectedBoardViewOption, canManageBoard, userType, isBoardOwner, isReadOnly, isStatusAllowed, FeaturesAccessHolder.isAddColumnsFeatureEnabled(itemAttributesCount))
        }
        else {
            viewModel.getViewOptionsForViewer(selectedBoardViewOption)
        }
        actions?.let {
            // The visibility falls back to PUBLIC when no view is selected.
            binding.RV.adapter = MoreOptionsForViewAdapter(it, listener, selectedBoardViewOption?.isDefault == true, boardViewModel.userType == UserType.VIEWER.toString(), isArchived, isDeleted, selectedBoardViewOption?.visibility ?: BoardViewVisibility.PUBLIC)
        }
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val behavior = (dialog as BottomSheetDialog).behavior
        // Short content opens fully expanded, taller content opens half expanded
        dialog.setOnShowListener { dialogInterface ->
            if (binding.root.height < getScreenHeight() * 0.535) {
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            } else {
                behavior.halfExpandedRatio = 0.535f
                behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                behavior.isHideable = true
                // Together with isHideable, dragging down from the half-expanded state hides the
                // sheet instead of stopping at a collapsed state.
                behavior.skipCollapsed = true
            }
        }

        return dialog
    }

    /**
     * Runs when the dialog is cancelled, for example by back or an outside tap. The dismiss()
     * calls in this class do not reach it.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onCancel()
    }

    interface ActionsBottomSheetListener : ActionsAdapter.ActionsClickListener {
        fun onCancel()
    }

    companion object {
        fun newInstance(listener: ActionsBottomSheetListener): MoreOptionsForViewBottomSheet {
            val actionsBottomSheet = MoreOptionsForViewBottomSheet()
            actionsBottomSheet.listener = listener
            return actionsBottomSheet
        }
    }
}
