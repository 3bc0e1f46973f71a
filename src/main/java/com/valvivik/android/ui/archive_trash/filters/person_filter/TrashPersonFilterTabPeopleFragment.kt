/*
 * Builds the person filter tab of the archive/trash filter screen. Person items flow from the
 * parent fragment's view model into a fragment-local LocalFilterCategoryViewModel, together with
 * the search query. Each emission of its filterItems redraws three fixed rows, a parent "everyone"
 * checkbox with item counts, and an adapter list of the remaining people. Every check change goes
 * to the activity-scoped ArchiveTrashFilterViewModel as added or removed filters, and also back to
 * the parent view model so its people list stays in step.
 */
package com.valvivik.android.ui.archive_trash.filters.person_filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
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
class TrashPersonFilterTabPeopleFragment :
    Hilt_TrashPersonFilterTabPeopleFragment<FragmentFilterPeopleBinding>(),
    FilterPersonPeopleAdapter.FilterItemClickListener {

    /**
     * Scoped to the activity, so the filter set it holds is shared with the other fragments of
     * that activity.
     */
    private val viewModel: ArchiveTrashFilterViewModel by activityViewModels()
    private val localFilterCategoryViewModel: LocalFilterCategoryViewModel by viewModels()
    /**
     * Scoped to the parent fragment; requireParentFragment throws if this fragment is not hosted
     * as a child fragment.
     */
    private val parentViewModel: ArchiveTrashPersonFilterTopViewModel by viewModels(
        ownerProducer = { requireParentFragment() },
    )

    /**
     * Passing this as the listener routes each adapter row's check change through
     * filterItemClicked.
     */
    private val adapter by lazy { FilterPersonPeopleAdapter(this) }

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentFilterPeopleBinding {
        return FragmentFilterPeopleBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.filterRv.adapter = adapter

        val peopleItemsOwner = viewLifecycleOwner
        // repeatOnLifecycle starts collecting each time the view reaches STARTED and cancels the
        // collection when it drops below.
        peopleItemsOwner.lifecycleScope.launch {
            peopleItemsOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each emission re-initialises the local view model with the whole list, replacing
                // what it held before.
                parentViewModel.peopleItems.collect { list ->
                    localFilterCategoryViewModel.initWithFilterItemList(list)
                }
            }
        }

        val searchQueryOwner = viewLifecycleOwner
        searchQueryOwner.lifecycleScope.launch {
            searchQueryOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The query is only forwarded here; any matching against it is done inside the
                // local view model.
                parentViewModel.searchQuery.collect { query ->
                    localFilterCategoryViewModel.setQuery(query)
                }
            }
        }

        // Inside this block "it" is the binding, but nested lambdas that take their own parameter
        // shadow it.
        binding.let {
            it.titleEveryone.text = getString(R.string.filter_category_deleted_by)
            it.iconEveryone.setImageResource(R.drawable.ic_filter_person)

            // Person id -1 is the current user entry, -2 the "without current user" entry, an empty value the "empty" entry
            val checkListener = { _: CompoundButton, checked: Boolean ->
                val filtersToAdd = mutableListOf<Filter>()
                val filterItems = mutableListOf<FilterItem>()

                localFilterCategoryViewModel.allItems
                    .firstOrNull { it.filter.value != "" && (it.filter.value as FilterAttributePerson).id == -1L }
                    ?.let { filterItems.add(it) }

                localFilterCategoryViewModel.allItems
                    .firstOrNull { it.filter.value != "" && (it.filter.value as FilterAttributePerson).id == -2L }
                    ?.let { filterItems.add(it) }

                localFilterCategoryViewModel.allItems
                    .firstOrNull { it.filter.value == "" }
                    ?.let { filterItems.add(it) }

                localFilterCategoryViewModel.allItems
                    .filter { it.filter.value != "" && (it.filter.value as FilterAttributePerson).id != -1L && (it.filter.value as FilterAttributePerson).id != -2L }.forEach {
                        // Only items whose selection differs are collected. For example, with
                        // three people of whom one is already selected, checking the parent sends
                        // just the other two filters.
                        if (it.selected != checked) {
                            filtersToAdd.add(it.filter)
                        }
                        // Every ordinary person is copied with the new state, after the special
                        // entries found above, so the parent receives a complete list.
                        filterItems.add(it.copy(selected = checked))
                    }
                if (checked) {
                    viewModel.addAllFilters(filtersToAdd)
                } else {
                    viewModel.removeAllFilters(filtersToAdd)
                }
                parentViewModel.updateWithPeopleFilterList(filterItems)
            }

            // Tapping the row toggles the checkbox, which fires checkListener once the collector
            // below has attached it.
            it.everyone.setOnClickListener { _ ->
                it.parentCheckBox.toggle()
            }

            val filterItemsOwner = viewLifecycleOwner
            filterItemsOwner.lifecycleScope.launch {
                filterItemsOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // Runs on every emission and rebuilds all rows and listeners from that list.
                    localFilterCategoryViewModel.filterItems.collect { list ->
                        val currentUserItem = list.firstOrNull { l -> l.filter.value != "" && (l.filter.value as FilterAttributePerson).id == -1L }
                        currentUserItem?.let { filterItem ->
                            it.selectedCurrent.setOnCheckedChangeListener(null)
                            it.selectedCurrent.isChecked = filterItem.selected
                            // Skips the check animation, so a redraw shows the state without a
                            // visible flip.
                            it.selectedCurrent.jumpDrawablesToCurrentState()
                            // Re-attached with the item from this emission, so a later click acts
                            // on current data.
                            it.selectedCurrent.setOnCheckedChangeListener { _, bool ->
                                filterItemClicked(filterItem, bool)
                            }
                            // Goes through binding because "it" inside this lambda is the clicked
                            // View, not the binding.
                            it.currentUser.setOnClickListener {
                                binding.selectedCurrent.toggle()
                            }
                            it.numberOfItemsCurrent.text = "(${filterItem.numberOfItems})"
                        }
                        // The row is hidden whenever the emitted list lacks this entry.
                        it.currentUser.visibility = if (currentUserItem != null) View.VISIBLE else View.GONE
                        val withoutCurrentUserItem = list.firstOrNull { l -> l.filter.value != "" && (l.filter.value as FilterAttributePerson).id == -2L }
                        withoutCurrentUserItem?.let { filterItem ->
                            it.selectedWithoutCurrent.setOnCheckedChangeListener(null)
                            it.selectedWithoutCurrent.isChecked = filterItem.selected
                            it.selectedWithoutCurrent.jumpDrawablesToCurrentState()
                            it.selectedWithoutCurrent.setOnCheckedChangeListener { _, bool ->
                                filterItemClicked(filterItem, bool)
                            }
                            it.withoutCurrentUser.setOnClickListener {
                                binding.selectedWithoutCurrent.toggle()
                            }
                            it.numberOfItemsWithoutCurrent.text = "(${filterItem.numberOfItems})"
                        }
                        it.withoutCurrentUser.visibility =
                            if (withoutCurrentUserItem != null) View.VISIBLE else View.GONE
                        val emptyItem = list.firstOrNull { l -> l.filter.value == "" }
                        emptyItem?.let { filterItem ->
                            it.selectedEmpty.setOnCheckedChangeListener(null)
                            it.selectedEmpty.isChecked = filterItem.selected
                            it.selectedEmpty.jumpDrawablesToCurrentState()
                            it.selectedEmpty.setOnCheckedChangeListener { _, bool ->
                                filterItemClicked(filterItem, bool)
                            }
                            it.empty.setOnClickListener {
                                binding.selectedEmpty.toggle()
                            }
                            it.numberOfItemsEmpty.text = "(${filterItem.numberOfItems})"
                        }
                        it.empty.visibility = if (emptyItem != null) View.VISIBLE else View.GONE

                        // Detached while its checked state and drawable are set, and re-attached
                        // after them, so the redraw does not run checkListener.
                        it.parentCheckBox.setOnCheckedChangeListener(null)
                        // Taken from the emitted list and used only for visibility and the
                        // adapter, while the counts below come from allItems.
                        val filteredListWithoutCurrentAndEmpty = list.filter { filterItem ->
                            (filterItem.filter.value != "") && ((filterItem.filter.value as FilterAttributePerson).id != -1L && (filterItem.filter.value as FilterAttributePerson).id != -2L)
                        }
                        val everyOneFilteredList = localFilterCategoryViewModel.allItems.filter { f -> f.filter.value != "" && (f.filter.value as FilterAttributePerson).id != -1L && (f.filter.value as FilterAttributePerson).id != -2L }
                        // The count shows numberOfItems summed over all ordinary people. With
                        // counts 3, 5 and 2 and only the 5 selected, the label reads "(5/10)", the
                        // box is checked and shows the indeterminate drawable. With every person
                        // selected it reads "(10/10)" with the standard drawable. With none
                        // selected it reads "(10)" and the box is unchecked.
                        val everyOneFilteredListSum = everyOneFilteredList.sumOf { f -> f.numberOfItems }
                        val everyOneSelectedFilteredListSum =
                            everyOneFilteredList.filter { filterItem -> filterItem.selected }.sumOf { f -> f.numberOfItems }
                        if (everyOneSelectedFilteredListSum > 0) {
                            it.numberOfItemsEveryone.text = "($everyOneSelectedFilteredListSum/$everyOneFilteredListSum)"
                            it.parentCheckBox.isChecked = true
                            if (everyOneSelectedFilteredListSum == everyOneFilteredListSum) {
                                it.parentCheckBox.setButtonDrawable(R.drawable.custom_check_box_standard)
                            } else {
                                it.parentCheckBox.setButtonDrawable(R.drawable.custom_check_box_indeterminate)
                            }
                        } else {
                            it.numberOfItemsEveryone.text = "($everyOneFilteredListSum)"
                            it.parentCheckBox.isChecked = false
                            it.parentCheckBox.setButtonDrawable(R.drawable.custom_check_box_standard)
                        }
                        it.everyone.visibility = if (filteredListWithoutCurrentAndEmpty.isEmpty()) View.GONE else View.VISIBLE
                        // INVISIBLE keeps the list's layout space, unlike the row above, which is
                        // removed with GONE.
                        it.filterRv.visibility = if (filteredListWithoutCurrentAndEmpty.isEmpty()) View.INVISIBLE else View.VISIBLE
                        it.parentCheckBox.setOnCheckedChangeListener(checkListener)
                        // Only ordinary people go to the adapter; the three special entries are
                        // drawn as the fixed rows above.
                        adapter.submitList(filteredListWithoutCurrentAndEmpty)
                        // Reads the flow's current value rather than the collected list, so the
                        // state shown is the latest one held.
                        it.emptyView.visibility =
                            if (localFilterCategoryViewModel.filterItems.value.isEmpty()) View.VISIBLE else View.GONE
                    }
                }
            }
        }
    }

    /**
     * Handles a single item from either the fixed rows or the adapter: the filter is added to or
     * removed from the activity view model first, then the parent view model records the new
     * state.
     */
    override fun filterItemClicked(filterItem: FilterItem, isChecked: Boolean) {
        if (isChecked) {
            viewModel.addFilter(filterItem.filter)
        } else {
            viewModel.removeFilter(filterItem.filter)
        }
        parentViewModel.update(filterItem, isChecked)
    }
}
