/*
 * Shows one filter category as a searchable, checkable list with a parent checkbox that selects or
 * clears the whole category. The activity-scoped FilterViewModel supplies the possible and
 * selected filters, and while its updatedFilters is null these are copied into the fragment-scoped
 * LocalFilterCategoryViewModel, which holds this category's items and search query. A check on a
 * row or on the parent checkbox is written to both view models. The local filterItems flow then
 * drives the header counts, the parent checkbox state and the adapter list. All collection runs
 * only while the view is at least STARTED.
 */
package com.valvivik.android.ui.board.filters.status_filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.widget.SearchView
import androidx.core.view.isGone
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.valvivik.android.R
import com.valvivik.android.data.model.board.Filter
import com.valvivik.android.data.model.filters.FilterItem
import com.valvivik.android.databinding.FragmentFilterBinding
import com.valvivik.android.ui.adapter.FilterStatusAdapter
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.ui.board.filters.FilterViewModel
import com.valvivik.android.ui.board.filters.LocalFilterCategoryViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class StatusFilterFragment : Hilt_StatusFilterFragment<FragmentFilterBinding>(),
    FilterStatusAdapter.FilterItemClickListener {

    /**
     * Scoped to the activity, so selections made here are shared with the other filter screens.
     */
    private val viewModel: FilterViewModel by activityViewModels()
    /**
     * Scoped to this fragment, and holds only this category's items and query.
     */
    private val localFilterCategoryViewModel: LocalFilterCategoryViewModel by viewModels()
    private val args: StatusFilterFragmentArgs by navArgs()

    /**
     * Lazy, so one adapter is kept for the fragment instance, with the fragment as its click
     * listener.
     */
    private val adapter by lazy {
        FilterStatusAdapter(
            this
        )
    }

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentFilterBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.title = getString(R.string.filters_category_fragment_title, args.title)

        binding.attributeName.text = args.title
        binding.icon.setImageResource(args.categoryIconRes)

        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        binding.filterRv.setupEmptyView(
            getString(R.string.search_no_matching_filters_title),
            getString(R.string.search_no_matching_description),
            R.drawable.no_matching_found
        )

        binding.filterRv.adapter = adapter

        // listen to filter changes from main filter view model
        val possibleFiltersOwner = viewLifecycleOwner
        // possibleFilters maps category keys to item lists, and args.key picks this category,
        // which may be null if the key is absent. Local state is only seeded while updatedFilters
        // is null.
        possibleFiltersOwner.lifecycleScope.launch {
            possibleFiltersOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.possibleFilters.collect {
                    val filterItems = it[args.key]
                    if (viewModel.updatedFilters.value == null) {
                        localFilterCategoryViewModel.initWithFilterItemList(filterItems)
                    }
                }
            }
        }

        // listen to selected filter changes from main view model
        val selectedFiltersOwner = viewLifecycleOwner
        // Uses the same null guard as above, so selected-filter emissions reach the local list
        // only under that condition.
        selectedFiltersOwner.lifecycleScope.launch {
            selectedFiltersOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.selectedFilters.collect {
                    if (viewModel.updatedFilters.value == null) {
                        localFilterCategoryViewModel.updateWithFilterList(it)
                    }
                }
            }
        }

        // setup search
        val item: MenuItem? = binding.toolbar.menu.findItem(R.id.search)
        if (item != null) {
            val searchView: SearchView = item.actionView as SearchView
            // Restores the stored query, so after the view is recreated the search box matches the
            // list that is shown.
            searchView.setQuery(localFilterCategoryViewModel.searchQuery, false)
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    searchView.clearFocus()
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    // A null text is treated as an empty query.
                    localFilterCategoryViewModel.setQuery(newText ?: "")
                    return true
                }
            })
        }

        // Only items whose state differs from the new value are sent to the shared view model. For
        // example, with three items of which one is selected, checking the box adds two filters.
        // The local list is then reseeded with every item set to the new state.
        val parentCheckBoxListener =
            { _: CompoundButton, checked: Boolean ->

                val allFilters = mutableListOf<Filter>()
                val updatedLocalFilters = mutableListOf<FilterItem>()

                localFilterCategoryViewModel.allItems.forEach {

                    if (it.selected != checked) {
                        allFilters.add(it.filter)
                    }
                    updatedLocalFilters.add(it.copy(selected = checked))

                }

                if (checked) {
                    viewModel.addAllFilters(allFilters)
                } else {
                    viewModel.removeAllFilters(allFilters)
                }

                localFilterCategoryViewModel.initWithFilterItemList(updatedLocalFilters)
            }

        val filterItemsOwner = viewLifecycleOwner
        filterItemsOwner.lifecycleScope.launch {
            filterItemsOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                localFilterCategoryViewModel.filterItems.collect {
                    // The listener is detached before isChecked is set from code. Otherwise the
                    // listener would fire and add or remove every filter. It is reattached after
                    // the state is set.
                    binding.parentCheckBox.setOnCheckedChangeListener(null)

                    // Counts are sums of numberOfItems, not counts of entries. For example,
                    // entries with 4, 6 and 10 items, of which the first two are selected, show
                    // "(10/20)".
                    val allFilteredItemsCount =
                        localFilterCategoryViewModel.allItems.sumOf { it.numberOfItems }

                    val allSelected =
                        localFilterCategoryViewModel.allItems
                            .filter { it.selected }
                            .sumOf { it.numberOfItems }

                    val allIndividuallySelected =
                        localFilterCategoryViewModel.allItems.size

                    // allIndividuallySelected is the number of entries and allButGroupSelected is
                    // the number of selected entries. When they are equal the standard drawable is
                    // used. A partial selection keeps the box checked but shows the indeterminate
                    // drawable, so tapping it clears the whole category.
                    val allButGroupSelected =
                        localFilterCategoryViewModel
                            .allItems
                            .filter { it.selected }
                            .size

                    if (allButGroupSelected > 0) {
                        binding.numberOfSelectedItems.text = "($allSelected/$allFilteredItemsCount)"
                        binding.parentCheckBox.isChecked = true

                        if (allButGroupSelected == allIndividuallySelected) {
                            binding.parentCheckBox.setButtonDrawable(R.drawable.custom_check_box_standard)
                        } else {
                            binding.parentCheckBox.setButtonDrawable(R.drawable.custom_check_box_indeterminate)
                        }
                    } else {
                        // With nothing selected, only the total is shown.
                        binding.numberOfSelectedItems.text = "($allFilteredItemsCount)"
                        binding.parentCheckBox.isChecked = false
                        binding.parentCheckBox.setButtonDrawable(R.drawable.custom_check_box_standard)
                    }

                    binding.parentCheckBox.setOnCheckedChangeListener(parentCheckBoxListener)

                    // The header with the parent checkbox is hidden when the current list is
                    // empty.
                    binding.header.isGone = it.isEmpty()

                    adapter.submitList(it)
                }
            }
        }

        // attach to all items check box listener
        binding.header.setOnClickListener {
            // Tapping anywhere on the header toggles the checkbox, which runs
            // parentCheckBoxListener.
            binding.parentCheckBox.toggle()
        }
    }

    /**
     * Row callback. The change is written to the shared view model and then to the local one,
     * whose filterItems emission refreshes the counts and the list.
     */
    override fun filterItemClicked(filterItem: FilterItem, isChecked: Boolean) {
        if (isChecked) {
            viewModel.addFilter(filterItem.filter)
        } else {
            viewModel.removeFilter(filterItem.filter)
        }
        localFilterCategoryViewModel.update(filterItem, isChecked)
    }
}
