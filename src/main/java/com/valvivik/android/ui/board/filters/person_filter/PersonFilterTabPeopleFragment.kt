/*
 * A tab that shows person filters and keeps them in step with two view models. It copies the
 * parent fragment's people items and search query into a local category view model. It then
 * renders that model's filterItems as three special rows plus a list of regular people with a
 * tri-state parent checkbox. The special rows are the items with person id -1, with id -2 and with
 * an empty filter value. Each check change adds or removes filters in the activity-scoped
 * FilterViewModel. It also reports the new selection to the parent's view model, whose peopleItems
 * then flow back through the same path.
 */
package com.valvivik.android.ui.board.filters.person_filter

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
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.ui.board.filters.FilterViewModel
import com.valvivik.android.ui.board.filters.LocalFilterCategoryViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class PersonFilterTabPeopleFragment :
    Hilt_PersonFilterTabPeopleFragment<FragmentFilterPeopleBinding>(),
    FilterPersonPeopleAdapter.FilterItemClickListener {
    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentFilterPeopleBinding {
        return FragmentFilterPeopleBinding.inflate(inflater, container, false)
    }

    /**
     * Activity-scoped, so filters added or removed here are shared with every fragment of the
     * hosting activity.
     */
    private val viewModel: FilterViewModel by activityViewModels()
    /**
     * Scoped to this fragment alone; it holds the per-tab item list and query state that the
     * collectors below read.
     */
    private val localFilterCategoryViewModel: LocalFilterCategoryViewModel by viewModels()
    /**
     * Owned by the parent fragment, so sibling tabs under the same parent share it;
     * requireParentFragment throws if this fragment is not nested.
     */
    private val parentViewModel: PersonFilterTopViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * Created on first access in onViewCreated; the fragment itself receives the adapter's row
     * clicks through filterItemClicked.
     */
    private val adapter: FilterPersonPeopleAdapter by lazy { FilterPersonPeopleAdapter(this) }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding.filterRv.adapter = adapter

        // repeatOnLifecycle runs the block only while the view is at least STARTED, cancelling it
        // on stop and restarting it on the next start.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Every emission from the parent re-initialises the local model, which in turn
                // drives the filterItems collector further down.
                parentViewModel.peopleItems.collect { list: List<FilterItem> ->
                    localFilterCategoryViewModel.initWithFilterItemList(list)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                parentViewModel.searchQuery.collect {
                    // Each query is passed on, and rendering reacts only through the local model's
                    // filterItems flow.
                    localFilterCategoryViewModel.setQuery(it)
                }
            }
        }

        binding.titleEveryone.text = getString(R.string.filters_person_everyone, viewModel.boardTitle)

        // Applies one state to every regular person, meaning every item that has a non-empty value
        // and an id other than -1 or -2. It builds the full list sent back to the parent: the
        // special items unchanged, then each regular item copied with the new state. Example:
        // regular people selected true, false, false with newState true gives a filtersList of the
        // two unselected filters and three items all marked selected.
        val parentCheckBoxListener = { _: CompoundButton, newState: Boolean ->
            val filtersList = ArrayList<Filter>()
            val filterItemList: ArrayList<FilterItem> = ArrayList()

            localFilterCategoryViewModel.allItems.firstOrNull { it.filter.value != "" && (it.filter.value as FilterAttributePerson).id == -1L }?.let {
                // Special items go first in the order id -1, id -2, empty value, each at most once
                // since firstOrNull stops at the first match; the empty check precedes each cast,
                // so && skips the cast for empty values.
                filterItemList.add(it)
            }
            localFilterCategoryViewModel.allItems.firstOrNull { it.filter.value != "" && (it.filter.value as FilterAttributePerson).id == -2L }?.let {
                filterItemList.add(it)
            }
            localFilterCategoryViewModel.allItems.firstOrNull { it.filter.value == "" }?.let {
                filterItemList.add(it)
            }

            localFilterCategoryViewModel.allItems.filter {
                it.filter.value != "" && (it.filter.value as FilterAttributePerson).id != -1L && (it.filter.value as FilterAttributePerson).id != -2L
            }.forEach {
                // Only items whose selection actually changes are sent to the activity model, so
                // already-matching filters are not added or removed twice.
                if (it.selected != newState) {
                    filtersList.add(it.filter)
                }
                // Every regular item is copied, changed or not, so the parent receives a complete
                // list rather than a delta.
                filterItemList.add(it.copy(selected = newState))
            }

            if (newState) {
                viewModel.addAllFilters(filtersList)
            } else {
                viewModel.removeAllFilters(filtersList)
            }
            parentViewModel.updateWithPeopleFilterList(filterItemList)
        }

        // Tapping the row toggles the checkbox, which fires parentCheckBoxListener once it has
        // been attached at the end of the collector.
        binding.everyone.setOnClickListener {
            binding.parentCheckBox.toggle()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Runs on every local emission and rebuilds all listeners, so each listener
                // captures the item from the latest list.
                localFilterCategoryViewModel.filterItems.collect { list: List<FilterItem> ->
                    val currentUserFilterItem =
                        list.firstOrNull { it.filter.value != "" && (it.filter.value as FilterAttributePerson).id == -1L }

                    if (currentUserFilterItem != null) {
                        // The listener is removed before isChecked is set, so restoring state from
                        // data does not call filterItemClicked and loop back into the view models;
                        // jumpDrawablesToCurrentState skips the check animation.
                        binding.selectedCurrent.setOnCheckedChangeListener(null)
                        binding.selectedCurrent.isChecked = currentUserFilterItem.selected
                        binding.selectedCurrent.jumpDrawablesToCurrentState()
                        binding.selectedCurrent.setOnCheckedChangeListener { _: CompoundButton, newState: Boolean ->
                            filterItemClicked(
                                currentUserFilterItem,
                                newState,
                            )
                        }

                        binding.currentUser.setOnClickListener {
                            binding.selectedCurrent.toggle()
                        }

                        binding.numberOfItemsCurrent.text = "(${currentUserFilterItem.numberOfItems})"
                    }

                    // A missing special item hides its whole row, even though its listeners from
                    // an earlier emission stay attached.
                    binding.currentUser.visibility = if (currentUserFilterItem != null) View.VISIBLE else View.GONE

                    val currentUserFilterItemNot =
                        list.firstOrNull { it.filter.value != "" && (it.filter.value as FilterAttributePerson).id == -2L }

                    if (currentUserFilterItemNot != null) {
                        binding.selectedWithoutCurrent.setOnCheckedChangeListener(null)
                        binding.selectedWithoutCurrent.isChecked = currentUserFilterItemNot.selected
                        binding.selectedWithoutCurrent.jumpDrawablesToCurrentState()
                        binding.selectedWithoutCurrent.setOnCheckedChangeListener { _: CompoundButton, newState: Boolean ->
                            filterItemClicked(
                                currentUserFilterItemNot,
                                newState,
                            )
                        }

                        binding.withoutCurrentUser.setOnClickListener {
                            binding.selectedWithoutCurrent.toggle()
                        }
                        binding.numberOfItemsWithoutCurrent.text = "(${currentUserFilterItemNot.numberOfItems})"
                    }

                    binding.withoutCurrentUser.visibility = if (currentUserFilterItemNot != null) View.VISIBLE else View.GONE

                    val currentUserFilterItemEmpty =
                        list.firstOrNull { it.filter.value == "" }

                    if (currentUserFilterItemEmpty != null) {
                        binding.selectedEmpty.setOnCheckedChangeListener(null)
                        binding.selectedEmpty.isChecked = currentUserFilterItemEmpty.selected
                        binding.selectedEmpty.jumpDrawablesToCurrentState()
                        binding.selectedEmpty.setOnCheckedChangeListener { _: CompoundButton, newState: Boolean ->
                            filterItemClicked(
                                currentUserFilterItemEmpty,
                                newState,
                            )
                        }

                        binding.empty.setOnClickListener {
                            binding.selectedEmpty.toggle()
                        }
                        binding.numberOfItemsEmpty.text = "(${currentUserFilterItemEmpty.numberOfItems})"
                    }

                    binding.empty.visibility = if (currentUserFilterItemEmpty != null) View.VISIBLE else View.GONE

                    // Detached here and re-attached only after isChecked and the drawable are set,
                    // so rendering never triggers a bulk add or remove.
                    binding.parentCheckBox.setOnCheckedChangeListener(null)
                    // Rows come from the emitted list, while the counts below come from allItems,
                    // so the totals can cover people that the current list leaves out.
                    val regularPeopleList = list.filter { it.filter.value != "" && (it.filter.value as FilterAttributePerson).id != -1L && (it.filter.value as FilterAttributePerson).id != -2L }
                    val allPeopleFilterItems = localFilterCategoryViewModel.allItems.filter {
                        it.filter.value != "" && (it.filter.value as FilterAttributePerson).id != -1L && (it.filter.value as FilterAttributePerson).id != -2L
                    }
                    // The state is judged by summed numberOfItems, not by how many rows are
                    // selected. Example: counts 4, 6 and 10 with the first two selected show
                    // "(10/20)" as checked and indeterminate. All selected shows "(20/20)" with
                    // the standard drawable. None selected shows "(20)" unchecked.
                    val allPeopleFilterItemsNumberOfItems = allPeopleFilterItems.sumOf { it.numberOfItems }
                    val selectedPeopleNumberOfItems = allPeopleFilterItems.filter { it.selected }.sumOf { it.numberOfItems }

                    if (selectedPeopleNumberOfItems > 0) {
                        binding.numberOfItemsEveryone.text = "(${selectedPeopleNumberOfItems}/${allPeopleFilterItemsNumberOfItems})"
                        binding.parentCheckBox.isChecked = true
                        if (selectedPeopleNumberOfItems == allPeopleFilterItemsNumberOfItems) {
                            binding.parentCheckBox.setButtonDrawable(R.drawable.custom_check_box_standard)
                        } else {
                            binding.parentCheckBox.setButtonDrawable(R.drawable.custom_check_box_indeterminate)
                        }
                    } else {
                        binding.numberOfItemsEveryone.text = "($allPeopleFilterItemsNumberOfItems)"
                        binding.parentCheckBox.isChecked = false
                        binding.parentCheckBox.setButtonDrawable(R.drawable.custom_check_box_standard)
                    }

                    binding.everyone.visibility = if (regularPeopleList.isNotEmpty()) View.VISIBLE else View.GONE

                    // INVISIBLE keeps the list's layout space, unlike the GONE used for the
                    // everyone row.
                    if (regularPeopleList.isNotEmpty()) {
                        binding.filterRv.visibility = View.VISIBLE
                    } else {
                        binding.filterRv.visibility = View.INVISIBLE
                    }

                    binding.parentCheckBox.setOnCheckedChangeListener(parentCheckBoxListener)
                    adapter.submitList(regularPeopleList)
                    // Reads the flow's current value rather than the collected list.
                    binding.emptyView.visibility =
                        if (localFilterCategoryViewModel.filterItems.value.isEmpty()) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * Shared by adapter rows and the three special checkboxes: it adds or removes one filter in
     * the activity model, then passes the item and its new state to the parent model.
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
        parentViewModel.update(filterItem, isChecked)
    }
}
