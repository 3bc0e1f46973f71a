/*
 * Renders board comments in a RecyclerView: each row shows the author, pin state, HTML content,
 * emoji reactions, up to five replier avatars and an overflow menu. ListAdapter diffs each
 * submitted list. When a change arrives as CommentChangePayload objects, the payload overload of
 * onBindViewHolder redraws only the flagged parts through bindChange; otherwise bind redraws every
 * part. Every user action leaves through CommentsItemListener, keyed by comment id. The adapter
 * keeps one popup menu shared by all rows, and a deep-linked comment id that shakes the matching
 * row once and is then cleared.
 */
package com.valvivik.android.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.MenuCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.google.android.material.color.MaterialColors
import com.valvivik.android.R
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.board.CommentsWithUsers
import com.valvivik.android.data.model.board.EmojiReaction
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.data.model.users.UserType
import com.valvivik.android.data.model.users.getUserStatusStringRes
import com.valvivik.android.databinding.ItemCommentBinding
import com.valvivik.android.utils.AvatarViewUtil
import com.valvivik.android.utils.ProgressDrawable
import com.valvivik.android.utils.animateShake
import com.valvivik.android.utils.enableIcons
import com.valvivik.android.utils.setSafeOnMenuItemClickListener
import com.valvivik.android.utils.themeColor
import org.wordpress.aztec.AztecText

/**
 * deepLinkedCommentId is a var because the first bind that matches it sets it to -1. After that,
 * no later bind of any row can match unless an item has id -1.
 */
