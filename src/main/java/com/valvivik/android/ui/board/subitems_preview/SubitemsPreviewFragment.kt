/*
 * Shows one item with its subitems as a table or kanban board, hosted in a child container, and
 * turns clicks on that board into navigation, dialogs or view-model calls. onViewCreated wires
 * everything once per view: a refresh when navigation returns here, fragment-result listeners that
 * turn other screens' outcomes into messages, the state and event collectors, the child board and
 * the breadcrumb clicks. Board clicks arrive in onBoardItemClicked, which checks the view model's
 * item and group permission pairs before acting. Dialog answers come back through the listener
 * methods and go to the view model. entityName, childEntityName and workspaceSlug are read at
 * click time, so the values they hold then are the ones used.
 */
package com.valvivik.android.ui.board.subitems_preview

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.view.children
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import com.valvivik.android.R
import com.valvivik.android.data.local.FeaturesAccessHolder
import com.valvivik.android.data.model.board.AttributeType
import com.valvivik.android.databinding.FragmentSubitemsPreviewBinding
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.ui.board.BoardClickListener
import com.valvivik.android.ui.board.BoardItem
import com.valvivik.android.ui.board.subitems_preview.kanban.SubitemsPreviewKanbanFragment
import com.valvivik.android.ui.board.subitems_preview.table.SubitemsPreviewTableFragment
import com.valvivik.android.ui.dialogs.AddSubitemDialogFragment
import com.valvivik.android.ui.dialogs.ConfirmDeleteDialogFragment
import com.valvivik.android.ui.dialogs.GroupColorPickerDialogFragment
import com.valvivik.android.ui.dialogs.RenameDialogFragment
import com.valvivik.android.ui.dialogs.convert_to_item.ConvertToItemDialogFragment
import com.valvivik.android.ui.task.convert_to_subitem.ConvertToSubitemAndChangeParentFragment
import com.valvivik.android.utils.UIText
import com.valvivik.android.utils.breadcrumbs.BreadCrumbAdapter
import com.valvivik.android.utils.collectLA
import com.valvivik.android.utils.collectLatestLA
import com.valvivik.android.utils.copyToClipboard
import com.valvivik.android.utils.getShareBaseUrl
import com.valvivik.android.utils.makeSnackbar
import com.valvivik.android.utils.navigate
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Implements the callbacks of every dialog it opens (add subitem, rename, confirm delete, group
 * color, convert to item) and BoardClickListener, so both dialogs and the child board report back
 * to this one fragment.
 */
