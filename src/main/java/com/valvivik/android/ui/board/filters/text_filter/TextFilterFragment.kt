/*
 * Shows one filter category as a searchable list of checkable rows with a header checkbox that
 * selects or clears the whole category. The activity-scoped FilterViewModel supplies the possible
 * and selected filters, and these seed the fragment-scoped LocalFilterCategoryViewModel only while
 * updatedFilters is null. The local model's filterItems flow then drives the header counts, the
 * header checkbox state and the adapter list. Row taps and the header checkbox write changes back
 * to both models, so the shared filter set and the local list stay in step.
 */
package com.valvivik.android.ui.board.filters.text_filter

import android.os.Bundle
import android.view.LayoutInflater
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
import com.valvivik.android.ui.adapter.FilterTextAdapter
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.ui.board.filters.FilterViewModel
import com.valvivik.android.ui.board.filters.LocalFilterCategoryViewModel
import com.valvivik.android.utils.setTextEllipsizedBeforeSuffix
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class TextFilterFragment :
    Hilt_TextFilterFragment<FragmentFilterBinding>(), FilterTextAdapter.FilterItemClickListener {

    /**
     * Scoped to the activity, so the chosen filters are shared with the other screens of the same
     * activity.
     */
    private val viewModel: FilterViewModel by activityViewModels()
    /**
     * Scoped to this fragment, so the search query and the item list outlive a recreated view.
     */
    private val localFilterCategoryViewModel: LocalFilterCategoryViewModel by viewModels()

    private val args: TextFilterFragmentArgs by navArgs()

    private val adapter by lazy { FilterTextAdapter(this) }

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentFilterBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // For this key the title is split at its last space, for example "Red Wine Glass" becomes
        // "Red Wine" and "Glass". The text is set inside post so that it runs after the view has
        // been queued for layout.
        if (args.key == "item-group-id") {
            // Keep the last word of the title fully visible and ellipsize the part before it
            val lastSpaceIndex = args.title.lastIndexOf(' ')
            // A title with no space has no suffix to keep, so it is shown whole.
            if (lastSpaceIndex != -1) {
                val textToEllipsize = args.title.substring(0, lastSpaceIndex)
                val completeSuffix = args.title.substring(lastSpaceIndex + 1)

                binding.attributeName.post {
                    binding.attributeName.setTextEllipsizedBeforeSuffix(textToEllipsize, completeSuffix)
                }
            } else {
                binding.attributeName.text = args.title
            }
        } else {
            binding.attributeName.text = args.title
        }
        binding.toolbar.title = getString(R.string.filters_category_fragment_title, args.title)
        binding.icon.setImageResource(args.categoryIconRes)
        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        binding.filterRv.setupEmptyView(
            getString(R.string.search_no_matching_filters_title),
            getString(R.string.search_no_matching_description),
            R.drawable.no_matching_found
        )
        binding.filterRv.adapter = adapter

        // it[args.key] may be null when the map has no entry for this category. While
        // updatedFilters holds a value, these emissions are ignored, so local edits are not reset.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.possibleFilters.collect {
                    val filterItem = it[args.key]
                    if (viewModel.updatedFilters.value == null) {
                        localFilterCategoryViewModel.initWithFilterItemList(filterItem)
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Marks local items as selected from the shared selection, under the same
                // updatedFilters guard as the seeding above.
                viewModel.selectedFilters.collect {
                    if (viewModel.updatedFilters.value == null) {
                        localFilterCategoryViewModel.updateWithFilterList(it)
                    }
                }
            }
        }

        binding.toolbar.menu.findItem(R.id.search)?.also {
            val searchView = it.actionView as SearchView
            // The query is restored from the local model without submitting it, so a recreated
            // view shows the same search.
            searchView.setQuery(localFilterCategoryViewModel.searchQuery, false)
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    // Filtering already happens on each text change, so submitting only hides the
                    // keyboard.
                    searchView.clearFocus()
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    localFilterCategoryViewModel.setQuery(newText.orEmpty())
                    return true
                }

            })
        }

        // Only items whose state differs from the new value go to addAllFilters or
        // removeAllFilters, while every item is copied with the new state. For example, with three
        // items of which one is selected, checking the box adds two filters and marks all three
        // selected.
        val parentCheckBoxListener = { _: CompoundButton, isChecked: Boolean ->
            val filters = arrayListOf<Filter>()
            val updatedItems = arrayListOf<FilterItem>()

            localFilterCategoryViewModel.allItems.forEach {
                if (it.selected != isChecked) filters.add(it.filter)
                updatedItems.add(it.copy(selected = isChecked))
            }

            if (isChecked) {
                viewModel.addAllFilters(filters)
            } else {
                viewModel.removeAllFilters(filters)
            }

            localFilterCategoryViewModel.initWithFilterItemList(updatedItems)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                localFilterCategoryViewModel.filterItems.collect { items ->
                    binding.parentCheckBox.setOnCheckedChangeListener(null)

                    // Counts come from allItems rather than the searched list, so the header
                    // describes the whole category. For counts 5, 3 and 2 with only the first
                    // selected, the header shows "(5/10)" with the indeterminate drawable. With
                    // all three selected it uses the standard drawable, and with none selected it
                    // shows "(10)" and the box is unchecked.
                    val numberOfAllItems = localFilterCategoryViewModel.allItems.sumOf {
                        it.numberOfItems
                    }
                    val selectedItems = localFilterCategoryViewModel.allItems.filter { it.selected }
                    val numberOfSelectedItems = selectedItems.sumOf {
                        it.numberOfItems
                    }

                    val numberOfAllCategories = localFilterCategoryViewModel.allItems.size
                    val numberOfSelectedCategories = selectedItems.size

                    if (numberOfSelectedCategories > 0) {
                        binding.numberOfSelectedItems.text =
                            "($numberOfSelectedItems/$numberOfAllItems)"
                        binding.parentCheckBox.isChecked = true
                        if (numberOfSelectedCategories == numberOfAllCategories) {
                            binding.parentCheckBox.setButtonDrawable(R.drawable.custom_check_box_standard)
                        } else {
                            binding.parentCheckBox.setButtonDrawable(R.drawable.custom_check_box_indeterminate)
                        }
                    } else {
                        binding.numberOfSelectedItems.text = "($numberOfAllItems)"
                        binding.parentCheckBox.isChecked = false
                        binding.parentCheckBox.setButtonDrawable(R.drawable.custom_check_box_standard)
                    }

                    binding.parentCheckBox.setOnCheckedChangeListener(parentCheckBoxListener)

                    // The header is hidden when the search leaves no rows to show.
                    binding.header.isGone = items.isEmpty()

                    adapter.submitList(items)
                }
            }
        }

        // Toggling the checkbox fires parentCheckBoxListener, so a tap anywhere on the header acts
        // like a tap on the box.
        binding.header.setOnClickListener {
            binding.parentCheckBox.toggle()
        }
    }

    /**
     * Updates the shared filter set first, then the local item, so the next filterItems emission
     * recomputes the header counts.
     */
    override fun filterItemClicked(filterItem: FilterItem, isChecked: Boolean) {
        if (isChecked) viewModel.addFilter(filterItem.filter) else viewModel.removeFilter(
            filterItem.filter
        )
        localFilterCategoryViewModel.update(filterItem, isChecked)
    }
}