class CommentsAdapter(
        val listener: CommentsItemListener,
        private val mentionTapListener: AztecText.OnMentionTappedListener,
        private var deepLinkedCommentId: Long
) : ListAdapter<CommentsWithUsers, CommentsAdapter.CommentViewHolder>(CommentRepliesAdapter.CommentRepliesDiffUtil()) {

    /**
     * Only one popup exists for the whole adapter, not one per row. Opening a menu on another row
     * dismisses the previous one, and detaching any row closes it.
     */
    var popup: PopupMenu? = null

    /**
     * The holder holds the most recent item in currentItem. The click lambdas read that property
     * when tapped, so they see the newest item. The overflow menu instead uses the item captured
     * when setItemMenu last ran.
     */
    inner class CommentViewHolder(private val binding: ItemCommentBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * This must be set by bind or bindChange before any click or reaction callback fires;
         * reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var currentItem: CommentsWithUsers

        /**
         * One listener and one reactions adapter are created per holder and reused across
         * recycling, so both must go through currentItem instead of capturing an item.
         */
        private val reactionListener = object : EmojiReactionsAdapter.EmojiReactionListener {
            override fun onEmojiReactionItemClicked(reaction: EmojiReaction) {
                // Taps are ignored on deleted comments and for VIEWER or GUEST users. Otherwise a
                // tap reaches the listener only while replies and reactions are enabled. For
                // example, a MEMBER on a comment with reactions disabled gets nothing.
                if (currentItem.deleted || listOf(UserType.VIEWER, UserType.GUEST)
                        .contains(currentItem.meType)
                ) {
                    return
                }
                if (currentItem.repliesAndReactionsEnabled) {
                    listener.onEmojiReactionClick(reaction)
                }
            }

            // A long press only checks the deleted flag, so viewers, guests and comments with
            // reactions disabled still get the long-press callback.
            override fun onEmojiReactionItemLongClick(reaction: EmojiReaction) {
                if (currentItem.deleted) return
                listener.onEmojiReactionLongClick(reaction)
            }
        }
        /**
         * The reactions RecyclerView gets this adapter in bindReactions and loses it when the
         * reaction list is empty.
         */
        private val reactionsAdapter = EmojiReactionsAdapter(reactionListener)

        /**
         * The same drawable instance goes to every AvatarViewUtil.configureAvatarView call this
         * holder makes, both for the author avatar and for the replier avatars.
         */
        private val progressDrawable: CircularProgressDrawable =
            ProgressDrawable.createStandardProgressDrawable(binding.root.context)

        /**
         * Applies one payload. Each flag redraws only its own section, so sections not flagged
         * keep whatever the previous bind drew. The menu, the click listeners and the deep-link
         * check run every time, whatever the flags.
         */
        fun bindChange(itemWithChange: CommentChangePayload) {
            currentItem = itemWithChange.newItem

            if(itemWithChange.userDataChanged) {
                bindUserData()
            }

            if(itemWithChange.pinChanged) {
                bindPinData()
            }

            if(itemWithChange.contentDataChanged) {
                bindContentData()
            }

            if(itemWithChange.reactionsChanged) {
                bindReactions()
            }

            if(itemWithChange.repliesCountChanged) {
                bindRepliesCount()
            }

            if(itemWithChange.repliesUsersChanged) {
                bindRepliesUsers()
            }

            if(itemWithChange.meTypeChanged) {
                bindMeType()
            }

            if(itemWithChange.deletedChanged) {
                bindDeleted()
            }

            // Highlight the deep-linked comment once
            if(deepLinkedCommentId == currentItem.id) {
                binding.root.animateShake()
                deepLinkedCommentId = -1
            }

            // The menu captures the item it is given, so it is rebuilt on every change to pick up
            // new permissions and pin state.
            setItemMenu(currentItem)

            binding.repliesCount.setOnClickListener {
                listener.onRepliesClicked(currentItem.id)
            }

            binding.react.setOnClickListener {
                listener.reactToComment(currentItem.id)
            }

            binding.reply.setOnClickListener {
                listener.replyToComment(currentItem.id, currentItem.createdById)
            }

            binding.deletedAction.setOnClickListener {
                listener.deleteThread(currentItem.id)
            }
        }

        /**
         * A full redraw of every section. It is used on first bind, when a row is recycled, or
         * when no CommentChangePayload is present.
         */
        fun bind(item: CommentsWithUsers) {
            currentItem = item

            bindUserData()

            bindPinData()

            bindContentData()

            bindReactions()

            bindRepliesCount()

            bindRepliesUsers()

            // bindDeleted runs after bindReactions. A deleted comment with reactions therefore
            // ends with the reactions row hidden, even though bindReactions just made it visible.
            bindDeleted()

            bindMeType()

            if(deepLinkedCommentId == item.id) {
                binding.root.animateShake()
                deepLinkedCommentId = -1
            }

            setItemMenu(currentItem)

            binding.repliesCount.setOnClickListener {
                listener.onRepliesClicked(currentItem.id)
            }

            binding.react.setOnClickListener {
                listener.reactToComment(currentItem.id)
            }

            binding.reply.setOnClickListener {
                listener.replyToComment(currentItem.id, currentItem.createdById)
            }

            binding.deletedAction.setOnClickListener {
                listener.deleteThread(currentItem.id)
            }
        }

        /**
         * Three states. A deleted comment hides its content and reactions and dims reply and react
         * to 0.38. A live comment with replies and reactions disabled shows its content but
         * disables and dims the buttons and the reactions. A normal comment restores full alpha
         * and enables both buttons.
         */
        private fun bindDeleted() {
            if (currentItem.deleted) {
                binding.deleted.isVisible = true
                // The delete-thread action appears only on a deleted comment and only when the
                // user may delete the thread.
                binding.deletedAction.isVisible = currentItem.canDeleteThread
                binding.content.isVisible = false
                binding.reactions.isVisible = false
                binding.reply.isEnabled = false
                binding.react.isEnabled = false
                binding.reply.alpha = 0.38f
                binding.react.alpha = 0.38f
            } else {
                if(!currentItem.repliesAndReactionsEnabled) {
                    binding.deleted.isVisible = false
                    binding.content.isVisible = true
                    // Reactions stay visible but are dimmed. Taps on them are still dropped by the
                    // listener's repliesAndReactionsEnabled check.
                    binding.reactions.isVisible = currentItem.reactions.isNotEmpty()

                    binding.reply.isEnabled = false
                    binding.react.isEnabled = false

                    binding.reply.alpha = 0.38f
                    binding.react.alpha = 0.38f
                    binding.reactions.alpha = 0.38f
                } else {
                    binding.deleted.isVisible = false
                    binding.content.isVisible = true
                    binding.reactions.isVisible = currentItem.reactions.isNotEmpty()

                    binding.reply.isEnabled = true
                    binding.react.isEnabled = true

                    binding.reply.alpha = 1f
                    binding.react.alpha = 1f
                    binding.reactions.alpha = 1f

                }
            }
        }

        /**
         * Sets the author name and status label, then the avatar. The current user always gets the
         * "me" suffix in the name's own text colour. Another user who is inactive and not deleted
         * gets a dimmed name and status at 0.38. Everyone else shows no status.
         */
        private fun bindUserData() {
            binding.name.text = currentItem.createdByName?.trim()

            if (UsersHolder.isMe(currentItem.createdById)) {
                binding.name.alpha = 1f
                // Copying the name's colour list undoes the colorOnSurfaceVariant tint that a
                // recycled row may have left from an inactive author.
                binding.status.setTextColor(binding.name.textColors)
                binding.status.alpha = 1f
                binding.status.setText(R.string.me_suffix)
            } else {
                if (currentItem.status == UserStatus.INACTIVE) {
                    if (currentItem.isUserDeleted != true) {
                        binding.name.alpha = .38f
                        binding.status.setTextColor(
                            MaterialColors.getColor(
                                binding.status, com.google.android.material.R.attr.colorOnSurfaceVariant))
                        binding.status.alpha = 0.38f
                        binding.status.setText(currentItem.status.getUserStatusStringRes())
                    } else {
                        binding.name.alpha = 1f
                        binding.status.text = null
                    }
                } else {
                    binding.name.alpha = 1f
                    binding.status.text = null
                }
            }

            // The avatar uses the normal thumbnail when present and falls back to the small one.
            // The name falls back to an empty string when null.
            AvatarViewUtil.configureAvatarView(
                currentItem.id,
                currentItem.createdByName ?: "",
                currentItem.photoBackgroundColor,
                currentItem.photoUrls?.thumbnailNormal ?: currentItem.photoUrls?.thumbnailSmall,
                binding.avatarView,
                progressDrawable,
                currentItem.isUserDeleted,
                currentItem.status)
        }

        /**
         * A pinned, non-deleted comment shows the pin icon, the pinner's name, an optional
         * inactive status and a raised surface background. Otherwise all of that is hidden or
         * cleared.
         */
        private fun bindPinData() {
            if (currentItem.pin != null && !currentItem.deleted) {
                binding.pinIcon.isVisible = true
                binding.pinnedBy.isVisible = true
                binding.pinnedBy.text = binding.time.context.getString(
                    R.string.pinned_by, currentItem.pin?.createdByName?.trim()
                )

                if(currentItem.pin?.createdByStatus == UserStatus.INACTIVE) {
                    if (currentItem.pin?.createdByDeleted != true) {
                        // pin is non-null here: the INACTIVE comparison on pin?.createdByStatus
                        // can only be true when pin exists.
                        binding.pinnedByStatus.setText(currentItem.pin!!.createdByStatus.getUserStatusStringRes())
                    } else {
                        binding.pinnedByStatus.text = null
                    }
                } else {
                    binding.pinnedByStatus.text = null
                }

                binding.root.setBackgroundColor(
                    binding.root.context.themeColor(com.google.android.material.R.attr.colorSurfaceContainerHigh))
            } else {
                binding.pinIcon.isVisible = false
                binding.pinnedBy.isVisible = false
                binding.pinnedByStatus.text = null
                // Clearing the background resource removes the pinned tint that a recycled row may
                // still carry.
                binding.root.setBackgroundResource(0)
            }
        }

        /**
         * Shows the relative update time wrapped in the edited string when updatedAt is set,
         * otherwise the relative creation time. It then loads the HTML into the Aztec view and
         * sets its tap behaviour.
         */
        private fun bindContentData() {
            binding.time.text = if (currentItem.updatedAt != null) {
                binding.time.context.getString(R.string.edited, currentItem.updatedAtRelative)
            } else {
                currentItem.createdAtRelative
            }

            currentItem.content?.let { binding.content.fromHtml(it) }
            // Link taps stay on, while task-list and mention taps are off and unhandled text taps
            // have no handler.
            binding.content.setLinkTapEnabled(true)
            binding.content.setTaskListTapEnabled(false)
            binding.content.setOnMentionTapListener(mentionTapListener)
            binding.content.setMentionTapEnabled(false)
            binding.content.setOnUnhandledTextTapListener(null)
            binding.content.setTextColor(
                binding.root.context.themeColor(com.google.android.material.R.attr.colorOnSurface))
        }

        /**
         * Setting the adapter again on each bind attaches this holder's reactions adapter to the
         * view. The commentId is set before submitting the list.
         */
        private fun bindReactions() {
            if (currentItem.reactions.isNotEmpty()) {
                reactionsAdapter.commentId = currentItem.id
                reactionsAdapter.submitList(currentItem.reactions)
                binding.reactions.setAdapter(reactionsAdapter)
                binding.reactions.isVisible = true
            } else {
                binding.reactions.isVisible = false
                binding.reactions.adapter = null
            }
        }

        private fun bindRepliesCount() {
            // repliesCount is passed twice: once to pick the plural form and once as the format
            // argument. For example, 1 selects the singular form and 3 the plural.
            binding.repliesCount.text = binding.root.context.resources.getQuantityString(
                R.plurals.replies_count,
                currentItem.repliesCount,
                currentItem.repliesCount
            )
        }

        /**
         * repliesCount decides whether the replies line shows at all. replyUsers decides how many
         * of the five avatars show. replyUsers must hold at least one entry whenever repliesCount
         * is above zero, or index 0 throws.
         */
        private fun bindRepliesUsers() {
            if (currentItem.repliesCount > 0) {
                binding.repliesCount.isVisible = true
                binding.replyIcon1.isVisible = true

                val user1 = currentItem.replyUsers[0]
                AvatarViewUtil.configureAvatarView(
                    user1.id,
                    user1.name,
                    user1.photoBackgroundColor,
                    user1.photoUrls?.thumbnailNormal ?: user1.photoUrls?.thumbnailSmall,
                    binding.replyIcon1.avatarView,
                    progressDrawable,
                    user1.deleted,
                    user1.status)

                if (currentItem.replyUsers.size > 1) {
                    binding.replyIcon2.isVisible = true

                    val user2 = currentItem.replyUsers[1]
                    AvatarViewUtil.configureAvatarView(
                        user2.id,
                        user2.name,
                        user2.photoBackgroundColor,
                        user2.photoUrls?.thumbnailNormal ?: user2.photoUrls?.thumbnailSmall,
                        binding.replyIcon2.avatarView,
                        progressDrawable,
                        user2.deleted,
                        user2.status)
                } else {
                    // Each "not enough users" branch hides its own slot and every later slot. The
                    // next checks then hide those slots again. For example, with two reply users,
                    // slots 1 and 2 show and slots 3 to 5 are hidden.
                    binding.replyIcon2.isVisible = false
                    binding.replyIcon3.isVisible = false
                    binding.replyIcon4.isVisible = false
                    binding.replyIcon5.isVisible = false
                }
                if (currentItem.replyUsers.size > 2) {
                    binding.replyIcon3.isVisible = true

                    val user3 = currentItem.replyUsers[2]
                    AvatarViewUtil.configureAvatarView(
                        user3.id,
                        user3.name,
                        user3.photoBackgroundColor,
                        user3.photoUrls?.thumbnailNormal ?: user3.photoUrls?.thumbnailSmall,
                        binding.replyIcon3.avatarView,
                        progressDrawable,
                        user3.deleted,
                        user3.status)
                } else {
                    binding.replyIcon3.isVisible = false
                    binding.replyIcon4.isVisible = false
                    binding.replyIcon5.isVisible = false
                }
                if (currentItem.replyUsers.size > 3) {
                    binding.replyIcon4.isVisible = true

                    val user4 = currentItem.replyUsers[3]
                    AvatarViewUtil.configureAvatarView(
                        user4.id,
                        user4.name,
                        user4.photoBackgroundColor,
                        user4.photoUrls?.thumbnailNormal ?: user4.photoUrls?.thumbnailSmall,
                        binding.replyIcon4.avatarView,
                        progressDrawable,
                        user4.deleted,
                        user4.status)
                } else {
                    binding.replyIcon4.isVisible = false
                    binding.replyIcon5.isVisible = false
                }
                if (currentItem.replyUsers.size > 4) {
                    binding.replyIcon5.isVisible = true

                    val user5 = currentItem.replyUsers[4]
                    AvatarViewUtil.configureAvatarView(
                        user5.id,
                        user5.name,
                        user5.photoBackgroundColor,
                        user5.photoUrls?.thumbnailNormal ?: user5.photoUrls?.thumbnailSmall,
                        binding.replyIcon5.avatarView,
                        progressDrawable,
                        user5.deleted,
                        user5.status)
                    // The fifth avatar shows how many further repliers are hidden
                    if (currentItem.replyUsers.size - 5 > 9) {
                        binding.replyIcon5.avatarView.setAvatarInitials(
                            "+9"
                        )
                    } else if (currentItem.replyUsers.size - 5 > 0) {
                        binding.replyIcon5.avatarView.setAvatarInitials(
                            (currentItem.replyUsers.size - 5).toString()
                        )
                    }
                } else {
                    binding.replyIcon5.isVisible = false
                }
            } else {
                binding.repliesCount.isVisible = false
                binding.replyIcon1.isVisible = false
                binding.replyIcon2.isVisible = false
                binding.replyIcon3.isVisible = false
                binding.replyIcon4.isVisible = false
                binding.replyIcon5.isVisible = false
            }
        }

        /**
         * Only VIEWER hides the react and reply buttons. GUEST still sees them, even though the
         * reaction listener ignores guest taps on existing reactions.
         */
        private fun bindMeType() {
            if (currentItem.meType == UserType.VIEWER) {
                binding.react.isVisible = false
                binding.reply.isVisible = false
            } else {
                binding.react.isVisible = true
                binding.reply.isVisible = true
            }
        }

        /**
         * The menu is built lazily on each tap of the overflow button from the item captured at
         * bind time. It depends on the menu resource keeping the pin/unpin entry at index 1,
         * because that entry is fetched by position, not by id.
         */
        private fun setItemMenu(item: CommentsWithUsers) {
            binding.itemMenu.isVisible = true
            binding.itemMenu.setOnClickListener {
                val dialogContext =
                    ContextThemeWrapper(binding.itemMenu.context, R.style.BasePopupMenu)
                // Any open popup, from this row or another, is dismissed before the shared field
                // is replaced.
                popup?.dismiss()
                popup = PopupMenu(dialogContext, binding.itemMenu)
                popup?.let { pop ->
                    pop.inflate(R.menu.comments_item_menu)
                    setItemMenuOptions(item, pop)
                    val unpinItem = pop.menu.getItem(1)
                    val isPinned = item.pin != null
                    // The resource's default title and icon are used for pinning. A pinned item
                    // switches them to unpin, and the click branch below uses the same isPinned
                    // value.
                    if(isPinned) {
                        unpinItem.title = binding.itemMenu.context.getString(R.string.menu_unpin_comment)
                        unpinItem.setIcon(R.drawable.ic_popup_unpin)
                    }
                    pop.enableIcons()
                    // The handler returns true for the four known ids and false for anything else,
                    // so unknown items are left unconsumed.
                    pop.setSafeOnMenuItemClickListener {
                        when (it.itemId) {
                            R.id.deleteComment -> {
                                listener.deleteComment(item.id)
                            }
                            R.id.editItem -> {
                                // Editing is only forwarded when the comment has content; a null
                                // content makes the edit item do nothing.
                                item.content?.let { content -> listener.editComment(item.id, content) }
                            }
                            R.id.pinUnpinComment -> {
                                if(isPinned) {
                                    listener.unpinComment(item.id)
                                } else {
                                    listener.pinComment(item.id)
                                }
                            }
                            R.id.copyCommentURL -> {
                                listener.copyCommentURL(item.id)
                            }

                            else -> return@setSafeOnMenuItemClickListener false
                        }
                        return@setSafeOnMenuItemClickListener true
                    }
                    pop.show()
                }
                // Clearing the field on dismiss keeps a closed menu from being held or dismissed
                // again. This listener is attached after show and only if popup is still non-null.
                popup?.setOnDismissListener { popup = null }
            }
        }

        /**
         * Edit, delete and pin visibility follow the item's permission flags, while copy URL is
         * always visible. Group dividers are turned on only when the comment can be deleted.
         */
        private fun setItemMenuOptions(
            item: CommentsWithUsers,
            popup: PopupMenu
        ) {
            popup.menu.findItem(R.id.editItem).isVisible = item.canEdit
            popup.menu.findItem(R.id.deleteComment).isVisible = item.canDelete
            popup.menu.findItem(R.id.pinUnpinComment).isVisible = item.canPin
            popup.menu.findItem(R.id.copyCommentURL).isVisible = true

            if (currentItem.canDelete) {
                MenuCompat.setGroupDividerEnabled(popup.menu, true)
            }
        }
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): CommentViewHolder {
        return CommentViewHolder(
            ItemCommentBinding.inflate(
                LayoutInflater.from(parent.context), parent, false))
    }

    /**
     * Full-bind path: redraws every section of the row from the item at this position.
     */
    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) =
        holder.bind(getItem(position))


    /**
     * This overload receives the payloads from the diff. Applying each CommentChangePayload in
     * turn lets several partial updates merged into one pass all take effect.
     */
    override fun onBindViewHolder(
            holder: CommentViewHolder,
            position: Int,
            payloads: MutableList<Any>
    ) {
        // Every CommentChangePayload is applied in order; with none present the row falls back to
        // a full bind.
        val changePayloads = payloads.filterIsInstance<CommentChangePayload>()
        if(changePayloads.isNotEmpty()) {
            changePayloads.forEach { holder.bindChange(it) }
        } else {
            // The base implementation forwards to the two-argument onBindViewHolder, which does
            // the full bind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Any row scrolling off screen closes the shared popup, even if it belongs to another row.
     */
    override fun onViewDetachedFromWindow(holder: CommentViewHolder) {
        super.onViewDetachedFromWindow(holder)
        dismissPopupMenu()
    }

    /**
     * Callable from outside the adapter, for example when the screen hosting the list goes away.
     * It is also used on detach.
     */
    fun dismissPopupMenu() {
        popup?.dismiss()
        popup = null
    }

    /**
     * Every row action leaves the adapter through this interface. Most methods carry only the
     * comment id; reply also passes the author id, edit passes the current HTML content, and the
     * reaction callbacks pass the reaction itself.
     */
    interface CommentsItemListener {
        fun deleteComment(commentId: Long)
        fun editComment(commentId: Long, content: String)
        fun replyToComment(commentId: Long, userId: Long)
        fun unpinComment(commentId: Long)
        fun pinComment(commentId: Long)
        fun onRepliesClicked(commentId: Long)
        fun reactToComment(commentId: Long)
        fun onEmojiReactionClick(reaction: EmojiReaction)
        fun deleteThread(commentId: Long)
        fun onEmojiReactionLongClick(reaction: EmojiReaction)
        fun copyCommentURL(commentId: Long)
    }
}
