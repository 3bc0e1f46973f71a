/*
 * Shows a toolbar with search, a two-page tab pager and a save button, and renders
 * SubscriptionsViewModel state onto them. Search text, discard and save go from the views to the
 * view model. Its state flow drives the progress bar, whether save and discard are enabled, error
 * handling and leaving once changes are saved. A second flow carries one-off messages shown as
 * snackbars, each cleared after showing, and both flows are collected only while the view is at
 * least STARTED.
 */
package com.valvivik.android.ui.task.subscriptions

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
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
import com.valvivik.android.databinding.FragmentPersonAttributeBinding
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.utils.makeSnackbar
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * Page count for the pager; positions 0 and 1 map to people and teams in both the tab titles and
 * the page fragments.
 */
private const val PERSON_ATTRIBUTE_NUM_OF_TABS = 2

/**
 * The item's subscribers, people and teams in two tabs, each toggled on or off and saved together.
 */
@AndroidEntryPoint
class SubscriptionsFragment : Hilt_SubscriptionsFragment<FragmentPersonAttributeBinding>() {

    private val viewModel: SubscriptionsViewModel by viewModels()

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPersonAttributeBinding =
        FragmentPersonAttributeBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.title = getString(R.string.item_subscriptions)
        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        binding.toolbar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.menuOptionDiscard -> viewModel.discard()
                R.id.menuOptionSave -> saveChanges()
            }
            true
        }
        // The toolbar save item is hidden, so saving normally starts from the save button; the
        // menu case above still calls saveChanges if the item is ever shown.
        binding.toolbar.menu.findItem(R.id.menuOptionSave)?.isVisible = false
        binding.toolbar.menu.findItem(R.id.search)?.let { searchItem ->
            val searchView = searchItem.actionView as SearchView
            // Seeds the field from the current state so a recreated view shows the query already
            // applied.
            searchView.setQuery(viewModel.stateFlow.value.searchQuery, false)
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    searchView.clearFocus()
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    // Every edit, including clearing, is pushed at once; a null text becomes an
                    // empty query.
                    viewModel.applySearchQuery(newText ?: "")
                    return true
                }
            })
            // Caps typed queries at 100 characters through the SearchView's inner text field.
            searchView.findViewById<EditText>(androidx.appcompat.R.id.search_src_text).filters =
                arrayOf(InputFilter.LengthFilter(100))
        }

        binding.viewPager.adapter = SubscriptionsPagerAdapter(this)
        // Titles follow the same rule as createFragment: position 0 is people, any other is teams.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = getString(if (position == 0) R.string.people else R.string.teams)
        }.attach()

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Launched as a child so the block can go on to collect the message flow; both
                // collectors stop when the view drops below STARTED and restart when it returns.
                launch {
                    viewModel.stateFlow.collect { state ->
                        binding.progressBar.root.isVisible = state.isLoading
                        state.errorType?.let {
                            handleError(it)
                            // Clearing the error stops it from being handled again on the next
                            // emission or restart.
                            viewModel.resetErrorState()
                        } ?: run {
                            // Leaves only on a state with no error, once the view model reports
                            // the save done.
                            if (state.savedChanges) findNavController().navigateUp()
                        }
                        // For example, after an edit and while a save runs, isLoading is true, so
                        // save and discard stay disabled until it ends.
                        binding.save.isEnabled = state.selectionsEdited && !state.isLoading
                        binding.toolbar.menu.findItem(R.id.menuOptionDiscard)?.isEnabled =
                            state.selectionsEdited && !state.isLoading
                    }
                }
                // A refused change (e.g. removing the last owner) is explained once.
                viewModel.subscriptionModificationMessageFlow.collect { state ->
                    state.message?.let {
                        binding.root.makeSnackbar(it.asString(requireContext())).setAnchorView(binding.save).show()
                        viewModel.resetModificationMessageState()
                    }
                }
            }
        }
        binding.save.setOnClickListener { saveChanges() }
    }

    private fun saveChanges() {
        // The save outlives this view, e.g. when the user leaves while it runs.
        requireActivity().lifecycleScope.launch {
            viewModel.saveChanges()
        }
    }

    inner class SubscriptionsPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int = PERSON_ATTRIBUTE_NUM_OF_TABS

        override fun createFragment(position: Int): Fragment =
            SubscriptionsTabFragment.newInstance(
                if (position == 0) PersonAttributeTabType.USERS else PersonAttributeTabType.TEAMS,
            )
    }
}
