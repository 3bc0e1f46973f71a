/*
 * Shows a comment thread with its replies and turns taps into view-model calls, dialogs and
 * navigation. While the view is at least started, the fragment collects the view model's state
 * flow and updates the progress bar, the add-reply button, the emoji picker and the adapter's
 * list, and it leaves the screen when the item, thread or board goes away. The adapter and the
 * delete, picker and mention callbacks call back into the listener overrides, and the write and
 * edit dialogs answer through fragment results. One-shot values kept on the view model
 * (writeReply, scrollToPosition, deepLinkedReplyId) are reset after use so each acts only once.
 */
package com.valvivik.android.ui.task.replies

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.R
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.board.CommentsWithUsers
import com.valvivik.android.data.model.board.EmojiReaction
import com.valvivik.android.databinding.FragmentCommentRepliesBinding
import com.valvivik.android.ui.adapter.CommentRepliesAdapter
import com.valvivik.android.ui.adapter.CommentsAdapter
import com.valvivik.android.ui.emoji.EmojiPickerBottomSheet
import com.valvivik.android.ui.task.comments.ConfirmCommentDeleteDialogFragment
import com.valvivik.android.utils.EmojiUtil
import com.valvivik.android.utils.UIText
import com.valvivik.android.utils.copyToClipboard
import com.valvivik.android.utils.px
import com.valvivik.android.utils.getShareBaseUrl
import com.valvivik.android.utils.makeSnackbar
import com.valvivik.android.utils.navigate
import com.valvivik.android.utils.setSafeOnClickListener
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import org.wordpress.aztec.AztecText
import org.wordpress.aztec.mentions.MentionType
import org.wordpress.aztec.mentions.ValvivikMention
import org.wordpress.aztec.spans.ValvivikMentionSpan

/**
 * Implements four listener interfaces so the reply list, mention spans, the delete confirmation
 * dialog and the emoji picker can all call back into this fragment.
 */
