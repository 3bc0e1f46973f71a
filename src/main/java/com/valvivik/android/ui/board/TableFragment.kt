/*
 * Shows a board as a two-part table: a sticky first column and a wider grid of cells, each in its
 * own RecyclerView, kept in vertical step by one shared scroller while horizontal scrolling
 * narrows the sticky column. Each emission of the table view model's row flow is submitted to both
 * adapters. Only after both lists have committed does the fragment restore a scroll position (new
 * group, new item or saved search) and toggle the empty-search view. A toolbar search field sends
 * each query and the first visible row to the view model, which keeps the query and iconified
 * state; these are read back when the menu is rebuilt and saved on pause. Cell clicks and board
 * events from the graph-scoped board view model open create dialogs or navigate to attribute and
 * task screens, gated on the board's edit right.
 */
package com.valvivik.android.ui.board

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavDirections
import androidx.navigation.fragment.navArgs
import androidx.navigation.fragment.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.R
import com.valvivik.android.data.model.table.RowType
import com.valvivik.android.data.model.table.TableViewData
import com.valvivik.android.databinding.FragmentTableBinding
import com.valvivik.android.ui.adapter.TableRowAdapter
import com.valvivik.android.ui.adapter.TableViewAdapter
import com.valvivik.android.ui.adapter.multiscroll.RecyclerViewMultiScroller
import com.valvivik.android.ui.adapter.multiscroll.StaticCellSizer
import com.valvivik.android.utils.getPx
import com.valvivik.android.utils.navigateFromParent
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max
import kotlinx.coroutines.launch

/**
 * Both adapters and the create dialogs report back here, since the fragment passes itself as their
 * listener.
 */
