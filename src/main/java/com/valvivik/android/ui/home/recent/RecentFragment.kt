/*
 * Shows the recent-boards tab of the home screen, driven by the state flow of a view model it
 * shares with its parent fragment. onViewCreated collects that state while the view is started, to
 * drive the refresh spinner and feed the list adapter, and sends pull-to-refresh back to the view
 * model. onResume starts a second collector that shows each pending message as a snackbar and then
 * clears it. Adapter callbacks record an opened board as recent before navigating through the
 * parent, and add or remove favorites.
 */
package com.valvivik.android.ui.home.recent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavDirections
import com.valvivik.android.R
import com.valvivik.android.data.model.home.viewModels.BoardListViewModel
import com.valvivik.android.databinding.FragmentRecentBinding
import com.valvivik.android.ui.adapter.RecentAdapter
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.ui.home.HomeFragmentDirections
import com.valvivik.android.ui.home.HomeViewModel
import com.valvivik.android.utils.makeSnackbar
import com.valvivik.android.utils.navigateFromParent
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@AndroidEntryPoint
class RecentFragment : Hilt_RecentFragment<FragmentRecentBinding>(), RecentAdapter.RecentClickListener {

    // Shared with the parent home fragment
    internal val homeViewModel: HomeViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )

    /**
     * Holds the snackbar collector so each onResume can cancel the previous one before launching a
     * new one; without the cancel, every resume would add another collector and one message could
     * show more than once.
     */
    private var messageJob: Job? = null

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentRecentBinding {
        return FragmentRecentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = RecentAdapter(this)
        val homeFragmentState = homeViewModel.homeFragmentState

        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts when it returns, so
            // the binding is only touched while the view is visible.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                homeFragmentState.collect { state ->
                    binding.apply {
                        swipeRefresh.isRefreshing = state.isRefreshing

                        /**
                         * Submitting list of recents
                         */
                        state.recentList?.let {
                            // A null list leaves the adapter's current items in place rather than
                            // clearing them.
                            adapter.submitList(it)
                        }
                    }
                }
            }
        }

        binding.apply {
            RV.adapter = adapter
            RV.setupEmptyView(
                title = getString(R.string.recent_tab_empty_title),
                description = getString(R.string.recent_tab_empty_description),
                drawableId = R.drawable.no_recent
            )

            swipeRefresh.setOnRefreshListener {
                homeViewModel.refreshRecentAndFavoriteBoards()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val homeFragmentState = homeViewModel.homeFragmentState
        val owner = viewLifecycleOwner
        messageJob?.cancel()
        messageJob = owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                homeFragmentState.collect { state ->
                    state.message?.let {
                        activity?.findViewById<View>(android.R.id.content)!!.makeSnackbar(
                            it.asString(requireContext())
                        ).show()
                        // Clearing the message right after showing it stops the next state
                        // emission, or a restarted collector, from showing the same snackbar
                        // again.
                        homeViewModel.setMessage(null)
                    }
                }
            }
        }
    }
    override fun recentClicked(item: BoardListViewModel) {
        val directions: NavDirections = HomeFragmentDirections.actionHomeFragmentToBoardGraph(
            spaceId = item.spaceId,
            boardId = item.boardId,
            boardName = item.boardName
        )
        // The board is stored as recent before the screen navigates away to it.
        homeViewModel.newRecent(item)
        navigateFromParent(directions)
    }

    override fun favoriteStatusChanged(item: BoardListViewModel, isChecked: Boolean) {
        // isChecked is the new checkbox state: true adds the board to favorites and false removes
        // it, both keyed by space id and board id.
        if(isChecked) {
            homeViewModel.addToFavorites(item.spaceId, item.boardId)
        }else {
            homeViewModel.removeFromFavorites(item.spaceId, item.boardId)
        }
    }
}
