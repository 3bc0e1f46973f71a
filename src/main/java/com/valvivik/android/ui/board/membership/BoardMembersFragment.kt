/*
 * Shows an editing screen for a board's subscribers, with a People tab and a Teams tab held in a
 * pager, plus a toolbar with search, save and discard. Search text, save and discard requests go
 * to the view model. The view collects its state flow to drive the progress bar, error handling,
 * navigating back after a save and whether the save, discard and search controls are enabled. A
 * separate event flow shows one-off snackbar messages.
 */
package com.valvivik.android.ui.board.membership

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayoutMediator
import com.valvivik.android.R
import com.valvivik.android.data.model.person.PersonAttributeTabType
import com.valvivik.android.databinding.FragmentPersonAttributeBinding
import com.valvivik.android.utils.colorizeMenuItem
import com.valvivik.android.utils.isLandscape
import com.valvivik.android.utils.makeSnackbar
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class BoardMembersFragment :
    Hilt_BoardMembersFragment<FragmentPersonAttributeBinding>() {
    /**
     * Scoped to this fragment through viewModels, so the state survives configuration changes such
     * as rotation.
     */
    private val viewModel by viewModels<BoardMembersFragmentViewModel>()

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = FragmentPersonAttributeBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.title = getString(R.string.subscribers)
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        binding.toolbar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.menuOptionDiscard -> {
                    viewModel.discard()
                }

                R.id.menuOptionSave -> {
                    saveChanges()
                }
            }
            // Returning true marks every menu click as handled, including item ids not matched
            // above.
            return@setOnMenuItemClickListener true
        }

        // findItem gives null when the menu has no search item, and then the search setup is
        // skipped.
        binding.toolbar.menu.findItem(R.id.search)?.let { item ->
            val searchView = item.actionView as SearchView
            // Restores the query kept in the view model, so the field shows it again after the
            // view is recreated; passing false does not submit it.
            val currentQuery = viewModel.stateFlow.value.searchQuery
            searchView.setQuery(currentQuery, false)
            searchView.setOnQueryTextListener(
                object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String?): Boolean {
                        // Submitting only clears focus, which hides the keyboard; the query was
                        // already sent on each text change.
                        searchView.clearFocus()
                        return true
                    }

                    override fun onQueryTextChange(newText: String?): Boolean {
                        // A null text is sent to the view model as an empty query.
                        viewModel.applySearchQuery(newText ?: "")
                        return true
                    }
                },
            )
        }

        binding.viewPager.adapter =
            BoardSubscribersPagerAdapter(
                this,
            )

        // Tab titles follow the adapter's order: position 0 is People and 1 is Teams. Any other
        // position would get no text.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            when (position) {
                0 -> {
                    tab.text = getString(R.string.people)
                }

                1 -> {
                    tab.text = getString(R.string.teams)
                }
            }
        }.attach()

        val stateFlow = viewModel.stateFlow
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection restarts each time the view reaches STARTED and is cancelled below it, so
            // the views are not updated while the screen is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect { state ->
                    binding.progressBar.root.isVisible = state.isLoading

                    when {
                        // The error is reset after handling, so a restarted collection does not
                        // handle the same error again.
                        state.errorType != null -> {
                            handleError(state.errorType)
                            viewModel.resetErrorState()
                        }
                        // An error takes priority: if both fields are set, navigation waits for a
                        // later state without an error.
                        state.savedChanges -> {
                            findNavController().navigateUp()
                        }
                    }
                    // In landscape the save action is shown in the toolbar instead of the button
                    if (requireActivity().isLandscape()) {
                        binding.toolbar.menu.findItem(R.id.menuOptionSave).apply {
                            isVisible = true
                            // Save is enabled only when selections were edited and nothing is
                            // loading; for example, edited but still loading leaves it disabled.
                            isEnabled = state.selectionsEdited && !state.isLoading
                            colorizeMenuItem(requireContext(), R.string.menu_save, R.color.seed)
                        }
                        // Invisible keeps the button's layout space, and it still serves as the
                        // snackbar anchor.
                        binding.save.isInvisible = true
                    } else {
                        binding.save.isEnabled = state.selectionsEdited && !state.isLoading
                    }

                    binding.toolbar.menu.findItem(R.id.menuOptionDiscard).apply {
                        isEnabled = (state.selectionsEdited && !state.isLoading)
                    }

                    binding.toolbar.menu.findItem(R.id.search).apply {
                        isEnabled = state.searchEnabled
                    }
                }
            }
        }

        val eventFlow = viewModel.eventFlow

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                eventFlow.collect { event ->
                    when (event) {
                        is BoardMembersFragmentViewModel.UIEvent.ShowSnackbar ->
                            makeSnackbar(
                                binding.root,
                                event.message.asString(requireContext()),
                                Snackbar.LENGTH_SHORT,
                            ).setAnchorView(binding.save).show()
                    }
                }
            }
        }

        binding.save.setOnClickListener {
            saveChanges()
        }
    }

    private fun saveChanges() {
        // Launched in the activity's scope, so the save keeps running even if this fragment's view
        // is destroyed before it finishes.
        requireActivity().lifecycleScope.launch {
            viewModel.saveChanges()
        }
    }
    inner class BoardSubscribersPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        /**
         * Always two pages, which matches the two tab titles set by the mediator.
         */
        override fun getItemCount(): Int = 2

        /**
         * Position 0 gives the users tab, and every other position gives the teams tab.
         */
        override fun createFragment(position: Int): Fragment =
            if (position == 0) {
                BoardMembersTabFragment.newInstance(PersonAttributeTabType.USERS)
            } else {
                BoardMembersTabFragment.newInstance(PersonAttributeTabType.TEAMS)
            }
    }
}
