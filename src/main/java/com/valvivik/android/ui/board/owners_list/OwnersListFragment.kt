/*
 * Shows a searchable list of owners. Each change in the toolbar search box goes to the view model
 * as a filter. A coroutine tied to the view's lifecycle collects the view model's state, which
 * drives the progress bar, reports and clears errors, and feeds the list adapter the owners sorted
 * by status.
 */
package com.valvivik.android.ui.board.owners_list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.valvivik.android.R
import com.valvivik.android.databinding.FragmentOwnersListBinding
import com.valvivik.android.ui.base.BaseFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class OwnersListFragment : Hilt_OwnersListFragment<FragmentOwnersListBinding>() {
  private val viewModel: OwnersListViewModel by viewModels()
  private val adapter by lazy { OwnersListAdapter() }

  override fun onCreateBinding(
    inflater: LayoutInflater,
    container: ViewGroup?
  ): FragmentOwnersListBinding {
    return FragmentOwnersListBinding.inflate(inflater, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.toolbar.setNavigationOnClickListener {
      findNavController().navigateUp()
    }
    binding.toolbar.menu.findItem(R.id.search)?.let { item ->
      val searchView = item.actionView as SearchView
      // The query is seeded before the listener is attached, so restoring the filter does not call
      // setSearchFilter again; false keeps it from counting as a submit.
      searchView.setQuery(viewModel.stateFlow.value.searchFilter, false)
      searchView.setOnQueryTextListener(
        object : SearchView.OnQueryTextListener {
          override fun onQueryTextSubmit(query: String?): Boolean {
            // Filtering already happens on every text change, so submitting only drops focus.
            searchView.clearFocus()
            return true
          }

          override fun onQueryTextChange(newText: String?): Boolean {
            // A null text becomes an empty filter.
            viewModel.setSearchFilter(newText.orEmpty())
            return true
          }
        }
      )
    }
    binding.owners.setupEmptyView(
      getString(R.string.search_no_matching_user_title),
      getString(R.string.search_no_matching_description),
      R.drawable.no_matching_found
    )
    binding.owners.adapter = adapter
    val flow = viewModel.stateFlow
    val owner = viewLifecycleOwner
    owner.lifecycleScope.launch {
      // Collection stops when the view falls below STARTED and resumes on return, receiving the
      // current state again.
      owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        flow.collect { value ->
          binding.progressBar.root.isVisible = value.isLoading
          if (value.errorType != null) {
            handleError(value.errorType)
            // Clearing the error means it is not handled a second time when the same state is
            // collected again.
            viewModel.resetErrorState()
          }
          // A null owners list submits null to the adapter; sortedBy is stable, so owners with
          // equal status keep their order.
          adapter.submitList(
            value
              .owners
              ?.sortedBy {
                it.userStatus
              }
          )
        }
      }
    }
  }
}
