package com.valvivik.android.ui.board.filters.person_filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.valvivik.android.R
import com.valvivik.android.databinding.FragmentFilterPersonTopBinding
import com.valvivik.android.ui.board.filters.FilterViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * The person filter of one attribute: a people tab and a teams tab over one list of possible
 * filters. The tabs share this fragment's PersonFilterTopViewModel; selections go to the
 * activity's FilterViewModel, which the filters screen reads back.
 */
@AndroidEntryPoint
class PersonFilterTopFragment : Hilt_PersonFilterTopFragment<FragmentFilterPersonTopBinding>() {

    private val viewModel: FilterViewModel by activityViewModels()
    private val personViewModel: PersonFilterTopViewModel by viewModels()
    private val args: PersonFilterTopFragmentArgs by navArgs()

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentFilterPersonTopBinding {
        return FragmentFilterPersonTopBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.title = getString(R.string.filters_category_fragment_title, args.title)
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        binding.toolbar.inflateMenu(R.menu.search_menu)
        binding.toolbar.menu.findItem(R.id.search)?.let { searchItem ->
            val searchView = searchItem.actionView as SearchView
            searchView.setQuery(personViewModel.searchQuery.value, false)
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    searchView.clearFocus()
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    personViewModel.setQuery(newText ?: "")
                    return true
                }
            })
        }

        binding.viewPager.adapter = PersonFilterPagerAdapter(this)
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = getString(if (position == 0) R.string.people else R.string.teams)
        }.attach()

        // Pending edits are kept as they are; only a screen without pending edits follows the
        // possible and selected filters.
        val possibleFilters = viewModel.possibleFilters
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                possibleFilters.collect {
                    if (viewModel.updatedFilters.value == null) {
                        personViewModel.initWithFilterItemList(it[args.key])
                    }
                }
            }
        }
        val selectedFilters = viewModel.selectedFilters
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                selectedFilters.collect {
                    if (viewModel.updatedFilters.value == null) {
                        personViewModel.updateWithFilterList(it)
                    }
                }
            }
        }
    }

    inner class PersonFilterPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int = 2

        override fun createFragment(position: Int): Fragment =
            if (position == 0) PersonFilterTabPeopleFragment() else PersonFilterTabTeamFragment()
    }
}