@AndroidEntryPoint
class SubitemsPreviewFragment : Hilt_SubitemsPreviewFragment<FragmentSubitemsPreviewBinding>(),
    AddSubitemDialogFragment.AddSubitemDialogListener, BoardClickListener,
    RenameDialogFragment.RenameDialogListener,
    ConfirmDeleteDialogFragment.ConfirmDeleteDialogListener,
    GroupColorPickerDialogFragment.ColorPickedDialogListener,
    ConvertToItemDialogFragment.ConvertToItemDialogFragmentListener {
    /**
     * Navigation arguments hold the board location, the item id, the view type that picks the
     * child board, an optional message and the filter and search values passed on when the screen
     * reopens itself.
     */
    internal val args by navArgs<SubitemsPreviewFragmentArgs>()
    /**
     * Scoped to this fragment with viewModels(), so it lives as long as the fragment instance and
     * survives view recreation when the user navigates away and back.
     */
    internal val viewModel: SubitemsPreviewViewModel by viewModels()

    /**
     * Label for top-level items, used in snackbars, dialog texts and the converted-to-subitem
     * message; it stays empty until assigned.
     */
    var entityName: String = ""
    var childEntityName: String = ""

    /**
     * Caps the label at 30 characters: a 35-character name becomes its first 30 characters
     * (indices 0 to 29) followed by an ellipsis, while a name of 30 or fewer is returned
     * unchanged.
     */
    private val shorterEntityName: String
        get() {
            return if (entityName.length <= 30) {
                entityName
            } else {
                "${entityName.substring(0..29)}…"
            }
        }

    /**
     * Same 30-character cap for the subitem label; unlike the item version it is public.
     */
    val shorterChildEntityName: String
        get() {
            return if (childEntityName.length <= 30) {
                childEntityName
            } else {
                "${childEntityName.substring(0..29)}…"
            }
        }

    /**
     * Holds the argument message until the first view shows it, after which onViewCreated clears
     * it.
     */
    private var message: String? = null
    /**
     * Subdomain placed at the front of the copied item link; read only when a copy-URL click
     * arrives.
     */
    var workspaceSlug: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The message is copied into a field so it can be consumed once; args would hand it back
        // every time the view is rebuilt.
        val message = args.message
        if (message != null) {
            this.message = message
        }
    }

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentSubitemsPreviewBinding {
        // attachToParent is false because the fragment machinery adds the returned root to the
        // container itself.
        return FragmentSubitemsPreviewBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The listener refreshes the data whenever navigation comes back to this screen, for
        // example after editing an attribute elsewhere. It is added on each view creation and is
        // removed when that view is destroyed.
        val navController = findNavController()
        val destinationListener = NavController.OnDestinationChangedListener { _, newDestination, _ ->
            if (newDestination.id == R.id.subitemsPreviewFragment) {
                // Arrival at this destination may trigger a refresh; the view model decides
                // whether one is needed.
                viewModel.refreshFlowIfNeeded()
            }
        }
        navController.addOnDestinationChangedListener(destinationListener)
        viewLifecycleOwner.lifecycle.addObserver(
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    navController.removeOnDestinationChangedListener(destinationListener)
                }
            },
        )

        // Runs on every view creation, before the state and event collectors below start.
        viewModel.init()

        // The back arrow pops one level off the navigation stack.
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        // Shows the argument message on the first view only; clearing the field afterwards means
        // returning from another destination, which rebuilds the view but keeps this fragment,
        // does not show it again.
        if (message != null) {
            showMessage(message!!)
        }
        message = null

        // field deletion result
        setFragmentResultListener("DELETE_FIELD_REQUEST_KEY") { _, bundle ->
            if (bundle.getBoolean("FIELD_DELETED", false)) {
                // Both the deleted flag and the name must be present; a result without a name
                // shows nothing.
                val deletedFieldName = bundle.getString("DELETED_FIELD_NAME")
                if (deletedFieldName != null) {
                    // Names longer than 30 characters keep indices 0 to 30, so a 40-character name
                    // shows as its first 31 characters plus an ellipsis.
                    val deletedFieldNameShortened =
                        if (deletedFieldName.length > 30) {
                            "${deletedFieldName.substring(0..30)}…"
                        } else {
                            deletedFieldName
                        }
                    // The text is already resolved here with getString, so a DynamicString is
                    // handed over rather than a resource id.
                    viewModel.setMessage(
                        UIText.DynamicString(
                            getString(
                                R.string.field_deleted,
                                deletedFieldNameShortened,
                            ),
                        ),
                    )
                }
            }
        }

        // item screen result
        setFragmentResultListener("ITEM_REQUEST_KEY") { _, bundle ->

            val isItemArchived = bundle.getBoolean("ITEM_RESULT_ITEM_IS_ARCHIVED")
            val isItemDeleted = bundle.getBoolean("ITEM_RESULT_ITEM_IS_DELETED")
            val isItemMoved = bundle.getBoolean("ITEM_RESULT_ITEM_IS_MOVED")
            val isSubitemArchived = bundle.getBoolean("SUBITEM_RESULT_ITEM_IS_ARCHIVED")
            val isSubitemDeleted = bundle.getBoolean("SUBITEM_RESULT_ITEM_IS_DELETED")

            // The first true flag wins, in the order item archived, item deleted, item moved,
            // subitem archived, subitem deleted. Keys missing from the bundle read as false, so a
            // bundle with none of them shows nothing. Item outcomes use entityName and subitem
            // outcomes childEntityName, with the first character upper-cased, for example "task"
            // becomes "Task".
            when {
                isItemArchived -> viewModel.setMessage(
                    UIText.StringResource(
                        R.string.item_archived_snack,
                        entityName.replaceFirstChar { it.uppercase() },
                    ),
                )

                isItemDeleted -> viewModel.setMessage(
                    UIText.StringResource(
                        R.string.item_trashed_snack,
                        entityName.replaceFirstChar { it.uppercase() },
                    ),
                )

                isItemMoved -> viewModel.setMessage(
                    UIText.StringResource(
                        R.string.item_moved_snack,
                        entityName.replaceFirstChar { it.uppercase() },
                    ),
                )

                isSubitemArchived -> viewModel.setMessage(
                    UIText.StringResource(
                        R.string.item_archived_snack,
                        childEntityName.replaceFirstChar { it.uppercase() },
                    ),
                )

                isSubitemDeleted -> viewModel.setMessage(
                    UIText.StringResource(
                        R.string.item_trashed_snack,
                        childEntityName.replaceFirstChar { it.uppercase() },
                    ),
                )
            }
        }

        // The add button is gated by the same item permission as the item actions on the board.
        binding.fab.setOnClickListener {
            val shouldAllowOptions = viewModel.itemOptionsEnabled()
            // itemOptionsEnabled returns a pair: first false means the action is blocked, and
            // second may hold a reason to show; with no reason the tap does nothing visible.
            if (!shouldAllowOptions.first) {
                val message = shouldAllowOptions.second
                if (message != null) {
                    showMessage(message.asString(requireContext()))
                }
                return@setOnClickListener
            }

            // The new subitem goes under the item this screen shows; the entered title comes back
            // through addSubitem.
            val fragment = AddSubitemDialogFragment.newInstance(args.itemId)
            // The tag check stops a quick second tap from stacking another dialog. The rename
            // dialogs use the same tag, so none of these dialogs opens while another one with that
            // tag is showing.
            if (childFragmentManager.findFragmentByTag("RENAME_ITEM_DIALOG_TAG") == null) {
                fragment.show(childFragmentManager, "RENAME_ITEM_DIALOG_TAG")
            }
        }

        // Each state from stateFlow goes to applyState; the collection is tied to
        // viewLifecycleOwner, not to the fragment.
        viewModel
            .stateFlow
            .collectLatestLA(viewLifecycleOwner) { state ->
                applyState(state)
            }

        // The child fragment manager restores its children after a configuration change, so the
        // board is added only when none exist; adding it again would stack a second board. The
        // same args bundle is handed on so the child sees the same board, view and item. A
        // viewType other than TABLE or KANBAN leaves the container empty.
        if (childFragmentManager.fragments.size == 0) {
            if (args.viewType == "TABLE") {
                val transaction = childFragmentManager.beginTransaction()
                transaction.replace(
                    R.id.board_container,
                    SubitemsPreviewTableFragment::class.java,
                    args.toBundle(),
                )
                transaction.commit()
            } else if (args.viewType == "KANBAN") {
                val transaction = childFragmentManager.beginTransaction()
                transaction.replace(
                    R.id.board_container,
                    SubitemsPreviewKanbanFragment::class.java,
                    args.toBundle(),
                )
                transaction.commit()
            }
        }

        // distinctUntilChanged with === drops an event only when the very same object arrives
        // twice in a row; a new event object equal to the previous one still passes.
        viewLifecycleOwner.lifecycleScope.launch {
            collectEvents(
                viewLifecycleOwner,
                viewModel.eventsFlow.distinctUntilChanged { old, new -> old === new },
                this@SubitemsPreviewFragment,
            )
        }

        binding.restoreButton.setOnClickListener {
            // The button is disabled before the request so that repeated taps cannot start more
            // restores.
            binding.restoreButton.isEnabled = false
            viewModel.restoreItem()
        }

        setFragmentResultListener("MOVE_TO_GROUP_REQUEST_KEY") { _, bundle ->

            val shouldShowMessage =
                bundle.getBoolean("MOVE_TO_GROUP_RESULT_IS_OK_KEY", false)

            // Shows the move confirmation only when the result reports success and carries both
            // the item name and the group name; any other result is ignored.
            if (shouldShowMessage) {
                val itemName = bundle.getString("MOVE_TO_GROUP_RESULT_ITEM_NAME_KEY")
                val groupName = bundle.getString("MOVE_TO_GROUP_RESULT_GROUP_NAME_KEY")
                if (itemName != null && groupName != null) {
                    showMessage(
                        getString(
                            R.string.item_moved,
                            itemName,
                            groupName,
                        ),
                    )
                }
            }
        }

        setFragmentResultListener("CONVERT_TO_SUBITEM_REQUEST_KEY") { _, _ -> }

        setFragmentResultListener("CHANGE_SUBITEM_PARENT_REQUEST_KEY") { _, bundle ->

            val shouldShowMessage =
                bundle.getBoolean("CHANGE_SUBITEM_PARENT_RESULT_IS_OK_KEY", false)

            // Uses the shortened subitem label, so a long label is cut to 30 characters plus an
            // ellipsis before its first letter is upper-cased.
            if (shouldShowMessage) {
                showMessage(
                    getString(
                        R.string.subitem_parent_successfully_changed,
                        shorterChildEntityName.replaceFirstChar { it.uppercase() },
                    ),
                )
            }
        }

        // Only the click handling is set up here; the crumb texts are filled by setupBreadcrumbs.
        setupBreadcrumbsListener()
    }

    /**
     * Reopens this same screen for the item given by parentId. It carries over the view type,
     * board, view, filter flag and current search text, plus a success message that the new screen
     * shows on its first view.
     */
    fun goToParentItem(parentId: Long) {
        // The search menu item may be missing, or its action view may be something other than a
        // SearchView; in either case the query passed on is null.
        val boardSearchView =
            binding.toolbar
                .menu
                .findItem(R.id.search)
                ?.actionView
                .let { it as? SearchView }

        val searchQuery = boardSearchView?.query.let { it?.toString() }

        // Message example: with entityName "item" and childEntityName "subitem", the first label
        // becomes "Item" and the second stays lowercase; both are already capped at 30 characters.
        navigate(
            SubitemsPreviewFragmentDirections.actionSubitemsPreviewFragmentSelf(
                viewType = args.viewType,
                spaceId = viewModel.spaceId,
                boardId = args.boardId,
                viewId = args.viewId,
                itemId = parentId,
                message =
                getString(
                    R.string.item_successfully_converted_to_subitem,
                    shorterEntityName.replaceFirstChar { it.uppercase() },
                    shorterChildEntityName,
                ),
                applyFilterToSubitems = args.applyFilterToSubitems,
                searchQuery = searchQuery,
            ),
        )
    }

    override fun addSubitem(
        parentItemId: Long,
        subItemTitle: String,
    ) {
        // Creating the subitem is left entirely to the view model, with the parent id taken from
        // the dialog.
        viewModel.addSubitem(parentItemId, subItemTitle)
    }

    fun getBoardToolbar(): MaterialToolbar {
        // The menu is cleared before it is inflated, so repeated calls do not duplicate menu
        // items; the click listener is replaced on each call as well.
        binding.toolbar.menu.clear()
        binding.toolbar.inflateMenu(R.menu.subitems_preview_menu)

        binding.toolbar.setOnMenuItemClickListener { menuItem ->

            when (menuItem.itemId) {
                R.id.filter -> {
                    // canEdit falls back to true when the state has no canManageBoard value, while
                    // the tag and status editors further down fall back to false.
                    navigate(
                        SubitemsPreviewFragmentDirections.actionSubitemsPreviewFragmentToFiltersFragment(
                            spaceId = viewModel.spaceId,
                            boardId = viewModel.boardId,
                            boardViewId = viewModel.viewId,
                            canEdit = (viewModel.stateFlow.value as SubitemsPreviewFragmentState).canManageBoard ?: true,
                            applyFilterToSubitems = viewModel.applyFilterToSubitems,
                        ),
                    )

                    // Returning true marks the click as handled; any other menu item returns
                    // false.
                    true
                }

                else -> false
            }
        }

        return binding.toolbar
    }

    /**
     * Both permission pairs are read once, up front. Action-type clicks are handled in the if
     * blocks: a denied action shows its reason and returns, while an allowed one falls through to
     * the when below, where these types match else and yield no direction. Plain item clicks and
     * attribute clicks are handled in that when.
     */
    override fun onBoardItemClicked(item: BoardItem) {
        val shouldAllowItemOptions = viewModel.itemOptionsEnabled()
        val shouldAllowGroupOptions = viewModel.groupOptionsEnabled()
        // Archiving runs at once with no confirmation, unlike deleting, which first opens a
        // confirm dialog whose answer comes back in deleteItem.
        if (item is BoardItem.ClickedArchiveItem) {
            if (shouldAllowItemOptions.first) {
                viewModel.archiveItem(item.itemId)
            } else {
                val message = shouldAllowItemOptions.second
                if (message != null) {
                    showMessage(message.asString(requireContext()))
                }
                return
            }
        }

        if (item is BoardItem.ClickedDeleteItem) {
            if (shouldAllowItemOptions.first) {
                // The dialog text uses the subitem label when the clicked row is a subitem and the
                // item label otherwise; rename, copy link and duplicate make the same choice.
                val fragment =
                    ConfirmDeleteDialogFragment.newInstance(
                        itemId = item.itemId,
                        deleteDialogType = ConfirmDeleteDialogFragment.DeleteDialogType.ITEM,
                        title = item.itemName,
                        entityName = if (item.isSubitem) childEntityName else entityName,
                    )
                if (childFragmentManager.findFragmentByTag("CONFIRM_DELETE_DIALOG_TAG") == null) {
                    fragment.show(childFragmentManager, "CONFIRM_DELETE_DIALOG_TAG")
                }
            } else {
                val message = shouldAllowItemOptions.second
                if (message != null) {
                    showMessage(message.asString(requireContext()))
                }
                return
            }
        }

        // The rename dialog answers through rename with RenameDialogType.ITEM, which routes to
        // viewModel.renameItem.
        if (item is BoardItem.ClickedRenameItem) {
            if (shouldAllowItemOptions.first) {
                val fragment =
                    RenameDialogFragment.newInstance(
                        oldName = item.name,
                        id = item.itemId,
                        type = RenameDialogFragment.RenameDialogType.ITEM,
                        entityName = if (item.isSubitem) childEntityName else entityName,
                    )
                if (childFragmentManager.findFragmentByTag("RENAME_ITEM_DIALOG_TAG") == null) {
                    fragment.show(childFragmentManager, "RENAME_ITEM_DIALOG_TAG")
                }
            } else {
                val message = shouldAllowItemOptions.second
                if (message != null) {
                    showMessage(message.asString(requireContext()))
                }
                return
            }
        }

        if (item is BoardItem.ClickedCopyItemUrl) {
            (
                "https://$workspaceSlug." +
                    "${getShareBaseUrl(viewModel.preferences)}" +
                    "/spaces/${viewModel.spaceId}/" +
                    "boards/${viewModel.boardId}/" +
                    "views/${viewModel.viewId}/items/${item.itemId}"
            ).copyToClipboard(requireContext())
            // From Android 13 (API 33) the system shows its own clipboard confirmation, so the
            // snackbar appears only on API 32 and lower and the user does not get two notices.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                showMessage(
                    getString(
                        R.string.item_url_copied_to_clipboard,
                        if (item.isSubitem) childEntityName else entityName,
                    ).replaceFirstChar { it.uppercase() },
                )
            }
        }

        // Item info opens with no permission check.
        if (item is BoardItem.ClickedItemInfo) {
            navigate(
                SubitemsPreviewFragmentDirections
                    .actionSubitemsPreviewFragmentToItemInfoFragment(
                        spaceId = viewModel.spaceId,
                        boardId = viewModel.boardId,
                        itemId = item.itemId,
                        viewId = viewModel.viewId,
                    ),
            )
        }

        // A successful move comes back under MOVE_TO_GROUP_REQUEST_KEY, and the listener
        // registered in onViewCreated turns it into a message.
        if (item is BoardItem.ClickedMoveToGroup) {
            if (shouldAllowItemOptions.first) {
                navigate(
                    SubitemsPreviewFragmentDirections
                        .actionSubitemsPreviewFragmentToMoveToGroupFragment(
                            spaceId = viewModel.spaceId,
                            boardId = viewModel.boardId,
                            itemId = item.itemId,
                        ),
                )
            } else {
                val message = shouldAllowItemOptions.second
                if (message != null) {
                    showMessage(message.asString(requireContext()))
                }
                return
            }
        }

        if (item is BoardItem.ClickedDuplicateItem) {
            if (shouldAllowItemOptions.first) {
                navigate(
                    SubitemsPreviewFragmentDirections
                        .actionSubitemsPreviewFragmentToDuplicateItemFragment(
                            spaceId = viewModel.spaceId,
                            boardId = viewModel.boardId,
                            itemId = item.itemId,
                            entityName = if (item.isSubitem) childEntityName else entityName,
                        ),
                )
            } else {
                val message = shouldAllowItemOptions.second
                if (message != null) {
                    showMessage(message.asString(requireContext()))
                }
                return
            }
        }

        // Unknown attribute types only produce an error message and stop here.
        if (item is BoardItem.ClickedUnknownAttribute) {
            val message = getString(R.string.error_unknown_attribute_type)
            showMessage(message)
            return
        }

        // Unlike the add button, this adds the subitem under the clicked row's item, not under the
        // item this screen shows.
        if (item is BoardItem.ClickedAddSubitem) {
            if (shouldAllowItemOptions.first) {
                val fragment = AddSubitemDialogFragment.newInstance(item.itemId)
                if (childFragmentManager.findFragmentByTag("RENAME_ITEM_DIALOG_TAG") == null) {
                    fragment.show(childFragmentManager, "RENAME_ITEM_DIALOG_TAG")
                }
            } else {
                val message = shouldAllowItemOptions.second
                if (message != null) {
                    showMessage(message.asString(requireContext()))
                }
                return
            }
        }

        // Convert and change parent open the same screen. typeOfScreen passes the enum ordinal to
        // choose the mode, so reordering that enum changes which mode opens.
        if (item is BoardItem.ClickedConvertToSubitem) {
            if (shouldAllowItemOptions.first) {
                navigate(
                    SubitemsPreviewFragmentDirections
                        .actionSubitemsPreviewFragmentToConvertToSubitemAndChangeParentFragment(
                            spaceId = viewModel.spaceId,
                            boardId = viewModel.boardId,
                            itemId = item.itemId,
                            typeOfScreen = ConvertToSubitemAndChangeParentFragment.TypesOfScreen.CONVERT_TO_SUBITEM.ordinal,
                        ),
                )
            } else {
                val message = shouldAllowItemOptions.second
                if (message != null) {
                    showMessage(message.asString(requireContext()))
                }
                return
            }
        }

        if (item is BoardItem.ClickedChangeParentItem) {
            if (shouldAllowItemOptions.first) {
                navigate(
                    SubitemsPreviewFragmentDirections
                        .actionSubitemsPreviewFragmentToConvertToSubitemAndChangeParentFragment(
                            spaceId = viewModel.spaceId,
                            boardId = viewModel.boardId,
                            itemId = item.itemId,
                            typeOfScreen = ConvertToSubitemAndChangeParentFragment.TypesOfScreen.CHANGE_PARENT_ITEM.ordinal,
                        ),
                )
            } else {
                val message = shouldAllowItemOptions.second
                if (message != null) {
                    showMessage(message.asString(requireContext()))
                }
                return
            }
        }

        // Group actions use the group permission pair, and they send denial reasons through
        // viewModel.setMessage instead of a direct snackbar.
        if (item is BoardItem.ClickedRenameGroup) {
            if (shouldAllowGroupOptions.first) {
                val fragment =
                    RenameDialogFragment.newInstance(
                        oldName = item.name,
                        id = item.groupId,
                        type = RenameDialogFragment.RenameDialogType.ITEM_GROUP,
                    )
                if (childFragmentManager.findFragmentByTag("RENAME_ITEM_DIALOG_TAG") == null) {
                    fragment.show(childFragmentManager, "RENAME_ITEM_DIALOG_TAG")
                }
            } else {
                val message = shouldAllowGroupOptions.second
                if (message != null) {
                    viewModel.setMessage(message)
                }
                return
            }
        }

        // The dialog receives the current parent and group ids and hands them back unchanged to
        // convertToItem.
        if (item is BoardItem.ClickedConvertToItem) {
            if (shouldAllowItemOptions.first) {
                val fragment =
                    ConvertToItemDialogFragment.newInstance(
                        entityName = entityName,
                        childEntityName = childEntityName,
                        itemId = item.itemId,
                        itemTitle = item.itemTitle,
                        itemParentId = item.itemParentId,
                        itemGroupId = item.itemGroupId,
                    )
                if (childFragmentManager.findFragmentByTag("CONVERT_TO_ITEM_DIALOG_TAG") == null) {
                    fragment.show(childFragmentManager, "CONVERT_TO_ITEM_DIALOG_TAG")
                }
            } else {
                val message = shouldAllowItemOptions.second
                if (message != null) {
                    showMessage(message.asString(requireContext()))
                }
                return
            }
        }

        // For the remaining clicks, each branch either acts in place and yields null, or yields a
        // direction that is navigated at the end, and only when item options are allowed.
        val action: NavDirections? =
            when (item) {
                is BoardItem.ClickedItem -> {
                    navigate(
                        SubitemsPreviewFragmentDirections.actionSubitemsPreviewFragmentToTaskFragment(
                            spaceId = viewModel.spaceId,
                            boardId = viewModel.boardId,
                            itemId = item.id,
                            viewId = viewModel.viewId,
                        ),
                    )
                    null
                }

                is BoardItem.ClickedItemComments -> {
                    // Opening an item and opening its comments go to the same task screen;
                    // showComments is the only difference.
                    navigate(
                        SubitemsPreviewFragmentDirections.actionSubitemsPreviewFragmentToTaskFragment(
                            spaceId = viewModel.spaceId,
                            boardId = viewModel.boardId,
                            itemId = item.id,
                            showComments = true,
                            viewId = viewModel.viewId,
                        ),
                    )
                    null
                }

                is BoardItem.ClickedArchiveGroup -> {
                    if (shouldAllowGroupOptions.first) {
                        // If the clicked group is the last one, archiving is refused with a
                        // message and the view model is not called; deleting a group below follows
                        // the same rule.
                        if (item.lastGroup) {
                            viewModel.setMessage(UIText.StringResource(R.string.group_cant_archive_snack))
                        } else {
                            viewModel.archiveGroup(item.itemGroupId)
                        }
                    } else {
                        val message = shouldAllowGroupOptions.second
                        if (message != null) {
                            viewModel.setMessage(message)
                        }
                        return
                    }

                    null
                }

                is BoardItem.ClickedDeleteGroup -> {
                    if (shouldAllowGroupOptions.first) {
                        if (item.lastGroup) {
                            viewModel.setMessage(UIText.StringResource(R.string.group_cant_delete_snack))
                        } else {
                            val fragment =
                                ConfirmDeleteDialogFragment.newInstance(
                                    itemId = item.itemGroupId,
                                    deleteDialogType = ConfirmDeleteDialogFragment.DeleteDialogType.ITEM_GROUP,
                                    title = item.groupName,
                                )
                            if (childFragmentManager.findFragmentByTag("CONFIRM_DELETE_DIALOG_TAG") == null) {
                                fragment.show(childFragmentManager, "CONFIRM_DELETE_DIALOG_TAG")
                            }
                        }
                    } else {
                        val message = shouldAllowGroupOptions.second
                        if (message != null) {
                            viewModel.setMessage(message)
                        }
                        return
                    }

                    null
                }

                is BoardItem.ClickedChangeColourGroup -> {
                    // The color dialog answers through colorPicked with the group id and the
                    // chosen color string.
                    if (shouldAllowGroupOptions.first) {
                        val fragment =
                            GroupColorPickerDialogFragment.newInstance(
                                item.id,
                                item.color,
                            )
                        if (childFragmentManager.findFragmentByTag("CHANGE_GROUP_COLOR_DIALOG_TAG") == null) {
                            fragment.show(childFragmentManager, "CHANGE_GROUP_COLOR_DIALOG_TAG")
                        }
                    } else {
                        val message = shouldAllowGroupOptions.second
                        if (message != null) {
                            viewModel.setMessage(message)
                        }
                        return
                    }

                    null
                }

                is BoardItem.ClickedColumnName -> {
                    // With group options allowed, the field options screen opens at once, and the
                    // type switch below still picks a config direction that is navigated at the
                    // end if item options are also allowed. Without group options, a field with a
                    // description opens that description read-only; otherwise the reason is sent.
                    // Either way the method returns.
                    if (shouldAllowGroupOptions.first) {
                        navigate(
                            SubitemsPreviewFragmentDirections.actionSubitemsPreviewFragmentToFieldOptionsFragment(
                                spaceId = args.spaceId,
                                boardId = args.boardId,
                                itemAttributeKey = item.key,
                            ),
                        )
                    } else {
                        if (item.hasDescription) {
                            navigate(
                                SubitemsPreviewFragmentDirections.actionSubitemsPreviewFragmentToFieldDescriptionFragment(
                                    spaceId = args.spaceId,
                                    boardId = args.boardId,
                                        itemAttributeKey = item.key,
                                    canEdit = false,
                                ),
                            )
                        } else {
                            val message = shouldAllowGroupOptions.second
                            if (message != null) {
                                viewModel.setMessage(message)
                            }
                        }
                        return
                    }

                    // Types are matched against the enum's toString, so item.type must equal that
                    // text exactly. Any other type, or TIMELINE while the feature is off, yields
                    // null and nothing more opens.
                    when (val type: String = item.type) {
                        AttributeType.DATE_TIME.toString() ->
                            SubitemsPreviewFragmentDirections
                                .actionSubitemsPreviewFragmentToDateConfigFragment(
                                    spaceId = viewModel.spaceId,
                                    boardId = viewModel.boardId,
                                    itemAttributeKey = item.key,
                                )

                        AttributeType.PERSON.toString() ->
                            SubitemsPreviewFragmentDirections
                                .actionSubitemsPreviewFragmentToPersonConfigFragment(
                                    spaceId = viewModel.spaceId,
                                    boardId = viewModel.boardId,
                                    itemAttributeKey = item.key,
                                )

                        AttributeType.NUMBER.toString() ->
                            SubitemsPreviewFragmentDirections
                                .actionSubitemsPreviewFragmentToNumberConfigFragment(
                                    spaceId = viewModel.spaceId,
                                    boardId = viewModel.boardId,
                                    itemAttributeKey = item.key,
                                )

                        AttributeType.TIMELINE.toString() ->
                            if (FeaturesAccessHolder.isTimelineColumnAvailable()) {
                                SubitemsPreviewFragmentDirections
                                    .actionSubitemsPreviewFragmentToTimelineConfigFragment(
                                        spaceId = viewModel.spaceId,
                                        boardId = viewModel.boardId,
                                        itemAttributeKey = item.key,
                                    )
                            } else {
                                null
                            }

                        else -> null
                    }
                }

                is BoardItem.ClickedLaunchLink -> {
                    // ACTION_VIEW throws ActivityNotFoundException when no installed app can open
                    // the link; that case shows a notice instead of crashing.
                    try {
                        Intent(Intent.ACTION_VIEW)
                            .apply { data = item.link }
                            .also { startActivity(it) }
                    } catch (e: ActivityNotFoundException) {
                        // Only direct children of the parent fragment's root view are searched,
                        // and the first FloatingActionButton found becomes the anchor; if none is
                        // found, the snackbar keeps its default position.
                        val snackbar =
                            binding.root.makeSnackbar(
                                binding.root.context.getString(R.string.no_browser_found),
                            )
                        // This is done in order to move the snackbar above the fab
                        (
                            requireParentFragment()
                                .view as? ViewGroup
                        )?.children
                            ?.find { it is FloatingActionButton }
                            ?.also { snackbar.setAnchorView(it) }

                        snackbar.show()
                    }
                    null
                }

                is BoardItem.ClickedRichText ->
                    SubitemsPreviewFragmentDirections
                        .actionSubitemsPreviewFragmentToRichTextAttributeFragment(
                            spaceId = viewModel.spaceId,
                            boardId = viewModel.boardId,
                            itemId = item.itemId,
                            itemAttributeId = item.itemAttributeId,
                            itemAttributeName = item.itemAttributeName,
                            itemAttributeKey = item.itemAttributeKey,
                        )

                is BoardItem.ClickedTag ->
                    SubitemsPreviewFragmentDirections
                        .actionSubitemsPreviewFragmentToTagAttributeFragment(
                            spaceId = viewModel.spaceId,
                            boardId = viewModel.boardId,
                            itemId = item.itemId,
                            itemAttributeId = item.itemAttributeId,
                            itemAttributeName = item.itemAttributeName,
                            itemAttributeKey = item.itemAttributeKey,
                            canManage = (viewModel.stateFlow.value as SubitemsPreviewFragmentState).canManageBoard ?: false,
                        )

                is BoardItem.ClickedStatus ->
                    SubitemsPreviewFragmentDirections
                        .actionSubitemsPreviewFragmentToStatusTypeFragment(
                            spaceId = viewModel.spaceId,
                            boardId = viewModel.boardId,
                            itemId = item.itemId,
                            itemAttributeId = item.itemAttributeId,
                            itemAttributeName = item.itemAttributeName,
                            itemAttributeKey = item.itemAttributeKey,
                            canManage = (viewModel.stateFlow.value as SubitemsPreviewFragmentState).canManageBoard ?: false,
                        )

                is BoardItem.ClickedPerson ->
                    SubitemsPreviewFragmentDirections
                        .actionSubitemsPreviewFragmentToPersonAttributeFragment(
                            spaceId = viewModel.spaceId,
                            boardId = viewModel.boardId,
                            itemId = item.itemId,
                            itemAttributeId = item.itemAttributeId,
                            itemAttributeName = item.itemAttributeName,
                            itemAttributeKey = item.itemAttributeKey,
                        )

                is BoardItem.ClickedText ->
                    SubitemsPreviewFragmentDirections
                        .actionSubitemsPreviewFragmentToTextAttributeFragment(
                            spaceId = viewModel.spaceId,
                            boardId = viewModel.boardId,
                            itemId = item.itemId,
                            itemAttributeId = item.itemAttributeId,
                            itemAttributeName = item.itemAttributeName,
                            itemAttributeKey = item.itemAttributeKey,
                        )

                is BoardItem.ClickedNumber ->
                    SubitemsPreviewFragmentDirections
                        .actionSubitemsPreviewFragmentToNumberAttributeFragment(
                            spaceId = viewModel.spaceId,
                            boardId = viewModel.boardId,
                            itemId = item.itemId,
                            itemAttributeId = item.itemAttributeId,
                            itemAttributeName = item.itemAttributeName,
                            itemAttributeKey = item.itemAttributeKey,
                        )

                is BoardItem.ClickedDate ->
                    SubitemsPreviewFragmentDirections
                        .actionSubitemsPreviewFragmentToDateAttributeFragment(
                            spaceId = viewModel.spaceId,
                            boardId = viewModel.boardId,
                            itemId = item.itemId,
                            itemAttributeId = item.itemAttributeId,
                            itemAttributeName = item.itemAttributeName,
                            itemAttributeKey = item.itemAttributeKey,
                        )

                is BoardItem.ClickedTimeline ->
                    SubitemsPreviewFragmentDirections
                        .actionSubitemsPreviewFragmentToTimelineAttributeFragment(
                            spaceId = viewModel.spaceId,
                            boardId = viewModel.boardId,
                            itemId = item.itemId,
                            itemAttributeId = item.itemAttributeId,
                            itemAttributeName = item.itemAttributeName,
                            itemAttributeKey = item.itemAttributeKey,
                        )

                is BoardItem.ClickedEditLink ->
                    SubitemsPreviewFragmentDirections
                        .actionSubitemsPreviewFragmentToLinkAttributeFragment(
                            spaceId = viewModel.spaceId,
                            boardId = viewModel.boardId,
                            itemId = item.itemId,
                            itemAttributeId = item.itemAttributeId,
                            itemAttributeName = item.itemAttributeName,
                            itemAttributeKey = item.itemAttributeKey,
                        )

                else -> null
            }

        // Attribute editors picked above open only when item options are allowed; otherwise the
        // click is dropped without a message.
        if (shouldAllowItemOptions.first) {
            action?.let {
                navigate(it)
            }
        }
    }

    /**
     * Shared by item and group renames: depending on the dialog type, itemId holds either an item
     * id or a group id.
     */
    override fun rename(
        newName: String,
        itemId: Long,
        renameDialogType: RenameDialogFragment.RenameDialogType,
    ) {
        when (renameDialogType) {
            RenameDialogFragment.RenameDialogType.ITEM ->
                viewModel.renameItem(
                    itemId = itemId,
                    itemName = newName,
                )

            RenameDialogFragment.RenameDialogType.ITEM_GROUP ->
                viewModel.renameGroup(
                    groupId = itemId,
                    newName = newName,
                )
        }
    }

    /**
     * Runs after the user confirms in ConfirmDeleteDialogFragment; as with rename, itemId holds a
     * group id for ITEM_GROUP.
     */
    override fun deleteItem(
        itemId: Long,
        dialogType: ConfirmDeleteDialogFragment.DeleteDialogType,
    ) {
        when (dialogType) {
            ConfirmDeleteDialogFragment.DeleteDialogType.ITEM -> viewModel.deleteItem(itemId = itemId)
            ConfirmDeleteDialogFragment.DeleteDialogType.ITEM_GROUP -> viewModel.deleteGroup(groupId = itemId)
        }
    }

    /**
     * Fills four crumb slots: space, board with view, group, and an empty last slot. Nothing
     * changes while itemSpaceName is null.
     */
    fun setupBreadcrumbs(state: SubitemsPreviewFragmentState) {
        state.itemSpaceName?.let { itemSpaceName ->
            binding.breadcrumbsView.apply {
                val spaceName =
                    when {
                        // A non-empty space name wins. Otherwise the my-other-boards label is used
                        // when the state flags the board that way, and an empty label in all other
                        // cases. The flag is read from stateFlow.value, not from the state
                        // parameter.
                        itemSpaceName.isNotEmpty() -> {
                            itemSpaceName
                        }

                        (viewModel.stateFlow.value as SubitemsPreviewFragmentState).isBoardFromMyOtherBoards -> {
                            requireContext().getString(R.string.my_other_boards)
                        }

                        else -> {
                            ""
                        }
                    }
                // Joins the trimmed board name and the view name; for example " Roadmap " and
                // "Table" give "Roadmap • Table".
                val boardName =
                    "${state.itemBoardName?.trim()} • ${state.itemBoardViewName}"
                setBreadCrumbItems(
                    listOf(
                        spaceName,
                        boardName,
                        state.itemGroupName.orEmpty(),
                        "",
                    ),
                )
                // Passes true when the item is archived or the board is archived; a null
                // boardArchived counts as false.
                setBreadcrumbsVisibility(state.archived || state.boardArchived == true)
            }
        }
    }

    /**
     * Each crumb sets a fragment result and then pops back to a destination; inclusive is false,
     * so that destination stays on the stack to receive the result.
     */
    private fun setupBreadcrumbsListener() {
        binding.breadcrumbsView.setBreadCrumbListener(
            object : BreadCrumbAdapter.BreadCrumbItemClickListener {
                override fun onBreadCrumbClick(crumbClicked: BreadCrumbAdapter.CrumbType) {
                    when (crumbClicked) {
                        BreadCrumbAdapter.CrumbType.SPACE -> {
                            // A board under my other boards sends a flag instead of a space id, so
                            // the home screen gets one or the other, never both.
                            val bundle =
                                if ((viewModel.stateFlow.value as SubitemsPreviewFragmentState).isBoardFromMyOtherBoards) {
                                    Bundle().apply {
                                        putBoolean("FRAGMENT_RESULT_ARG_BREADCRUMB_SHOW_MY_OTHER_BOARDS", true)
                                    }
                                } else {
                                    Bundle().apply {
                                        putLong("FRAGMENT_RESULT_ARG_BREADCRUMB_SPACE_ID", viewModel.spaceId)
                                    }
                                }
                            setFragmentResult("FRAGMENT_RESULT_BREADCRUMB_SPACE_CLICKED", bundle)
                            findNavController().popBackStack(R.id.homeFragment, false)
                        }

                        BreadCrumbAdapter.CrumbType.BOARD -> {
                            // BOARD asks the board screen to scroll to the top.
                            val bundle =
                                Bundle().apply {
                                    putBoolean("FRAGMENT_RESULT_ARG_BREADCRUMB_SCROLL_TO_TOP", true)
                                }
                            setFragmentResult("FRAGMENT_RESULT_BREADCRUMB_BOARD_CLICKED", bundle)
                            findNavController().popBackStack(R.id.boardFragment, false)
                        }

                        BreadCrumbAdapter.CrumbType.GROUP -> {
                            // GROUP uses the same request key as BOARD but sends the item id
                            // instead of the scroll flag.
                            val bundle =
                                Bundle().apply {
                                    putLong("FRAGMENT_RESULT_ARG_BREADCRUMB_ITEM_ID", viewModel.itemId)
                                }
                            setFragmentResult("FRAGMENT_RESULT_BREADCRUMB_BOARD_CLICKED", bundle)
                            findNavController().popBackStack(R.id.boardFragment, false)
                        }

                        else -> {}
                    }
                }
            },
        )
    }

    override fun colorPicked(
        color: String,
        groupId: Long,
    ) {
        // The group id and color come straight from GroupColorPickerDialogFragment.
        viewModel.changeColorGroup(groupId, color)
    }

    fun showMessage(message: String) {
        val snackbar = binding.root.makeSnackbar(message)

        // While the add button is visible, the snackbar is anchored to it so that it appears above
        // the button instead of covering it.
        if (binding.fab.visibility == View.VISIBLE) {
            snackbar.setAnchorView(binding.fab).show()
        } else {
            snackbar.show()
        }
    }

    override fun convertToItem(
        itemId: Long,
        itemTitle: String,
        itemParentId: Long?,
        itemGroupId: Long,
    ) {
        // The ids are the ones the dialog was opened with in onBoardItemClicked.
        viewModel.convertToItem(itemId, itemTitle, itemParentId, itemGroupId)
    }

    companion object {
        const val SUBITEMS_PREVIEW_REQUEST_KEY = "SUBITEMS_PREVIEW_REQUEST_KEY"
    }
}
