/*
 * Shows a searchable person list for one filter category of the archive and trash filters. The
 * toolbar title comes from the navigation argument title, back navigates up, and each search text
 * change is passed to personViewModel. While the view is started, two collectors feed
 * personViewModel: possible filters for args.key seed the list, and selected filters are applied
 * to it. Both skip their update whenever the shared model's updatedFilters holds a non-null value.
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
import com.valvivik.android.databinding.FragmentFilterArchiveCreatedByBinding
import com.valvivik.android.ui.archive_trash.filters.ArchiveTrashFilterViewModel
import com.valvivik.android.ui.base.BaseFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ArchiveCreatedByFilterFragment :
    Hilt_ArchiveCreatedByFilterFragment<FragmentFilterArchiveCreatedByBinding>() {
    /**
     * Activity-scoped, so filter state is shared with other screens of the same activity, while
     * personViewModel lives only as long as this fragment.
     */
    private val viewModel: ArchiveTrashFilterViewModel by activityViewModels()
    private val personViewModel: ArchiveTrashPersonFilterTopViewModel by viewModels()
    private val args by navArgs<ArchiveCreatedByFilterFragmentArgs>()

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentFilterArchiveCreatedByBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.title =
            getString(R.string.filters_category_fragment_title, args.title)
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        binding.toolbar.menu.findItem(R.id.search)?.let { item ->
            val searchView = item.actionView as SearchView
            // Restores the kept query without submitting it; the listener is attached afterwards,
            // so this restore does not call setQuery again.
            searchView.setQuery(personViewModel.searchQuery.value, false)
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    // Filtering already follows every text change, so submit only hides the
                    // keyboard; returning true marks the event handled.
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

        personViewModel.setAlwaysShowInactiveUsers(true)
        val possibleFilters = viewModel.possibleFilters

        // Only seed the person list while no filter update is pending
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts each time it
            // returns.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                possibleFilters.collect {
                    if (viewModel.updatedFilters.value == null)
                        // Looks up this category by args.key; a missing key passes null.
                        personViewModel.initWithFilterItemList(it[args.key])
                }
            }
        }

        val selectedFilters = viewModel.selectedFilters

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                selectedFilters.collect {
                    if (viewModel.updatedFilters.value == null)
                        // Runs separately from the seeding collector above, so the order between
                        // the two updates is not fixed.
                        personViewModel.updateWithFilterList(it)
                }
            }
        }
    }
}