@AndroidEntryPoint
class TableFragment : Hilt_TableFragment(), BoardClickListener,
    CreateItemDialogFragment.CreateItemDialogListener, CreateGroupDialogFragment.CreateGroupDialogListener {
    /**
     * Set each time the menu is created; saveSearchViewState falls back to defaults while it is
     * null.
     */
    private var searchView: SearchView? = null
    private val tableViewModel: TableViewModel by viewModels()
    /**
     * Scoped to the board_graph navigation graph, so other destinations in that graph share this
     * instance, unlike tableViewModel, which lives only as long as this fragment.
     */
    private val boardViewModel: BoardViewModel by navGraphViewModels(R.id.board_graph) { defaultViewModelProviderFactory }
    private val args: TableFragmentArgs by navArgs()
    /**
     * Both recycler views are added to it in onViewCreated, so vertical scrolling of one moves the
     * other and each sticky cell stays level with its row.
     */
    private val verticalScroller = RecyclerViewMultiScroller(
        orientation = RecyclerView.VERTICAL,
        cellSizer = StaticCellSizer(RecyclerView.VERTICAL) { 40.getPx }
    )
    /**
     * Current width of the sticky column; stickyColumnCellSizer reads it and only the horizontal
     * scroll callback changes it.
     */
    private var stickyColumnWidth = 280.getPx

    /**
     * Lazy, so the callback can refer to stickyColumnCellSizer. The callback computes width =
     * max(280.getPx - dx, 140.getPx): the column shrinks by the dx it is given until it reaches
     * 140.getPx and stays there, and a dx of 0 gives back 280.getPx.
     */
    private val horizontalScroller: RecyclerViewMultiScroller by lazy {
        RecyclerViewMultiScroller(
            orientation = RecyclerView.HORIZONTAL,
            cellSizer = StaticCellSizer(RecyclerView.HORIZONTAL) { 140.getPx },
            onScrollCallback = { dx ->
                stickyColumnWidth = max(280.getPx - dx, 140.getPx)
                stickyColumnCellSizer.updateChildrenSize()
            }
        )
    }

    /**
     * Its size lambda reads stickyColumnWidth on each call, so after the field changes,
     * updateChildrenSize can apply the new width to the recycler view included in onViewCreated.
     */
    private val stickyColumnCellSizer: StaticCellSizer by lazy {
        StaticCellSizer(RecyclerView.HORIZONTAL) { stickyColumnWidth }
    }

    /**
     * Gets its own view pool and the horizontal scroller, so grid rows share horizontal scrolling.
     */
    private val tableAdapter: TableViewAdapter by lazy {
        TableViewAdapter(
            pool = RecyclerView.RecycledViewPool(),
            scroller = horizontalScroller,
            clickListener = this
        )
    }

    private val stickyColumnAdapter: TableRowAdapter by lazy {
        TableRowAdapter(
            clickListener = this,
        )
    }

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentTableBinding =
        FragmentTableBinding.inflate(inflater, container, false)

    /**
     * A new group is shown at position 0 in both lists. The restore flag is then cleared so the
     * next list update does not scroll again.
     */
    private fun scrollToNewGroupPosition() {
        binding.stickyRowsRv.scrollToPosition(0)
        binding.rowsRv.scrollToPosition(0)
        tableViewModel.clearAddItemOrGroupRestore()
    }

    /**
     * Both lists go to the same index so sticky cells stay aligned with their rows; the flag is
     * cleared as for groups.
     */
    private fun scrollToNewItemPosition(position: Int) {
        binding.stickyRowsRv.scrollToPosition(position)
        binding.rowsRv.scrollToPosition(position)
        tableViewModel.clearAddItemOrGroupRestore()
    }

    /**
     * scrollToPositionWithOffset with offset 0 puts the row at the very top, where
     * scrollToPosition would only bring it into view; the search restore flag is cleared
     * afterwards.
     */
    private fun scrollToSearchStartPosition(position: Int) {
        val llm = binding.stickyRowsRv.layoutManager as LinearLayoutManager
        llm.scrollToPositionWithOffset(position, 0)
        val llm2 = binding.rowsRv.layoutManager as LinearLayoutManager
        llm2.scrollToPositionWithOffset(position, 0)
        tableViewModel.clearSearchRestore()
    }

    /**
     * Runs once both adapters have committed a list, and a group scroll wins over an item scroll.
     * For an item it finds the first AddNewItemRow at or after the first fully visible row. For
     * example, first visible 5 and the marker at index 3 of the sub-list give absolute index 8, so
     * both lists scroll to 7, the row just above it. Nothing scrolls when no row is fully visible
     * or no marker follows.
     */
    private fun checkIfShouldScroll(data: TableViewData) {
        if (data.shouldScrollToLastAddedGroup) {
            scrollToNewGroupPosition()
        } else if (data.shouldScrollToLastAddedItem) {
            val llm = binding.stickyRowsRv.layoutManager as LinearLayoutManager
            val firstVisiblePosition = llm.findFirstCompletelyVisibleItemPosition()
            if (firstVisiblePosition != RecyclerView.NO_POSITION) {
                val rowsList = tableAdapter.currentList.subList(firstVisiblePosition, tableAdapter.currentList.size)
                val lastGroupItem = rowsList.indexOfFirst { it.rowType is RowType.AddNewItemRow }
                if (lastGroupItem != -1) {
                    scrollToNewItemPosition(lastGroupItem + firstVisiblePosition - 1)
                }
            }
        }

        // Ha vissza kell allitani a keresest, csinalunk egy kis delayet.
        if ((tableViewModel.searchViewState.value as TableViewModel.SearchViewState).restore) {
            // The search restore runs only when some sticky row is fully visible. It waits 200 ms
            // and reads restorePosition at that moment, not when it was scheduled.
            val llm = binding.stickyRowsRv.layoutManager as LinearLayoutManager
            if (llm.findFirstCompletelyVisibleItemPosition() != RecyclerView.NO_POSITION) {
                binding.stickyRowsRv.postDelayed({
                    try {
                        scrollToSearchStartPosition(
                            (tableViewModel.searchViewState.value as TableViewModel.SearchViewState).restorePosition
                        )
                    } catch (e: Exception) {

                    }
                }, 200)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /**
         * Ha valamikor nem sikerul keresesre valo lekeres, ertesiteni kell a user-t
         */
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return. A state flow hands its
            // current value to each new collector, so resetStateError is called after handling to
            // keep the same error from being handled again on restart.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                tableViewModel.stateFlow.collect {
                    if (it.errorType != null) {
                        handleError(it.errorType)
                        tableViewModel.resetStateError()
                    }
                }
            }
        }


        // The provider is tied to viewLifecycleOwner at CREATED: it is added while the view exists
        // and removed when the view is destroyed, and each onCreateMenu builds a fresh SearchView.
        val menuHost: MenuHost = requireActivity() as MenuHost
        menuHost.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // Add menu items here
                menuInflater.inflate(R.menu.search_menu, menu);

                val item = menu.findItem(R.id.search)
                val view = item.actionView as SearchView
                // The saved query and iconified state are applied before the text listener is
                // attached, so restoring the query does not fire onQueryTextChange and start a new
                // search.
                view.setQuery((tableViewModel.searchViewState.value as TableViewModel.SearchViewState).query, false)
                view.isIconified = (tableViewModel.searchViewState.value as TableViewModel.SearchViewState).iconified

                view.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    // Returning false leaves the submit to the SearchView's default handling; this
                    // code only drops focus.
                    override fun onQueryTextSubmit(query: String?): Boolean {
                        view.clearFocus()
                        return false
                    }

                    // Every text change, including cleared text (null becomes ""), starts a search
                    // with the grid's first visible row (NO_POSITION, -1, when there is none),
                    // then stores the current query and iconified state.
                    override fun onQueryTextChange(newText: String?): Boolean {
                        tableViewModel.searchBoard(
                            query = newText ?: "",
                            firstVisiblePosition = (binding.rowsRv.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                        )
                        saveSearchViewState()
                        return false
                    }
                })
                searchView = view
            }

            // No menu item is handled here, so false passes the selection on.
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return false
            }

        }, viewLifecycleOwner, Lifecycle.State.CREATED)


        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // AddNewItem opens the create-item dialog preset to the group whose AddNewItemRow
                // is the first at or below the first fully visible sticky row. When no row is
                // fully visible or no such row follows, groupId stays -1 and name and color stay
                // null. AddNewGroup opens the group dialog. Both check the same tag, so at most
                // one of these dialogs shows at a time, and events that arrive while one is open
                // are ignored.
                boardViewModel.boardEventFlow.collect { event ->
                    if (event == BoardViewModel.BoardUIEvent.AddNewItem) {
                        // Keressuk meg azt az elsot ami lathato es abbol meg az elso sor elemet amivel utana lehet kezdeni a szamolast
                        val llm = binding.stickyRowsRv.layoutManager as LinearLayoutManager
                        val firstVisiblePosition = llm.findFirstCompletelyVisibleItemPosition()
                        var groupId: Long = -1
                        var groupColor: String? = null
                        var groupName: String? = null
                        if (firstVisiblePosition != RecyclerView.NO_POSITION) {
                            val rowsList = tableAdapter.currentList.subList(firstVisiblePosition, tableAdapter.currentList.size)
                            val lastGroupItem = rowsList.indexOfFirst { it.rowType is RowType.AddNewItemRow }
                            if (lastGroupItem != -1) {
                                // There is no -1 here, unlike checkIfShouldScroll: this index is
                                // the AddNewItemRow itself, whose row type carries the group's id,
                                // color and name.
                                val dynamicIdx = lastGroupItem + firstVisiblePosition
                                groupId = (tableAdapter.currentList[dynamicIdx].rowType as RowType.AddNewItemRow).groupId
                                groupColor = (tableAdapter.currentList[dynamicIdx].rowType as RowType.AddNewItemRow).groupColor
                                groupName = (tableAdapter.currentList[dynamicIdx].rowType as RowType.AddNewItemRow).groupName
                            }
                        }
                        val dialog = CreateItemDialogFragment.newInstance(groupId, null, groupName, groupColor)
                        if (childFragmentManager.findFragmentByTag("CREATE_ITEM_DIALOG_TAG") == null) {
                            dialog.show(childFragmentManager, "CREATE_ITEM_DIALOG_TAG")
                        }
                    } else if (event == BoardViewModel.BoardUIEvent.AddNewGroup) {
                        val dialog = CreateGroupDialogFragment.newInstance()
                        if (childFragmentManager.findFragmentByTag("CREATE_ITEM_DIALOG_TAG") == null) {
                            dialog.show(childFragmentManager, "CREATE_ITEM_DIALOG_TAG")
                        }
                    }
                }
            }
        }

        with(binding.stickyRowsRv) {
            adapter = stickyColumnAdapter
            // PREVENT_WHEN_EMPTY holds back restoring the saved scroll state until the adapter has
            // items, so the saved position is not lost on the empty list shown before the first
            // submit.
            adapter?.stateRestorationPolicy =  RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
            verticalScroller.add(recyclerView = this)
            // Only the sticky list is included in stickyColumnCellSizer, so only it follows
            // changes in stickyColumnWidth.
            stickyColumnCellSizer.include(this)
        }

        with(binding.rowsRv) {
            adapter = tableAdapter
            adapter?.stateRestorationPolicy =  RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
            verticalScroller.add(recyclerView = this)
        }

        /**
         * Error Views
         * set Up error view to initial state
         */
        setUpErrorView()

        // Each emission goes to both adapters, and their commit callbacks can arrive in either
        // order. A counter made fresh for each emission lets only the second callback, the one
        // that reads 2, run the scroll and empty checks, once per emission and with that
        // emission's data. isAdded is checked before binding is touched, and the work is posted to
        // run later on the main thread.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                tableViewModel.newTableRowsFlow.collect {
                    val commitCount = AtomicInteger(0)
                    // Inside the commit callbacks `it` is still the collected TableViewData,
                    // because the callback takes no argument.
                    stickyColumnAdapter.submitList(it.stickyColumnItems) {
                        if (isAdded) {
                            binding.stickyRowsRv.post {
                                try {
                                    if (commitCount.addAndGet(1) == 2) {
                                        // if commitCount is 2 it means the operation has completed both lists
                                        checkIfShouldScroll(data = it)
                                        checkIfEmpty(it)
                                    }
                                } catch (ex: Exception) {

                                }
                            }
                        }
                    }

                    tableAdapter.submitList(it.tableContent) {
                        if (isAdded) {
                            binding.rowsRv.post {
                                try {
                                    if (commitCount.addAndGet(1) == 2) {
                                        // if commitCount is 2 it means the operation has completed both lists
                                        checkIfShouldScroll(data = it)
                                        checkIfEmpty(it)
                                    }
                                } catch (ex: Exception) {

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts hidden with the no-matching-search title, text and image; checkIfEmpty only toggles
     * its visibility later.
     */
    private fun setUpErrorView() {
        binding.errorView.root.isVisible = false
        binding.errorView.errorTitle.text = getString(R.string.search_no_matching_items_title)
        binding.errorView.errorMessage.text = getString(R.string.search_no_matching_description)
        binding.errorView.errorImage.setImageResource(R.drawable.empty_search)
        binding.errorView.errorTitle.isVisible = true
        binding.errorView.errorMessage.isVisible = true
        binding.errorView.errorImage.isVisible = true
    }


    /**
     * Skips when either list is null. When both lists are empty the error view is shown, and the
     * lists become invisible rather than gone, so they keep their layout space; a later non-empty
     * emission reverses this.
     */
    private fun checkIfEmpty(tableViewData: TableViewData) {
        val stickyColumnItems = tableViewData.stickyColumnItems ?: return
        val contentItems = tableViewData.tableContent ?: return
        val visibility = stickyColumnItems.isEmpty() && contentItems.isEmpty()
        binding.errorView.root.isVisible = visibility
        binding.rowsRv.isInvisible = visibility
        binding.stickyRowsRv.isInvisible = visibility
    }

    /**
     * With no SearchView yet, saves an empty query and iconified = false.
     */
    private fun saveSearchViewState() {
        val query = searchView?.query?.toString() ?: ""
        tableViewModel.saveSearchViewState(query = query, iconified = searchView?.isIconified ?: false)
    }

    /**
     * Saving on pause keeps the query when the user leaves the screen, and onCreateMenu restores
     * it from the view model.
     */
    override fun onPause() {
        super.onPause()
        saveSearchViewState()
    }

    override fun onDestroyBinding(binding: FragmentTableBinding) {
        super.onDestroyBinding(binding)
        Log.d("mytag", "binding destroyed")
    }

    /**
     * Without the edit right (canEditBoard false or null), only opening an item or its comments
     * goes through; every other click is dropped.
     */
    override fun onBoardItemClicked(item: BoardItem) {

        if (!(boardViewModel.stateFlow.value.canEditBoard == true)) {
            when (item) {
                // szerkesztesi jog nelkul is megnyithato
                is BoardItem.ClickedItem, is BoardItem.ClickedItemComments -> {
                }
                else -> {
                    return
                }
            }
        }
        // Add-new-item clicks show the create dialog and return early. Attribute clicks map to the
        // matching attribute screen, using the workspace and board ids from the nav args. Item and
        // comment clicks both open the task screen, the latter with scrollToCommentSection set.
        // Any other item gives null, and nothing happens.
        val navDirections: NavDirections? = when (item) {
            is BoardItem.ClickedAddNewItem -> {
                val dialog = CreateItemDialogFragment.newInstance(item.itemGroupId, null, item.groupName, item.groupColor)
                // Uses the same tag as the board-event dialogs, so no second create dialog opens
                // while one is shown.
                if (childFragmentManager.findFragmentByTag("CREATE_ITEM_DIALOG_TAG") == null) {
                    dialog.show(childFragmentManager, "CREATE_ITEM_DIALOG_TAG")
                }
                return
            }
            is BoardItem.ClickedLink -> {
                BoardFragmentDirections.actionBoardFragmentToLinkAttributeFragment(
                    workspaceId = args.workspaceId,
                    boardId = args.boardId,
                    itemId = item.itemId,
                    attributeId = item.itemAttributeId,
                    attributeName = item.itemAttributeName,
                    attributeTypeKey = item.itemAttributeKey
                )
            }
            is BoardItem.ClickedDate -> {
                BoardFragmentDirections.actionBoardFragmentToDateAttributeFragment(
                    workspaceId = args.workspaceId,
                    boardId = args.boardId,
                    itemId = item.itemId,
                    attributeId = item.itemAttributeId,
                    attributeName = item.itemAttributeName,
                    attributeTypeKey = item.itemAttributeKey
                )
            }
            is BoardItem.ClickedRichText -> {
                BoardFragmentDirections.actionBoardFragmentToRichTextAttributeFragment(
                    workspaceId = args.workspaceId,
                    boardId = args.boardId,
                    itemId = item.itemId,
                    attributeId = item.itemAttributeId,
                    attributeName = item.itemAttributeName,
                    attributeTypeKey = item.itemAttributeKey
                )
            }
            is BoardItem.ClickedNumber -> {
                BoardFragmentDirections.actionBoardFragmentToNumberAttributeFragment(
                    workspaceId = args.workspaceId,
                    boardId = args.boardId,
                    itemId = item.itemId,
                    attributeId = item.itemAttributeId,
                    attributeName = item.itemAttributeName,
                    attributeTypeKey = item.itemAttributeKey
                )
            }
            is BoardItem.ClickedPerson -> {
                BoardFragmentDirections.actionBoardFragmentToPersonAttributeFragment(
                    workspaceId = args.workspaceId,
                    boardId = args.boardId,
                    itemId = item.itemId,
                    attributeId = item.itemAttributeId,
                    attributeName = item.itemAttributeName,
                    attributeTypeKey = item.itemAttributeKey
                )
            }
            is BoardItem.ClickedStatus -> {
                BoardFragmentDirections.actionBoardFragmentToStatusTypeFragment(
                    workspaceId = args.workspaceId,
                    boardId = args.boardId,
                    itemId = item.itemId,
                    attributeId = item.itemAttributeId,
                    attributeName = item.itemAttributeName,
                    attributeTypeKey = item.itemAttributeKey
                )
            }
            is BoardItem.ClickedText -> {
                BoardFragmentDirections.actionBoardFragmentToTextAttributeFragment(
                    workspaceId = args.workspaceId,
                    boardId = args.boardId,
                    itemId = item.itemId,
                    attributeId = item.itemAttributeId,
                    attributeName = item.itemAttributeName,
                    attributeTypeKey = item.itemAttributeKey
                )
            }
            is BoardItem.ClickedTag -> {
                BoardFragmentDirections.actionBoardFragmentToTagAttributeFragment(
                    workspaceId = args.workspaceId,
                    boardId = args.boardId,
                    itemId = item.itemId,
                    attributeId = item.itemAttributeId,
                    attributeName = item.itemAttributeName,
                    attributeTypeKey = item.itemAttributeKey
                )
            }
            is BoardItem.ClickedItem -> {
                BoardFragmentDirections.actionBoardFragmentToTaskFragment(
                    workspaceId = args.workspaceId,
                    boardId = args.boardId,
                    itemId = item.id
                )
            }
            is BoardItem.ClickedItemComments -> {
                BoardFragmentDirections.actionBoardFragmentToTaskFragment(
                    workspaceId = args.workspaceId,
                    boardId = args.boardId,
                    itemId = item.id,
                    scrollToCommentSection = true
                )
            }
            else -> null
        }
        // The directions come from BoardFragmentDirections and are handed to navigateFromParent.
        if (navDirections != null) {
            navigateFromParent(navDirections)
        }
    }

    override fun createGroup(groupTitle: String) {
        tableViewModel.createNewGroup(groupTitle)
    }

    /**
     * Only the group id and title are passed to the view model.
     */
    override fun createItem(itemGroupId: Long, itemStatusKey: String?, itemTitle: String) {
        tableViewModel.createNewItem(itemGroupId, itemTitle)
    }
}
