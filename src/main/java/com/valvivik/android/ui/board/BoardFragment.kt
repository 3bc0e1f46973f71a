/*
 * Shows one board. It loads the board through a view model scoped to the board navigation graph,
 * and it swaps a table or kanban child fragment into board_container according to the selected
 * view's type. The view model's flows feed collectors that toggle the FAB menu, set the view
 * title, refresh an open board options sheet and open bottom sheets. User choices from the
 * toolbar, FAB, bottom sheets, dialogs and fragment results go back to the view model, either
 * through onEvent or through direct calls. A bottom sheet is requested with setShowBottomSheet and
 * cleared with onCancel. Errors arrive in handleSpecificError, which either replaces the content
 * with a full-screen error or shows a snackbar once per error object.
 */
package com.valvivik.android.ui.board

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.valvivik.android.R
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.action.Action
import com.valvivik.android.data.model.action.AddColumnAction
import com.valvivik.android.data.model.action.BoardOptionActions
import com.valvivik.android.data.model.action.BottomSheetAction
import com.valvivik.android.data.model.action.MoreOptionsForView
import com.valvivik.android.data.model.action.MoreOptionsForViewAction
import com.valvivik.android.data.model.board.AttributeType
import com.valvivik.android.data.model.board.CreateBoardViewReq
import com.valvivik.android.data.model.board.board_view.BoardView
import com.valvivik.android.data.model.option.BoardViewOption
import com.valvivik.android.databinding.FragmentBoardBinding
import com.valvivik.android.ui.board.table_view.TableFragment
import com.valvivik.android.ui.bottom_sheet.ActionsBottomSheet
import com.valvivik.android.ui.bottom_sheet.BoardViewOptionBottomSheet
import com.valvivik.android.ui.bottom_sheet.MoreOptionsForViewBottomSheet
import com.valvivik.android.ui.dialogs.ChangeItemTerminologyDialogFragment
import com.valvivik.android.ui.dialogs.RenameBoardDialogFragment
import com.valvivik.android.ui.dialogs.add_board_view.AddBoardViewDialog
import com.valvivik.android.ui.dialogs.rename_board_view.RenameBoardViewDialog
import com.valvivik.android.ui.main.MainActivity
import com.valvivik.android.utils.UIText
import com.valvivik.android.utils.collectLA
import com.valvivik.android.utils.copyToClipboard
import com.valvivik.android.utils.getListOfFieldTypes
import com.valvivik.android.utils.getShareBaseUrl
import com.valvivik.android.utils.makeSnackbar
import com.valvivik.android.utils.navigate
import com.valvivik.android.utils.removeConsecutiveWhitespaces
import com.valvivik.android.utils.setSafeOnClickListener
import com.valvivik.android.utils.setSafeOnMenuItemClickListener
import com.valvivik.android.utils.themeColor
import com.valvivik.android.utils.truncateNameForSnackbar
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * The screen implements the listener interfaces of every sheet and dialog it opens, so each of
 * those children reports back to this fragment. It acts on a child's answer by calling the view
 * model and, where the answer came from a sheet, by clearing the requested bottom sheet.
 */
