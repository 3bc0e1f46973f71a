/*
 * A person-picker screen for one category of trash filters, which takes its category key and title
 * from navigation arguments. The activity-scoped filter view model supplies the possible and the
 * selected filters. Each is collected while the view is started and handed to a fragment-scoped
 * person view model, but only while the shared view model has no updated filters. Each change to
 * the toolbar search text goes into the person view model's query, and the back arrow navigates
 * up.
 */
package com.valvivik.android.ui.archive_trash.filters.person_filter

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
import com.valvivik.android.databinding.FragmentFilterTrashCreatedByBinding
import com.valvivik.android.ui.archive_trash.filters.ArchiveTrashFilterViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class TrashCreatedByFilterFragment : Hilt_TrashCreatedByFilterFragment<FragmentFilterTrashCreatedByBinding>() {

    /**
     * Scoped to the activity, so other fragments of the same activity see the same filter state.
     */
    private val viewModel: ArchiveTrashFilterViewModel by activityViewModels()
    /**
     * Scoped to this fragment, so its query and person list belong to this screen alone.
     */
    private val personViewModel: ArchiveTrashPersonFilterTopViewModel by viewModels()
    private val args: ArchiveCreatedByFilterFragmentArgs by navArgs()

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentFilterTrashCreatedByBinding {
        return FragmentFilterTrashCreatedByBinding.inflate(layoutInflater, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.title = getString(R.string.filters_category_fragment_title, args.title)
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        binding.toolbar.menu.findItem(R.id.search)?.let { item ->
            val searchView = (item.actionView as SearchView)
            // Puts the stored query back without submitting it, so a recreated view shows the same
            // search text the list is filtered by.
            searchView.setQuery(personViewModel.searchQuery.value, false)
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?) : Boolean {
                    // Submitting only drops focus, because filtering already happens on each text
                    // change.
                    searchView.clearFocus()
                    return true
                }

                override fun onQueryTextChange(newText: String?) : Boolean {
                    // A null text counts as an empty query.
                    personViewModel.setQuery(newText ?: "")
                    return true
                }
            })
        }

        personViewModel.setAlwaysShowInactiveUsers(true)

        val possibleFiltersOwner = viewLifecycleOwner
        possibleFiltersOwner.lifecycleScope.launch {
            possibleFiltersOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The entry for this key is null when the map has none. Once updated filters
                // exist, later emissions leave the person list alone.
                viewModel.possibleFilters.collect { itemList ->
                    val list = itemList[args.key]
                    if (viewModel.updatedFilters.value == null) personViewModel.initWithFilterItemList(list)
                }
            }
        }

        val selectedFiltersOwner = viewLifecycleOwner
        selectedFiltersOwner.lifecycleScope.launch {
            selectedFiltersOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Uses the same guard as above, so selections are applied only until updated
                // filters are set.
                viewModel.selectedFilters.collect { selectedFilterList ->
                    if (viewModel.updatedFilters.value == null) personViewModel.updateWithFilterList(selectedFilterList)
                }
            }
        }
    }
}
