/*
 * Shows one status column of a board's subitems as a kanban list inside a parent fragment, driven
 * by a view model's state flow. While the view is at least STARTED, one collector handles and
 * clears errors, sends items to the adapter with their size and option flags, and sets the column
 * header's title and tint. A second collector pops back to the board when the status is deleted.
 * The search field lives in the parent's toolbar. Its query and iconified flag are copied into the
 * view model on each text change and on pause, then restored when the view is created again.
 */
package com.valvivik.android.ui.board.subitems_preview.kanban

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.valvivik.android.R
import com.valvivik.android.databinding.FragmentSubitemsPreviewKanbanBinding
import com.valvivik.android.ui.adapter.KanbanColumnsSubitemsAdapter
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.ui.board.BoardClickListener
import com.valvivik.android.ui.board.BoardItem
import com.valvivik.android.ui.board.subitems_preview.SubitemsPreviewFragment
import com.valvivik.android.ui.board.subitems_preview.kanban.SubitemsPreviewKanbanViewModel.SearchViewState
import com.valvivik.android.utils.ColorsMapper
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SubitemsPreviewKanbanFragment :
    Hilt_SubitemsPreviewKanbanFragment<FragmentSubitemsPreviewKanbanBinding>(),
    BoardClickListener {

    /**
     * The fragment itself is the adapter's click listener. PREVENT_WHEN_EMPTY holds back
     * RecyclerView scroll-state restoration until the list has items, so a saved position is
     * applied once the first non-empty list arrives.
     */
    val adapter by lazy {
        KanbanColumnsSubitemsAdapter(this).apply {
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }
    }

    internal val viewModel: SubitemsPreviewKanbanViewModel by viewModels()

    /**
     * Stays null until configureSearchView finds the parent toolbar. saveSearchViewState then
     * falls back to an empty query and not iconified.
     */
    private var searchView: SearchView? = null

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentSubitemsPreviewKanbanBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The header stays hidden until the first non-loading state has set its text and color.
        binding.nameLayout.visibility = View.INVISIBLE
        ((binding.items.itemAnimator) as SimpleItemAnimator).supportsChangeAnimations = false
        val stateOwner = viewLifecycleOwner
        stateOwner.lifecycleScope.launch {
            stateOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.stateFlow.collect { state ->
                    if (state.loading) return@collect // not showing any loading

                    // handle error
                    state.errorType?.let {
                        handleError(it)
                        // Clearing the error after handling it keeps later emissions of the state
                        // from repeating it.
                        viewModel.resetStateError()
                    }

                    // submit data list
                    state.kanbanItems?.let {
                        adapter.itemSize = state.itemSize
                        adapter.enabledAllItemOptions = state.enableAllOptions
                        // The callback runs after the diff is applied, possibly after the view is
                        // gone, hence the attached-and-has-view check. Posting defers the scroll
                        // until after layout. A scrollToPosition of -1 means no scroll.
                        adapter.submitList(it) {
                            if (isAdded && this@SubitemsPreviewKanbanFragment.view != null) {
                                binding.items.post(Runnable {
                                    try {
                                        if (state.scrollToPosition != -1) {
                                            binding.items.smoothScrollToPosition(state.scrollToPosition)
                                        }
                                    } catch (e: Exception) {
                                        // do nothing
                                    }
                                })
                            }
                        }
                    }

                    // status values
                    (state.itemStatusTitle ?: "").ifEmpty {
                        // A null or empty title falls back to the empty-status string. The result
                        // is trimmed, so " Done " is shown as "Done".
                        binding.root.context.getString(R.string.kanban_status_empty)
                    }.trim().also {
                        binding.name.text = it
                    }
                    state.itemStatusColor?.let {
                        // mutate() keeps the tint from reaching other views that share the same
                        // drawable state. SRC_ATOP keeps the background's own shape and alpha.
                        binding.nameLayout.background.mutate().colorFilter =
                            PorterDuffColorFilter(
                                ContextCompat.getColor(binding.root.context, ColorsMapper.getColorRes(it)),
                                PorterDuff.Mode.SRC_ATOP,
                            )
                    }
                    binding.nameLayout.visibility = View.VISIBLE
                }
            }
        }
        binding.items.adapter = adapter
        configureSearchView()
        val eventOwner = viewLifecycleOwner
        eventOwner.lifecycleScope.launch {
            eventOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Only true triggers navigation. It pops through the parent's nav controller back
                // to boardFragment, leaving that destination on the stack.
                viewModel.statusDeletedEventFlow.collectLatest { statusDeleted ->
                    if (statusDeleted) {
                        (parentFragment)?.let { parentFragment ->
                            parentFragment.findNavController().popBackStack(R.id.boardFragment, false)
                        }
                    }
                }
            }
        }
    }

    private fun configureSearchView() {
        (parentFragment as? SubitemsPreviewFragment)?.getBoardToolbar()?.let {
            val searchItem = it.menu.findItem(R.id.search)
            val searchView = searchItem.actionView as SearchView
            // The action view is expanded before the query is set, so a restored non-empty query
            // is visible rather than hidden behind the icon.
            if (viewModel.searchViewState.query.isNotEmpty()) {
                searchItem.expandActionView()
            }
            searchView.setQuery(viewModel.searchViewState.query, false)
            searchView.isIconified = viewModel.searchViewState.iconified
            searchView.setOnCloseListener {
                // Closing with an empty query resets the saved state to its defaults. Returning
                // false lets SearchView perform its normal close.
                if (searchView.query.isEmpty()) {
                    viewModel.searchViewState = SearchViewState()
                }
                false
            }
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    // Submit only drops focus, because the search already ran on each text change.
                    searchView.clearFocus()
                    return false
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    viewModel.searchBoard(query = newText ?: "")
                    saveSearchViewState()
                    return false
                }
            })
            this.searchView = searchView
        }
    }

    /**
     * Copies the live search view into the view model so it outlives view recreation. It is called
     * on each text change and on pause.
     */
    internal fun saveSearchViewState() {
        val query = searchView?.query?.toString() ?: ""
        val isIconified = searchView?.isIconified ?: false
        viewModel.searchViewState = SearchViewState(query, isIconified)
    }

    override fun onPause() {
        super.onPause()
        saveSearchViewState()
    }

    override fun onDestroyView() {
        // The lazy adapter lives as long as the fragment, not the view. Popups are dismissed and
        // the adapter is detached before super so it stops referencing the destroyed RecyclerView.
        adapter.dismissPopupMenus()
        binding.items.adapter = null
        super.onDestroyView()
    }

    /**
     * Only expand-subitem clicks are handled here. Every other click goes to the parent if it
     * implements BoardClickListener and is otherwise dropped.
     */
    override fun onBoardItemClicked(item: BoardItem) {
        if (item is BoardItem.ClickedExpandSubitem)
            viewModel.expandSubitem(item.itemId)
        else
            (parentFragment as? BoardClickListener)?.onBoardItemClicked(item)
    }
}
