/*
 * Lets the user choose a target group for an item and reports the outcome to the previous screen
 * through a fragment result. The view model owns all state: the fragment passes it the search
 * text, the chosen group, discard and move actions. It renders two flows, screen state and the
 * group list, only while the view is at least STARTED. When the state shows the move is done or
 * wsDeleted is set, it posts a result bundle under MOVE_TO_GROUP_REQUEST_KEY and leaves the
 * screen.
 */
package com.valvivik.android.ui.task.move_to_group

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.valvivik.android.R
import com.valvivik.android.data.model.board.ItemGroup
import com.valvivik.android.databinding.FragmentMoveToGroupBinding
import com.valvivik.android.ui.base.BaseFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MoveToGroupFragment :
    Hilt_MoveToGroupFragment<FragmentMoveToGroupBinding>(),
    MoveToGroupAdapter.GroupClickListener {
    /**
     * The listening screen reads the result bundle with these keys, so they must match on both
     * sides.
     */
    companion object {
        const val MOVE_TO_GROUP_REQUEST_KEY = "MOVE_TO_GROUP_REQUEST_KEY"

        const val MOVE_TO_GROUP_RESULT_ITEM_NAME_KEY = "MOVE_TO_GROUP_RESULT_ITEM_NAME_KEY"

        const val MOVE_TO_GROUP_RESULT_GROUP_NAME_KEY = "MOVE_TO_GROUP_RESULT_GROUP_NAME_KEY"

        const val MOVE_TO_GROUP_RESULT_IS_OK_KEY = "MOVE_TO_GROUP_RESULT_IS_OK_KEY"

        /**
         * This is true only on the wsDeleted path and false on the done path, so the listener can
         * tell the two failure-free exits apart from IS_OK alone.
         */
        const val MOVE_TO_GROUP_RESULT_ITEM_IS_DELETED = "MOVE_TO_GROUP_RESULT_ITEM_IS_DELETED"
    }

    private val viewModel: MoveToGroupViewModel by viewModels()

    /**
     * The adapter is created once for the fragment instance, with this fragment as its click
     * listener.
     */
    private val adapter: MoveToGroupAdapter by lazy {
        MoveToGroupAdapter(this)
    }

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentMoveToGroupBinding =
        FragmentMoveToGroupBinding.inflate(inflater, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menuOptionDiscard -> viewModel.discard()
            }
            // Returning true marks every menu click as handled, including items other than
            // discard.
            true
        }
        binding.toolbar.menu.findItem(R.id.search)?.let {
            (it.actionView as SearchView).apply {
                // This restores the saved filter before the listener is attached, so the restore
                // does not call setSearchFilter again. The false argument means the query is not
                // submitted.
                setQuery(viewModel.stateFlow.value.searchFilter, false)
                setOnQueryTextListener(
                    object : SearchView.OnQueryTextListener {
                        override fun onQueryTextSubmit(query: String?): Boolean {
                            // Filtering already happens on every text change, so submit only hides
                            // the keyboard.
                            clearFocus()
                            return true
                        }

                        override fun onQueryTextChange(newText: String?): Boolean {
                            // Null text becomes an empty string, which clears the filter.
                            viewModel.setSearchFilter(newText ?: "")
                            return true
                        }
                    },
                )
            }
        }
        binding.groups.setupEmptyView(
            getString(R.string.search_no_matching_groups_title),
            getString(R.string.search_no_matching_description),
            R.drawable.no_matching_found,
        )
        binding.groups.setAdapter(adapter)
        viewModel.stateFlow.let { stateFlow ->
            viewLifecycleOwner.lifecycleScope.launch {
                // Collection stops below STARTED and restarts on STARTED. A restart can deliver
                // the current state again, which is why handled errors are reset below.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    stateFlow.collect { state ->
                        binding.progressBar.root.isVisible = state.isLoading
                        // The button is enabled only when there are changes and nothing is
                        // loading. For example, hasChanges true with isLoading true leaves it
                        // disabled.
                        binding.fabMoveToGroup.isEnabled = state.hasChanges && !state.isLoading
                        binding.toolbar.menu.findItem(R.id.menuOptionDiscard).isEnabled =
                            state.hasChanges && !state.isLoading
                        // Resetting after handling keeps a re-delivered state from showing the
                        // same error twice.
                        if (state.errorType != null) {
                            handleError(state.errorType)
                            viewModel.resetErrorState()
                        }
                        // A false IS_OK with the deleted flag set tells the listener the move did
                        // not happen. popBackStack with false keeps boardFragment itself on the
                        // stack.
                        if (state.wsDeleted) {
                            setFragmentResult(
                                MOVE_TO_GROUP_REQUEST_KEY,
                                Bundle().apply {
                                    putBoolean(MOVE_TO_GROUP_RESULT_IS_OK_KEY, false)
                                    putString(
                                        MOVE_TO_GROUP_RESULT_ITEM_NAME_KEY,
                                        state.itemName,
                                    )
                                    putString(
                                        MOVE_TO_GROUP_RESULT_GROUP_NAME_KEY,
                                        state.itemGroupName,
                                    )
                                    putBoolean(MOVE_TO_GROUP_RESULT_ITEM_IS_DELETED, true)
                                },
                            )
                            // Navigate up to boardFragment when workspace is deleted
                            findNavController().popBackStack(R.id.boardFragment, false)
                        }
                        // On success the result carries the item and group names so the listener
                        // can describe the move.
                        if (state.done) {
                            setFragmentResult(
                                MOVE_TO_GROUP_REQUEST_KEY,
                                Bundle().apply {
                                    putBoolean(MOVE_TO_GROUP_RESULT_IS_OK_KEY, true)
                                    putString(
                                        MOVE_TO_GROUP_RESULT_ITEM_NAME_KEY,
                                        state.itemName,
                                    )
                                    putString(
                                        MOVE_TO_GROUP_RESULT_GROUP_NAME_KEY,
                                        state.itemGroupName,
                                    )
                                    putBoolean(MOVE_TO_GROUP_RESULT_ITEM_IS_DELETED, false)
                                },
                            )
                            // navigateUp returns to the screen that set the result listener.
                            findNavController().navigateUp()
                        }
                    }
                }
            }
        }
        viewModel.groupsFlow.let { flow ->
            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // Each emission replaces the whole list shown by the adapter, already filtered
                    // by the view model.
                    flow.collect { data ->
                        adapter.submitList(
                            data,
                        )
                    }
                }
            }
        }
        // Only the request is sent here. The outcome comes back through state.done or errorType in
        // the state collector.
        binding.fabMoveToGroup.setOnClickListener {
            viewModel.moveToGroup()
        }
    }

    /**
     * Only selections are forwarded. A deselect click is ignored, so the group last chosen in the
     * view model stays chosen.
     */
    override fun groupClicked(
        item: ItemGroup,
        isSelected: Boolean,
    ) {
        if (isSelected) {
            viewModel.setSelectedGroup(item.id, item.title)
        }
    }
}
