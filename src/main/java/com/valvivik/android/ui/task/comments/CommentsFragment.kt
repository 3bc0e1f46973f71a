/*
 * Shows an item's comments and sends what the user does back to the shared view models or to other
 * screens. While the view is at least STARTED, one collector combines the item state and the
 * comments state. Each emission updates the progress bar, the add-comment button and the emoji
 * picker, then submits the comment list. The deep-link and scroll-to-new-comment steps run only
 * after the adapter has committed a list. Sentinel values on the view model (-1L for deep-link
 * ids, null for the scroll position and the picker id) make those one-time actions run once and
 * then clear them.
 */
package com.valvivik.android.ui.task.comments

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.ui.task.ItemPageFragment
import com.valvivik.android.R
import com.valvivik.android.data.model.board.CommentsWithUsers
import com.valvivik.android.data.model.board.EmojiReaction
import com.valvivik.android.databinding.FragmentCommentsBinding
import com.valvivik.android.ui.adapter.CommentsAdapter
import com.valvivik.android.ui.emoji.EmojiPickerBottomSheet
import com.valvivik.android.ui.task.ItemFragmentDirections
import com.valvivik.android.ui.task.ItemViewModel
import com.valvivik.android.utils.EmojiUtil
import com.valvivik.android.utils.copyToClipboard
import com.valvivik.android.utils.getPx
import com.valvivik.android.utils.getShareBaseUrl
import com.valvivik.android.utils.makeSnackbar
import com.valvivik.android.utils.navigate
import com.valvivik.android.utils.navigateFromParent
import com.valvivik.android.utils.setSafeOnClickListener
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import org.wordpress.aztec.AztecText
import org.wordpress.aztec.mentions.MentionType
import org.wordpress.aztec.mentions.ValvivikMention
import org.wordpress.aztec.spans.ValvivikMentionSpan

