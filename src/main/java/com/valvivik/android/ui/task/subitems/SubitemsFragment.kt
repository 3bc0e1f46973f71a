/*
 * Shows the subitems of one item inside a parent fragment. Depending on SubitemsViewModel state,
 * it attaches a table or kanban child fragment or shows an empty-state view. Both view models are
 * resolved against the parent fragment, so their state is shared with it rather than owned here.
 * Clicks from the child boards arrive through onBoardItemClicked, which checks edit rights and
 * then either calls the view model directly, navigates through the parent, or opens a dialog. The
 * dialog later reports back through one of the listener callbacks (rename, deleteItem,
 * colorPicked, addSubitem, convertToItem), and those forward to SubitemsViewModel. The add-subitem
 * button and swipe-to-refresh are driven by ItemViewModel state.
 */
package com.valvivik.android.ui.task.subitems

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import androidx.fragment.app.replace
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.valvivik.android.R
import com.valvivik.android.databinding.FragmentSubitemsBinding
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.ui.task.ItemPageFragment
import com.valvivik.android.ui.board.BoardClickListener
import com.valvivik.android.ui.board.BoardItem
import com.valvivik.android.ui.board.BoardItem.ClickedAddSubitem
import com.valvivik.android.ui.board.BoardItem.ClickedArchiveGroup
import com.valvivik.android.ui.board.BoardItem.ClickedArchiveItem
import com.valvivik.android.ui.board.BoardItem.ClickedChangeColourGroup
import com.valvivik.android.ui.board.BoardItem.ClickedChangeParentItem
import com.valvivik.android.ui.board.BoardItem.ClickedColumnName
import com.valvivik.android.ui.board.BoardItem.ClickedConvertToItem
import com.valvivik.android.ui.board.BoardItem.ClickedConvertToSubitem
import com.valvivik.android.ui.board.BoardItem.ClickedCopyItemUrl
import com.valvivik.android.ui.board.BoardItem.ClickedDeleteGroup
import com.valvivik.android.ui.board.BoardItem.ClickedDeleteItem
import com.valvivik.android.ui.board.BoardItem.ClickedDuplicateItem
import com.valvivik.android.ui.board.BoardItem.ClickedItem
import com.valvivik.android.ui.board.BoardItem.ClickedItemComments
import com.valvivik.android.ui.board.BoardItem.ClickedItemInfo
import com.valvivik.android.ui.board.BoardItem.ClickedMoveToGroup
import com.valvivik.android.ui.board.BoardItem.ClickedRenameGroup
import com.valvivik.android.ui.board.BoardItem.ClickedRenameItem
import com.valvivik.android.ui.board.BoardItem.ClickedUnknownAttribute
import com.valvivik.android.ui.dialogs.AddSubitemDialogFragment
import com.valvivik.android.ui.dialogs.ConfirmDeleteDialogFragment
import com.valvivik.android.ui.dialogs.GroupColorPickerDialogFragment
import com.valvivik.android.ui.dialogs.RenameDialogFragment
import com.valvivik.android.ui.dialogs.convert_to_item.ConvertToItemDialogFragment
import com.valvivik.android.ui.task.ItemFragment
import com.valvivik.android.ui.task.ItemFragmentDirections
import com.valvivik.android.ui.task.ItemViewModel
import com.valvivik.android.ui.task.convert_to_subitem.ConvertToSubitemAndChangeParentFragment
import com.valvivik.android.ui.task.subitems.kanban.SubitemsKanbanFragment
import com.valvivik.android.ui.task.subitems.table.SubitemsTableFragment
import com.valvivik.android.utils.copyToClipboard
import com.valvivik.android.utils.getShareBaseUrl
import com.valvivik.android.utils.makeSnackbar
import com.valvivik.android.utils.navigateFromParent
import com.valvivik.android.utils.setSafeOnClickListener
import com.valvivik.android.utils.collectLA
import dagger.hilt.android.AndroidEntryPoint

/**
 * Implements one listener interface per dialog it opens, so the dialogs, shown on
 * childFragmentManager, can call back into this fragment with their results.
 */
