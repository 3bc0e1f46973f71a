/*
 * Shows a searchable checklist of board filters for the trash screen and turns each check or
 * uncheck into a change on a view model shared across the activity. Selections from the shared
 * model's selectedFilters and non-null updatedFilters are passed to this fragment's own view
 * model. That view model then emits filterItems for the adapter to render. Search text reaches the
 * same view model through setQuery, and item clicks go back to the shared model, whose flows feed
 * the new selection back in.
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
import com.valvivik.android.ui.base.BaseFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class TrashBoardsFilterFragment : Hilt_TrashBoardsFilterFragment<FragmentArchiveTrashBoardsFilterBinding>() , BoardFilterAdapter.FilterItemClickListener{

    /**
     * Scoped to this fragment, so the search query and item list survive configuration changes.
     */
    private val viewModel : TrashBoardFilterViewModel by viewModels()

    /**
     * Activity-scoped, so the chosen filters outlive this screen after navigating up.
     */
    private val parentViewModel : ArchiveTrashFilterViewModel by activityViewModels()
    private val args : ArchiveBoardsFilterFragmentArgs by navArgs()

    /**
     * Starts with an empty map and is filled only through updateData once filterItems emits.
     */
    private val adapter : BoardFilterAdapter by lazy {
        BoardFilterAdapter(this, emptyMap())
    }

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentArchiveTrashBoardsFilterBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The navigation argument title is inserted into the formatted toolbar title.
        binding.toolbar.title = getString(R.string.filters_category_fragment_title, args.title)

        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        binding.filterRv.setupEmptyView(
            getString(R.string.search_no_matching_filters_title),
            getString(R.string.search_no_matching_description),
            R.drawable.empty_box
        )

        binding.filterRv.adapter = adapter

        // Collection stops when the view drops below STARTED and restarts on return, so a stopped
        // view gets no updates.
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
                    // A null emission is skipped, so it never clears the current selection.
                    if(it != null) {
                        viewModel.updateSelection(it)
                    }
                }
            }
        }

        binding.toolbar.menu.findItem(R.id.search)?.let { searchItem ->
            val searchView = searchItem.actionView as SearchView
            // The saved query is restored before the listener is attached, so restoring does not
            // call setQuery again.
            searchView.setQuery(viewModel.searchQuery,false)

            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    // Returning true marks the submit as handled, since filtering already follows
                    // each text change.
                    searchView.clearFocus()
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    // A null text is treated as an empty query.
                    viewModel.setQuery(newText ?: "")
                    return true
                }
            })
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.filterItems.collect { filterItems ->
                    adapter.updateData(filterItems)
                }
            }
        }

    }

    override fun filterItemClicked(filterItem: FilterItem, isChecked: Boolean) {
        if(isChecked) {
            parentViewModel.addFilter(filterItem.filter)
        }else{
            parentViewModel.removeFilter(filterItem.filter)
        }
    }

    /**
     * Bulk toggles pass only the underlying filter objects to the shared model in one call.
     */
    override fun filterItemsClicked(filterItems: List<FilterItem>, isChecked: Boolean) {
        if(isChecked) {
            parentViewModel.addAllFilters(filterItems.map { it.filter })
        }else{
            parentViewModel.removeAllFilters(filterItems.map { it.filter })
        }
    }

}
