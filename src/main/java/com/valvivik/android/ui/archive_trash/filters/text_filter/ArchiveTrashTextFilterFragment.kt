/*
 * Shows the options of one text filter category, chosen by the navigation key, with a search box
 * and a parent check box that selects or clears all options. Options and the current selection
 * come from the activity-scoped ArchiveTrashFilterViewModel and are copied into a fragment-scoped
 * LocalFilterCategoryViewModel, which holds the searchable item list. Each check or uncheck goes
 * to the shared model first and is then mirrored locally. The local filterItems flow drives the
 * header counts, the parent box state and the adapter list.
 */
package com.valvivik.android.ui.archive_trash.filters.text_filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.valvivik.android.R
import com.valvivik.android.data.model.board.Filter
import com.valvivik.android.data.model.filters.FilterItem
import com.valvivik.android.databinding.FragmentFilterBinding
import com.valvivik.android.ui.adapter.FilterTextAdapter
import com.valvivik.android.ui.archive_trash.filters.ArchiveTrashFilterViewModel
import com.valvivik.android.ui.board.filters.LocalFilterCategoryViewModel
import com.valvivik.android.utils.collectLA
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ArchiveTrashTextFilterFragment :
    Hilt_ArchiveTrashTextFilterFragment<FragmentFilterBinding>(),
    FilterTextAdapter.FilterItemClickListener {
    /**
     * Scoped to the activity, so selections made here are shared with other screens using the same
     * model and outlive this fragment.
     */
    private val viewModel: ArchiveTrashFilterViewModel by activityViewModels()

    private val args:
        ArchiveTrashTextFilterFragmentArgs by navArgs()

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentFilterBinding {
        return FragmentFilterBinding.inflate(inflater, container, false)
    }

    /**
     * Scoped to this fragment, so its item list and query are rebuilt from the shared model
     * whenever the fragment is created anew.
     */
    private val localFilterCategoryViewModel: LocalFilterCategoryViewModel by viewModels()
    /**
     * The adapter reports row clicks back to this fragment through filterItemClicked.
     */
    private val adapter by lazy { FilterTextAdapter(this) }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding.attributeName.text = args.title
        binding.toolbar.title =
            getString(R.string.filters_category_fragment_title, args.title)
        binding.icon.setImageResource(args.categoryIconRes)
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        binding.filterRv.setupEmptyView(
            getString(R.string.search_no_matching_filters_title),
            getString(R.string.search_no_matching_description),
            R.drawable.empty_box
        )
        binding.filterRv.adapter = adapter
        viewModel.possibleFilters.collectLA(viewLifecycleOwner) {
            // Looks up this category's options by the navigation key; a missing key gives null,
            // which is passed on unchanged.
            val list = it[args.key]
            // only while no filters have been updated yet
            if (viewModel.updatedFilters.value == null) {
                localFilterCategoryViewModel.initWithFilterItemList(list)
            }
        }
        viewModel.selectedFilters.collectLA(viewLifecycleOwner) { list ->
            // only while no filters have been updated yet
            if (viewModel.updatedFilters.value == null) {
                localFilterCategoryViewModel.updateWithFilterList(list)
            }
        }
        binding.toolbar.menu.findItem(R.id.search)?.let {
            val searchView = it.actionView as SearchView
            // Restores the query kept in the local view model after the view is recreated, without
            // submitting it.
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

        // Only items whose state differs from newState go to the shared model, so filters already
        // in that state are not added or removed again. The local list is then rebuilt with every
        // item set to newState. Example: three options with one selected; checking the box adds
        // just the two unselected filters.
        val parentCheckBoxListener =
            CompoundButton.OnCheckedChangeListener { _, newState ->
                val list = mutableListOf<Filter>()
                val listToUpdate = mutableListOf<FilterItem>()
                localFilterCategoryViewModel.allItems.forEach { filterItem ->
                    if (filterItem.selected != newState) {
                        list.add(filterItem.filter)
                    }
                    listToUpdate.add(filterItem.copy(selected = newState))
                }
                if (newState) {
                    viewModel.addAllFilters(list)
                } else {
                    viewModel.removeAllFilters(list)
                }
                // Rebuilding the local list makes filterItems emit, which reruns the collector
                // below and refreshes counts and the parent box.
                localFilterCategoryViewModel.initWithFilterItemList(listToUpdate)
            }

        // The parent listener is detached while the box is set from code, so setting isChecked
        // here does not run the select-all logic; it is attached again at the end.
        localFilterCategoryViewModel.filterItems.collectLA(viewLifecycleOwner) { filterItems ->
            binding.parentCheckBox.setOnCheckedChangeListener(null)
            // Totals come from allItems, summing each option's numberOfItems rather than counting
            // options.
            var totalItems = 0
            localFilterCategoryViewModel.allItems.forEach {
                totalItems += it.numberOfItems
            }

            val selectedFilterItems = localFilterCategoryViewModel.allItems.filter { it.selected }
            var selectedItems = 0
            selectedFilterItems.forEach {
                selectedItems += it.numberOfItems
            }

            val numberOfOptions = localFilterCategoryViewModel.allItems.size
            val numberOfSelectedOptions = selectedFilterItems.size

            // Example: options with 4, 2 and 3 items and only the first selected give the text
            // (4/9) and a checked box with the indeterminate drawable.
            if (numberOfSelectedOptions > 0) {
                binding.numberOfSelectedItems.text = "($selectedItems/$totalItems)"
                binding.parentCheckBox.isChecked = true
                // The standard checked drawable is used only when every option is selected.
                if (numberOfSelectedOptions == numberOfOptions) {
                    binding.parentCheckBox.setButtonDrawable(R.drawable.custom_check_box_standard)
                } else {
                    binding.parentCheckBox.setButtonDrawable(R.drawable.custom_check_box_indeterminate)
                }
            } else {
                binding.numberOfSelectedItems.text = "($totalItems)"
                binding.parentCheckBox.isChecked = false
                binding.parentCheckBox.setButtonDrawable(R.drawable.custom_check_box_standard)
            }
            binding.parentCheckBox.setOnCheckedChangeListener(parentCheckBoxListener)
            // The header is hidden whenever the emitted list is empty.
            binding.header.isVisible = filterItems.isNotEmpty()
            adapter.submitList(filterItems)
        }
        binding.header.setOnClickListener {
            // Toggling fires parentCheckBoxListener, since it is attached by the collector above.
            binding.parentCheckBox.toggle()
        }
    }

    /**
     * Called by the adapter for a single row; the shared model is updated before the local copy so
     * both hold the same selection.
     */
    override fun filterItemClicked(
        filterItem: FilterItem,
        isChecked: Boolean,
    ) {
        if (isChecked) {
            viewModel.addFilter(filterItem.filter)
        } else {
            viewModel.removeFilter(filterItem.filter)
        }
        localFilterCategoryViewModel.update(filterItem, isChecked)
    }
}