@AndroidEntryPoint
class CommentRepliesFragment : Hilt_CommentRepliesFragment<FragmentCommentRepliesBinding>(), CommentsAdapter.CommentsItemListener,
    AztecText.OnMentionTappedListener, ConfirmCommentDeleteDialogFragment.ConfirmCommentDeleteDialogListener,
    EmojiPickerBottomSheet.EmojiPickerListener {

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentCommentRepliesBinding.inflate(layoutInflater, container, false)

    /**
     * Created in onViewCreated and detached from the RecyclerView in onDestroyView, so callers
     * reach it with a null-safe call.
     */
    internal var adapter: CommentRepliesAdapter? = null
    /**
     * Keeps the latest pin or unpin snackbar so onDestroyView can dismiss it.
     */
    private var snackbar: Snackbar? = null
    internal val viewModel: CommentRepliesViewModel by viewModels()
    internal val args: CommentRepliesFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the view model asks for it, the screen opens straight into the reply dialog,
        // replying to the thread comment and the user given in the navigation arguments.
        if (viewModel.writeReply) {
            navigate(
                CommentRepliesFragmentDirections.actionCommentRepliesFragmentToWriteCommentDialogFragment(
                    spaceId = viewModel.spaceId,
                    boardId = args.boardId,
                    itemId = args.itemId,
                    repliesToId = args.commentId,
                    repliesToUserId = args.replyToId
                )
            )
            // Cleared after navigating; the view-model-backed flag would otherwise reopen the
            // dialog each time the fragment is created again.
            viewModel.writeReply = false
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation, so returning to this screen can refresh the item and its
        // comments.
        viewModel.reloadItemAndCommentsIfNeeded()
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        // The deep-linked reply id is handed to the adapter as well as used by
        // scrollToDeepLinkedComment.
        adapter = CommentRepliesAdapter(this, this, viewModel.deepLinkedReplyId)
        binding.rv.adapter = adapter

        val stateFlow = viewModel.stateFlow

        val viewLifecycleOwner = viewLifecycleOwner

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts with the current state, so every check
            // below runs again after each return to the foreground.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect {
                    binding.progressBar.root.isVisible = it.isLoading
                    if (it.itemWasDeletedOrMoved) {
                        findNavController().navigateUp()
                    }
                    binding.fabAddComment.isVisible = it.canReply
                    // An empty list means the thread no longer has any comments, so the screen
                    // closes; a null list means nothing is loaded yet and is left alone.
                    if (it.comments?.isEmpty() == true) {
                        findNavController().navigateUp()
                    }

                    // The error is handled and then reset so the next emission does not show it
                    // again.
                    it.errorType?.let { error ->
                        handleError(error)
                        viewModel.resetError()
                    }

                    // The picker's visibility follows the state; the tag lookup keeps repeated
                    // emissions from stacking a second sheet.
                    if (it.showEmojiPickerForId != null) {
                        if (childFragmentManager.findFragmentByTag(EMOJI_PICKER_TAG) == null) {
                            EmojiPickerBottomSheet.newInstance()
                                .show(childFragmentManager, EMOJI_PICKER_TAG)
                        }
                    } else {
                        // The safe cast yields null when no picker is showing, so dismiss is then
                        // skipped.
                        val dialogFragment =
                            childFragmentManager.findFragmentByTag(EMOJI_PICKER_TAG) as? DialogFragment
                        dialogFragment?.dismiss()
                    }

                    // A null permission means access is not known yet; the button state and the
                    // list both wait for it. For example, true with no conflicts, not archived and
                    // not deleted enables the button, while archived alone disables it.
                    val canAddComments = it.canUpdateItem
                    if (canAddComments != null) {
                        binding.fabAddComment.isEnabled =
                            canAddComments && !it.hasFeatureConflicts &&
                                !it.archived && !it.deleted
                        it.comments?.let { commentsWithUsers ->
                            adapter?.submitList(commentsWithUsers) {
                                scrollToDeepLinkedComment(it.comments)
                                if (it.comments?.isNotEmpty() == true) {
                                    // Set elsewhere when a reply is added; it is consumed once and
                                    // cleared so later updates do not scroll again.
                                    viewModel.scrollToPosition?.let { newlyAddedCommentPosition ->
                                        scrollToNewlyAddedComment(newlyAddedCommentPosition)
                                        viewModel.scrollToPosition = null
                                    }
                                }
                            }
                        }
                    }

                    // The parent is told which board was removed or lost, under a different key
                    // for each case, before everything above the home screen is popped.
                    if (it.boardDeleted || it.userLostBoardAccess) {
                        parentFragment?.let { destination ->
                            val bundle = Bundle()
                            if (it.boardDeleted) {
                                bundle.putLong("deletedBoardId", args.boardId)
                            } else {
                                bundle.putLong("lostBoardAccessId", args.boardId)
                            }
                            destination.setFragmentResult(
                                "BOARD_DELETED_REQUEST_KEY", bundle
                            )
                        }
                        // Passing false keeps homeFragment itself on the back stack.
                        findNavController().popBackStack(R.id.homeFragment, false)
                    }
                }
            }
        }
        binding.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Calls with dy of zero come from layout passes rather than user scrolling.
                if (dy == 0) return
                // A disabled button is never extended or shrunk.
                if (!binding.fabAddComment.isEnabled) return
                val linearLayoutManager = recyclerView.layoutManager as? LinearLayoutManager
                // At the top of the list the button always extends. Elsewhere only moves larger
                // than 7.px count: scrolling up by more than that extends, scrolling down by more
                // than that shrinks, and smaller moves leave it as it is.
                if (linearLayoutManager != null &&
                    linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0 &&
                    !binding.fabAddComment.isExtended
                ) {
                    binding.fabAddComment.extend()
                } else if (dy < (-7).px && !binding.fabAddComment.isExtended) {
                    binding.fabAddComment.extend()
                } else if (dy > 7.px && binding.fabAddComment.isExtended) {
                    binding.fabAddComment.shrink()
                }
            }
        })
        binding.fabAddComment.setSafeOnClickListener {
            // Null or false permission makes the tap do nothing.
            if (viewModel.stateFlow.value.canUpdateItem == true) {
                // An open item menu is closed before the dialog covers it.
                adapter?.popup?.dismiss()

                navigate(
                    CommentRepliesFragmentDirections.actionCommentRepliesFragmentToWriteCommentDialogFragment(
                        spaceId = viewModel.spaceId,
                        boardId = args.boardId,
                        itemId = args.itemId,
                        repliesToId = args.commentId,
                        repliesToUserId = viewModel.stateFlow.value.comments?.firstOrNull()?.createdById
                            ?: -1L
                    )
                )
            }
        }

        // Bundle.getLong returns 0 when the reply id key is absent.
        setFragmentResultListener("WRITE_COMMENT_REQUEST_KEY") { _, bundle ->
            val replyToId = bundle.getLong("WRITE_COMMENT_REPLY_TO_ID_KEY")
            // If text came back it is posted, unless the thread has become empty, in which case
            // the deleted-comment error is shown instead.
            bundle.getString("WRITE_COMMENT_RESULT_KEY")?.let { comment ->
                if (viewModel.stateFlow.value.comments?.isEmpty() == true) {
                    handleError(
                        ErrorType.ErrorNotFound(
                            UIText.StringResource(R.string.comment_was_deleted)
                        )
                    )
                    return@setFragmentResultListener
                }
                viewModel.postNewReply(comment, replyToId)
            } ?: run {
                // With no text returned and only one comment in the thread, the screen closes.
                if (viewModel.stateFlow.value.comments?.size == 1) {
                    findNavController().navigateUp()
                }
            }
        }

        // Only results that carry text trigger an edit; the comment id travels in the same bundle.
        setFragmentResultListener("EDIT_COMMENT_REQUEST_KEY") { _, bundle ->
            bundle.getString("EDIT_COMMENT_RESULT_KEY")?.let { comment ->
                val commentId = bundle.getLong("EDIT_COMMENT_COMMENT_ID")
                viewModel.editComment(commentId, comment)
            }
        }
    }

    /**
     * Scrolls only when the target is at or above the first fully visible row or below the last
     * one. With rows 2 to 6 fully visible, position 4 stays put, while 2 or 7 is moved to the top
     * with offset 0. The layout manager must be a LinearLayoutManager.
     */
    internal fun scrollToNewlyAddedComment(newlyAddedCommentPosition: Int) {
        (binding.rv.layoutManager as LinearLayoutManager).run {
            val firstVisible = findFirstCompletelyVisibleItemPosition()
            val lastVisible = findLastCompletelyVisibleItemPosition()
            if (newlyAddedCommentPosition <= firstVisible ||
                newlyAddedCommentPosition > lastVisible
            ) {
                scrollToPositionWithOffset(
                    newlyAddedCommentPosition,
                    0
                )
            }
        }
    }

    internal fun scrollToDeepLinkedComment(listOfComments: List<CommentsWithUsers>?) {
        // -1L marks that there is no pending deep link.
        if (viewModel.deepLinkedReplyId != -1L) {
            val position = listOfComments?.indexOfFirst { it.id == viewModel.deepLinkedReplyId }
                ?: -1
            // When the reply is missing from the list, a deleted message is shown instead of
            // scrolling.
            if (position != -1) {
                binding.rv.scrollToPosition(position)
            } else {
                // The snackbar is anchored to the button, so if the root is not laid out yet it
                // waits for the next layout.
                if (binding.root.isLaidOut && !binding.root.isLayoutRequested) {
                    binding.root
                        .makeSnackbar(getString(R.string.the_comment_has_been_deleted))
                        .setAnchorView(binding.fabAddComment)
                        .show()
                } else {
                    binding.root.addOnLayoutChangeListener(object :
                        View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View?,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            // Removing itself first makes the listener fire only once.
                            v?.removeOnLayoutChangeListener(this)
                            v?.makeSnackbar(getString(R.string.the_comment_has_been_deleted))
                                ?.setAnchorView(binding.fabAddComment)
                                ?.show()
                        }
                    })
                }
            }
            // Reset because this method runs after every list submission; the deep link is handled
            // just once.
            viewModel.deepLinkedReplyId = -1L
        }
    }

    override fun deleteComment(commentId: Long) {
        val title: Int
        val description: Int
        // The thread's own comment gets the comment wording in the dialog, and every other id gets
        // the reply wording. The same check sets editReply when editing.
        if (commentId == args.commentId) {
            title = R.string.delete_comment_dialog
            description = R.string.dialog_delete_comment_description
        } else {
            title = R.string.delete_reply_dialog
            description = R.string.dialog_delete_reply_description
        }
        ConfirmCommentDeleteDialogFragment.newInstance(
            title,
            description,
            R.string.dialog_action_delete,
            R.drawable.ic_delete_dialog,
            commentId
        ).run {
            // The shared tag keeps a second confirmation dialog from opening on a repeated tap.
            if (this@CommentRepliesFragment.childFragmentManager.findFragmentByTag("CONFIRM_DELETE_DIALOG_TAG") == null) {
                show(this@CommentRepliesFragment.childFragmentManager, "CONFIRM_DELETE_DIALOG_TAG")
            }
        }
    }

    /**
     * Uses the same tag as deleteComment, so only one delete confirmation of either kind can show
     * at a time.
     */
    override fun deleteThread(commentId: Long) {
        ConfirmCommentDeleteDialogFragment.newInstance(
            R.string.delete_thread_dialog,
            R.string.dialog_delete_thread_description,
            R.string.dialog_action_delete,
            R.drawable.ic_delete_dialog,
            commentId
        ).run {
            if (this@CommentRepliesFragment.childFragmentManager.findFragmentByTag("CONFIRM_DELETE_DIALOG_TAG") == null) {
                show(this@CommentRepliesFragment.childFragmentManager, "CONFIRM_DELETE_DIALOG_TAG")
            }
        }
    }

    override fun editComment(commentId: Long, content: String) {
        val canUpdateItem = viewModel.stateFlow.value.canUpdateItem
        // Editing is only offered once update permission is known to be true.
        if (canUpdateItem == true) {
            navigate(
                CommentRepliesFragmentDirections.actionCommentRepliesFragmentToEditCommentFragment(
                    spaceId = viewModel.spaceId,
                    boardId = args.boardId,
                    itemId = args.itemId,
                    commentId = commentId,
                    content = content,
                    editReply = commentId != args.commentId
                )
            )
        }
    }

    override fun pinComment(commentId: Long) {
        viewModel.pinComment(commentId)
        // Only pinning a reply gets a snackbar, whose action scrolls the list to the top.
        if (commentId != args.commentId) {
            snackbar = binding.root.makeSnackbar(getString(R.string.reply_pinned))
                .setAnchorView(binding.fabAddComment)
            snackbar?.setAction(getString(R.string.go_to_reply)) {
                try {
                    // The action can fire after the view is gone, so it checks the fragment is
                    // still attached with a view.
                    if (isAdded && view != null) {
                        binding.rv.scrollToPosition(0)
                    }
                } catch (exc: Exception) {
                    // ignored
                }
            }
            snackbar?.show()
        }
    }

    override fun unpinComment(commentId: Long) {
        // The message depends on whether the unpinned id is the thread comment or a reply.
        val snackbarMessage: String = if (commentId == args.commentId) {
            getString(R.string.comment_unpinned)
        } else {
            getString(R.string.reply_unpinned)
        }
        viewModel.unpinComment(commentId)
        snackbar = binding.root.makeSnackbar(snackbarMessage)
            .setAnchorView(binding.fabAddComment)
        snackbar?.setAction(getString(R.string.undo)) {
            try {
                if (isAdded && view != null) {
                    // Undo is only run while the fragment still has a view.
                    undoUnpinnedComment(commentId)
                }
            } catch (exc: Exception) {
                // ignored
            }
        }
        snackbar?.show()
    }

    private fun undoUnpinnedComment(commentId: Long) {
        // No id is passed, so the view model must remember what was last unpinned; the follow-up
        // snackbar is again shown only for replies.
        viewModel.undoUnpinnedComment()
        if (commentId != args.commentId) {
            snackbar = binding.root.makeSnackbar(getString(R.string.reply_pinned))
                .setAnchorView(binding.fabAddComment)
            snackbar?.setAction(getString(R.string.go_to_reply)) {
                try {
                    if (isAdded && view != null) {
                        binding.rv.scrollToPosition(0)
                    }
                } catch (exc: Exception) {
                    // ignored
                }
            }
            snackbar?.show()
        }
    }

    override fun copyCommentURL(commentId: Long) {
        // Built from the workspace, the share base URL from preferences, the space, board and item
        // ids, with view 0 and the comment id in the fragment part.
        val commentURL =
            "https://${viewModel.stateFlow.value.workspace}.${getShareBaseUrl(viewModel.preferences)}/" +
                "spaces/${viewModel.spaceId}/boards/${args.boardId}/views/0/items/${args.itemId}#commentId-$commentId"
        commentURL.copyToClipboard(requireContext())
        // From Android 13 the system shows its own confirmation when text is copied, so the
        // snackbar would duplicate it.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            // Before Android 13
            binding.root
                .makeSnackbar(getString(R.string.comment_url_copied_to_clipboard))
                .setAnchorView(binding.fabAddComment)
                .show()
        }
    }

    override fun onEmojiReactionLongClick(reaction: EmojiReaction) {
        // A long press opens the list of reactions for that comment.
        findNavController().navigate(
            CommentRepliesFragmentDirections.actionCommentRepliesFragmentToReactionsFragment(
                reaction.commentId
            )
        )
    }

    override fun onEmojiReactionClick(reaction: EmojiReaction) {
        // Only the text after the first dot is sent; for example "abc.def" sends "def", and with
        // no dot the whole string is sent.
        viewModel.updateCommentReactions(
            reaction.commentId,
            reaction.emoji.substringAfter(".")
        )
    }

    override fun reactToComment(commentId: Long) {
        // Only sets state; the collector in onViewCreated opens the picker.
        viewModel.showEmojiPickerForCommentId(commentId)
    }

    /**
     * Replies to a specific comment and its author, unlike the button, which targets the first
     * comment's author.
     */
    override fun replyToComment(commentId: Long, userId: Long) {
        navigate(
            CommentRepliesFragmentDirections.actionCommentRepliesFragmentToWriteCommentDialogFragment(
                spaceId = viewModel.spaceId,
                boardId = args.boardId,
                itemId = args.itemId,
                repliesToId = commentId,
                repliesToUserId = userId
            )
        )
    }

    override fun onRepliesClicked(commentId: Long) {
    }

    override fun deleteCommentConfirmed(commentId: Long) {
        // Called by the confirmation dialog; the view model decides whether the id is a single
        // comment or a whole thread.
        viewModel.deleteCommentOrThread(commentId)
    }

    override fun onMentionTapped(
        widget: View,
        mentionSpan: ValvivikMentionSpan,
        x: Int,
        lineTop: Int,
        lineBottom: Int
    ) {
        val mention = mentionSpan.mention
        // Only item mentions navigate, through a deep link URI in the same space and board with
        // view 0; other mentions are ignored.
        if (mention is ValvivikMention) {
            if (mention.type == MentionType.ITEM) {
                val itemId = mention.id
                val uri = Uri.parse(
                    "valvivik://spaces/${viewModel.spaceId}/" +
                        "boards/${args.boardId}/" +
                        "views/0/items/$itemId"
                )
                findNavController().navigate(uri)
            }
        }
    }

    override fun onDestroyView() {
        // The popup and snackbar are closed and the adapter detached before the view goes away.
        adapter?.dismissPopupMenu()
        binding.rv.adapter = null
        snackbar?.dismiss()
        super.onDestroyView()
    }

    override fun onEmojiPicked(emoji: String) {
        // Without a target id in the state the pick is ignored; otherwise the emoji is encoded,
        // applied, and the id cleared so the collector dismisses the picker.
        viewModel.stateFlow.value.showEmojiPickerForId?.let { commentId ->
            val uniqueEmoji = EmojiUtil.encodeEmoji(emoji)
            viewModel.updateCommentReactions(commentId, uniqueEmoji)
            viewModel.showEmojiPickerForCommentId(null)
        }
    }

    override fun onEmojiPickerCanceled() {
        // Clearing the id keeps the state in step with the picker the user closed.
        viewModel.showEmojiPickerForCommentId(null)
    }

    companion object {
        /**
         * One tag is shared by the show and lookup calls, so the picker is found again across
         * emissions.
         */
        private const val EMOJI_PICKER_TAG = "EMOJI_PICKER_TAG"
    }
}
