/*
 * Shows a task's subitems in a pinch-zoomable table, built from a TableSubitemsAdapter and a
 * TableLayoutManager that share the view model's tableDataProvider. onViewCreated wires zoom
 * gestures into that provider and starts three collectors that run while the view is STARTED:
 * screen state, table data and status-deleted events. Each table emission sets the adapter's
 * items, gives pending layout data to the layout manager, replays the queued TableUpdate
 * notifications in a posted block, and then lets onSubmitList schedule the scroll and empty-state
 * checks. Item clicks are passed on to the parent fragment.
 */
package com.valvivik.android.ui.task.subitems.table

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.R
import com.valvivik.android.databinding.FragmentSubitemsTableBinding
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.ui.board.BoardClickListener
import com.valvivik.android.ui.board.BoardItem
import com.valvivik.android.ui.board.subitems_preview.table.TableSubitemsAdapter
import com.valvivik.android.ui.board.subitems_preview.table.TableSubitemsData
import com.valvivik.android.ui.board.table_view.TableLayoutManager
import com.valvivik.android.ui.board.table_view.TableRecyclerView
import com.valvivik.android.ui.board.table_view.TableUpdate
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SubitemsTableFragment :
    Hilt_SubitemsTableFragment<FragmentSubitemsTableBinding>(), BoardClickListener {

    private val viewModel by viewModels<SubitemsTableViewModel>()

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentSubitemsTableBinding = FragmentSubitemsTableBinding.inflate(
        layoutInflater,
        container,
        false
    )

    /**
     * Scrolls only when both values are set, meaning neither is the -1 sentinel. It then sets
     * lastAddedItemId back to -1, so a later pass over the same data object does not scroll again.
     */
    private fun checkIfShouldScroll(data: TableSubitemsData) {
        if (data.scrollToPosition != -1 && data.lastAddedItemId != -1L) {
            binding.table.smoothScrollVertically(data.scrollToPosition)
            data.lastAddedItemId = -1
        }
    }

    /**
     * Does nothing while tableContent is null, so visibility stays as it was. An empty list shows
     * the error view and makes the table INVISIBLE rather than GONE.
     */
    private fun checkIfEmpty(tableViewData: TableSubitemsData) {
        if (tableViewData.tableContent != null) {
            val adapterEmpty = tableViewData.tableContent!!.isEmpty()
            binding.errorView.root.visibility = if (adapterEmpty) View.VISIBLE else View.GONE
            binding.table.visibility = if (adapterEmpty) View.INVISIBLE else View.VISIBLE
        }
    }

    /**
     * Created in onViewCreated, so the zoom callbacks reach it through safe calls.
     */
    private var tableLayoutManager: TableLayoutManager? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The saved zoom is applied to the table before the layout manager is built from the same
        // provider.
        binding.table.setScaleFactor(viewModel.tableDataProvider.scaleFactor)
        binding.table.setAdapter(tableAdapter)
        tableLayoutManager = TableLayoutManager(viewModel.tableDataProvider)
        binding.table.zoomListener = object : TableRecyclerView.PinchToZoomListener {
            override fun onZoomChanged(zoom: TableRecyclerView.ZoomChange) {
                // The new zoom is saved through the view model and written into the provider that
                // the layout manager reads, and a relayout follows so it takes effect.
                viewModel.saveTableZoom(zoom.newValue)
                viewModel.tableDataProvider.scaleFactor = zoom.newValue
                (binding.table.layoutManager as TableLayoutManager).requestLayout()
            }

            override fun onZoomChangeStarted() {
                tableLayoutManager?.pinchToZoomInProgress = true
            }

            override fun onZoomChangeFinished() {
                tableLayoutManager?.pinchToZoomInProgress = false
            }
        }
        binding.table.setLayoutManager(tableLayoutManager)
        // With PREVENT_WHEN_EMPTY, restored scroll state waits until the adapter has items, so it
        // is not lost on an empty first bind.
        binding.table.adapter?.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY)

        val stateFlow = viewModel.stateFlow
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect { state ->
                    if (state.errorType != null) {
                        // The flow's current value is delivered again whenever collection
                        // restarts. Clearing the error after handling it keeps the same error from
                        // being handled twice.
                        handleError(state.errorType)
                        viewModel.resetStateError()
                    }
                    tableAdapter.enabledAllItemOptions = state.itemOptionsEnabled
                }
            }
        }
        setUpErrorView()
        val tableFlow = viewModel.tableFlow
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                tableFlow.collect { data ->
                    if (tableAdapter.items.isNullOrEmpty()) {
                        tableAdapter.setItems(data.tableContent)
                        data.tableLayoutData?.let { tableLayoutData ->
                            tableLayoutManager?.pendingLayoutDataUpdate = tableLayoutData
                            tableLayoutManager?.shouldScrollToOffset =
                                tableLayoutData.scrollToOffset != -1 &&
                                        data.shouldScrollToOffset
                            data.shouldScrollToOffset = false
                        }
                    }
                    // Apply the queued adapter notifications, then clear them
                    binding.table.post {
                        // Items are set before the notifications run, so that positions refer to
                        // the new content. For example, ItemRangeInserted(start = 3, count = 2)
                        // marks rows 3 and 4 as new.
                        tableAdapter.setItems(data.tableContent)
                        data.tableUpdate.forEach {
                            when (it) {
                                is TableUpdate.ItemChanged -> {
                                    tableAdapter.notifyItemChanged(it.position, it.payload)
                                }
                                is TableUpdate.ItemRangeChanged -> {
                                    tableAdapter.notifyItemRangeChanged(it.start, it.count)
                                }
                                is TableUpdate.ItemRangeInserted -> {
                                    tableAdapter.notifyItemRangeInserted(it.start, it.count)
                                }
                                is TableUpdate.ItemRangeRemoved -> {
                                    tableAdapter.notifyItemRangeRemoved(it.start, it.count)
                                }
                                TableUpdate.NotifyDataSetChanged -> {
                                    tableAdapter.notifyDataSetChanged()
                                }
                                is TableUpdate.ItemMoved -> {
                                    tableAdapter.notifyItemMoved(it.fromPosition, it.toPosition)
                                }
                            }
                        }
                        // Emptying the list stops these notifications from being applied again if
                        // the same data object is handled later.
                        data.tableUpdate = listOf()
                        onSubmitList(data)
                    }
                }
            }
        }

        val statusDeletedEventFlow = viewModel.statusDeletedEventFlow
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                statusDeletedEventFlow.collectLatest {
                    if (it) {
                        parentFragment?.let { fragment ->
                            fragment.findNavController().navigateUp()
                        }
                    }
                }
            }
        }
    }

    /**
     * Layout data is handed over on every submit. Because shouldScrollToOffset was already reset,
     * a repeat call yields false. For example, scrollToOffset 120 with the flag true gives true
     * once, and false after that.
     */
    private fun onSubmitList(data: TableSubitemsData) {
        data.tableLayoutData?.let { tableLayoutData ->
            tableLayoutManager?.pendingLayoutDataUpdate = tableLayoutData
            tableLayoutManager?.shouldScrollToOffset =
                tableLayoutData.scrollToOffset != -1 &&
                        data.shouldScrollToOffset
            data.shouldScrollToOffset = false
        }
        // The posted block runs later, so binding is only touched while the fragment still has a
        // view.
        if (!isAdded || view == null) return

        // Posting runs the scroll and empty checks after the notifications that were posted before
        // it.
        binding.table.post {
            try {
                checkIfShouldScroll(data)
                checkIfEmpty(data)
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Created lazily on first use, with this fragment as the click listener.
     */
    private val tableAdapter by lazy {
        TableSubitemsAdapter(this, false)
    }

    /**
     * Sets the error view up as a "no matching items" message that names the entity. It stays
     * hidden until checkIfEmpty finds an empty table.
     */
    private fun setUpErrorView() {
        binding.errorView.root.visibility = View.GONE
        binding.errorView.errorTitle.text =
            getString(R.string.search_no_matching_items_title, entityName)
        binding.errorView.errorMessage.text =
            getString(R.string.search_no_matching_description)
        binding.errorView.errorImage.setImageResource(R.drawable.no_matching_found)

        binding.errorView.errorTitle.visibility = View.VISIBLE
        binding.errorView.errorMessage.visibility = View.VISIBLE
        binding.errorView.errorImage.visibility = View.VISIBLE
    }

    /**
     * Read from the state's current value when called, and falls back to the default string
     * resource when the state has no name.
     */
    private val entityName
        get() = viewModel.stateFlow.value.entityName
            ?: getString(R.string.default_entity_name)

    /**
     * requireContext throws if the fragment is not attached when this is read.
     */
    private val childEntityName
        get() = viewModel.stateFlow.value.childEntityName
            ?: requireContext().getString(R.string.default_child_entity_name)

    override fun onDestroyView() {
        // Popup menus are dismissed while the views they belong to still exist.
        tableAdapter.dismissPopupMenus()
        super.onDestroyView()
    }

    /**
     * Passed on only when the parent implements BoardClickListener; otherwise the click is
     * dropped.
     */
    override fun onBoardItemClicked(item: BoardItem) {
        (parentFragment as? BoardClickListener)?.onBoardItemClicked(item)
    }
}
