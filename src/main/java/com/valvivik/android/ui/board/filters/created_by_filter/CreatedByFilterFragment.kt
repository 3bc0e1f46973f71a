/*
 * Shows a people filter screen with a toolbar title built from the navigation argument and a
 * search box that passes its text to a screen-scoped person view model. That person list takes its
 * data from the activity-shared filter view model: the possible filters stored under args.key, and
 * the selected filters. Both streams are collected only while the view is at least STARTED. Each
 * emission is applied only while updatedFilters is null, so edits still pending are not
 * overwritten.
 */
package com.valvivik.android.ui.board.filters.created_by_filter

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
import com.valvivik.android.databinding.FragmentFilterCreatedByBinding
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.ui.board.filters.FilterViewModel
import com.valvivik.android.ui.board.filters.person_filter.PersonFilterTopViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class CreatedByFilterFragment : Hilt_CreatedByFilterFragment<FragmentFilterCreatedByBinding>() {

    /**
     * Scoped to the activity, so this filter state is shared beyond this screen; personViewModel
     * lives only as long as this fragment.
     */
    private val viewModel: FilterViewModel by activityViewModels()
    private val personViewModel: PersonFilterTopViewModel by viewModels()
    private val args: CreatedByFilterFragmentArgs by navArgs()

    override fun onCreateBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentFilterCreatedByBinding {
        return FragmentFilterCreatedByBinding.inflate(layoutInflater, parent, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.title = getString(R.string.filters_category_fragment_title, args.title)
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        val searchItem = binding.toolbar.menu.findItem(R.id.search)
        searchItem?.let {
            val searchView = searchItem.actionView as SearchView
            // Restores the stored query after the view is recreated; passing false means no submit
            // callback fires.
            searchView.setQuery(personViewModel.searchQuery.value, false)
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    // Submit only drops focus, because filtering already follows each text change.
                    searchView.clearFocus()
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    // A null text becomes an empty query.
                    personViewModel.setQuery(newText ?: "")
                    return true
                }
            })
        }
        // Set before the collectors below are launched.
        personViewModel.setAlwaysShowInactiveUsers(true)
        val possibleFilters = viewModel.possibleFilters
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                possibleFilters.collect {
                    // Null when the map holds no entry for args.key; that null is passed on as is.
                    val list = it[args.key]
                    // Only sync from the view model while no updated filters are pending
                    if (viewModel.updatedFilters.value == null) {
                        personViewModel.initWithFilterItemList(list)
                    }
                }
            }
        }
        val selectedFilters = viewModel.selectedFilters
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each emission is pushed into the person list under the same pending-edits guard
                // as above.
                selectedFilters.collect {
                    if (viewModel.updatedFilters.value == null) {
                        personViewModel.updateWithFilterList(it)
                    }
                }
            }
        }
    }
}
