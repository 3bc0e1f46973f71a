/*
 * Shows a board's items as a zoomable table and routes every table click and dialog result to one
 * of two view models. When the view is created, `setUpZoomableTable` wires the adapter and layout
 * manager. Flows are then collected while the view is STARTED. Table data goes through `showTable`
 * into the adapter and the layout manager. Board state drives the refresh spinner and the adapter
 * flags, and this view's filter, sort and column settings are mirrored back to the board. Clicks
 * arrive in `onBoardItemClicked`, are gated by `whenAllowed`, and open child dialogs whose
 * callbacks (`createItem`, `rename`, `deleteItem`, `colorPicked`) call the view models.
 */
package com.valvivik.android.ui.board.table_view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.R
import com.valvivik.android.data.model.table.TableViewData
import com.valvivik.android.databinding.FragmentTableBinding
import com.valvivik.android.ui.adapter.TableAdapter
import com.valvivik.android.ui.board.BoardClickListener
import com.valvivik.android.ui.board.BoardFragmentDirections
import com.valvivik.android.ui.board.BoardFragmentEvent
import com.valvivik.android.ui.board.BoardItem
import com.valvivik.android.ui.board.BoardViewModel
import com.valvivik.android.ui.board.CreateGroupDialogFragment
import com.valvivik.android.ui.board.CreateItemDialogFragment
import com.valvivik.android.ui.board.handleItemClick
import com.valvivik.android.ui.board.whenAllowed
import com.valvivik.android.ui.dialogs.ConfirmDeleteDialogFragment
import com.valvivik.android.ui.dialogs.GroupColorPickerDialogFragment
import com.valvivik.android.ui.dialogs.RenameDialogFragment
import com.valvivik.android.utils.UIText
import com.valvivik.android.utils.navigateFromParent
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * The board's table view, shown by BoardFragment in its board_container. Its own view model builds
 * the table of the chosen view; the board's view model (shared through the board graph) holds the
 * board and carries out the item and group actions.
 */