@AndroidEntryPoint
class BoardFragment : Hilt_BoardFragment<FragmentBoardBinding>(),
    BoardViewOptionBottomSheet.OptionsBottomSheetListener,
    ActionsBottomSheet.ActionsBottomSheetListener,
    RenameBoardDialogFragment.RenameDialogListener,
    AddBoardViewDialog.BoardViewListener,
    RenameBoardViewDialog.RenameBoardViewDialogListener,
    DeleteViewDialog.ConfirmViewDeleteDialogFragmentListener,
    MoreOptionsForViewBottomSheet.ActionsBottomSheetListener,
    ChangeItemTerminologyDialogFragment.ChangeItemTerminologyListener {

    /**
     * The view model belongs to the board_graph navigation graph, not to this fragment. Other
     * destinations inside that graph share the same instance, and its state lives as long as the
     * graph stays on the back stack.
     */
    internal val viewModel: BoardViewModel by navGraphViewModels(R.id.board_graph) { defaultViewModelProviderFactory }
    /**
     * The navigation arguments supply the board id, which the members and archive/trash routes
     * use. The other routes read the board id from the view model instead.
     */
    internal val args: BoardFragmentArgs by navArgs()
    /**
     * The callback is created enabled, so it handles every back press while it is registered. An
     * expanded FAB menu takes the first press and collapses. Only a press with the menu already
     * collapsed leaves the screen.
     */
    internal val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (viewModel.stateFlow.value.fabExpanded) {
                viewModel.setFabExpanded(false)
            } else {
                findNavController().navigateUp()
            }
        }
    }

    /**
     * The field holds the most recently created view options sheet. onDestroy clears it so the
     * sheet is not held after the fragment is gone.
     */
    private var boardViewOptionsBottomSheet: BoardViewOptionBottomSheet? = null

    /**
     * The slug is read from state once, in onViewCreated, and is used only to build the shared
     * board URL for the copy-URL action.
     */
    private var workspaceSlug: String? = null

    /**
     * Falls back to the default item name from resources when the board defines no item
     * terminology. The snackbars below put this name into their messages.
     */
    internal fun getEntityName(): String =
        viewModel.stateFlow.value.entityName ?: getString(R.string.default_entity_name)

    /**
     * Falls back to the default subitem name from resources when the board defines no subitem
     * terminology. Only the subitem branches of handleItemResult use it.
     */
    private fun getChildEntityName(): String =
        viewModel.stateFlow.value.childEntityName ?: getString(R.string.default_child_entity_name)

    /**
     * The callback is registered with the fragment as its lifecycle owner, so the dispatcher calls
     * it only while this fragment is at least started and removes it when the fragment is
     * destroyed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    /**
     * Inflates the layout with attachToParent set to false. The base class attaches the view and
     * exposes it as binding.
     */
    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentBoardBinding {
        return FragmentBoardBinding.inflate(inflater, container, false)
    }

    /**
     * A fresh sign-in needs no extra work here, because onViewCreated already requested the board.
     * Only a re-authentication reloads it, and that reload passes true to getBoard.
     */
    override fun onAuthenticationSuccess(wasReAuthenticated: Boolean) {
        super.onAuthenticationSuccess(wasReAuthenticated)
        if (wasReAuthenticated) {
            viewModel.getBoard(true)
        }
    }

    /**
     * Toggles the fabExpanded flag in the view model. The state collector then calls
     * showFabActions or hideFabActions. While kanbanFabSpecialCase is set, the method does nothing
     * and the flag stays as it is.
     */
    private fun updateFabState() {
        if (viewModel.stateFlow.value.kanbanFabSpecialCase) return

        if (viewModel.stateFlow.value.fabExpanded) {
            viewModel.setFabExpanded(false)
        } else {
            viewModel.setFabExpanded(true)
        }
    }

    /**
     * Shows the dimmed FAB background with its action buttons in place of the single FAB, and
     * changes the status bar to the themed colour for the open menu. If the activity is already
     * gone, the views still change but the status bar is left as it is.
     */
    internal fun showFabActions() {
        if (viewModel.stateFlow.value.kanbanFabSpecialCase) return

        binding.fabBackground.visibility = View.VISIBLE
        binding.fab.visibility = View.GONE

        val window = activity?.window ?: return
        window.statusBarColor = requireContext().themeColor(R.attr.statusBarColorWhenFabIsShown)
    }

    /**
     * Undoes showFabActions: it hides the background, shows the FAB again and restores the status
     * bar to colorSurface. Like showFabActions, it does nothing in the kanban special case.
     */
    internal fun hideFabActions() {
        if (viewModel.stateFlow.value.kanbanFabSpecialCase) return

        binding.fabBackground.visibility = View.GONE
        binding.fab.visibility = View.VISIBLE

        val window = activity?.window ?: return
        window.statusBarColor = requireContext().themeColor(com.google.android.material.R.attr.colorSurface)
    }

    /**
     * Sets up the screen in three stages: it loads the data, starts the flow collectors and wires
     * the click listeners, and then registers one fragment result listener for each screen that
     * can report back.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The slug is captured at this point. A slug that arrives in state later is not picked up
        // until the view is created again.
        workspaceSlug = viewModel.stateFlow.value.workspaceSlug

        // Before authentication, onViewCreated requests nothing. In that case the board loads
        // through onAuthenticationSuccess when a re-authentication happens.
        if (isUserAuthenticated()) {
            viewModel.getBoard(false)
        }

        // Resets the status bar to the surface colour, in case a previous screen or an open FAB
        // menu had changed it.
        activity?.window?.statusBarColor = requireContext().themeColor(com.google.android.material.R.attr.colorSurface)

        binding.toolbar.apply {
            setNavigationIcon(R.drawable.ic_arrow_back)
            setNavigationOnClickListener {
                findNavController().navigateUp()
            }
        }
        // The board options menu; nothing else puts it on the toolbar.
        getBoardToolbar()

        // The FAB, its dimmed background and the close button all toggle the FAB menu. Tapping
        // outside the menu therefore closes it, just as the close button does.
        binding.fab.setSafeOnClickListener {
            updateFabState()
        }
        binding.fabBackground.setSafeOnClickListener {
            updateFabState()
        }
        binding.closeFab.setSafeOnClickListener {
            updateFabState()
        }

        // State drives the FAB menu; the bottom sheet it names is opened by the board's state
        // collector below (collectLA), once per request.
        viewModel.stateFlow.collectLA(viewLifecycleOwner) { state ->
            if (state.fabExpanded) showFabActions() else hideFabActions()
        }
        // Every emission of the selected view rewrites the header title with runs of whitespace
        // collapsed. A null view passes a null title into removeConsecutiveWhitespaces.
        viewModel.boardViewFlow.collectLA(viewLifecycleOwner) { boardView ->
            binding.viewTitle.text = boardView?.title.removeConsecutiveWhitespaces()
        }
        // Any change to the board rebuilds the option list of an open board options sheet, so
        // enabled states such as archived or owner-only stay current while the sheet is showing.
        viewModel.boardFlow.collectLA(viewLifecycleOwner) {
            updateBoardOptionsIfDisplayed()
        }
        // Collected against the view's lifecycle. A non-null emission swaps the child view
        // fragment.
        viewModel.boardViewChangedFlow.collectLA(viewLifecycleOwner, BoardViewChangeCollector(this))
        // A live-update event closes the rename or delete view dialog, or pops the column
        // visibility or kanban status destination. This keeps those dialogs from acting on a view
        // that changed on the server.
        viewModel.liveUpdatesEventFlow.collectLA(viewLifecycleOwner) {
            dismissViewDialogs()
        }

        // The board's own collectors: the whole state, the board response (which places the first
        // view), the selected view's header and the live-update refreshes.
        viewLifecycleOwner.lifecycleScope.launch { viewLifecycleOwner.collectLA(viewModel.stateFlow, this@BoardFragment) }
        viewLifecycleOwner.lifecycleScope.launch {
            BoardExtendedResponseCollection(viewLifecycleOwner, viewModel.boardFlow, this@BoardFragment).start()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            BoardViewOptionCollection(viewLifecycleOwner, viewModel.boardViewFlow, this@BoardFragment).start()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            collectLiveUpdatesWhileStarted(viewLifecycleOwner, viewModel.liveUpdatesEventFlow, this@BoardFragment)
        }

        // Tapping the view selector only records a request in state. The sheet itself is opened
        // from state by showBottomSheet.
        binding.boardView.setSafeOnClickListener {
            viewModel.setShowBottomSheet(true, "BOARD_VIEW_OPTIONS_BOTTOM_SHEET_TAG")
        }

        // Each add action exists twice, once in the expanded FAB menu and once as a button. Both
        // copies toggle the FAB, which closes the open menu, before they send the same event.
        binding.addNewItem.setSafeOnClickListener {
            updateFabState()
            viewModel.onEvent(BoardFragmentEvent.AddNewItem)
        }

        binding.addNewItemButton.setSafeOnClickListener {
            updateFabState()
            viewModel.onEvent(BoardFragmentEvent.AddNewItem)
        }

        binding.addNewGroup.setSafeOnClickListener {
            updateFabState()
            viewModel.onEvent(BoardFragmentEvent.AddNewGroup)
        }

        binding.addNewGroupButton.setSafeOnClickListener {
            updateFabState()
            viewModel.onEvent(BoardFragmentEvent.AddNewGroup)
        }

        binding.addNewField.setSafeOnClickListener {
            updateFabState()
            viewModel.onEvent(BoardFragmentEvent.AddNewColumn)
        }

        binding.addNewFieldButton.setSafeOnClickListener {
            updateFabState()
            viewModel.onEvent(BoardFragmentEvent.AddNewColumn)
        }

        binding.filter.setSafeOnClickListener {
            viewModel.onEvent(BoardFragmentEvent.Filter)
        }

        binding.moreOptionsForView.setSafeOnClickListener(true) {
            viewModel.onEvent(BoardFragmentEvent.MoreOptionsForView)
        }

        binding.sort.setSafeOnClickListener {
            viewModel.onEvent(BoardFragmentEvent.Sort)
        }

        // Result keys and bundle keys must match the names the reporting screens use. A missing
        // boolean is read as false, so an incomplete bundle shows no message.
        setFragmentResultListener("MOVE_TO_GROUP_REQUEST_KEY") { _, bundle ->
            val isDeleted = bundle.getBoolean("MOVE_TO_GROUP_RESULT_ITEM_IS_DELETED", false)
            if (isDeleted) {
                viewModel.setMessage(
                    UIText.DynamicString(getString(R.string.item_deleted).format(getEntityName())),
                )
            }
        }

        // The item screen and the subitems preview send the same bundle shape, so both go to
        // handleItemResult.
        setFragmentResultListener("ITEM_REQUEST_KEY") { _, bundle ->
            handleItemResult(bundle)
        }

        setFragmentResultListener("SUBITEMS_PREVIEW_REQUEST_KEY") { _, bundle ->
            handleItemResult(bundle)
        }

        setFragmentResultListener("DELETE_FIELD_REQUEST_KEY") { _, bundle ->
            val isDeleted = bundle.getBoolean("FIELD_DELETED", false)
            if (isDeleted) {
                // Names longer than 30 characters are cut to their first 31 characters, since
                // IntRange(0, 30) is inclusive, and an ellipsis is added. A 40-character name
                // therefore shows 31 characters followed by "…". Shorter names pass through
                // unchanged.
                bundle.getString("DELETED_FIELD_NAME")?.let { deletedFieldName ->
                    val truncatedName = if (deletedFieldName.length > 30) {
                        deletedFieldName.substring(
                            IntRange(0, 30),
                        ) + "\u2026"
                    } else {
                        deletedFieldName
                    }
                    viewModel.setMessage(UIText.DynamicString(getString(R.string.field_deleted, truncatedName)))
                }
            }
        }

        // The view event is sent only when the user chose to view the duplicated field and a real
        // attribute id came back.
        setFragmentResultListener("VIEW_DUPLICATED_FIELD_KEY") { _, bundle ->
            val shouldView = bundle.getBoolean("VIEW_DUPLICATED_FIELD_RESULT_VIEW", false)
            if (shouldView) {
                // -1 marks a missing attribute id. If the id is absent, the event is skipped.
                val duplicatedFieldId = bundle.getLong("ATTRIBUTE_ID", -1)
                if (duplicatedFieldId != -1L) {
                    viewModel.onEvent(BoardFragmentEvent.ViewDuplicatedAttribute(duplicatedFieldId))
                }
            }
        }

        // A conversion that deleted the original item shows the same "item deleted" message as a
        // move to a group.
        setFragmentResultListener("CONVERT_TO_SUBITEM_REQUEST_KEY") { _, bundle ->
            val isDeleted = bundle.getBoolean("CONVERT_TO_SUBITEM_RESULT_ITEM_IS_DELETED", false)
            if (isDeleted) {
                viewModel.setMessage(
                    UIText.DynamicString(getString(R.string.item_deleted).format(getEntityName())),
                )
            }
        }

        // Changing a subitem's parent reports through the same bundle key as converting to a
        // subitem, so both results are read with one key.
        setFragmentResultListener("CHANGE_SUBITEM_PARENT_REQUEST_KEY") { _, bundle ->
            val isDeleted = bundle.getBoolean("CONVERT_TO_SUBITEM_RESULT_ITEM_IS_DELETED", false)
            if (isDeleted) {
                viewModel.setMessage(
                    UIText.DynamicString(getString(R.string.item_deleted).format(getEntityName())),
                )
            }
        }
    }

    /**
     * Picks one snackbar out of five possible outcomes. The flags are tested in a fixed order, and
     * the first one that is true wins: archived, deleted, moved, subitem archived, subitem
     * deleted. If nothing is set, no message is shown.
     */
    private fun handleItemResult(bundle: Bundle) {
        val isArchived = bundle.getBoolean("ITEM_RESULT_ITEM_IS_ARCHIVED")
        val isDeleted = bundle.getBoolean("ITEM_RESULT_ITEM_IS_DELETED")
        val isMovedToDifferentBoard = bundle.getBoolean("ITEM_RESULT_ITEM_IS_MOVED")

        val isSubitemArchived = bundle.getBoolean("SUBITEM_RESULT_ITEM_IS_ARCHIVED")
        val isSubitemDeleted = bundle.getBoolean("SUBITEM_RESULT_ITEM_IS_DELETED")

        // If a bundle has both archived and deleted set, only the archived message appears. The
        // entity name gets a capital first letter under Locale.ROOT, so the result does not depend
        // on the device language; "task" becomes "Task".
        if (isArchived) {
            val entityName = getEntityName().replaceFirstChar {
                it.uppercase(Locale.ROOT)
            }
            viewModel.setMessage(UIText.StringResource(R.string.item_archived_snack, entityName))
        } else if (isDeleted) {
            val entityName = getEntityName().replaceFirstChar {
                it.uppercase(Locale.ROOT)
            }
            viewModel.setMessage(UIText.StringResource(R.string.item_trashed_snack, entityName))
        } else if (isMovedToDifferentBoard) {
            val entityName = getEntityName().replaceFirstChar {
                it.uppercase(Locale.ROOT)
            }
            viewModel.setMessage(UIText.StringResource(R.string.item_moved_snack, entityName))
        } else if (isSubitemArchived) {
            val entityName = getChildEntityName().replaceFirstChar {
                it.uppercase(Locale.ROOT)
            }
            viewModel.setMessage(UIText.StringResource(R.string.item_archived_snack, entityName))
        } else if (isSubitemDeleted) {
            val entityName = getChildEntityName().replaceFirstChar {
                it.uppercase(Locale.ROOT)
            }
            viewModel.setMessage(UIText.StringResource(R.string.item_trashed_snack, entityName))
        }
    }

    /**
     * Nothing happens unless the board options sheet exists and is added. When it is, it receives
     * a freshly built list, so items enabled by permissions or board state follow the latest
     * board.
     */
    internal fun updateBoardOptionsIfDisplayed() {
        val boardOptions = childFragmentManager.findFragmentByTag("BOARD_OPTIONS_BOTTOM_SHEET_TAG")
        if (childFragmentManager.findFragmentByTag("BOARD_OPTIONS_BOTTOM_SHEET_TAG") != null) {
            if (childFragmentManager.findFragmentByTag("BOARD_OPTIONS_BOTTOM_SHEET_TAG")?.isAdded == true) {
                (boardOptions as ActionsBottomSheet).updateTheListOfActions(getListOfBoardOptions())
            }
        }
    }

    /**
     * Opens the sheet named by the tag from state. Each branch first checks the fragment manager
     * for a fragment with the same tag, so a repeated emission of the same request does not stack
     * a second copy. A null or unknown tag opens nothing.
     */
    internal fun showBottomSheet(bottomSheetTag: String?) {
        when (bottomSheetTag) {
            "BOARD_OPTIONS_BOTTOM_SHEET_TAG" -> {
                // The board options list is built when the sheet opens. Later board changes reach
                // it only through updateBoardOptionsIfDisplayed.
                val listOfBoardOptions = getListOfBoardOptions()
                val sheet = ActionsBottomSheet.newInstance(listOfBoardOptions, this)
                if (childFragmentManager.findFragmentByTag("BOARD_OPTIONS_BOTTOM_SHEET_TAG") == null) {
                    sheet.show(childFragmentManager, "BOARD_OPTIONS_BOTTOM_SHEET_TAG")
                }
            }
            "ADD_NEW_COLUMN_BOTTOM_SHEET_TAG" -> {
                val listOfFieldTypes = getListOfFieldTypes()
                val sheet = ActionsBottomSheet.newInstance(listOfFieldTypes, this)
                if (childFragmentManager.findFragmentByTag("ADD_NEW_COLUMN_BOTTOM_SHEET_TAG") == null) {
                    sheet.show(childFragmentManager, "ADD_NEW_COLUMN_BOTTOM_SHEET_TAG")
                }
            }
            "MORE_VIEW_OPTIONS_BOTTOM_SHEET_TAG" -> {
                val sheet = MoreOptionsForViewBottomSheet.newInstance(this)
                if (childFragmentManager.findFragmentByTag("MORE_VIEW_OPTIONS_BOTTOM_SHEET_TAG") == null) {
                    sheet.show(childFragmentManager, "MORE_VIEW_OPTIONS_BOTTOM_SHEET_TAG")
                }
            }
            "BOARD_VIEW_OPTIONS_BOTTOM_SHEET_TAG" -> {
                // The new sheet is kept in the field before the duplicate check. The field
                // therefore refers to the latest sheet created here.
                boardViewOptionsBottomSheet = BoardViewOptionBottomSheet()
                if (childFragmentManager.findFragmentByTag("BOARD_VIEW_OPTIONS_BOTTOM_SHEET_TAG") == null) {
                    boardViewOptionsBottomSheet?.show(
                        childFragmentManager,
                        "BOARD_VIEW_OPTIONS_BOTTOM_SHEET_TAG",
                    )
                }
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Builds the ten board actions in the order they appear in the list. The read-only rule
     * disables most editing actions when the board is archived or deleted. Copy URL, board info
     * and view archive/trash pass no enabled value.
     */
    private fun getListOfBoardOptions(): MutableList<Action> {
        // A board counts as read-only when it is archived or when it is deleted. Either state on
        // its own is enough.
        val isListReadOnly = viewModel.stateFlow.value.archived || viewModel.stateFlow.value.deleted

        // The board's own item terminology is whitespace-collapsed and passed through
        // truncateNameForSnackbar with a limit of 25 before it goes into the terminology option's
        // description. If no board or name is present, the default item name is used.
        val boardEntityName = viewModel.boardFlow.value?.entityName?.removeConsecutiveWhitespaces()?.truncateNameForSnackbar(
            25,
        ) ?: getString(R.string.default_entity_name)

        val changeBoardTerminologyDescription = getString(R.string.change_item_terminology_board_option, boardEntityName)

        // Editing terminology needs all three conditions: the board is writable, canManageBoard is
        // exactly true (a null counts as no) and there are no feature conflicts.
        val isEditBoardTerminologyEnabled = !isListReadOnly && viewModel.stateFlow.value.canManageBoard == true && !viewModel.stateFlow.value.hasFeatureConflicts

        // The archive and delete entries are enabled only for an owner on a writable board. A null
        // isOwner counts as not an owner.
        return mutableListOf(
            Action(
                iconRes = R.drawable.ic_board_option_manage_members,
                stringRes = R.string.board_option_manage_board_members,
                action = BoardOptionActions.ManageBoardMembers,
                enabled = !isListReadOnly,
            ),
            Action(
                iconRes = R.drawable.ic_board_option_rename_board,
                stringRes = R.string.board_option_rename_board,
                action = BoardOptionActions.RenameBoard,
                enabled = !isListReadOnly,
            ),
            Action(
                iconRes = R.drawable.ic_popup_link,
                stringRes = R.string.board_option_copy_board_url,
                action = BoardOptionActions.CopyBoardUrl,
            ),
            Action(
                iconRes = R.drawable.ic_info_24,
                stringRes = R.string.board_option_board_info,
                action = BoardOptionActions.BoardInfo,
            ),
            Action(
                iconRes = R.drawable.ic_board_option_change_board_type,
                stringRes = R.string.board_option_change_board_type,
                action = BoardOptionActions.ChangeBoardType,
                enabled = !isListReadOnly,
            ),
            Action(
                iconRes = R.drawable.ic_board_option_change_board_permission,
                stringRes = R.string.board_option_change_board_permissions,
                action = BoardOptionActions.ChangeBoardPermission,
                enabled = !isListReadOnly,
            ),
            Action(
                iconRes = R.drawable.ic_item_terminology,
                stringRes = R.string.change_item_and_subitem_terminology,
                action = BoardOptionActions.ChangeItemTerminology,
                enabled = isEditBoardTerminologyEnabled,
                dynamicString = changeBoardTerminologyDescription,
            ),
            Action(
                iconRes = R.drawable.ic_view_archive_trash,
                stringRes = R.string.board_option_view_archive_trash,
                action = BoardOptionActions.ViewArchiveTrash,
            ),
            Action(
                iconRes = R.drawable.ic_archive_trash,
                stringRes = R.string.board_option_archive_board,
                action = BoardOptionActions.ArchiveBoard,
                enabled = viewModel.stateFlow.value.isOwner == true && !isListReadOnly,
            ),
            Action(
                iconRes = R.drawable.ic_popup_delete,
                stringRes = R.string.board_option_delete_board,
                action = BoardOptionActions.DeleteBoard,
                enabled = viewModel.stateFlow.value.isOwner == true && !isListReadOnly,
            ),
        )
    }

    /**
     * Closes the view options sheet and switches to the chosen view. The view is looked up in the
     * loaded board by the option's id. If no board is loaded or the id is unknown, changeBoardView
     * receives null and shows the unsupported-type screen.
     */
    override fun onOptionClicked(option: BoardViewOption) {
        (childFragmentManager.findFragmentByTag("BOARD_VIEW_OPTIONS_BOTTOM_SHEET_TAG") as BottomSheetDialogFragment?)?.dismiss()
        val boardView = viewModel.boardFlow.value?.boardViews?.find { it.id == option.id }
        changeBoardView(boardView, option.id)
        // The sheet request in state is cleared last, so the collector does not open the sheet
        // again.
        onCancel()
    }

    /**
     * Both view-option callbacks pass the option id straight to the view model and leave the sheet
     * open.
     */
    override fun setAsDefault(option: BoardViewOption) {
        viewModel.setDefaultBoardView(option.id)
    }

    override fun setFavourite(option: BoardViewOption, favourite: Boolean) {
        viewModel.setBoardUserPreferences(option.id, favourite)
    }

    /**
     * Clears the requested sheet in state. Any sheet that closes by itself must call this, or
     * showBottomSheet could reopen it from the stale tag.
     */
    override fun onCancel() {
        viewModel.setShowBottomSheet(false, null)
    }

    /**
     * The sheet to dismiss is looked up under the tag held in state, because this callback serves
     * both the board options sheet and the add-column sheet. When no sheet is found, nothing is
     * dismissed.
     */
    override fun onActionClicked(action: BottomSheetAction) {
        (childFragmentManager.findFragmentByTag(viewModel.stateFlow.value.bottomSheetTag) as BottomSheetDialogFragment?)?.dismiss()

        // Board actions check archived first, then deleted, then ownership where it applies, so a
        // board that is both archived and deleted shows the archived message. The read-only checks
        // still matter because this callback can be reached from an action the list did not
        // disable.
        when (action) {
            is AddColumnAction -> {
                viewModel.createNewItemAttribute(action.attributeType)
            }

            is MoreOptionsForViewAction -> {
                handleMoreOptionsForView(action)
            }

            is BoardOptionActions.BoardInfo -> {
                // Board info opens in edit mode only for a user who can manage the board and when
                // there are no feature conflicts, the same condition as the rename dialog.
                val canManageTheBoard = viewModel.stateFlow.value.canManageBoard
                navigate(
                    BoardFragmentDirections.actionBoardFragmentToBoardInfoFragment(
                        spaceId = viewModel.spaceId,
                        boardId = viewModel.boardId,
                        canEdit = canManageTheBoard == true && !viewModel.stateFlow.value.hasFeatureConflicts,
                    ),
                )
            }

            is BoardOptionActions.ChangeBoardPermission -> {
                // Permissions, type, rename and members share the same read-only guard. On a board
                // that is archived or deleted, each of them shows a snackbar instead of
                // navigating.
                when {
                    viewModel.stateFlow.value.archived ->
                        viewModel.setMessage(UIText.StringResource(R.string.board_view_archived_read_only_snack))
                    viewModel.stateFlow.value.deleted ->
                        viewModel.setMessage(UIText.StringResource(R.string.board_view_deleted_read_only_snack))
                    else ->
                        navigate(
                            BoardFragmentDirections.actionBoardFragmentToBoardPermissionsDialogFragment(
                                spaceId = viewModel.spaceId,
                                boardId = viewModel.boardId,
                            ),
                        )
                }
            }

            is BoardOptionActions.ChangeBoardType -> {
                when {
                    viewModel.stateFlow.value.archived ->
                        viewModel.setMessage(UIText.StringResource(R.string.board_view_archived_read_only_snack))
                    viewModel.stateFlow.value.deleted ->
                        viewModel.setMessage(UIText.StringResource(R.string.board_view_deleted_read_only_snack))
                    else ->
                        navigate(
                            BoardFragmentDirections.actionBoardFragmentToBoardTypeDialogFragment(
                                spaceId = viewModel.spaceId,
                                boardId = viewModel.boardId,
                            ),
                        )
                }
            }

            is BoardOptionActions.RenameBoard -> {
                when {
                    viewModel.stateFlow.value.archived ->
                        viewModel.setMessage(UIText.StringResource(R.string.board_view_archived_read_only_snack))
                    viewModel.stateFlow.value.deleted ->
                        viewModel.setMessage(UIText.StringResource(R.string.board_view_deleted_read_only_snack))
                    else -> {
                        // The rename dialog opens even for users who cannot manage the board, with
                        // canEdit set to false.
                        val dialog = RenameBoardDialogFragment.newInstance(
                            oldName = viewModel.stateFlow.value.boardName,
                            canEdit = viewModel.stateFlow.value.canManageBoard == true &&
                                !viewModel.stateFlow.value.hasFeatureConflicts,
                        )
                        if (!dialog.isAdded) {
                            dialog.show(childFragmentManager, "RENAME_BOARD_DIALOG_TAG")
                        }
                    }
                }
            }

            is BoardOptionActions.CopyBoardUrl -> {
                "https://$workspaceSlug.${getShareBaseUrl(viewModel.preferences)}/spaces/${viewModel.spaceId}/boards/${viewModel.boardId}"
                    .copyToClipboard(requireContext())
                // The snackbar appears only up to API 32. From Android 13 on, the system shows its
                // own confirmation whenever something is copied to the clipboard.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                    viewModel.setMessage(UIText.StringResource(R.string.board_url_copied_to_clipboard))
                }
            }

            is BoardOptionActions.ManageBoardMembers -> {
                when {
                    viewModel.stateFlow.value.archived ->
                        viewModel.setMessage(UIText.StringResource(R.string.board_view_archived_read_only_snack))
                    viewModel.stateFlow.value.deleted ->
                        viewModel.setMessage(UIText.StringResource(R.string.board_view_deleted_read_only_snack))
                    else ->
                        navigate(
                            BoardFragmentDirections.actionBoardFragmentToBoardMembersFragment(
                                spaceId = viewModel.spaceId,
                                boardId = args.boardId,
                            ),
                        )
                }
            }

            is BoardOptionActions.ViewArchiveTrash -> navigate(
                BoardFragmentDirections.actionBoardFragmentToArchiveTrashFragment(
                    spaceId = viewModel.spaceId,
                    boardId = args.boardId,
                    boardName = viewModel.stateFlow.value.boardName.removeConsecutiveWhitespaces() ?: "",
                ),
            )

            is BoardOptionActions.ArchiveBoard -> {
                // Archive and delete also require ownership. A non-owner on a writable board sees
                // the owners-only message instead of a confirmation dialog.
                val isOwner = viewModel.stateFlow.value.isOwner == true

                when {
                    viewModel.stateFlow.value.archived ->
                        viewModel.setMessage(UIText.StringResource(R.string.board_view_archived_read_only_snack))
                    viewModel.stateFlow.value.deleted ->
                        viewModel.setMessage(UIText.StringResource(R.string.board_view_deleted_read_only_snack))
                    !isOwner ->
                        viewModel.setMessage(UIText.StringResource(R.string.action_only_for_board_owners_message))
                    else ->
                        showArchiveConfirmationDialog()
                }
            }

            is BoardOptionActions.DeleteBoard -> {
                val isOwner = viewModel.stateFlow.value.isOwner == true

                when {
                    viewModel.stateFlow.value.archived ->
                        viewModel.setMessage(UIText.StringResource(R.string.board_view_archived_read_only_snack))
                    viewModel.stateFlow.value.deleted ->
                        viewModel.setMessage(UIText.StringResource(R.string.board_view_deleted_read_only_snack))
                    !isOwner ->
                        viewModel.setMessage(UIText.StringResource(R.string.action_only_for_board_owners_message))
                    else ->
                        showDeleteConfirmationDialog(viewModel.stateFlow.value.boardName)
                }
            }

            is BoardOptionActions.ChangeItemTerminology -> {
                // Both the current item and subitem terminology are passed in as they are,
                // including null. The answer comes back through onSaveItemTerminology.
                val dialog = ChangeItemTerminologyDialogFragment.newInstance(
                    currentItemTerminology = viewModel.stateFlow.value.entityName,
                    currentSubitemTerminology = viewModel.stateFlow.value.childEntityName,
                )
                if (!dialog.isAdded) {
                    dialog.show(childFragmentManager, "CHANGE_ITEM_TERMINOLOGY_DIALOG_TAG")
                }
            }

            else -> {
                // do nothing
            }
        }

        // Every branch, including unhandled actions, ends by clearing the sheet request.
        onCancel()
    }

    /**
     * Maps each more-options entry to one of three responses: a dialog for adding, renaming or
     * deleting a view, a navigation to the status field picker, or a view-model call on the
     * selected view.
     */
    private fun handleMoreOptionsForView(action: MoreOptionsForViewAction) {
        when (action.option) {
            MoreOptionsForView.ADD_VIEW -> {
                // The add-view dialog receives the private view access type, which governs whether
                // a private view can be created. The same dialog is opened from onAddViewClicked.
                val dialog = AddBoardViewDialog.newInstance(viewModel.privateViewsAccessType)
                if (!dialog.isAdded) {
                    dialog.show(childFragmentManager, "ADD_VIEW_DIALOG_TAG")
                }
            }

            MoreOptionsForView.RENAME_VIEW -> {
                val dialog = RenameBoardViewDialog.newInstance(
                    viewModel.selectedBoardViewOption?.title.toString(),
                    viewModel.selectedBoardViewId,
                )
                if (!dialog.isAdded) {
                    dialog.show(childFragmentManager, "RENAME_VIEW_DIALOG_TAG")
                }
            }

            MoreOptionsForView.FIELD_VISIBILITY -> {
                viewModel.onEvent(BoardFragmentEvent.ColumnVisibility)
            }

            MoreOptionsForView.COLLAPSE_ALL_GROUPS -> {
                viewModel.onEvent(BoardFragmentEvent.CollapseAllGroups)
            }

            MoreOptionsForView.EXPAND_ALL_GROUPS -> {
                viewModel.onEvent(BoardFragmentEvent.ExpandAllGroups)
            }

            MoreOptionsForView.DUPLICATE_VIEW -> {
                viewModel.duplicateBoardView()
            }

            MoreOptionsForView.SET_AS_DEFAULT -> {
                viewModel.setDefaultBoardView()
            }

            MoreOptionsForView.ADD_TO_FAVORITES -> {
                viewModel.addBoardViewToFavorites()
            }

            MoreOptionsForView.SET_AS_PRIVATE -> {
                viewModel.changeBoardViewVisibility()
            }

            MoreOptionsForView.DELETE_VIEW -> {
                val dialog = DeleteViewDialog.newInstance(viewModel.selectedBoardViewOption?.title.toString())
                // Unlike the other dialogs, the delete dialog is checked for by tag in the
                // fragment manager, so a second tap while it is showing opens nothing.
                if (childFragmentManager.findFragmentByTag("DELETE_VIEW_DIALOG_TAG") == null) {
                    dialog.show(childFragmentManager, "DELETE_VIEW_DIALOG_TAG")
                }
            }

            MoreOptionsForView.CHOOSE_STATUS_FIELD -> {
                navigate(
                    BoardFragmentDirections.actionBoardFragmentToChooseKanbanStatusDialogFragment(
                        viewModel.spaceId,
                        viewModel.boardId,
                        viewModel.selectedBoardViewId,
                    ),
                )
            }

            MoreOptionsForView.ADD_STATUS_FIELD -> {
                viewModel.createNewItemAttribute(AttributeType.STATUS)
            }
        }
    }

    /**
     * Replaces the child fragment in board_container with the fragment that matches the view's
     * type, and passes the ids as arguments. deepLinkedItemId goes along so the child view can
     * open a linked item.
     */
    internal fun changeBoardView(boardView: BoardView?, boardViewId: Long) {
        val fragmentArgs = Bundle()
        fragmentArgs.putLong("spaceId", viewModel.spaceId)
        fragmentArgs.putLong("boardId", viewModel.boardId)
        fragmentArgs.putLong("boardViewId", boardViewId)
        fragmentArgs.putLong("itemId", viewModel.deepLinkedItemId)

        // Any unsupported-type or error screen is hidden first. A switch away from an unknown view
        // then shows the new view's controls again.
        hideUnknownTypeScreen()

        // The type is compared as an exact string. A type that is not TABLE or KANBAN, or a null
        // view, shows the unsupported-type screen and leaves the previous child fragment in place.
        when (boardView?.type) {
            "TABLE" -> {
                // With reordering allowed, the fragment manager can optimise the replace
                // transaction. commit schedules the transaction instead of running it at once, so
                // the new child is not attached when this method returns.
                childFragmentManager.beginTransaction()
                    .setReorderingAllowed(true)
                    .replace(R.id.board_container, TableFragment::class.java, fragmentArgs)
                    .commit()

                hideFabActions()
            }
            "KANBAN" -> {
                childFragmentManager.beginTransaction()
                    .setReorderingAllowed(true)
                    .replace(R.id.board_container, KanbanFragment::class.java, fragmentArgs)
                    .commit()

                hideFabActions()
            }
            else -> {
                // Only the header controls are hidden; the selected view is still recorded below.
                // An unsupported view therefore remains the current selection.
                showUnknownViewTypeScreen(boardView)
            }
        }

        // A null view leaves the previous selection unchanged in the view model.
        boardView?.let { viewModel.setSelectedBoardView(it) }
    }

    /**
     * A customParams value of true marks an error that replaces the whole screen. Any other value,
     * including null, falls through to a one-time snackbar.
     */
    override fun handleSpecificError(error: ErrorType, customParams: Any?) {
        val errorMessage = error.errorMessage
        // Forbidden and not-found errors use dedicated texts. A missing view gets the
        // choose-another-view screen, and every other type gets a generic error.
        if (customParams is Boolean && customParams == true) {
            when (error) {
                is ErrorType.ErrorForbidden -> {
                    showErrorScreen(
                        UIText.StringResource(R.string.error_access_denied_title),
                        UIText.StringResource(R.string.error_access_denied_title),
                        UIText.StringResource(R.string.error_board_access_forbidden_message),
                        R.drawable.empty_box,
                    )
                }

                is ErrorType.ErrorNotFound -> {
                    showErrorScreen(
                        UIText.StringResource(R.string.error_board_not_found_screen_title),
                        UIText.StringResource(R.string.error_board_not_found_title),
                        UIText.StringResource(R.string.error_board_not_found_description),
                        R.drawable.empty_box,
                    )
                }

                is ErrorType.ErrorBoardViewNotFound -> {
                    boardViewNotFoundScreen()
                }

                is ErrorType.UnknownHostException -> {
                    // A network failure replaces the screen only when no board has loaded yet. A
                    // board that is already showing stays on screen, and the error state is not
                    // reset here.
                    if (viewModel.boardFlow.value == null) {
                        viewModel.resetErrorState()
                        showErrorScreen(
                            UIText.StringResource(R.string.error_something_went_wrong),
                            UIText.StringResource(R.string.error_something_went_wrong),
                            UIText.StringResource(R.string.error_go_back_and_try_again_text),
                            R.drawable.common_error,
                        )
                    }
                }

                else -> {
                    viewModel.resetErrorState()
                    showErrorScreen(
                        UIText.StringResource(R.string.error_something_went_wrong),
                        UIText.StringResource(R.string.error_something_went_wrong),
                        UIText.StringResource(R.string.error_go_back_and_try_again_text),
                        R.drawable.common_error,
                    )
                }
            }
        } else {
            // The error state is reset before the snackbar, so the same error is not delivered
            // again.
            viewModel.resetErrorState()

            // No snackbar is shown while a full-screen error is in state. compareAndSet lets
            // exactly one caller claim the error, so an error object produces at most one
            // snackbar.
            if (viewModel.stateFlow.value.fullscreenError == null) {
                if (error.errorHandled.compareAndSet(false, true)) {
                    if (errorMessage != null) {
                        try {
                            var success = false
                            val boardOptionsBottomSheet =
                                (childFragmentManager.findFragmentByTag("BOARD_VIEW_OPTIONS_BOTTOM_SHEET_TAG") as BottomSheetDialogFragment?)
                            // The snackbar is attached to an open view options sheet, since a
                            // snackbar on the fragment underneath could be hidden behind it.
                            val view = boardOptionsBottomSheet?.view
                            if (view != null) {
                                view.makeSnackbar(
                                    errorMessage.asString(requireContext()),
                                    Snackbar.LENGTH_SHORT,
                                ).show()

                                success = true
                            }

                            // If the add-column sheet is open, the message is also shown on that
                            // sheet and the method returns. The activity snackbar is skipped even
                            // if no other sheet showed the message.
                            val newColumnBottomSheet =
                                (childFragmentManager.findFragmentByTag("ADD_NEW_COLUMN_BOTTOM_SHEET_TAG") as BottomSheetDialogFragment?)
                            val view2 = newColumnBottomSheet?.view
                            if (view2 != null) {
                                view2.makeSnackbar(
                                    errorMessage.asString(requireContext()),
                                    Snackbar.LENGTH_SHORT,
                                ).show()

                                return
                            }

                            // Only when neither sheet is showing does the message go to the
                            // activity. This requires the host to be MainActivity, and a failed
                            // cast is caught below.
                            if (!success) {
                                (activity as MainActivity).showSnackbar(errorMessage.asString(requireContext()))
                            }
                        } catch (exception: Exception) {
                            Log.e("board-fragment", "Snackbar exception in Board fragment")
                        }
                    } else {
                        Log.e("base-fragment", "Unhandled error in Board fragment.")
                    }
                }
            }
        }
    }

    /**
     * Hides the FAB, the view header and the board container, then fills in the error holder. Its
     * action always navigates up. A null image hides the picture entirely.
     */
    private fun showErrorScreen(title: UIText, errorTitle: UIText, errorMessage: UIText, image: Int? = null) {
        binding.fab.visibility = View.GONE
        binding.boardViewOptions.visibility = View.GONE
        binding.boardContainer.visibility = View.GONE

        binding.toolbar.title = title.asString(requireContext())
        binding.errorTitle.text = errorTitle.asString(requireContext())
        binding.errorMessage.text = errorMessage.asString(requireContext())

        if (image != null) {
            binding.errorImage.setImageResource(image)
            binding.errorImage.visibility = View.VISIBLE
        } else {
            binding.errorImage.visibility = View.GONE
        }

        binding.errorAction.text = getString(R.string.action_go_back)
        binding.errorAction.setOnClickListener {
            findNavController().navigateUp()
        }
        binding.errorHolder.visibility = View.VISIBLE
        binding.editPermissionMessage.visibility = View.GONE
        binding.infoBanner.visibility = View.GONE
    }

    /**
     * The sheet reference is cleared before the superclass runs, so nothing keeps the sheet after
     * the fragment is destroyed.
     */
    override fun onDestroy() {
        boardViewOptionsBottomSheet = null
        super.onDestroy()
    }

    /**
     * The menu is cleared before inflating, so calling this again does not add a second set of
     * items. Only the board options item returns true, and it requests the board options sheet.
     */
    fun getBoardToolbar(): MaterialToolbar {
        binding.toolbar.menu.clear()
        binding.toolbar.inflateMenu(R.menu.board_menu)
        binding.toolbar.setSafeOnMenuItemClickListener {
            when (it.itemId) {
                R.id.boardOptions -> {
                    viewModel.setShowBottomSheet(true, "BOARD_OPTIONS_BOTTOM_SHEET_TAG")
                    true
                }
                else -> {
                    false
                }
            }
        }
        return binding.toolbar
    }

    /**
     * Hides the view-level controls and shows the unsupported-type message with the view's title.
     * The message uses a regular typeface at 60% opacity, and the action goes back.
     */
    internal fun showUnknownViewTypeScreen(boardView: BoardView?) {
        binding.fab.visibility = View.GONE
        binding.moreOptionsForView.visibility = View.GONE
        binding.filter.visibility = View.GONE
        binding.sort.visibility = View.GONE

        binding.errorTitle.text = getString(R.string.unsupported_view_type)
        binding.errorMessage.text =
            getString(R.string.unsupported_view_type_explanation, boardView?.title.removeConsecutiveWhitespaces())
        // Style 0 is the plain typeface style. Passing null keeps the current font family while
        // removing any bold or italic.
        binding.errorMessage.setTypeface(null, 0)
        binding.errorMessage.alpha = 0.6f
        binding.errorImage.setImageResource(R.drawable.coming_soon)
        binding.errorImage.visibility = View.VISIBLE

        binding.errorAction.text = getString(R.string.action_go_back)
        binding.errorAction.setOnClickListener {
            findNavController().navigateUp()
        }
        binding.errorHolder.visibility = View.VISIBLE
        binding.editPermissionMessage.visibility = View.GONE
        binding.infoBanner.visibility = View.GONE
    }

    /**
     * Disables all six add buttons and clears the header icon and badges. The header stays visible
     * with a "choose another view" title, so the user can still open the view selector.
     */
    private fun boardViewNotFoundScreen() {
        binding.fab.visibility = View.GONE
        binding.addNewItem.isEnabled = false
        binding.addNewItemButton.isEnabled = false
        binding.addNewGroup.isEnabled = false
        binding.addNewGroupButton.isEnabled = false
        binding.addNewField.isEnabled = false
        binding.addNewFieldButton.isEnabled = false
        binding.icon.visibility = View.GONE
        binding.firstBadge.visibility = View.GONE
        binding.secondBadge.visibility = View.GONE
        binding.viewTitle.text = getString(R.string.choose_another_board_view)
        binding.boardView.visibility = View.VISIBLE
        binding.moreOptionsForView.visibility = View.GONE
        binding.filter.visibility = View.GONE
        binding.sort.visibility = View.GONE

        binding.errorTitle.text = getString(R.string.board_view_not_found)
        binding.errorMessage.text = getString(R.string.board_view_not_found_message)
        binding.errorMessage.setTypeface(null, 0)
        binding.errorMessage.alpha = 0.6f
        binding.errorImage.setImageResource(R.drawable.empty_box)
        binding.errorImage.visibility = View.VISIBLE

        // This action opens the view options sheet instead of going back, so the user can pick a
        // view that exists.
        binding.errorAction.text = getString(R.string.choose_another_board_view)
        binding.errorAction.setOnClickListener {
            viewModel.setShowBottomSheet(true, "BOARD_VIEW_OPTIONS_BOTTOM_SHEET_TAG")
        }
        binding.errorHolder.visibility = View.VISIBLE
        binding.editPermissionMessage.visibility = View.GONE
        binding.infoBanner.visibility = View.GONE
    }

    /**
     * Acts only while the error holder is showing. Each call restores the view controls, the FAB,
     * a collapsed FAB background and the surface status bar colour, which together undo the
     * unsupported-type and not-found screens.
     */
    private fun hideUnknownTypeScreen() {
        if (binding.errorHolder.visibility == View.VISIBLE) {
            binding.moreOptionsForView.visibility = View.VISIBLE
            binding.filter.visibility = View.VISIBLE
            binding.sort.visibility = View.VISIBLE
            binding.fab.visibility = View.VISIBLE
            binding.fabBackground.visibility = View.GONE
            binding.errorImage.visibility = View.GONE
            binding.errorHolder.visibility = View.GONE

            activity?.window?.statusBarColor =
                requireContext().themeColor(com.google.android.material.R.attr.colorSurface)
        }
    }

    // region <Board View Click Interface implementation>

    override fun createdBoardView(createBoardViewReq: CreateBoardViewReq) {
        viewModel.addNewViewType(createBoardViewReq)
    }

    override fun renameBoardView(newName: String, boardViewId: Long) {
        viewModel.renameBoardView(newName, boardViewId)
    }

    /**
     * Deletes the selected view. 0 means no view is selected, and in that case the delete request
     * is skipped.
     */
    override fun deleteBoardView() {
        val selectedBoardViewId = viewModel.selectedBoardViewId
        if (selectedBoardViewId != 0L) {
            viewModel.deleteBoardView(selectedBoardViewId)
        }
    }

    override fun renameBoard(newName: String) {
        viewModel.renameBoard(newName)
    }

    /**
     * Opens the add-view dialog from inside the view options sheet and then clears the sheet
     * request, so the sheet is not reopened after the dialog closes.
     */
    override fun onAddViewClicked() {
        val dialog = AddBoardViewDialog.newInstance(viewModel.privateViewsAccessType)
        if (!dialog.isAdded) {
            dialog.show(childFragmentManager, "ADD_VIEW_DIALOG_TAG")
        }
        onCancel()
    }

    // endregion

    /**
     * Dismisses a showing rename or delete view dialog; otherwise pops the column visibility
     * or kanban status dialog if it is the current destination.
     */
    internal fun dismissViewDialogs() {
        // Safe casts return null for a missing fragment or a fragment of another type, which then
        // counts as not showing.
        val renameBottomSheet = childFragmentManager.findFragmentByTag("RENAME_VIEW_DIALOG_TAG") as? RenameBoardViewDialog
        val deleteBottomSheet = childFragmentManager.findFragmentByTag("DELETE_VIEW_DIALOG_TAG") as? DeleteViewDialog

        // At most one dialog is dismissed per event. Rename is checked before delete, and either
        // dismissal returns before navigation is touched.
        when {
            renameBottomSheet?.dialog?.isShowing == true -> {
                renameBottomSheet.dismiss()
                return
            }
            deleteBottomSheet?.dialog?.isShowing == true -> {
                deleteBottomSheet.dismiss()
                return
            }
        }

        // The back stack is popped only when the current destination is the column visibility
        // dialog or the kanban status dialog. Any other destination is left alone.
        when (findNavController().currentDestination?.id) {
            R.id.columnVisibilityDialogFragment -> {
                findNavController().popBackStack()
            }
            R.id.chooseKanbanStatusDialogFragment -> {
                findNavController().popBackStack()
            }
        }
    }

    /**
     * Shows the board name in the confirmation message. The board is deleted only from the
     * positive button, and cancelling just closes the dialog.
     */
    private fun showDeleteConfirmationDialog(boardName: String?) {
        val message = getString(R.string.delete_board_dialog_desc, boardName)
        val materialAlertDialogBuilder =
            MaterialAlertDialogBuilder(requireContext(), R.style.ThemeOverlay_App_MaterialDialog)
                .setIcon(R.drawable.ic_delete_dialog)
                .setTitle(R.string.delete_board_dialog_title)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_action_delete) { dialog, _ ->
                    viewModel.deleteBoard()
                    // The dialog is closed after the delete request has been sent to the view
                    // model.
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.dialog_action_cancel) { dialog, _ ->
                    dialog.dismiss()
                }

        materialAlertDialogBuilder.show()
    }

    /**
     * Works like the delete confirmation with a fixed message: confirming archives the board
     * through the view model, and cancelling changes nothing.
     */
    private fun showArchiveConfirmationDialog() {
        val message = getString(R.string.archive_board_dialog_desc)
        val materialAlertDialogBuilder =
            MaterialAlertDialogBuilder(requireContext(), R.style.ThemeOverlay_App_MaterialDialog)
                .setIcon(R.drawable.ic_archive_dialog)
                .setTitle(R.string.archive_board_dialog_title)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_action_archive) { dialog, _ ->
                    viewModel.archiveBoard()
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.dialog_action_cancel) { dialog, _ ->
                    dialog.dismiss()
                }

        materialAlertDialogBuilder.show()
    }

    // region <ChangeItemTerminologyListener implementation>

    override fun onSaveItemTerminology(entityName: String, childEntityName: String) {
        // Both names are passed on unchanged. The board options list reads the stored terminology
        // when it is next built.
        viewModel.setItemTerminology(entityName, childEntityName)
    }

    // endregion
}