@AndroidEntryPoint
class SubitemsFragment :
    Hilt_SubitemsFragment<FragmentSubitemsBinding>(),
    AddSubitemDialogFragment.AddSubitemDialogListener,
    BoardClickListener,
    RenameDialogFragment.RenameDialogListener,
    ConfirmDeleteDialogFragment.ConfirmDeleteDialogListener,
    GroupColorPickerDialogFragment.ColorPickedDialogListener,
    ConvertToItemDialogFragment.ConvertToItemDialogFragmentListener {
    /**
     * Scoped to the parent fragment through ownerProducer, so this instance is the one the parent
     * holds, not a fresh one per SubitemsFragment.
     */
    private val viewModel by viewModels<SubitemsViewModel>(ownerProducer = { requireParentFragment() })
    /**
     * Also parent-scoped; it supplies entity names, read-only flags and refresh state for the item
     * that owns these subitems.
     */
    private val itemViewModel by viewModels<ItemViewModel>(ownerProducer = { requireParentFragment() })
    /**
     * Read from the fragment arguments, whether they came from navigation or from newInstance
     * below.
     */
    private val args: SubitemsFragmentArgs by navArgs()

    /**
     * Inflates with attachToRoot set to false, leaving the base fragment to return the binding
     * root as the view.
     */
    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = FragmentSubitemsBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // hasSubitems is nullable, and only true or false act; while it is null, neither branch
        // runs and the container keeps whatever it currently shows.
        viewModel.stateFlow.collectLA(viewLifecycleOwner) {
            if (it.hasSubitems == true) {
                setupEmptyView(false)
                // A child is attached only when none exists, so later emissions don't recreate the
                // board. Any child counts here, including a dialog shown through
                // childFragmentManager, and a changed viewType does not swap an already attached
                // child.
                if (childFragmentManager.fragments.count() == 0) {
                    // These keys are what SubitemsTableFragment and SubitemsKanbanFragment receive
                    // as arguments. spaceId comes from the view model, and the other three come
                    // from this fragment's own args.
                    val bundle =
                        bundleOf(
                            "spaceId" to viewModel.spaceId,
                            "boardId" to args.boardId,
                            "viewId" to args.viewId,
                            "itemId" to args.itemId,
                        )
                    // Only the exact strings "TABLE" and "KANBAN" attach a child; any other
                    // viewType leaves the container empty with the empty view hidden.
                    when (it.viewType) {
                        "TABLE" -> {
                            childFragmentManager.commit {
                                replace<SubitemsTableFragment>(binding.subitemsContainer.id, args = bundle)
                            }
                        }
                        "KANBAN" -> {
                            childFragmentManager.commit {
                                replace<SubitemsKanbanFragment>(binding.subitemsContainer.id, args = bundle)
                            }
                        }
                    }
                }
            } else if (it.hasSubitems == false) {
                // When subitems are absent, the empty view is shown and the first child fragment,
                // if one exists, is removed in its own transaction.
                setupEmptyView()
                childFragmentManager.commit {
                    childFragmentManager.fragments.firstOrNull()?.let { fragment ->
                        childFragmentManager.commit {
                            remove(fragment)
                        }
                    }
                }
            }
        }

        // Each one-off event from the view model is turned into a snackbar; ShowSnackbarMessage is
        // the only event type handled.
        viewModel.eventFlow.collectLA(viewLifecycleOwner) { event ->
            when (event) {
                is SubitemsViewModel.UIEvent.ShowSnackbarMessage -> {
                    showSnackbarMessage(event.message.asString(requireContext()))
                }
            }
        }

        // Sets the label once before any state arrives; the collector below sets it again after
        // loading finishes.
        binding.fabAddSubitem.text = requireContext().getString(R.string.add_subitem, itemViewModel.shorterChildEntityName)
        binding.fabAddSubitem.setSafeOnClickListener {
            // Names the current entity in the read-only messages. Example: when isItem() is true
            // the message uses entityName, otherwise childEntityName.
            val entityName = if (itemViewModel.isItem()) itemViewModel.entityName else itemViewModel.childEntityName
            // The first matching case wins, in this order: board archived, board deleted, item
            // archived, item deleted, no edit right. Example: an item on an archived board that is
            // also deleted shows only the board-archived message. If none match, control falls
            // through to open the dialog.
            when {
                itemViewModel.stateFlow.value.boardArchived == true -> {
                    context?.let { it -> showSnackbarMessage(it.getString(R.string.board_view_archived_read_only_snack)) }
                    return@setSafeOnClickListener
                }
                itemViewModel.stateFlow.value.boardDeleted -> {
                    context?.let { it -> showSnackbarMessage(it.getString(R.string.board_view_deleted_read_only_snack)) }
                    return@setSafeOnClickListener
                }
                itemViewModel.stateFlow.value.archived -> {
                    context?.let { it ->
                        showSnackbarMessage(
                            it.getString(
                                R.string.item_archived_read_only_snack,
                                entityName,
                            ),
                        )
                    }
                    return@setSafeOnClickListener
                }
                itemViewModel.stateFlow.value.deleted -> {
                    context?.let { it ->
                        showSnackbarMessage(
                            it.getString(
                                R.string.item_deleted_read_only_snack,
                                entityName,
                            ),
                        )
                    }
                    return@setSafeOnClickListener
                }
                // canEditItem is nullable, so a null value is treated the same as false and blocks
                // adding.
                itemViewModel.stateFlow.value.canEditItem != true -> {
                    context?.let { it ->
                        showSnackbarMessage(
                            it.getString(
                                R.string.action_only_for_board_owners_message,
                            ),
                        )
                    }
                    return@setSafeOnClickListener
                }
            }
            // The dialog is created with the parent item id, which it hands back later through
            // addSubitem.
            val dialog = AddSubitemDialogFragment.newInstance(args.itemId)
            // The tag check stops a second copy of the dialog from stacking when the button is
            // tapped again while one is still showing.
            if (childFragmentManager.findFragmentByTag("ADD_SUBITEM_DIALOG_TAG") == null) {
                dialog.show(childFragmentManager, "ADD_SUBITEM_DIALOG_TAG")
            }
        }
        // UI updates are skipped while loading is true, so the button keeps its previous state
        // until data is ready.
        itemViewModel.stateFlow.collectLA(viewLifecycleOwner) {
            if (!it.loading) {
                // Viewers and items with feature conflicts don't see the button at all. Other
                // read-only cases keep it visible but dimmed below.
                val isAddSubitemVisible = !(it.isViewer == true || it.hasFeatureConflicts)
                binding.fabAddSubitem.text = requireContext().getString(R.string.add_subitem, itemViewModel.shorterChildEntityName)
                binding.fabAddSubitem.visibility = if (isAddSubitemVisible) View.VISIBLE else View.GONE
                binding.swipeRefresh.isRefreshing = it.isRefreshing
                // Mirrors the guards in the click handler above. A dimmed button (alpha 0.3) still
                // takes taps, so tapping it explains via snackbar why adding is blocked.
                if (it.canEditItem != true || it.archived || it.deleted || it.boardArchived == true || it.boardDeleted) {
                    binding.fabAddSubitem.alpha = 0.3f
                } else {
                    binding.fabAddSubitem.alpha = 1f
                }
            }
        }
        // Pull-to-refresh reloads through ItemViewModel. The spinner stops when isRefreshing in
        // its state turns false and the collector above copies that into swipeRefresh.
        binding.swipeRefresh.setOnRefreshListener {
            itemViewModel.refreshItem()
        }
    }

    /**
     * Callback from add subitem dialog
     */
    override fun addSubitem(
        parentItemId: Long,
        subItemTitle: String,
    ) {
        // Only the title is forwarded; parentItemId from the dialog is not passed on to
        // viewModel.addSubitem.
        viewModel.addSubitem(subItemTitle)
    }

    /**
     * Visible by default. Passing false hides the whole error view, but the texts and image are
     * still filled in, so a later call only needs to flip visibility.
     */
    private fun setupEmptyView(isVisible: Boolean = true) {
        binding.errorView.root.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
        // The title uses the plural child entity name, while the message combines the singular
        // parent and child names.
        binding.errorView.errorTitle.text =
            binding.root.context.getString(R.string.no_subitems_yet, itemViewModel.childEntityNamePlural)
        binding.errorView.errorTitle.visibility = View.VISIBLE
        binding.errorView.errorMessage.text =
            binding.root.context.getString(
                R.string.start_organizing_subitems,
                itemViewModel.entityName,
                itemViewModel.childEntityName,
            )
        binding.errorView.errorMessage.visibility = View.VISIBLE
        binding.errorView.errorImage.setImageResource(R.drawable.empty_box)
        binding.errorView.errorImage.visibility = View.VISIBLE
    }

    override fun onBoardItemClicked(item: BoardItem) {
        // Both permission pairs are read once per click. Each is a flag plus an optional message,
        // and when the message is null a blocked action ends silently without a snackbar.
        val (canEditItem, readOnlyItemSnack) = viewModel.itemOptionsEnabled()
        val (canEditGroup, readOnlyGroupSnack) = viewModel.groupOptionsEnabled()
        // Item actions are gated by canEditItem, group and column actions by canEditGroup.
        // ClickedItemInfo, ClickedCopyItemUrl, ClickedUnknownAttribute and the open-item clicks
        // are not gated.
        when (item) {
            is ClickedArchiveItem -> {
                if (!canEditItem) {
                    readOnlyItemSnack?.asString(requireContext())?.let { showSnackbarMessage(it) }
                    return
                }
                // Archiving runs straight away with no confirmation, unlike delete, which goes
                // through ConfirmDeleteDialogFragment and returns through deleteItem.
                viewModel.archiveItem(item.itemId)
            }
            is ClickedDeleteItem -> {
                if (!canEditItem) {
                    readOnlyItemSnack?.asString(requireContext())?.let { showSnackbarMessage(it) }
                    return
                }
                // The entity name matches the clicked row, so a subitem is named with the child
                // entity name and a top-level item with the parent entity name.
                val dialog =
                    ConfirmDeleteDialogFragment.newInstance(
                        itemId = item.itemId,
                        deleteDialogType = ConfirmDeleteDialogFragment.DeleteDialogType.ITEM,
                        title = item.itemName,
                        entityName = if (item.isSubitem) itemViewModel.childEntityName else itemViewModel.entityName,
                    )
                if (childFragmentManager.findFragmentByTag("CONFIRM_DELETE_DIALOG_TAG") == null) {
                    dialog.show(childFragmentManager, "CONFIRM_DELETE_DIALOG_TAG")
                }
            }
            is ClickedRenameItem -> {
                if (!canEditItem) {
                    readOnlyItemSnack?.asString(requireContext())?.let { showSnackbarMessage(it) }
                    return
                }
                // RenameDialogType.ITEM tells the rename callback to route the result to
                // renameItem rather than renameGroup.
                val dialog =
                    RenameDialogFragment.newInstance(
                        oldName = item.name,
                        id = item.itemId,
                        type = RenameDialogFragment.RenameDialogType.ITEM,
                        entityName = if (item.isSubitem) itemViewModel.childEntityName else itemViewModel.entityName,
                    )
                if (childFragmentManager.findFragmentByTag("RENAME_ITEM_DIALOG_TAG") == null) {
                    dialog.show(childFragmentManager, "RENAME_ITEM_DIALOG_TAG")
                }
            }
            is ClickedCopyItemUrl -> {
                // The link is assembled from the workspace slug as subdomain, the share base URL
                // read from preferences, and a path of space, board, view and item ids.
                // viewModel.spaceId is combined with this fragment's boardId and viewId args.
                val itemUrl = "https://${itemViewModel.stateFlow.value.workspaceSlug}.${getShareBaseUrl(itemViewModel.preferences)}/spaces/${viewModel.spaceId}/boards/${args.boardId}/views/${args.viewId}/items/${item.itemId}"
                itemUrl.copyToClipboard(requireContext())
                // Android 13 (API 33) and later show a system confirmation when something is
                // copied, so the snackbar appears only on S_V2 (API 32) and below. The entity name
                // is capitalised with replaceFirstChar.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                    showSnackbarMessage(getString(R.string.item_url_copied_to_clipboard, if (item.isSubitem) itemViewModel.childEntityName else itemViewModel.entityName).replaceFirstChar { it.uppercase() })
                }
            }
            is ClickedItemInfo -> {
                // navigateFromParent is used because the navigation actions belong to
                // ItemFragment's graph destination, not to this nested child.
                navigateFromParent(
                    ItemFragmentDirections.actionTaskFragmentToItemInfoFragment(
                        spaceId = viewModel.spaceId,
                        boardId = args.boardId,
                        itemId = item.itemId,
                        viewId = args.viewId,
                    ),
                )
            }
            is ClickedMoveToGroup -> {
                if (!canEditItem) {
                    readOnlyItemSnack?.asString(requireContext())?.let { showSnackbarMessage(it) }
                    return
                }
                navigateFromParent(
                    ItemFragmentDirections.actionTaskFragmentToMoveToGroupFragment(
                        spaceId = viewModel.spaceId,
                        boardId = args.boardId,
                        itemId = item.itemId,
                    ),
                )
            }
            is ClickedDuplicateItem -> {
                if (!canEditItem) {
                    readOnlyItemSnack?.asString(requireContext())?.let { showSnackbarMessage(it) }
                    return
                }
                navigateFromParent(
                    ItemFragmentDirections.actionItemFragmentToDuplicateItemFragment(
                        spaceId = viewModel.spaceId,
                        boardId = args.boardId,
                        itemId = item.itemId,
                        entityName = if (item.isSubitem) itemViewModel.childEntityName else itemViewModel.entityName,
                    ),
                )
            }
            is ClickedUnknownAttribute -> showSnackbarMessage(getString(R.string.error_unknown_attribute_type))

            /** Subitems actions */
            is ClickedAddSubitem -> {
                if (!canEditItem) {
                    readOnlyItemSnack?.asString(requireContext())?.let { showSnackbarMessage(it) }
                    return
                }
                // The dialog gets the clicked row's item id, not args.itemId, so the new subitem
                // is created from the row that was acted on.
                val dialog = AddSubitemDialogFragment.newInstance(item.itemId)
                if (childFragmentManager.findFragmentByTag("RENAME_ITEM_DIALOG_TAG") == null) {
                    dialog.show(childFragmentManager, "RENAME_ITEM_DIALOG_TAG")
                }
            }
            is ClickedConvertToSubitem -> {
                if (!canEditItem) {
                    readOnlyItemSnack?.asString(requireContext())?.let { showSnackbarMessage(it) }
                    return
                }
                // Converting to a subitem and changing the parent share one destination; the
                // screen mode is passed as the enum ordinal, so the receiver must map the int back
                // with the same enum order.
                navigateFromParent(
                    ItemFragmentDirections.actionTaskFragmentToConvertToSubitemAndChangeParentFragment(
                        spaceId = viewModel.spaceId,
                        boardId = args.boardId,
                        itemId = item.itemId,
                        typeOfScreen = ConvertToSubitemAndChangeParentFragment.TypesOfScreen.CONVERT_TO_SUBITEM.ordinal,
                    ),
                )
            }
            is ClickedChangeParentItem -> {
                if (!canEditItem) {
                    readOnlyItemSnack?.asString(requireContext())?.let { showSnackbarMessage(it) }
                    return
                }
                navigateFromParent(
                    ItemFragmentDirections.actionTaskFragmentToConvertToSubitemAndChangeParentFragment(
                        spaceId = viewModel.spaceId,
                        boardId = args.boardId,
                        itemId = item.itemId,
                        typeOfScreen = ConvertToSubitemAndChangeParentFragment.TypesOfScreen.CHANGE_PARENT_ITEM.ordinal,
                    ),
                )
            }
            /** Groups actions  */
            is ClickedRenameGroup -> {
                if (!canEditGroup) {
                    readOnlyGroupSnack?.asString(requireContext())?.let { showSnackbarMessage(it) }
                    return
                }
                // No entityName is passed for a group rename; ITEM_GROUP routes the result to
                // renameGroup.
                val dialog =
                    RenameDialogFragment.newInstance(
                        oldName = item.name,
                        id = item.groupId,
                        type = RenameDialogFragment.RenameDialogType.ITEM_GROUP,
                    )
                if (childFragmentManager.findFragmentByTag("RENAME_ITEM_DIALOG_TAG") == null) {
                    dialog.show(childFragmentManager, "RENAME_ITEM_DIALOG_TAG")
                }
            }
            is ClickedConvertToItem -> {
                if (!canEditItem) {
                    readOnlyItemSnack?.asString(requireContext())?.let { showSnackbarMessage(it) }
                    return
                }
                // The dialog carries the item's title, parent id and group id so that
                // convertToItem can pass all four values back unchanged.
                val dialog =
                    ConvertToItemDialogFragment.newInstance(
                        entityName = itemViewModel.entityName,
                        childEntityName = itemViewModel.childEntityName,
                        itemId = item.itemId,
                        itemTitle = item.itemTitle,
                        itemParentId = item.itemParentId,
                        itemGroupId = item.itemGroupId,
                    )
                if (childFragmentManager.findFragmentByTag("CONVERT_TO_ITEM_DIALOG_TAG") == null) {
                    dialog.show(childFragmentManager, "CONVERT_TO_ITEM_DIALOG_TAG")
                }
            }
            is ClickedItem -> {
                // When hosted inside ItemFragment, the click is handed to it so it can decide how
                // to open the item. Otherwise this fragment navigates to a new item screen for the
                // clicked id.
                if (parentFragment is ItemFragment) {
                    (parentFragment as ItemFragment).onBoardItemClicked(item)
                    return
                } else {
                    navigateFromParent(
                        ItemFragmentDirections.actionItemFragmentSelf(
                            spaceId = viewModel.spaceId,
                            boardId = args.boardId,
                            itemId = item.id,
                            viewId = args.viewId,
                        ),
                    )
                }
            }
            is ClickedItemComments -> {
                if (parentFragment is ItemFragment) {
                    (parentFragment as ItemFragment).onBoardItemClicked(item)
                    return
                } else {
                    // Same destination as ClickedItem, but showComments = true asks the item
                    // screen to open on its comments.
                    navigateFromParent(
                        ItemFragmentDirections.actionItemFragmentSelf(
                            spaceId = viewModel.spaceId,
                            boardId = args.boardId,
                            itemId = item.id,
                            showComments = true,
                            viewId = args.viewId,
                        ),
                    )
                }
            }
            is ClickedArchiveGroup -> {
                if (!canEditGroup) {
                    readOnlyGroupSnack?.asString(requireContext())?.let { showSnackbarMessage(it) }
                    return
                }
                // A board's only remaining group can't be archived or deleted; lastGroup blocks it
                // before any view model call.
                if (item.lastGroup) {
                    showSnackbarMessage(getString(R.string.group_cant_archive_snack))
                } else {
                    viewModel.archiveGroup(item.itemGroupId)
                }
            }
            is ClickedDeleteGroup -> {
                if (!canEditGroup) {
                    readOnlyGroupSnack?.asString(requireContext())?.let { showSnackbarMessage(it) }
                    return
                }
                if (item.lastGroup) {
                    showSnackbarMessage(getString(R.string.group_cant_delete_snack))
                } else {
                    // The group id is passed in the itemId slot; DeleteDialogType.ITEM_GROUP makes
                    // deleteItem treat it as a group id.
                    val dialog =
                        ConfirmDeleteDialogFragment.newInstance(
                            itemId = item.itemGroupId,
                            deleteDialogType = ConfirmDeleteDialogFragment.DeleteDialogType.ITEM_GROUP,
                            title = item.groupName,
                        )
                    if (childFragmentManager.findFragmentByTag("CONFIRM_DELETE_DIALOG_TAG") == null) {
                        dialog.show(childFragmentManager, "CONFIRM_DELETE_DIALOG_TAG")
                    }
                }
            }
            is ClickedChangeColourGroup -> {
                if (!canEditGroup) {
                    readOnlyGroupSnack?.asString(requireContext())?.let { showSnackbarMessage(it) }
                    return
                }
                // item.id here is the group's id, and it comes back as id in colorPicked.
                val colorDialog =
                    GroupColorPickerDialogFragment.newInstance(
                        id = item.id,
                        selectedColor = item.color,
                    )
                if (childFragmentManager.findFragmentByTag("CHANGE_GROUP_COLOR_DIALOG_TAG") == null) {
                    colorDialog.show(childFragmentManager, "CHANGE_GROUP_COLOR_DIALOG_TAG")
                }
            }
            is ClickedColumnName -> {
                // Users without group edit rights can still read a column's description when it
                // has one, opened with canEdit = false. Without a description they get the
                // read-only snackbar, and editors go to the field options screen instead.
                if (!canEditGroup) {
                    if (item.hasDescription) {
                        navigateFromParent(
                            ItemFragmentDirections.actionItemFragmentToFieldDescriptionFragment(
                                spaceId = args.spaceId,
                                boardId = args.boardId,
                                itemAttributeKey = item.key,
                                canEdit = false,
                            ),
                        )
                    } else {
                        readOnlyGroupSnack?.asString(requireContext())?.let { showSnackbarMessage(it) }
                    }
                    return
                }
                navigateFromParent(
                    ItemFragmentDirections.actionItemFragmentToFieldOptionsFragment(
                        spaceId = args.spaceId,
                        boardId = args.boardId,
                        itemAttributeKey = item.key,
                    ),
                )
            }
            else -> {
                // Any click type not handled above is passed to the parent when it is an
                // ItemFragment; under any other parent it is dropped.
                val parent = parentFragment as? ItemFragment
                parent?.onBoardItemClicked(item)
            }
        }
    }

    override fun rename(
        newName: String,
        id: Long,
        type: RenameDialogFragment.RenameDialogType,
    ) {
        // Rename dialog types other than ITEM and ITEM_GROUP are ignored here.
        when (type) {
            RenameDialogFragment.RenameDialogType.ITEM -> {
                viewModel.renameItem(
                    itemId = id,
                    itemName = newName,
                )
            }
            RenameDialogFragment.RenameDialogType.ITEM_GROUP -> {
                viewModel.renameGroup(
                    groupId = id,
                    newName = newName,
                )
            }
            else -> {}
        }
    }

    override fun deleteItem(
        id: Long,
        type: ConfirmDeleteDialogFragment.DeleteDialogType,
    ) {
        // The id means an item id or a group id depending on the dialog type chosen when the
        // dialog was opened.
        when (type) {
            ConfirmDeleteDialogFragment.DeleteDialogType.ITEM -> {
                viewModel.deleteItem(id)
            }
            ConfirmDeleteDialogFragment.DeleteDialogType.ITEM_GROUP -> {
                viewModel.deleteGroup(id)
            }
            else -> {}
        }
    }

    override fun colorPicked(
        color: String,
        id: Long,
    ) {
        // Only the group id and the picked colour string go to the view model; refreshing the
        // board after the change is left to it.
        viewModel.changeColorGroup(id, color)
    }

    private fun showSnackbarMessage(message: String) {
        val snackbar = this.binding.root.makeSnackbar(message = message)
        // When the add button is visible, the snackbar is anchored above it so the button stays
        // uncovered; otherwise it shows in its default position.
        if (binding.fabAddSubitem.visibility == View.VISIBLE) {
            snackbar.setAnchorView(this.binding.fabAddSubitem).show()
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
        // All four values are passed on exactly as the dialog returned them, and itemParentId may
        // be null.
        viewModel.convertToItem(itemId, itemTitle, itemParentId, itemGroupId)
    }

    companion object {
        /**
         * Builds the fragment without navigation. The bundle keys must match the argument names
         * read through SubitemsFragmentArgs, or navArgs won't find them.
         */
        @JvmStatic
        fun newInstance(
            spaceId: Long,
            boardId: Long,
            itemId: Long,
            viewId: Long,
        ): SubitemsFragment {
            val fragment = SubitemsFragment()
            val bundle = Bundle()
            bundle.putLong("spaceId", spaceId)
            bundle.putLong("boardId", boardId)
            bundle.putLong("itemId", itemId)
            bundle.putLong("viewId", viewId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