@AndroidEntryPoint
class TableFragment : Hilt_TableFragment<FragmentTableBinding>(), BoardClickListener,
    CreateItemDialogFragment.CreateItemDialogListener,
    CreateGroupDialogFragment.CreateGroupDialogListener,
    RenameDialogFragment.RenameDialogListener,
    ConfirmDeleteDialogFragment.ConfirmDeleteDialogListener,
    GroupColorPickerDialogFragment.ColorPickedDialogListener {

    /**
     * Scoped to this fragment, so its table state is separate from any other fragment using the
     * board graph.
     */
    private val viewModel: TableViewModel by viewModels()
    private val boardViewModel: BoardViewModel by navGraphViewModels(R.id.board_graph) { defaultViewModelProviderFactory }

    /**
     * Created on first use and kept for the fragment's lifetime rather than the view's; this
     * fragment is its click listener.
     */
    private val tableAdapter by lazy { TableAdapter(this) }
    /**
     * Null until `onViewCreated`, so every use goes through `?.` and is skipped before setup.
     */
    private var tableLayoutManager: TableLayoutManager? = null

    /**
     * Falls back to the default string resource when the board gives no entity name; it is read
     * when the error view is set up.
     */
    private val entityName get() = boardViewModel.entityName ?: getString(R.string.default_entity_name)

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentTableBinding =
        FragmentTableBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set up before any collector starts, so the layout manager exists by the time `showTable`
        // first runs; each pinch zoom is saved through `saveTableZoom`.
        tableLayoutManager = binding.table.setUpZoomableTable(tableAdapter, viewModel.tableDataProvider, viewModel::saveTableZoom)

        // The spinner is turned off by the board state collector below, through `isRefreshing`,
        // not here.
        binding.swipeRefresh.setOnRefreshListener {
            viewModel.setSwipeToRefreshUsed()
            boardViewModel.refreshBoard()
        }
        setUpErrorView()

        // Each flow gets its own child coroutine because `collect` suspends. All of them are
        // cancelled on STOP and restarted on START.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.stateFlow.collect { state ->
                        state.errorType?.let {
                            // The error is cleared right after it is handled, so a replay of the
                            // same state after a restart does not show it twice.
                            handleError(it)
                            viewModel.resetStateError()
                        }
                    }
                }
                launch {
                    boardViewModel.stateFlow.collect { state ->
                        binding.swipeRefresh.isRefreshing = state.isRefreshing
                        // Re-read on every board state emission; `.first` is the Boolean half of
                        // the `(allowed, reason)` pair.
                        tableAdapter.lastGroup = state.lastGroup
                        tableAdapter.enabledAllItemOptions = boardViewModel.itemOptionsEnabled().first
                    }
                }
                launch { viewModel.tableFlow.collect { showTable(it) } }
                launch { boardViewModel.boardEventFlow.collect { onBoardEvent(it) } }
                // The board's filter and sort marks follow this view's configuration.
                launch { viewModel.filtersFlow.collect { boardViewModel.setFiltersActive(it) } }
                launch { viewModel.applyToSubitemsFiltersFlow.collect { boardViewModel.setApplyFiltersToSubitems(it) } }
                launch { viewModel.columnVisibilityFlow.collect { boardViewModel.setColumnsHidden(it) } }
                launch { viewModel.sortsFlow.collect { boardViewModel.setSortActive(it) } }
            }
        }
    }

    /**
     * The cells are set first, then the layout data goes to the layout manager for its next pass
     * and the adapter is told what changed.
     */
    private fun showTable(data: TableViewData) {
        // With no content, nothing changes and the previous table stays on screen.
        val content = data.tableContent ?: return
        tableAdapter.setItems(content)
        data.tableLayoutData?.let {
            // The scroll flag is only taken along with new layout data. It is then cleared on the
            // data object itself, so a replay of the same object does not scroll again.
            tableLayoutManager?.pendingLayoutDataUpdate = it
            tableLayoutManager?.shouldScrollToOffset = data.shouldScrollToOffset
            data.shouldScrollToOffset = false
        }
        // Updates are cleared after notifying, so a replayed emission of the same data sends no
        // duplicate notifications.
        tableAdapter.notifyUpdates(data.tableUpdate)
        data.tableUpdate = emptyList()
        // A layout pass picks up the new layout data even when no cell changed.
        tableLayoutManager?.requestLayout()

        // An empty table shows the "no matching items" view. The table is made INVISIBLE rather
        // than GONE, so it keeps its layout.
        val empty = content.isEmpty()
        binding.errorView.root.visibility = if (empty) View.VISIBLE else View.GONE
        binding.table.visibility = if (empty) View.INVISIBLE else View.VISIBLE
        // The scroll happens only when both values are set. For example, position 12 with item id
        // 40 resets the id to -1 and scrolls to 12. The next emission of the same data then skips
        // this step, and `post` runs the scroll after the layout pass requested above.
        if (data.scrollToPosition != -1 && data.lastAddedItemId != -1L) {
            val position = data.scrollToPosition
            data.lastAddedItemId = -1
            binding.table.post { binding.table.smoothScrollVertically(position) }
        }
    }

    /**
     * Hidden until `showTable` finds no content. The texts are set once here with the entity name
     * at view creation and are not refreshed later.
     */
    private fun setUpErrorView() {
        binding.errorView.root.visibility = View.GONE
        binding.errorView.errorTitle.text = getString(R.string.search_no_matching_items_title, entityName)
        binding.errorView.errorMessage.text = getString(R.string.search_no_matching_description)
        binding.errorView.errorImage.setImageResource(R.drawable.no_matching_found)
    }

    /** The board screen's controls, passed on by BoardViewModel once allowed. */
    private fun onBoardEvent(event: BoardViewModel.BoardUIEvent) {
        when (event) {
            // `-1L` is passed as the group id, whereas the per-group add button passes that
            // group's id.
            BoardViewModel.BoardUIEvent.AddNewItem -> showCreateItemDialog(-1L)
            BoardViewModel.BoardUIEvent.AddNewGroup -> {
                // The item and group create dialogs share `CREATE_DIALOG_TAG`, so while either one
                // is showing, neither can be opened again.
                if (childFragmentManager.findFragmentByTag(CREATE_DIALOG_TAG) == null) {
                    CreateGroupDialogFragment.newInstance().show(childFragmentManager, CREATE_DIALOG_TAG)
                }
            }
            BoardViewModel.BoardUIEvent.AddNewColumn ->
                boardViewModel.setShowBottomSheet(true, "ADD_NEW_COLUMN_BOTTOM_SHEET_TAG")
            BoardViewModel.BoardUIEvent.MoreOptionsForView ->
                boardViewModel.setShowBottomSheet(true, "MORE_VIEW_OPTIONS_BOTTOM_SHEET_TAG")
            BoardViewModel.BoardUIEvent.ExpandAllGroups -> viewModel.collapseExpandGroups(TableViewModel.GroupAction.ExpandAllGroups)
            BoardViewModel.BoardUIEvent.CollapseAllGroups -> viewModel.collapseExpandGroups(TableViewModel.GroupAction.CollapseAllGroups)
            is BoardViewModel.BoardUIEvent.ViewDuplicatedAttribute -> viewModel.viewDuplicatedAttribute(event.attributeId)
            // Navigation uses `BoardFragmentDirections`, so it goes through the parent; the
            // current apply-to-subitems value is passed along.
            BoardViewModel.BoardUIEvent.Filter -> navigateFromParent(
                BoardFragmentDirections.actionBoardFragmentToFiltersFragment(
                    boardViewModel.spaceId, boardViewModel.boardId, viewModel.boardViewId, canEdit(),
                    viewModel.applyToSubitemsFiltersFlow.value,
                ),
            )
            BoardViewModel.BoardUIEvent.Sort -> navigateFromParent(
                BoardFragmentDirections.actionBoardFragmentToSortFragment(
                    boardViewModel.spaceId, boardViewModel.boardId, viewModel.boardViewId, canEdit(),
                ),
            )
            BoardViewModel.BoardUIEvent.ColumnVisibility -> navigateFromParent(
                BoardFragmentDirections.actionBoardFragmentToColumnVisibilityDialogFragment(
                    boardViewModel.spaceId, boardViewModel.boardId, viewModel.boardViewId, canEdit(),
                ),
            )
            BoardViewModel.BoardUIEvent.SomethingWentWrong ->
                boardViewModel.setMessage(UIText.StringResource(R.string.error_something_went_wrong))
        }
    }

    /**
     * A null `canManageBoard` counts as not allowed.
     */
    private fun canEdit() = boardViewModel.stateFlow.value.canManageBoard == true

    private fun showCreateItemDialog(groupId: Long) {
        if (childFragmentManager.findFragmentByTag(CREATE_DIALOG_TAG) == null) {
            CreateItemDialogFragment.newInstance(groupId, null, false).show(childFragmentManager, CREATE_DIALOG_TAG)
        }
    }

    /** Shows the reason an option is off, or runs it. */
    private inline fun whenAllowed(allowed: Pair<Boolean, UIText?>, action: () -> Unit) =
        boardViewModel.whenAllowed(allowed, action)

    override fun onBoardItemClicked(item: BoardItem) {
        // Computed once per click, even for items that are not group options.
        val groupOptions = boardViewModel.groupOptionsEnabled()
        when (item) {
            is BoardItem.ClickedAddNewItem ->
                whenAllowed(boardViewModel.itemOptionsEnabled()) { showCreateItemDialog(item.itemGroupId) }
            BoardItem.ClickedAddNewColumn -> boardViewModel.onEvent(BoardFragmentEvent.AddNewColumn)
            is BoardItem.ClickedExpandGroup -> viewModel.collapseExpandGroups(
                if (item.expanded) TableViewModel.GroupAction.ExpandGroup(item.id) else TableViewModel.GroupAction.CollapseGroup(item.id),
            )
            is BoardItem.ClickedRenameGroup -> whenAllowed(groupOptions) {
                RenameDialogFragment.newInstance(item.name, item.groupId, RenameDialogFragment.RenameDialogType.ITEM_GROUP)
                    .show(childFragmentManager, RENAME_DIALOG_TAG)
            }
            is BoardItem.ClickedChangeColourGroup -> whenAllowed(groupOptions) {
                GroupColorPickerDialogFragment.newInstance(item.id, item.color).show(childFragmentManager, COLOR_DIALOG_TAG)
            }
            is BoardItem.ClickedArchiveGroup -> whenAllowed(groupOptions) {
                // The last group cannot be archived; a message is shown instead. Otherwise the
                // group is archived straight away, with no confirmation.
                if (item.lastGroup) {
                    boardViewModel.setMessage(UIText.StringResource(R.string.group_cant_archive_snack))
                } else {
                    boardViewModel.archiveGroup(item.itemGroupId)
                }
            }
            is BoardItem.ClickedDeleteGroup -> whenAllowed(groupOptions) {
                // Deleting goes through a confirmation dialog, whose result reaches `deleteItem`
                // below as `ITEM_GROUP`.
                if (item.lastGroup) {
                    boardViewModel.setMessage(UIText.StringResource(R.string.group_cant_delete_snack))
                } else {
                    ConfirmDeleteDialogFragment.newInstance(item.itemGroupId, ConfirmDeleteDialogFragment.DeleteDialogType.ITEM_GROUP, null,
                        entityName = item.groupName).show(childFragmentManager, DELETE_DIALOG_TAG)
                }
            }
            is BoardItem.ClickedColumnName -> when {
                canEdit() -> navigateFromParent(
                    BoardFragmentDirections.actionBoardFragmentToFieldOptionsFragment(boardViewModel.spaceId, boardViewModel.boardId, item.key),
                )
                item.hasDescription -> navigateFromParent(
                    BoardFragmentDirections.actionBoardFragmentToFieldDescriptionFragment(
                        boardViewModel.spaceId, boardViewModel.boardId, item.key, false,
                    ),
                )
            }
            else -> handleItemClick(item, boardViewModel, viewModel.boardViewId)
        }
    }

    /**
     * The status key is not passed on; only the group id and title reach the table view model.
     */
    override fun createItem(itemGroupId: Long, itemStatusKey: String?, itemTitle: String) {
        viewModel.createNewItem(itemGroupId, itemTitle)
    }

    override fun createGroup(groupTitle: String) {
        viewModel.createNewGroup(groupTitle)
    }

    /**
     * Item renames go to the board view model, while group renames go to the table view model.
     */
    override fun rename(newName: String, id: Long, type: RenameDialogFragment.RenameDialogType) {
        when (type) {
            RenameDialogFragment.RenameDialogType.ITEM -> boardViewModel.renameItem(id, newName)
            RenameDialogFragment.RenameDialogType.ITEM_GROUP -> viewModel.renameGroup(id, newName)
        }
    }

    /**
     * Both item and group deletes are carried out by the board view model.
     */
    override fun deleteItem(id: Long, type: ConfirmDeleteDialogFragment.DeleteDialogType) {
        when (type) {
            ConfirmDeleteDialogFragment.DeleteDialogType.ITEM -> boardViewModel.deleteItem(id)
            ConfirmDeleteDialogFragment.DeleteDialogType.ITEM_GROUP -> boardViewModel.deleteGroup(id)
        }
    }

    /**
     * The listener gives `(color, id)`, but `changeColorGroup` takes `(id, color)`.
     */
    override fun colorPicked(color: String, id: Long) {
        viewModel.changeColorGroup(id, color)
    }

    override fun onDestroyView() {
        // Closes any popup menus the adapter has open before the view goes; the adapter itself
        // outlives the view.
        tableAdapter.dismissPopupMenus()
        super.onDestroyView()
    }

    companion object {
        /**
         * Also used for the create-group dialog, which lets the single check in
         * `showCreateItemDialog` and `AddNewGroup` cover both.
         */
        private const val CREATE_DIALOG_TAG = "CREATE_ITEM_DIALOG_TAG"
        private const val RENAME_DIALOG_TAG = "RENAME_ITEM_DIALOG_TAG"
        private const val DELETE_DIALOG_TAG = "CONFIRM_DELETE_DIALOG_TAG"
        private const val COLOR_DIALOG_TAG = "CHANGE_GROUP_COLOR_DIALOG_TAG"
    }
}

