/*
 * Shows a screen for choosing a board's subscribers, split into people and teams tabs, with a
 * shared search field and save and discard actions. The toolbar, the search field and the save
 * button feed user actions into the view model. A pager adapter gives each tab its own
 * BoardAddSubscriptionsTabFragment. A single collector of the view model's state flow, active only
 * while the view is started, renders everything else: the progress bar, errors, leaving the screen
 * after a save, and which actions are enabled.
 */
package com.valvivik.android.ui.board.subscriptions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.valvivik.android.R
import com.valvivik.android.data.model.person.PersonAttributeTabType
import com.valvivik.android.databinding.FragmentBoardMembersBinding
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.utils.colorizeMenuItem
import com.valvivik.android.utils.isLandscape
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class BoardAddSubscriptionsFragment :
    Hilt_BoardAddSubscriptionsFragment<FragmentBoardMembersBinding>() {
    private val viewModel by viewModels<BoardAddSubscriptionsViewModel>()

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentBoardMembersBinding {
        return FragmentBoardMembersBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        binding.toolbar.setOnMenuItemClickListener { menu ->
            when (menu.itemId) {
                R.id.menuOptionSave -> saveChanges()
                R.id.menuOptionDiscard -> viewModel.discard()
            }
            true
        }

        binding.toolbar.menu.findItem(R.id.search)?.apply {
            val searchView = actionView as SearchView
            // Seeds the field with the query already held in state, so a recreated view shows the
            // same search text.
            searchView.setQuery(viewModel.stateFlow.value.searchQuery, false)
            searchView.setOnQueryTextListener(
                object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String?): Boolean {
                        searchView.clearFocus()
                        return true
                    }

                    override fun onQueryTextChange(newText: String?): Boolean {
                        // A null text is passed on as an empty string, so the view model always
                        // receives a non-null query.
                        viewModel.applySearchQuery(newText ?: "")
                        return true
                    }
                },
            )
        }

        binding.viewPager.adapter = BoardSubscribersPagerAdapter(this)
        // Tab titles must follow the adapter's order: position 0 is people (USERS), position 1 is
        // teams (TEAMS).
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            when (position) {
                0 -> tab.text = getString(R.string.people)
                1 -> tab.text = getString(R.string.teams)
            }
        }.attach()

        val stateFlow = viewModel.stateFlow
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on return, receiving
            // the current state again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect { state ->
                    binding.progressBar.root.visibility =
                        if (state.isLoading) View.VISIBLE else View.GONE

                    // An error takes precedence over savedChanges. Clearing it right after
                    // handling keeps a re-delivered state from showing the same error twice.
                    if (state.errorType != null) {
                        handleError(state.errorType)
                        viewModel.resetErrorState()
                    } else if (state.savedChanges) {
                        findNavController().navigateUp()
                    }

                    val menuItem = binding.toolbar.menu.findItem(R.id.menuOptionSave)
                    // In landscape the save action moves to the toolbar and the bottom button
                    // becomes INVISIBLE, keeping its layout space. In portrait only the button's
                    // enabled state is updated.
                    if (requireActivity().isLandscape()) {
                        menuItem.isVisible = true
                        menuItem.isEnabled = state.selectionsEdited && !state.isLoading
                        menuItem.colorizeMenuItem(requireContext(), R.string.menu_save, R.color.seed)
                        binding.save.visibility = View.INVISIBLE
                    } else {
                        binding.save.isEnabled = state.selectionsEdited && !state.isLoading
                    }

                    binding.toolbar.menu.findItem(R.id.menuOptionDiscard).isEnabled =
                        state.selectionsEdited && !state.isLoading
                    binding.toolbar.menu.findItem(R.id.search).isEnabled = state.searchEnabled
                }
            }
        }

        binding.save.setOnClickListener {
            saveChanges()
        }
    }

    private fun saveChanges() {
        // The call runs in the activity's lifecycle scope, so leaving this fragment, as happens
        // after savedChanges, does not cancel it.
        requireActivity().lifecycleScope.launch {
            viewModel.saveChanges()
        }
    }

    inner class BoardSubscribersPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        /**
         * Fixed at two pages, matching the two tab titles set by the mediator.
         */
        override fun getItemCount() = 2

        override fun createFragment(position: Int): Fragment {
            // Any position other than 0 yields the teams tab.
            return if (position == 0) {
                BoardAddSubscriptionsTabFragment.newInstance(PersonAttributeTabType.USERS)
            } else {
                BoardAddSubscriptionsTabFragment.newInstance(PersonAttributeTabType.TEAMS)
            }
        }
    }
}
