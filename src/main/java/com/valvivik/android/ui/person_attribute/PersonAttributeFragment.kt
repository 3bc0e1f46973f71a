/*
 * Shows a screen with a search field and two tabs, people and teams, each holding a
 * PersonAttributeTabFragment, where the user edits selections and then saves or discards them.
 * Toolbar actions, the save button and search text are passed to PersonAttributeViewModel. The
 * fragment draws the view model's stateFlow: loading indicator, errors, save and discard
 * enablement, and navigating back once changes are saved. The state is only collected while the
 * view is at least STARTED. In landscape, save appears as a toolbar item; otherwise it is the
 * separate save button.
 */
package com.valvivik.android.ui.person_attribute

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
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.valvivik.android.R
import com.valvivik.android.data.model.person.PersonAttributeTabType
import com.valvivik.android.databinding.FragmentPersonAttributeBinding
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.utils.colorizeMenuItem
import com.valvivik.android.utils.isLandscape
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class PersonAttributeFragment :
    Hilt_PersonAttributeFragment<FragmentPersonAttributeBinding>() {
    private val viewModel: PersonAttributeViewModel by viewModels()

    private val args: PersonAttributeFragmentArgs by navArgs()

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentPersonAttributeBinding {
        return FragmentPersonAttributeBinding.inflate(layoutInflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Leading and trailing whitespace in the navigation argument is dropped before it becomes
        // the title.
        binding.toolbar.title = args.itemAttributeName.trim()
        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        binding.toolbar.apply {
            setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.menuOptionDiscard -> viewModel.discard()
                    R.id.menuOptionSave -> saveChanges()
                }
                // Returning true marks every menu click as handled, even ids other than discard
                // and save.
                true
            }
        }

        // The safe call skips all search setup when the menu has no search item.
        binding.toolbar.menu.findItem(R.id.search)?.let { searchItem ->
            val searchView = searchItem.actionView as SearchView
            // The query is restored from the view model so a recreated view shows the same text;
            // it is set before the listener is attached, so it is not sent back to
            // applySearchQuery.
            searchView.setQuery(viewModel.stateFlow.value.searchQuery, false)
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    // Submitting only hides the keyboard, because filtering already runs on every
                    // text change.
                    searchView.clearFocus()
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    // A null text is sent as an empty query.
                    viewModel.applySearchQuery(newText ?: "")
                    return true
                }
            })
            // Typed queries are capped at 100 characters.
            searchView.findViewById<EditText>(androidx.appcompat.R.id.search_src_text).filters =
                arrayOf(InputFilter.LengthFilter(100))
        }

        binding.viewPager.adapter = PersonAttributePagerAdapter(this)
        // Titles must follow the adapter's order: position 0 is USERS and position 1 is TEAMS.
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
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect { state ->
                    binding.progressBar.root.isVisible = state.isLoading
                    // The error is reset right after it is handled so the next emission does not
                    // show it again. In an emission that carries an error, the savedChanges check
                    // is skipped.
                    state.errorType?.let {
                        handleError(it)
                        viewModel.resetErrorState()
                    } ?: run {
                        if (state.savedChanges) findNavController().navigateUp()
                    }
                    if (requireActivity().isLandscape()) {
                        binding.toolbar.menu.findItem(R.id.menuOptionSave).apply {
                            isVisible = true
                            // Save is enabled only when there are edits and nothing is loading.
                            isEnabled = state.selectionsEdited && !state.isLoading
                            colorizeMenuItem(
                                requireContext(),
                                R.string.menu_save,
                                R.color.seed
                            )
                        }
                        // INVISIBLE hides the button but keeps its layout space.
                        binding.save.visibility = View.INVISIBLE
                    } else {
                        binding.save.isEnabled = state.selectionsEdited && !state.isLoading
                    }
                    binding.toolbar.menu.findItem(R.id.menuOptionDiscard).isEnabled =
                        (state.selectionsEdited && !state.isLoading)
                }
            }
        }
        binding.save.setOnClickListener { saveChanges() }
    }

    private fun saveChanges() {
        // The save runs in the activity's scope, so it keeps going after navigateUp destroys this
        // fragment's view.
        requireActivity().lifecycleScope.launch {
            viewModel.saveChanges()
        }
    }

    inner class PersonAttributePagerAdapter(fragment: Fragment) :
        FragmentStateAdapter(fragment) {
        /**
         * This count matches the two tab titles. Any position other than 0 creates the TEAMS tab.
         */
        override fun getItemCount(): Int = 2
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> PersonAttributeTabFragment.newInstance(PersonAttributeTabType.USERS)
                else -> PersonAttributeTabFragment.newInstance(PersonAttributeTabType.TEAMS)
            }
        }
    }
}

private const val PERSON_ATTRIBUTE_NUM_OF_TABS = 2
