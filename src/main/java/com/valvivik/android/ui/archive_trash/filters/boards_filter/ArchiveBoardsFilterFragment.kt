/*
 * Lists board filters for the archive and trash filter flow, and lets the user search them and
 * check or uncheck them. The selection lives in the activity-scoped parent view model. Each check
 * is sent there, and the parent's selectedFilters and updatedFilters streams come back through
 * this screen's view model via updateSelection. This screen's view model holds the search query
 * and emits filterItems, which are pushed into the adapter. Every collector runs only while the
 * view is at least STARTED and stops when it drops below that.
 */
package com.valvivik.android.ui.archive_trash.filters.boards_filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.valvivik.android.R
import com.valvivik.android.data.model.filters.FilterItem
import com.valvivik.android.databinding.FragmentArchiveTrashBoardsFilterBinding
import com.valvivik.android.ui.archive_trash.filters.ArchiveTrashFilterViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ArchiveBoardsFilterFragment :
    Hilt_ArchiveBoardsFilterFragment<FragmentArchiveTrashBoardsFilterBinding>(),
    BoardFilterAdapter.FilterItemClickListener {
    private val viewModel: ArchiveBoardFilterViewModel by viewModels()
    /**
     * Scoped to the activity rather than this fragment, so the selection it holds survives
     * navigating up from this screen.
     */
    private val parentViewModel: ArchiveTrashFilterViewModel by activityViewModels()
    private val args: ArchiveBoardsFilterFragmentArgs by navArgs()
    /**
     * Created once, with an empty map; its real rows arrive later through updateData from the
     * filterItems collector.
     */
    private val adapter by lazy { BoardFilterAdapter(this, mapOf()) }

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = FragmentArchiveTrashBoardsFilterBinding.inflate(inflater, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.title =
            getString(
                R.string.filters_category_fragment_title,
                args.title,
            )

        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        binding.filterRv.setupEmptyView(
            title = getString(R.string.search_no_matching_filters_title),
            description = getString(R.string.search_no_matching_description),
            drawableId = R.drawable.empty_box,
        )
        binding.filterRv.setAdapter(adapter)

        // Each selectedFilters emission re-applies the parent's selection to this screen's items.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                parentViewModel.selectedFilters.collect {
                    viewModel.updateSelection(it)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                parentViewModel.updatedFilters.collect {
                    // updatedFilters can be null. Null emissions are ignored, and only non-null
                    // lists reach updateSelection.
                    if (it != null) {
                        viewModel.updateSelection(it)
                    }
                }
            }
        }

        binding.toolbar.menu.findItem(R.id.search)?.let { item ->
            val searchView = item.actionView as SearchView
            // Restores the stored query when the view is rebuilt. It runs before the listener is
            // attached, so restoring it does not call setQuery again.
            searchView.setQuery(viewModel.searchQuery, false)
            searchView.setOnQueryTextListener(
                object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String?): Boolean {
                        // Submitting only drops focus; the filtering itself happens on every text
                        // change.
                        searchView.clearFocus()
                        return true
                    }

                    override fun onQueryTextChange(newText: String?): Boolean {
                        // Null text is passed on as an empty query.
                        viewModel.setQuery(newText ?: "")
                        return true
                    }
                },
            )
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.filterItems.collect {
                    adapter.updateData(it)
                }
            }
        }
    }

    /**
     * A checked item adds its filter to the parent's selection, and an unchecked one removes it.
     */
    override fun filterItemClicked(
        filterItem: FilterItem,
        isChecked: Boolean,
    ) {
        if (isChecked) {
            parentViewModel.addFilter(filterItem.filter)
        } else {
            parentViewModel.removeFilter(filterItem.filter)
        }
    }

    /**
     * This is the bulk form of the click handler. Items are mapped to their filters and sent in
     * one call, so three checked items become one addAllFilters call with three filters.
     */
    override fun filterItemsClicked(
        filterItems: List<FilterItem>,
        isChecked: Boolean,
    ) {
        if (isChecked) {
            parentViewModel.addAllFilters(filterItems.map { it.filter })
        } else {
            parentViewModel.removeAllFilters(filterItems.map { it.filter })
        }
    }
}
