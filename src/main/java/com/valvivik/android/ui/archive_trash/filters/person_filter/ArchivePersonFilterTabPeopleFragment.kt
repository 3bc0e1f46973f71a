/*
 * Shows the people tab of an archive and trash person filter, with three special rows, an everyone
 * select-all box and a list of the remaining people. The parent view model's people items and
 * search query are collected into a fragment-scoped LocalFilterCategoryViewModel, whose
 * filterItems emissions redraw the whole tab. Every checkbox change is sent two ways: the
 * activity-scoped ArchiveTrashFilterViewModel gets the filters to add or remove, and the parent
 * view model gets the new selection state. Any item whose filter value is not an empty string must
 * hold a FilterAttributePerson, or the casts below throw.
 */
package com.valvivik.android.ui.archive_trash.filters.person_filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.valvivik.android.R
import com.valvivik.android.data.model.board.Filter
import com.valvivik.android.data.model.filters.FilterAttributePerson
import com.valvivik.android.data.model.filters.FilterItem
import com.valvivik.android.databinding.FragmentFilterPeopleBinding
import com.valvivik.android.ui.adapter.FilterPersonPeopleAdapter
import com.valvivik.android.ui.archive_trash.filters.ArchiveTrashFilterViewModel
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.ui.board.filters.LocalFilterCategoryViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ArchivePersonFilterTabPeopleFragment :
    Hilt_ArchivePersonFilterTabPeopleFragment<FragmentFilterPeopleBinding>(),
    FilterPersonPeopleAdapter.FilterItemClickListener {

    /**
     * Scoped to the activity, so filters added or removed here are seen by every fragment of that
     * activity.
     */
    private val viewModel: ArchiveTrashFilterViewModel by activityViewModels()
    /**
     * Fragment-scoped; holds allItems and the query-filtered filterItems that this tab draws from.
     */
    private val localFilterCategoryViewModel: LocalFilterCategoryViewModel by viewModels()
    /**
     * Scoped to the parent fragment so that sibling tabs share it; requireParentFragment throws if
     * this fragment is not nested in another.
     */
    private val parentViewModel: ArchiveTrashPersonFilterTopViewModel by viewModels(ownerProducer = {
        requireParentFragment()
    })

    /**
     * The fragment itself is the click listener for each person row in the list.
     */
    private val adapter by lazy {
        FilterPersonPeopleAdapter(this)
    }

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentFilterPeopleBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.filterRv.adapter = adapter

        // repeatOnLifecycle stops collecting when the view drops below STARTED and starts again
        // when it returns.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                parentViewModel.peopleItems.collect {
                    // Each new people list replaces the items held by the local view model.
                    localFilterCategoryViewModel.initWithFilterItemList(it)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The search query from the parent is forwarded so the local view model can narrow
                // its items.
                parentViewModel.searchQuery.collect {
                    localFilterCategoryViewModel.setQuery(it)
                }
            }
        }

        binding.titleEveryone.text = getString(R.string.filter_category_archived_by)
        binding.iconEveryone.setImageResource(R.drawable.ic_filter_person)

        // Selects or deselects every real person at once; the special items are passed on unchanged
        val everyoneCheckBoxListener: (CompoundButton, Boolean) -> Unit = { _, isChecked ->
            val filterList = mutableListOf<Filter>()
            val filterItemList = mutableListOf<FilterItem>()
            localFilterCategoryViewModel.allItems
                .firstOrNull { it.filter.value != "" && (it.filter.value as FilterAttributePerson).id == -1L }
                ?.let { filterItemList.add(it) }
            localFilterCategoryViewModel.allItems
                .firstOrNull { it.filter.value != "" && (it.filter.value as FilterAttributePerson).id == -2L }
                ?.let { filterItemList.add(it) }
            localFilterCategoryViewModel.allItems.firstOrNull { it.filter.value == "" }
                ?.let { filterItemList.add(it) }

            localFilterCategoryViewModel.allItems
                .filter { it.filter.value != "" && ((it.filter.value as FilterAttributePerson).id != -1L && (it.filter.value as FilterAttributePerson).id != -2L) }
                .forEach {
                    // Only people whose state really changes are sent; with three people and one
                    // already selected, checking the box sends two filters.
                    if (it.selected != isChecked) {
                        filterList.add(it.filter)
                    }
                    // Every real person goes to the parent with the new state, after the special
                    // items, which keep their own state.
                    filterItemList.add(it.copy(selected = isChecked))
                }
            if (isChecked) {
                viewModel.addAllFilters(filterList)
            } else {
                viewModel.removeAllFilters(filterList)
            }
            parentViewModel.updateWithPeopleFilterList(filterItemList)
        }

        // Tapping the whole row toggles the box, which runs the listener attached further down.
        binding.everyone.setOnClickListener {
            binding.parentCheckBox.toggle()
        }


        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                localFilterCategoryViewModel.filterItems.collect { filterList ->
                    val justCurrentFilterItem =
                        filterList.firstOrNull { it.filter.value != "" && (it.filter.value as FilterAttributePerson).id == -1L }
                    justCurrentFilterItem?.let {
                        with(binding.selectedCurrent) {
                            // The listener is removed before isChecked is set, so syncing the box
                            // from data does not call filterItemClicked and send the filter again.
                            setOnCheckedChangeListener(null)
                            isChecked = it.selected
                            // Skips the check animation, so the box simply shows its current
                            // state.
                            jumpDrawablesToCurrentState()
                            // The new listener captures the item from this emission, so a click
                            // always reports the latest item.
                            setOnCheckedChangeListener { _, isChecked ->
                                filterItemClicked(
                                    it,
                                    isChecked
                                )
                            }
                        }
                        binding.currentUser.setOnClickListener {
                            binding.selectedCurrent.toggle()
                        }
                        // Shows the count in parentheses, e.g. "(7)".
                        binding.numberOfItemsCurrent.text = "(${it.numberOfItems})"
                    }
                    // The row is hidden when the filtered list has no item with id -1.
                    binding.currentUser.isVisible = justCurrentFilterItem != null

                    val withoutCurrentFilterItem =
                        filterList.firstOrNull { it.filter.value != "" && (it.filter.value as FilterAttributePerson).id == -2L }
                    withoutCurrentFilterItem?.let {
                        with(binding.selectedWithoutCurrent) {
                            setOnCheckedChangeListener(null)
                            isChecked = it.selected
                            jumpDrawablesToCurrentState()
                            setOnCheckedChangeListener { _, isChecked ->
                                filterItemClicked(
                                    it,
                                    isChecked
                                )
                            }
                        }
                        binding.withoutCurrentUser.setOnClickListener {
                            binding.selectedWithoutCurrent.toggle()
                        }
                        binding.numberOfItemsWithoutCurrent.text = "(${it.numberOfItems})"
                    }
                    binding.withoutCurrentUser.isVisible = withoutCurrentFilterItem != null

                    // Matched by an empty-string filter value and not by id, and checked first in
                    // the other filters so the cast is never tried on it.
                    val emptyFilterItem = filterList.firstOrNull { it.filter.value == "" }
                    emptyFilterItem?.let {
                        with(binding.selectedEmpty) {
                            setOnCheckedChangeListener(null)
                            isChecked = it.selected
                            jumpDrawablesToCurrentState()
                            setOnCheckedChangeListener { _, isChecked ->
                                filterItemClicked(
                                    it,
                                    isChecked
                                )
                            }
                        }
                        binding.empty.setOnClickListener {
                            binding.selectedEmpty.toggle()
                        }
                        binding.numberOfItemsEmpty.text = "(${it.numberOfItems})"
                    }
                    binding.empty.isVisible = emptyFilterItem != null
                    // Detached while the parent box is set from the counts below, so that setting
                    // it does not re-run the select-all logic; it is attached again below.
                    binding.parentCheckBox.setOnCheckedChangeListener(null)
                    // Taken from the query-filtered list, so the list shows only matching people.
                    val realPeople = filterList
                        .filter { it.filter.value != "" && ((it.filter.value as FilterAttributePerson).id != -1L && (it.filter.value as FilterAttributePerson).id != -2L) }
                    // Taken from allItems instead, so the counts on the everyone row cover all
                    // people whatever the query.
                    val otherItems = localFilterCategoryViewModel.allItems
                        .filter { it.filter.value != "" && (it.filter.value as FilterAttributePerson).id != -1L && (it.filter.value as FilterAttributePerson).id != -2L }
                    val total = otherItems
                        .sumOf { it.numberOfItems }
                    // Adds up the item counts of the selected people only.
                    val homieCount = otherItems
                        .filter { it.selected }
                        .sumOf { it.numberOfItems }

                    // For people with counts 4, 6 and 10 and the first two selected, homieCount is
                    // 10 and total is 20, so the row reads "(10/20)" and the box shows as checked
                    // but indeterminate.
                    if (homieCount > 0) {
                        binding.numberOfItemsEveryone.text = "($homieCount/$total)"
                        binding.parentCheckBox.isChecked = true

                        // Only when every person is selected does the checked box use the standard
                        // drawable.
                        if (homieCount == total) {
                            binding.parentCheckBox.setButtonDrawable(R.drawable.custom_check_box_standard)
                        } else {
                            binding.parentCheckBox.setButtonDrawable(R.drawable.custom_check_box_indeterminate)
                        }

                    } else {
                        // With none selected, only the total is shown, e.g. "(20)".
                        binding.numberOfItemsEveryone.text = "($total)"
                        binding.parentCheckBox.isChecked = false
                        binding.parentCheckBox.setButtonDrawable(R.drawable.custom_check_box_standard)
                    }

                    // The everyone row shows only while the filtered list holds at least one real
                    // person.
                    binding.everyone.isVisible = realPeople.isNotEmpty()
                    if (realPeople.isNotEmpty()) {
                        binding.filterRv.visibility = View.VISIBLE
                    } else {
                        // INVISIBLE keeps the list's space in the layout while it is hidden.
                        binding.filterRv.visibility = View.INVISIBLE
                    }
                    // Attached again only after the box has been synced, so the sync above does
                    // not trigger select-all.
                    binding.parentCheckBox.setOnCheckedChangeListener(everyoneCheckBoxListener)
                    adapter.submitList(realPeople)
                    // Reads the current value of filterItems, so the empty view shows only when
                    // even the special items are absent.
                    binding.emptyView.isVisible = localFilterCategoryViewModel.filterItems.value.isEmpty()
                }
            }
        }

    }

    /**
     * Called by the adapter for person rows and by the three special rows; the filter is updated
     * first, then the parent's selection state.
     */
    override fun filterItemClicked(filterItem: FilterItem, isChecked: Boolean) {
        if (isChecked) viewModel.addFilter(filterItem.filter)
        else viewModel.removeFilter(filterItem.filter)
        parentViewModel.update(filterItem, isChecked)
    }

}