/**
 * Scales the table to the saved zoom, sets [adapter] and a layout manager over [provider] (returned),
 * and relays out with each pinch zoom, which [saveZoom] keeps.
 */
internal fun TableRecyclerView.setUpZoomableTable(
    adapter: TableAdapter,
    provider: TableLayoutDataProvider,
    saveZoom: (Float) -> Unit,
): TableLayoutManager {
    // Applied before the adapter and layout manager are attached, so the first layout already uses
    // the saved zoom.
    setScaleFactor(provider.scaleFactor)
    this.adapter = adapter
    val tableLayoutManager = TableLayoutManager(provider)
    zoomListener = object : TableRecyclerView.PinchToZoomListener {
        override fun onZoomChanged(zoomChange: TableRecyclerView.ZoomChange) {
            // The zoom is saved first. Then the provider shared with the layout manager takes the
            // new factor, and only after that is a relayout requested.
            saveZoom(zoomChange.newValue)
            provider.scaleFactor = zoomChange.newValue
            tableLayoutManager.requestLayout()
        }

        override fun onZoomChangeStarted() {
            // The flag stays true from the start of the pinch until `onZoomChangeFinished`.
            tableLayoutManager.pinchToZoomInProgress = true
        }

        override fun onZoomChangeFinished() {
            tableLayoutManager.pinchToZoomInProgress = false
        }
    }
    layoutManager = tableLayoutManager
    // Restoring the RecyclerView's saved state, such as the scroll position, is delayed until the
    // adapter has items.
    adapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
    return tableLayoutManager
}

/** Tells the adapter what each of [updates] changed. */
internal fun TableAdapter.notifyUpdates(updates: List<TableUpdate>) = updates.forEach {
    // Updates are applied in list order, and each one maps to the matching RecyclerView notify
    // call.
    when (it) {
        is TableUpdate.ItemChanged -> notifyItemChanged(it.position, it.payload)
        is TableUpdate.ItemRangeChanged -> notifyItemRangeChanged(it.start, it.count, it.payload)
        is TableUpdate.ItemRangeInserted -> notifyItemRangeInserted(it.start, it.count)
        is TableUpdate.ItemRangeRemoved -> notifyItemRangeRemoved(it.start, it.count)
        is TableUpdate.ItemMoved -> notifyItemMoved(it.fromPosition, it.toPosition)
        TableUpdate.NotifyDataSetChanged -> notifyDataSetChanged()
    }
}