@AndroidEntryPoint
class CommentsFragment : Hilt_CommentsFragment<FragmentCommentsBinding>(),
    CommentsAdapter.CommentsItemListener,
    ConfirmCommentDeleteDialogFragment.ConfirmCommentDeleteDialogListener,
    AztecText.OnMentionTappedListener, EmojiPickerBottomSheet.EmojiPickerListener {

    /**
     * Both view models are scoped to the parent fragment, so this fragment shares the parent's
     * instances. requireParentFragment throws if the fragment has no parent.
     */
    private val viewModel: CommentsViewModel by viewModels(ownerProducer = { requireParentFragment() })
    private val itemViewModel: ItemViewModel by viewModels(ownerProducer = { requireParentFragment() })
    /**
     * Created in onViewCreated and null before that, so every use goes through a safe call.
     */
    private var commentsAdapter: CommentsAdapter? = null
    private val args: CommentsFragmentArgs by navArgs()

    /**
     * Copied from the item state on each emission where no loading flag is set. It stays null
     * until then, and copyCommentURL reads it.
     */
    private var workspaceSlug: String? = null

    override fun onCreateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentCommentsBinding {
        return FragmentCommentsBinding.inflate(inflater, container, false)
    }
    override fun onResume() {
        super.onResume()
        binding.fabAddComment.text = requireContext().getString(R.string.hint_add_comment)
    }
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)


        // The fragment is passed for two listener parameters, along with the deep-linked comment
        // id held by the view model.
        commentsAdapter =
            CommentsAdapter(this, this, viewModel.deepLinkedCommentId)
        binding.comments.adapter = commentsAdapter
        // repeatOnLifecycle cancels collection on stop and restarts it on start. combine emits
        // once both flows have a value, then again whenever either one emits.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                combine(
                    itemViewModel.stateFlow,
                    viewModel.state,
                ) { itemState, commentsState ->
                    if (commentsState.isLoading ||
                        commentsState.newCommentLoading || commentsState.editCommentLoading || itemState.loading
                    ) {
                        // && binds tighter than ||, so item loading always hides the bar here.
                        // Example: isLoading=true and itemState.loading=false gives VISIBLE, while
                        // itemState.loading=true gives GONE whatever the comment flags are. In
                        // this branch nothing else is updated, so errors, the list and the picker
                        // wait until every flag clears.
                        binding.progressBar.root.visibility =
                            if (!commentsState.isLoading && !commentsState.newCommentLoading
                                && !commentsState.editCommentLoading || itemState.loading
                            ) View.GONE else View.VISIBLE
                    } else {
                        binding.progressBar.root.visibility = View.GONE
                        // A null isViewer counts as not a viewer.
                        val canAddComment = itemState.isViewer != true && !itemState.hasFeatureConflicts
                        binding.fabAddComment.visibility =
                            if (canAddComment) View.VISIBLE else View.GONE

                        if (canAddComment) {
                            binding.comments.addDescription(getString(R.string.no_comments_description))
                        }

                        // The error is cleared in the view model right after it is handled, so the
                        // next emission from either flow does not show it again.
                        commentsState.errorType?.let {
                            handleError(commentsState.errorType)
                            viewModel.resetError()
                        }

                        binding.swipeRefresh.isRefreshing = itemState.isRefreshing

                        workspaceSlug = itemState.workspaceSlug

                        // The state is the source of truth for the picker. Emissions repeat, so
                        // the tag lookup stops a second sheet being stacked, and a null id
                        // dismisses any sheet still open.
                        if (commentsState.showEmojiPickerForId != null) {
                            if (childFragmentManager.findFragmentByTag(EMOJI_PICKER_TAG) == null) {
                                EmojiPickerBottomSheet.newInstance()
                                    .show(childFragmentManager, EMOJI_PICKER_TAG)
                            }
                        } else {
                            (childFragmentManager.findFragmentByTag(EMOJI_PICKER_TAG) as? DialogFragment)?.dismiss()
                        }

                        // This only dims the button. The click listener checks the same flags and
                        // shows the matching read-only message.
                        if (itemState.archived || itemState.deleted || itemState.boardArchived == true || itemState.boardDeleted) {
                            binding.fabAddComment.alpha = 0.3f
                        } else {
                            binding.fabAddComment.alpha = 1f
                        }
                        // While canUpdateItem is null, the button's enabled state is not set and
                        // no list is submitted, so comments appear only once permission is known.
                        itemState.canUpdateItem?.let {
                            binding.fabAddComment.isEnabled =
                                it == true && !itemState.hasFeatureConflicts
                            // A disabled button is shrunk here, and the scroll listener returns
                            // early for it, so it stays shrunk.
                            if (!binding.fabAddComment.isEnabled) {
                                binding.fabAddComment.shrink()
                            }

                            if (commentsState.comments != null) {
                                // The callback runs after the diff is committed, so positions
                                // passed to the scroll helpers match the new list. It can fire
                                // after the view is gone, hence the isAdded and view checks, and
                                // any exception in it is swallowed.
                                commentsAdapter?.submitList(commentsState.comments) {
                                    try {
                                        if (isAdded && this@CommentsFragment.view != null) {
                                            scrollToDeepLinkedComment(commentsState.comments)
                                            if (true == commentsState.comments?.isNotEmpty()) {
                                                viewModel.scrollToPosition?.let {
                                                    scrollToNewlyAddedComment(it)
                                                    // Cleared after use so a later list update does not
                                                    // scroll to the same position again.
                                                    viewModel.scrollToPosition = null
                                                }
                                            }
                                            // Re-checks the empty state against the list the
                                            // adapter has just committed.
                                            binding.comments.checkIfEmpty()
                                        }
                                    } catch (_: Exception) {
                                    }
                                }
                            }
                        }

                        // Dismiss the emoji picker when its comment is no longer in the list
                        commentsState.comments?.let { commentList ->
                            val currentBottomSheetCommentId = viewModel.state.value.showEmojiPickerForId
                            // An empty list, or a picker id that matches no comment, gives false
                            // and dismisses any open picker. When the id is already null the
                            // dismiss finds nothing or repeats the dismissal made above.
                            val isBottomSheetForCurrentComment = commentList.any { commentWithUsers ->
                                currentBottomSheetCommentId == commentWithUsers.id
                            }

                            if (!isBottomSheetForCurrentComment) {
                                (childFragmentManager.findFragmentByTag(EMOJI_PICKER_TAG) as? DialogFragment)?.dismiss()
                            }
                        }
                    }
                }.launchIn(this)
            }
        }

        // The button extends at the top of the list or on an upward scroll and shrinks on a
        // downward one. The getPx(7) thresholds ignore small scroll deltas.
        binding.comments.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int,
            ) {
                if (!binding.fabAddComment.isEnabled) {
                    return
                }
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    // If position 0 is fully visible, the list is at the top, so the button
                    // extends whatever the scroll direction.
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0 && !binding.fabAddComment.isExtended) {
                        binding.fabAddComment.extend()
                        return
                    }
                }
                // A negative dy means the content moved toward its start. Example: a dy past the
                // negative threshold extends a shrunk button, a dy past the positive threshold
                // shrinks an extended one, and anything in between changes nothing.
                if (dy < (-7).getPx() && !binding.fabAddComment.isExtended) {
                    binding.fabAddComment.extend()
                } else if (dy > 7.getPx() && binding.fabAddComment.isExtended) {
                    binding.fabAddComment.shrink()
                }
            }
        })

        // The checks run in order: board archived, board deleted, item archived, item deleted,
        // then permission. The first match shows its message and returns. If canUpdateItem is
        // anything other than true, the click does nothing.
        binding.fabAddComment.setSafeOnClickListener {
            val entityName =
                if (itemViewModel.isItem()) itemViewModel.entityName else itemViewModel.childEntityName
            if (itemViewModel.stateFlow.value.boardArchived == true) {
                context?.let {
                    showErrorMessage(it.getString(R.string.board_view_archived_read_only_snack))
                }
                return@setSafeOnClickListener
            } else if (itemViewModel.stateFlow.value.boardDeleted) {
                context?.let {
                    showErrorMessage(it.getString(R.string.board_view_deleted_read_only_snack))
                }
                return@setSafeOnClickListener
            } else if (itemViewModel.stateFlow.value.archived) {
                context?.let { context ->
                    showErrorMessage(
                        context.getString(R.string.item_archived_read_only_snack, entityName)
                    )
                }
                return@setSafeOnClickListener
            } else if (itemViewModel.stateFlow.value.deleted) {
                context?.let { context ->
                    showErrorMessage(
                        context.getString(R.string.item_deleted_read_only_snack, entityName)
                    )
                }
                return@setSafeOnClickListener
            } else if (itemViewModel.stateFlow.value.canUpdateItem == true) {
                // Closes any open comment popup before leaving for the write screen.
                commentsAdapter?.popup?.dismiss()
                val action = ItemFragmentDirections.actionItemFragmentToWriteCommentDialogFragment(
                    spaceId = viewModel.spaceId,
                    boardId = args.boardId,
                    itemId = args.itemId,
                )
                // The action comes from ItemFragmentDirections, so it is issued through the parent
                // fragment.
                navigateFromParent(action)
            }
        }
        binding.comments.setupEmptyView(
            getString(R.string.no_comments_yet_message),
            null,
            R.drawable.empty_box,
        )
        // The refresh goes through the item view model, and the spinner is turned off by
        // itemState.isRefreshing in the collector.
        binding.swipeRefresh.setOnRefreshListener {
            itemViewModel.refreshItem()
        }
    }

    /**
     * Scrolls only when the target is not already in the fully visible range. Example: first=2 and
     * last=6 leaves target 4 alone but moves target 8 to the top. If nothing is fully visible,
     * both values are -1, so any target of 0 or more scrolls.
     */
    private fun scrollToNewlyAddedComment(positionToScroll: Int) {
        val layoutManager =
            binding.comments.layoutManager as LinearLayoutManager
        val firstCompletelyVisibleItemPosition =
            layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastCompletelyVisibleItemPosition =
            layoutManager.findLastCompletelyVisibleItemPosition()

        if (positionToScroll <= firstCompletelyVisibleItemPosition ||
            positionToScroll > lastCompletelyVisibleItemPosition
        ) {
            layoutManager.scrollToPositionWithOffset(positionToScroll, 0)
        }
    }

    /**
     * -1L means no deep link. When both ids are set, the link points to a reply: the root is
     * scrolled to and the replies screen opens on the reply. With only the comment id set, the
     * comment is scrolled to, or a deleted message is shown. Called after every list commit, this
     * does nothing once the ids are cleared.
     */
    private fun scrollToDeepLinkedComment(listOfComments: List<CommentsWithUsers>?) {
        if (viewModel.deepLinkedRootCommentId != -1L && viewModel.deepLinkedCommentId != -1L) {
            val position =
                listOfComments
                    ?.indexOfFirst { it.id == viewModel.deepLinkedRootCommentId }
                    ?: -1
            if (position != -1) {
                binding.comments.scrollToPosition(position)
            }

            val action =
                ItemFragmentDirections.actionTaskFragmentToCommentRepliesFragment(
                    spaceId = args.spaceId,
                    boardId = args.boardId,
                    itemId = args.itemId,
                    commentId = viewModel.deepLinkedRootCommentId,
                    replyId = viewModel.deepLinkedCommentId,
                )
            // Navigation happens even when the root comment is not in the list.
            parentFragment?.navigate(action)

            // Both ids are cleared so the replies screen opens only once.
            viewModel.deepLinkedRootCommentId = -1L
            viewModel.deepLinkedCommentId = -1L
        } else if (viewModel.deepLinkedCommentId != -1L) {
            val position =
                listOfComments
                    ?.indexOfFirst { it.id == viewModel.deepLinkedCommentId }
                    ?: -1

            if (position != -1) {
                binding.comments.scrollToPosition(position)
            } else {
                with(binding.root) {
                    // The snackbar is shown at once only when the root has a settled layout.
                    // Otherwise it waits for the next layout pass, and the listener removes itself
                    // so it fires a single time.
                    if (isLaidOut && !isLayoutRequested) {
                        makeSnackbar(getString(R.string.the_comment_has_been_deleted))
                            .apply {
                                if (binding.fabAddComment.visibility == View.VISIBLE) {
                                    setAnchorView(binding.fabAddComment)
                                }
                                show()
                            }
                    } else {
                        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(
                                v: View,
                                left: Int,
                                top: Int,
                                right: Int,
                                bottom: Int,
                                oldLeft: Int,
                                oldTop: Int,
                                oldRight: Int,
                                oldBottom: Int,
                            ) {
                                removeOnLayoutChangeListener(this)
                                makeSnackbar(getString(R.string.the_comment_has_been_deleted))
                                    .apply {
                                        if (binding.fabAddComment.visibility == View.VISIBLE) {
                                            setAnchorView(binding.fabAddComment)
                                        }
                                        show()
                                    }
                            }
                        })
                    }
                }
            }
            // Cleared whether or not the comment was found, so the deleted message appears only
            // once.
            viewModel.deepLinkedCommentId = -1L
        }
    }

    override fun closePopups() {
        commentsAdapter?.dismissPopupMenu()
    }

    /**
     * Both steps run before super.onDestroyView. Setting the adapter to null makes the
     * RecyclerView drop its reference to the adapter.
     */
    override fun onDestroyView() {
        commentsAdapter?.dismissPopupMenu()
        binding.comments.adapter = null
        super.onDestroyView()
    }

    /**
     * When the add button is visible, the snackbar is anchored to it so it does not cover the
     * button.
     */
    private fun showErrorMessage(message: String) {
        if (binding.fabAddComment.isVisible) {
            binding.root.makeSnackbar(message)
                .setAnchorView(binding.fabAddComment)
                .show()
        } else {
            binding.root.makeSnackbar(message)
                .show()
        }
    }

    /**
     * This dialog and the thread dialog share one tag, so only one delete confirmation of either
     * kind can be open. Confirmation returns through deleteCommentConfirmed.
     */
    override fun deleteComment(commentId: Long) {
        val dialog =
            ConfirmCommentDeleteDialogFragment.newInstance(
                R.string.delete_comment_dialog,
                R.string.dialog_delete_comment_description,
                R.string.dialog_action_delete,
                R.drawable.ic_delete_dialog,
                commentId,
            )
        if (childFragmentManager.findFragmentByTag("CONFIRM_DELETE_DIALOG_TAG") == null) {
            dialog.show(childFragmentManager, "CONFIRM_DELETE_DIALOG_TAG")
        }
    }

    override fun deleteThread(commentId: Long) {
        val dialog =
            ConfirmCommentDeleteDialogFragment.newInstance(
                R.string.delete_thread_dialog,
                R.string.dialog_delete_thread_description,
                R.string.dialog_action_delete,
                R.drawable.ic_delete_dialog,
                commentId,
            )
        if (childFragmentManager.findFragmentByTag("CONFIRM_DELETE_DIALOG_TAG") == null) {
            dialog.show(childFragmentManager, "CONFIRM_DELETE_DIALOG_TAG")
        }
    }

    /**
     * Without update permission the edit request is silently ignored.
     */
    override fun editComment(
        commentId: Long,
        content: String,
    ) {
        if (itemViewModel.stateFlow.value.canUpdateItem == true) {
            val action =
                ItemFragmentDirections.actionItemFragmentToEditCommentFragment(
                    spaceId = viewModel.spaceId,
                    boardId = args.boardId,
                    itemId = args.itemId,
                    commentId = commentId,
                    content = content,
                )
            navigateFromParent(action)
        }
    }

    /**
     * The snackbar action scrolls to the first position of the list.
     */
    override fun pinComment(commentId: Long) {
        viewModel.pinComment(commentId)
        binding.root.makeSnackbar(getString(R.string.comment_pinned))
            .setAnchorView(binding.fabAddComment)
            .setAction(getString(R.string.go_to_comment)) {
                binding.comments.scrollToPosition(0)
            }
            .show()
    }

    /**
     * Undo calls undoUnpinnedComment, which restores the pin and shows the pinned snackbar again.
     */
    override fun unpinComment(commentId: Long) {
        viewModel.unpinComment(commentId)
        binding.root.makeSnackbar(getString(R.string.comment_unpinned))
            .setAnchorView(binding.fabAddComment)
            .setAction(getString(R.string.undo)) {
                undoUnpinnedComment()
            }
            .show()
    }

    /**
     * The link uses the workspace slug, the share base URL taken from preferences, the space,
     * board, view and item ids, and a commentId fragment. The snackbar appears only up to API 32
     * because Android 13 and later show their own confirmation when text is copied.
     */
    override fun copyCommentURL(commentId: Long) {
        "https://$workspaceSlug.${getShareBaseUrl(itemViewModel.preferences)}/spaces/${viewModel.spaceId}/boards/${args.boardId}/views/${args.viewId}/items/${args.itemId}#commentId-$commentId"
            .copyToClipboard(requireContext())
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            binding.root.makeSnackbar(getString(R.string.comment_url_copied_to_clipboard))
                .setAnchorView(binding.fabAddComment)
                .show()
        }
    }

    override fun onEmojiReactionLongClick(reaction: EmojiReaction) {
        parentFragment
            ?.navigate(
                ItemFragmentDirections.actionTaskFragmentToReactionsFragment(reaction.commentId),
            )
    }

    /**
     * substringAfter keeps what follows the first '.', and it returns the whole string when there
     * is none. Example: "a.b" gives "b".
     */
    override fun onEmojiReactionClick(reaction: EmojiReaction) {
        val emojiCode =
            reaction.emoji
                .substringAfter(".")
        viewModel.updateCommentReactions(reaction.commentId, emojiCode)
    }

    /**
     * Only sets state. The collector opens the picker on its next emission.
     */
    override fun reactToComment(commentId: Long) {
        viewModel.showEmojiPickerForCommentId(commentId)
    }

    override fun onRepliesClicked(commentId: Long) {
        val action =
            ItemFragmentDirections.actionTaskFragmentToCommentRepliesFragment(
                spaceId = args.spaceId,
                boardId = args.boardId,
                itemId = args.itemId,
                commentId = commentId,
            )
        parentFragment?.navigate(action)
    }

    /**
     * writeReply tells the replies screen to open for writing, with replyToId naming the user
     * being answered.
     */
    override fun replyToComment(commentId: Long, userId: Long) {
        val action =
            ItemFragmentDirections.actionTaskFragmentToCommentRepliesFragment(
                spaceId = args.spaceId,
                boardId = args.boardId,
                itemId = args.itemId,
                commentId = commentId,
                writeReply = true,
                replyToId = userId
            )
        parentFragment?.navigate(action)
    }

    private fun undoUnpinnedComment() {
        viewModel.undoUnpinnedComment()
        binding.root.makeSnackbar(getString(R.string.comment_pinned))
            .setAnchorView(binding.fabAddComment)
            .setAction(getString(R.string.go_to_comment)) {
                binding.comments.scrollToPosition(0)
            }
            .show()
    }

    /**
     * Both comment and thread deletion end here, and the view model's deleteCommentOrThread
     * handles both.
     */
    override fun deleteCommentConfirmed(commentId: Long) {
        viewModel.deleteCommentOrThread(commentId)
    }

    /**
     * Only item mentions react. The route is built with view 0 and navigated through this
     * fragment's own nav controller, and every other mention is ignored.
     */
    override fun onMentionTapped(
        widget: View,
        mentionSpan: ValvivikMentionSpan,
        x: Int,
        lineTop: Int,
        lineBottom: Int,
    ) {
        val mention = mentionSpan.mention
        if (mention is ValvivikMention) {
            if (mention.type == MentionType.ITEM) {
                val route =
                    "valvivik://spaces/${viewModel.spaceId}/boards/${args.boardId}/views/0/items/${mention.id}"
                findNavController().navigate(Uri.parse(route))
            }
        }
    }

    /**
     * If no comment id is pending, the pick is dropped. Otherwise the emoji is encoded and
     * applied, and the id is cleared so the collector dismisses the sheet.
     */
    override fun onEmojiPicked(emoji: String) {
        val commentId = viewModel.state.value.showEmojiPickerForId
        commentId?.let { id ->
            viewModel.updateCommentReactions(
                id,
                EmojiUtil.encodeEmoji(emoji)
            )
            viewModel.showEmojiPickerForCommentId(null)
        }
    }

    /**
     * Clearing the id keeps the state in step with the closed sheet, so the collector does not
     * reopen it.
     */
    override fun onEmojiPickerCanceled() {
        viewModel.showEmojiPickerForCommentId(null)
    }

    companion object {
        /**
         * The child fragment manager finds the picker by this tag across emissions and after
         * recreation.
         */
        private const val EMOJI_PICKER_TAG = "EMOJI_PICKER_TAG"

        /**
         * The bundle keys match the argument names that CommentsFragmentArgs reads through
         * navArgs.
         */
        @JvmStatic
        fun newInstance(
            spaceId: Long,
            boardId: Long,
            itemId: Long,
            viewId: Long,
        ): CommentsFragment =
            CommentsFragment().apply {
                arguments =
                    bundleOf(
                        "spaceId" to spaceId,
                        "boardId" to boardId,
                        "itemId" to itemId,
                        "viewId" to viewId,
                    )
            }

        /**
         * Public keys for fragment results; this file itself does not read them.
         */
        const val WRITE_COMMENT_REQUEST_KEY = "WRITE_COMMENT_REQUEST_KEY"
        const val WRITE_COMMENT_RESULT_KEY = "WRITE_COMMENT_RESULT_KEY"
        const val WRITE_COMMENT_REPLY_TO_ID_KEY = "WRITE_COMMENT_REPLY_TO_ID_KEY"

        const val EDIT_COMMENT_REQUEST_KEY = "EDIT_COMMENT_REQUEST_KEY"
        const val EDIT_COMMENT_RESULT_KEY = "EDIT_COMMENT_RESULT_KEY"

        const val EDIT_COMMENT_COMMENT_ID = "EDIT_COMMENT_COMMENT_ID"
    }
}
