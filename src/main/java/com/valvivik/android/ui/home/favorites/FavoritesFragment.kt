/*
 * Shows the home screen's favorite boards inside a parent fragment, sharing the parent-scoped
 * HomeViewModel so that both screens read and change the same state. onViewCreated collects
 * homeFragmentState to drive the refresh spinner and the list, and a swipe asks the view model to
 * refresh. onResume starts a second collector that shows each state message as a snackbar and then
 * clears it. The adapter's callbacks either record a recent board and navigate, or switch a
 * board's favorite status.
 */
package com.valvivik.android.ui.home.favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.valvivik.android.R
import com.valvivik.android.data.model.home.viewModels.BoardListViewModel
import com.valvivik.android.databinding.FragmentFavoritesBinding
import com.valvivik.android.ui.adapter.FavoriteAdapter
import com.valvivik.android.ui.home.HomeFragmentDirections
import com.valvivik.android.ui.home.HomeViewModel
import com.valvivik.android.utils.makeSnackbar
import com.valvivik.android.utils.navigateFromParent
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@AndroidEntryPoint
class FavoritesFragment :
    Hilt_FavoritesFragment<FragmentFavoritesBinding>(),
    FavoriteAdapter.FavoriteClickListener {

    // Shared with the parent home fragment
    private val homeViewModel by viewModels<HomeViewModel>(ownerProducer = { requireParentFragment() })

    /**
     * Kept so onResume can cancel the previous message collector first; without that, each resume
     * would add another collector and one message could show more than once.
     */
    private var messageJob: Job? = null

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentFavoritesBinding {
        return FragmentFavoritesBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val favoriteAdapter = FavoriteAdapter(this)
        binding.RV.setupEmptyView(
            getString(R.string.favorites_tab_empty_title),
            getString(R.string.favorites_tab_empty_description),
            R.drawable.no_favorites
        )
        binding.RV.setAdapter(favoriteAdapter)

        val homeFragmentState = homeViewModel.homeFragmentState
        val viewLifecycleOwner = viewLifecycleOwner
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                homeFragmentState.collect { state ->
                    binding.swipeRefresh.isRefreshing = state.isRefreshing
                    // A null favorites value keeps the list already shown instead of clearing it.
                    state.favorites?.let { favoriteAdapter.submitList(it) }
                }
            }
        }

        binding.swipeRefresh.setOnRefreshListener {
            homeViewModel.refreshRecentAndFavoriteBoards()
        }
    }

    override fun onResume() {
        super.onResume()

        val homeFragmentState = homeViewModel.homeFragmentState
        val viewLifecycleOwner = viewLifecycleOwner
        messageJob?.cancel()
        messageJob = viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                homeFragmentState.collect { state ->
                    state.message?.let { message ->
                        activity?.findViewById<View>(android.R.id.content)!!.makeSnackbar(message.asString(requireContext())).show()
                        // Clearing the message stops the same snackbar from showing again when the
                        // state is emitted again.
                        homeViewModel.setMessage(null)
                    }
                }
            }
        }
    }

    override fun favoriteClicked(item: BoardListViewModel) {
        val navGraphDirections = HomeFragmentDirections.actionHomeFragmentToBoardGraph(item.spaceId,item.boardId,item.boardName)
        // Records the board as recent before navigation leaves this screen.
        homeViewModel.newRecent(item)
        navigateFromParent(navGraphDirections)
    }

    override fun favoriteStatusChanged(item: BoardListViewModel, isChecked: Boolean) {
        // isChecked is the new switch state: true adds the board, false removes it, keyed by space
        // and board id.
        if (isChecked) {
            homeViewModel.addToFavorites(item.spaceId, item.boardId)
        } else {
            homeViewModel.removeFromFavorites(item.spaceId, item.boardId)
        }
    }
}
