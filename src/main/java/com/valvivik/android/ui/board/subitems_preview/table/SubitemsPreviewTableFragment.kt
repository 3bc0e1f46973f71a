/*
 * Shows the subitems preview table. onViewCreated sets up the zoomable table and keeps its layout
 * manager, then collects three view model flows while the view is STARTED: state errors are
 * handled once, table data goes into the adapter and on to onSubmitList for layout, scrolling and
 * the empty view, and a deleted-status event pops back to the board. The search field's query and
 * iconified state are saved in the view model and read back whenever the view is built again.
 */
package com.valvivik.android.ui.board.subitems_preview.table

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.valvivik.android.R
import com.valvivik.android.databinding.FragmentSubitemsPreviewTableBinding
import com.valvivik.android.ui.board.BoardClickListener
import com.valvivik.android.ui.board.BoardItem
import com.valvivik.android.ui.board.subitems_preview.SubitemsPreviewFragment
import com.valvivik.android.ui.board.table_view.TableLayoutManager
import com.valvivik.android.ui.board.table_view.notifyUpdates
import com.valvivik.android.ui.board.table_view.setUpZoomableTable
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The table of the subitems preview (SubitemsPreviewFragment puts it in board_container for a TABLE
 * view): the item and its subitems in the table of SubitemsTableFragment, searched from the
 * preview's toolbar; clicks go to the parent, which implements BoardClickListener.
 */
@AndroidEntryPoint
class SubitemsPreviewTableFragment :
    Hilt_SubitemsPreviewTableFragment<FragmentSubitemsPreviewTableBinding>(), BoardClickListener {

    private val viewModel by viewModels<SubitemsPreviewTableViewModel>()

    private var searchView: SearchView? = null

    private var tableLayoutManager: TableLayoutManager? = null

    /**
     * Lazy and tied to the fragment, not its view, so the adapter and its items outlive a view
     * rebuild; isPreview true selects the preview board's item menus.
     */
    private val tableAdapter by lazy {
        TableSubitemsAdapter(this, true)
    }

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentSubitemsPreviewTableBinding = FragmentSubitemsPreviewTableBinding.inflate(
        layoutInflater,
        container,
        false
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Zoom changes are reported to the view model's saveTableZoom; the returned manager is
        // what onSubmitList hands layout data to.
        tableLayoutManager = binding.table.setUpZoomableTable(tableAdapter, viewModel.tableDataProvider, viewModel::saveTableZoom)

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // An error is reset right after handling, so a restart of collection that delivers
                // the same state doesn't show it again.
                viewModel.stateFlow.collect { state ->
                    if (state.errorType != null) {
                        handleError(state.errorType)
                        viewModel.resetStateError()
                    }
                    tableAdapter.enabledAllItemOptions = state.itemOptionsEnabled
                }
            }
        }
        setUpErrorView()
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.tableFlow.collect { data ->
                    if (tableAdapter.items.isNullOrEmpty()) {
                        tableAdapter.setItems(data.tableContent)
                    }
                    // The queued notifications follow the content they describe, then are cleared.
                    binding.table.post {
                        tableAdapter.setItems(data.tableContent)
                        tableAdapter.notifyUpdates(data.tableUpdate)
                        data.tableUpdate = listOf()
                        onSubmitList(data)
                    }
                }
            }
        }
        configureSearchView()

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.statusDeletedEventFlow.collectLatest {
                    if (it) {
                        // false keeps boardFragment itself on the stack, so navigation lands on
                        // the board.
                        parentFragment?.findNavController()?.popBackStack(R.id.boardFragment, false)
                    }
                }
            }
        }
    }

    private fun configureSearchView() {
        (parentFragment as? SubitemsPreviewFragment)?.getBoardToolbar()?.let {
            // Only a parent SubitemsPreviewFragment with a toolbar gets search wired up; otherwise
            // searchView stays null.
            val searchItem = it.menu.findItem(R.id.search)
            val searchView = searchItem.actionView as SearchView
            val searchViewState = viewModel.searchViewState.value
            if (searchViewState.query.isNotEmpty()) {
                // The item is expanded only for a saved non-empty query, so an empty saved state
                // leaves the search collapsed.
                searchItem.expandActionView()
            }
            searchView.setQuery(searchViewState.query, false)
            searchView.isIconified = searchViewState.iconified
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    searchView.clearFocus()
                    return false
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    // A null text counts as an empty query; the table's current vertical scroll
                    // offset goes along with it.
                    viewModel.searchBoard(newText ?: "", binding.table.computeVerticalScrollOffset())
                    saveSearchViewState()
                    return false
                }
            })
            this.searchView = searchView
        }
    }

    private fun saveSearchViewState() {
        viewModel.saveSearchViewState(searchView?.query?.toString() ?: "", searchView?.isIconified ?: false)
    }

    private fun onSubmitList(data: TableSubitemsData) {
        data.tableLayoutData?.let { tableLayoutData ->
            tableLayoutManager?.pendingLayoutDataUpdate = tableLayoutData
            // Scrolling to the saved offset is armed only when the layout data has an offset (not
            // -1) and the data still asks for it; the flag is then cleared so the same data object
            // doesn't scroll twice.
            tableLayoutManager?.shouldScrollToOffset =
                tableLayoutData.scrollToOffset != -1 && data.shouldScrollToOffset
            data.shouldScrollToOffset = false
        }
        // The layout data above is handed over even without a view; everything below touches views
        // and needs one.
        if (!isAdded || view == null) return

        binding.table.post {
            try {
                // Only data with both a target position and a last added id set scrolls; the id is
                // then reset to -1 so it happens once.
                if (data.scrollToPosition != -1 && data.lastAddedItemId != -1L) {
                    binding.table.smoothScrollVertically(data.scrollToPosition)
                    data.lastAddedItemId = -1
                }
                if (data.tableContent != null) {
                    val adapterEmpty = data.tableContent.isEmpty()
                    // Empty content shows the no-match view set up in setUpErrorView; the table
                    // goes INVISIBLE rather than GONE, so it keeps its size.
                    binding.errorView.root.visibility = if (adapterEmpty) View.VISIBLE else View.GONE
                    binding.table.visibility = if (adapterEmpty) View.INVISIBLE else View.VISIBLE
                }
            } catch (ignored: Exception) {
            }
        }
    }

    private fun setUpErrorView() {
        binding.errorView.root.visibility = View.GONE
        binding.errorView.errorTitle.text = getString(
            R.string.search_no_matching_items_title,
            viewModel.stateFlow.value.entityName ?: getString(R.string.default_entity_name),
        )
        binding.errorView.errorMessage.text = getString(R.string.search_no_matching_description)
        binding.errorView.errorImage.setImageResource(R.drawable.no_matching_found)
        binding.errorView.errorTitle.visibility = View.VISIBLE
        binding.errorView.errorMessage.visibility = View.VISIBLE
        binding.errorView.errorImage.visibility = View.VISIBLE
    }

    override fun onPause() {
        super.onPause()
        // Saving here as well as on each text change keeps the iconified state current for
        // configureSearchView when the view is rebuilt.
        saveSearchViewState()
    }

    override fun onDestroyView() {
        // Popups are dismissed before the view goes away so none stays anchored to a destroyed
        // table.
        tableAdapter.dismissPopupMenus()
        super.onDestroyView()
    }

    /**
     * The adapter reports clicks here; they are passed to the parent if it is a BoardClickListener
     * and dropped otherwise.
     */
    override fun onBoardItemClicked(item: BoardItem) {
        (parentFragment as? BoardClickListener)?.onBoardItemClicked(item)
    }
}
