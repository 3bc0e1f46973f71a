/*
 * Shows a board's subscribers in a list, filters them by a search query, opens the add-subscribers
 * screen, and confirms removing members, teams or the user's own ownership. Everything on screen
 * is redrawn from the view model's state flow. User input goes the other way: search text, adapter
 * row callbacks and dialog buttons call view model methods. One-shot items are cleared after use.
 * Snackbar messages and errors are reset once shown, and dialogs are reset when dismissed, so a
 * repeated state emission does not show them again.
 */
package com.valvivik.android.ui.board.subscriptions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.valvivik.android.R
import com.valvivik.android.data.model.subscription.BoardSubscriptionItem
import com.valvivik.android.databinding.SubscribersListViewBinding
import com.valvivik.android.ui.adapter.BoardMembersAdapter
import com.valvivik.android.utils.makeErrorSnackbar
import com.valvivik.android.utils.makeNormalSnackbar
import com.valvivik.android.utils.navigate
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class BoardSubscriptionsFragment :
    Hilt_BoardSubscriptionsFragment<SubscribersListViewBinding>() {

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = SubscribersListViewBinding.inflate(inflater, container, false)

    private val viewModel: BoardSubscriptionsViewModel by viewModels()
    private val args: BoardAddSubscriptionsFragmentArgs by navArgs()

    @Suppress("LongMethod", "NestedBlockDepth")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        // The listener returns true for every item id, including ids it does not handle, so any
        // menu click counts as consumed.
        binding.toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.add_board_subscribers -> {
                    navigate(
                        BoardSubscriptionsFragmentDirections
                            .actionBoardSubscriptionsFragmentToBoardAddSubscriptionsFragment(
                                viewModel.workspaceId,
                                args.boardId
                            )
                    )
                }
            }
            true
        }

        val searchItem = binding.toolbar.menu.findItem(R.id.search)
        searchItem?.let { item ->
            val searchView = item.actionView as SearchView
            // The saved query is restored before the listener is attached, so setting the text
            // does not call searchSubscribers a second time.
            searchView.setQuery(viewModel.stateFlow.value.searchQuery, false)
            val listener = object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    // Submitting only hides the keyboard, because filtering already runs on every
                    // text change.
                    searchView.clearFocus()
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    // A null text becomes an empty string, so clearing the field sends an empty
                    // query rather than nothing.
                    viewModel.searchSubscribers(newText.orEmpty())
                    return true
                }
            }
            searchView.setOnQueryTextListener(listener)
        }

        // Row actions do not change anything directly. They ask the view model to confirm, and the
        // dialog opens only when the resulting state carries a dialog field.
        val adapter = BoardMembersAdapter(
            switchOwnership = {
                viewModel.confirmChangeOwnership(it)
            },
            unsubscribeMember = {
                viewModel.confirmUnsubscribeMember(it)
            }
        )
        binding.members.adapter = adapter

        // state
        val stateFlow = viewModel.stateFlow
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts each time the view reaches STARTED and is cancelled when it stops.
            // A state flow re-emits its current value on restart, so any field left set here would
            // act again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect { state ->
                    adapter.submitList(state.subscribers)
                    binding.progressBar.visibility = if (state.isLoading) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    // A non-null dialog field opens its dialog. The dialog's dismiss listener
                    // calls resetDialogs so the field is cleared afterwards.
                    state.unsubscribeDialog?.let {
                        removeMemberConfirmationDialog(it)
                    }
                    state.removeOwnershipDialog?.let {
                        removeOwnershipConfirmationDialog(it)
                    }
                    state.snackbarMessage?.let {
                        if (it.isError) {
                            binding.root.makeErrorSnackbar(it.message.asString(requireContext())).show()
                        } else {
                            binding.root.makeNormalSnackbar(it.message.asString(requireContext())).show()
                        }
                        // The message is reset right after it is shown so the next emission does
                        // not show the same snackbar again.
                        viewModel.resetSnackbarMessage()
                    }
                    // An error is handled once and then cleared, for the same reason as the
                    // snackbar.
                    if (state.errorType != null) {
                        handleError(state.errorType)
                        viewModel.resetErrorState()
                    }
                    // Adding is disabled while loading, even when the state allows it. For
                    // example, canAddSubscribers true with isLoading true leaves the item
                    // disabled.
                    binding.toolbar.menu.findItem(R.id.add_board_subscribers).isEnabled =
                        state.canAddSubscribers && !state.isLoading
                    binding.toolbar.menu.findItem(R.id.search).isEnabled =
                        state.searchEnabled
                }
            }
        }

        // The empty view uses search-result wording for the case where the list has nothing to
        // show.
        binding.members.setupEmptyView(
            getString(R.string.search_no_matching_user_title),
            getString(R.string.search_no_matching_description),
            R.drawable.empty_search
        )
    }

    @SuppressWarnings("LongMethod")
    private fun removeMemberConfirmationDialog(subscription: BoardSubscriptionItem) {
        val dialogBuilder = MaterialAlertDialogBuilder(
            requireContext(),
            R.style.ThemeOverlay_App_MaterialDialog
        )
        // When the row is the signed-in user, the dialog offers to unsubscribe from the board.
        // Otherwise it offers removal, with a team or member title and the subscription's name in
        // the message.
        if (subscription.isAuthUser) {
            dialogBuilder.setIcon(R.drawable.ic_unsubscribe)
            dialogBuilder.setTitle(R.string.unsubscribe)
            dialogBuilder.setMessage(R.string.unsubscribe_from_this_board)
            dialogBuilder.setPositiveButton(R.string.unsubscribe) { di, _ ->
                viewModel.unsubscribeMember(subscription)
                di.dismiss()
            }
        } else {
            dialogBuilder.setIcon(R.drawable.ic_remove_member)
            if (subscription.team) {
                dialogBuilder.setTitle(R.string.remove_eam_title)
            } else {
                dialogBuilder.setTitle(R.string.remove_member_title)
            }
            dialogBuilder.setMessage(
                getString(
                    R.string.unsubscribe_board_member,
                    subscription.name
                )
            )
            dialogBuilder.setPositiveButton(R.string.action_remove) { di, _ ->
                viewModel.unsubscribeMember(subscription)
                di.dismiss()
            }
        }
        // The dismiss listener fires for the positive button, the cancel button, and back or
        // outside taps alike, so the dialog field is always cleared.
        dialogBuilder.setOnDismissListener {
            viewModel.resetDialogs()
        }
        dialogBuilder.setNegativeButton(R.string.dialog_action_cancel) { di, _ ->
            di.dismiss()
        }
        dialogBuilder.show()
    }

    /**
     * Asks the user to confirm giving up ownership of the board for the given subscription.
     * Confirming calls removeOwnership on the view model, and any dismissal resets the dialog
     * state just like the member dialog does.
     */
    private fun removeOwnershipConfirmationDialog(subscription: BoardSubscriptionItem) {
        val dialogBuilder = MaterialAlertDialogBuilder(
            requireContext(),
            R.style.ThemeOverlay_App_MaterialDialog
        )
        dialogBuilder.setIcon(R.drawable.ic_remove_ownership)
        dialogBuilder.setTitle(R.string.remove_my_board_ownership_title)
        dialogBuilder.setMessage(R.string.remove_my_board_ownership_message)
        dialogBuilder.setPositiveButton(R.string.remove_ownership) { di, _ ->
            viewModel.removeOwnership(subscription)
            di.dismiss()
        }
        dialogBuilder.setOnDismissListener {
            viewModel.resetDialogs()
        }
        dialogBuilder.setNegativeButton(R.string.dialog_action_cancel) { di, _ ->
            di.dismiss()
        }
        dialogBuilder.show()
    }
}
