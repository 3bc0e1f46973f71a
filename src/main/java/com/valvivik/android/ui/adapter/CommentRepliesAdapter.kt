/*
 * Shows one comment thread in a RecyclerView: the first row is the root comment and every later
 * row is one of its replies. ListAdapter diffs each submitted list with CommentRepliesDiffUtil.
 * For an item that stays the same row, getChangePayload builds a CommentChangePayload, and the
 * three-argument onBindViewHolder lets the holder rebind only the flagged sections; with no
 * payload a full bind runs. Both holder types share the adapter's deepLinkedCommentId, so the
 * matching row shakes once, and they share the single popup field, so at most one overflow menu is
 * open. User actions are forwarded to listener, and mention taps to mentionTapListener on the
 * AztecText content views.
 */
package com.valvivik.android.ui.adapter

import android.graphics.drawable.InsetDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.MenuCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.google.android.material.color.MaterialColors
import com.valvivik.android.R
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.board.CommentsWithUsers
import com.valvivik.android.data.model.board.EmojiReaction
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.data.model.users.UserType
import com.valvivik.android.data.model.users.getUserStatusStringRes
import com.valvivik.android.databinding.ItemCommentReplyBinding
import com.valvivik.android.databinding.ItemRootCommentBinding
import com.valvivik.android.utils.AvatarViewUtil
import com.valvivik.android.utils.DateFormatter
import com.valvivik.android.utils.ProgressDrawable
import com.valvivik.android.utils.animateShake
import com.valvivik.android.utils.getPx
import com.valvivik.android.utils.setSafeOnMenuItemClickListener
import com.valvivik.android.utils.themeColor
import org.wordpress.aztec.AztecText

/**
 * deepLinkedCommentId is a var because the first holder whose item id matches it shakes its row
 * and then sets it to -1L, so later binds or recycles of that row do not shake again.
 */
class CommentRepliesAdapter(
    internal val listener: CommentsAdapter.CommentsItemListener,
    private val mentionTapListener: AztecText.OnMentionTappedListener,
    private var deepLinkedCommentId: Long,
) : ListAdapter<CommentsWithUsers, ViewHolder>(CommentRepliesDiffUtil()) {

    /**
     * Each ordinal is used as the RecyclerView view type. getItemViewType and onCreateViewHolder
     * both compare ordinals, so reordering the constants keeps them consistent with each other.
     */
    enum class CommentType {
        COMMENT, REPLY
    }

    // The first row is the root comment, all following rows are its replies.
    override fun getItemViewType(position: Int): Int {
        // Only the position decides the layout. If a submitted list does not start with the root
        // comment, its first element is still drawn with the root layout.
        return if (position == 0) CommentType.COMMENT.ordinal
        else CommentType.REPLY.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself. The parent is
        // still passed so that the layout params from the item XML are honoured.
        return if (viewType == CommentType.COMMENT.ordinal) RootCommentViewHolder(ItemRootCommentBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        else ReplyViewHolder(ItemCommentReplyBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A holder of any other type is left unbound. Only the two holders created in
        // onCreateViewHolder can reach this method.
        when (holder) {
            is ReplyViewHolder -> holder.bind(getItem(position))
            is RootCommentViewHolder -> holder.bind(getItem(position))
        }
    }

    /**
     * Every CommentChangePayload in the list is applied in order. If there is none, for example
     * because getChangePayload returned null, the full bind runs through super, which calls the
     * two-argument overload.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: List<Any>) {
        val changePayloads = payloads.filterIsInstance<CommentChangePayload>()

        if (changePayloads.isNotEmpty()) {
            // Several payloads can queue up when an item changes more than once before the next
            // layout pass. Each one is applied in turn, so the last payload's newItem ends up as
            // the holder's currentItem.
            changePayloads.forEach { payload ->
                when (holder) {
                    is ReplyViewHolder -> holder.bindChange(payload)
                    is RootCommentViewHolder -> holder.bindChange(payload)
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Any row that scrolls off screen closes the shared popup, even when the menu was opened
        // from a different row.
        dismissPopupMenu()
    }

    /**
     * The item passed here is captured by the click listener. Because both bind and bindChange
     * call this method again, the menu always reflects the item from the latest bind. The popup
     * itself is built only when the button is tapped.
     */
    private fun setItemMenu(item: CommentsWithUsers, itemMenu: ImageView) {
        itemMenu.visibility = View.VISIBLE
        itemMenu.setOnClickListener {
            val wrapper = ContextThemeWrapper(itemMenu.context, R.style.BasePopupMenu)
            // The old popup must be dismissed before the new one is assigned. Its dismiss listener
            // sets popup to null, and the assignment below then stores the new popup without being
            // cleared.
            popup?.dismiss()
            popup = PopupMenu(wrapper, itemMenu).apply {
                inflate(R.menu.comments_item_menu)
                setItemMenuOptions(item, this)
                // This step depends on the pin/unpin entry being at index 1 of comments_item_menu.
                // When item.pin is set, that entry gets the unpin title and icon, and the flag is
                // kept for the click handler.
                val pinned: Boolean = menu.getItem(1).run {
                    val pinned = item.pin != null
                    if (pinned) {
                        title = itemMenu.context.getString(R.string.menu_unpin_comment)
                        setIcon(R.drawable.ic_popup_unpin)
                    }
                    pinned
                }
                // MenuBuilder is appcompat's concrete menu class. Casting to it allows group
                // dividers and icons in the popup list, which the plain Menu interface does not
                // expose.
                if (menu is MenuBuilder) {
                    (menu as MenuBuilder).run {
                        setGroupDividerEnabled(true)
                        setOptionalIconsVisible(true)
                        // The inset is computed by passing getPx(2) to applyDimension as a dp
                        // value. It is then applied only on the left and right of each icon, with
                        // zero top and bottom.
                        val inset = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            getPx(2).toFloat(),
                            itemMenu.context.resources.displayMetrics,
                        ).toInt()
                        // Only visible items get the InsetDrawable wrapper. Every tap creates a
                        // fresh PopupMenu from the XML, so the icons are never wrapped twice.
                        visibleItems.forEach { menuItemImpl ->
                            if (menuItemImpl.icon != null) {
                                menuItemImpl.icon = InsetDrawable(menuItemImpl.icon, inset, 0, inset, 0)
                            }
                        }
                    }
                }
                setSafeOnMenuItemClickListener {
                    // Every known id returns true, which tells PopupMenu the click was consumed.
                    // An unknown id returns false and leaves handling to the default path.
                    val handled = when (it.itemId) {
                        R.id.copyCommentURL -> {
                            listener.copyCommentURL(item.id)
                            true
                        }

                        R.id.deleteComment -> {
                            listener.deleteComment(item.id)
                            true
                        }

                        R.id.editItem -> {
                            // When content is null, the click is still reported as handled, but
                            // editComment is not called.
                            item.content?.let { listener.editComment(item.id, it) }
                            true
                        }

                        R.id.pinUnpinComment -> {
                            // pinned was read when the menu opened, so the action follows the pin
                            // state shown in that menu, not any later update.
                            if (pinned) listener.unpinComment(item.id) else listener.pinComment(item.id)
                            true
                        }

                        else -> false
                    }
                    handled
                }
                show()
                // The dismiss listener clears the shared field, so dismissPopupMenu does not later
                // try to close a popup that is already gone.
                this.setOnDismissListener { this@CommentRepliesAdapter.popup = null }
            }
        }
    }

    /**
     * Edit, pin and delete visibility comes from the item's permission flags, while copying the
     * URL is always offered. The divider call here runs only when delete is visible.
     */
    private fun setItemMenuOptions(item: CommentsWithUsers, popup: PopupMenu) {
        popup.menu.run {

            findItem(R.id.editItem).isVisible = item.canEdit

            findItem(R.id.pinUnpinComment).isVisible = item.canPin

            findItem(R.id.copyCommentURL).isVisible = true

            findItem(R.id.deleteComment).isVisible = item.canDelete
            if (item.canDelete) {
                MenuCompat.setGroupDividerEnabled(this, true)
            }
        }

    }


    /**
     * Holder for reply rows. Its reaction listener reads currentItem when a tap happens, not when
     * the holder is created, so it always acts on the most recently bound reply.
     */
    inner class ReplyViewHolder(private val binding: ItemCommentReplyBinding) : ViewHolder(binding.root) {
        private val reactionListener = object : EmojiReactionsAdapter.EmojiReactionListener {
            override fun onEmojiReactionItemClicked(reaction: EmojiReaction) {
                // A reaction tap is passed on only when all of these hold: the root is not
                // deleted, the viewer is neither VIEWER nor GUEST, and replies and reactions are
                // enabled. A long-press checks only that the root is not deleted.
                if (!currentItem.rootDeleted &&
                    listOf(UserType.VIEWER, UserType.GUEST).none { it == currentItem.meType } &&
                    currentItem.repliesAndReactionsEnabled
                ) {
                    listener.onEmojiReactionClick(reaction)
                }
            }

            override fun onEmojiReactionItemLongClick(reaction: EmojiReaction) {
                if (!currentItem.rootDeleted) {
                    listener.onEmojiReactionLongClick(reaction)
                }
            }
        }
        /**
         * One reactions adapter per holder is reused across binds. submitList diffs the new
         * reactions against what this row showed before.
         */
        private val reactionsAdapter = EmojiReactionsAdapter(reactionListener)
        private val progressDrawable = ProgressDrawable.createStandardProgressDrawable(binding.root.context)

        /**
         * Assigned first in both bind and bindChange, before any listener can be tapped. Reading
         * it before the first bind would throw UninitializedPropertyAccessException.
         */
        lateinit var currentItem: CommentsWithUsers

        /**
         * Only the sections flagged in the payload are rebound. The deep-link shake check, the
         * menu, the enabled state of reply and react, and both click listeners run again on every
         * payload, whatever its flags.
         */
        fun bindChange(payload: CommentChangePayload) {
            currentItem = payload.newItem
            currentItem.run {
                if (payload.userDataChanged) bindUserData()
                if (payload.pinChanged) bindPinData()
                if (payload.contentDataChanged) bindContentData()
                if (payload.reactionsChanged) bindReactions()
                if (payload.meTypeChanged) bindMeType()

                if (deepLinkedCommentId == this.id) {
                    binding.root.animateShake()
                    deepLinkedCommentId = -1L
                }

                setItemMenu(this, binding.itemMenu)

                // For example, rootDeleted=true with repliesAndReactionsEnabled=true still
                // disables both buttons. Disabled controls are drawn at 0.38 alpha and restored to
                // 1 otherwise, so a recycled row never keeps the previous item's look.
                if (rootDeleted || !repliesAndReactionsEnabled) {
                    with(binding.reply) {
                        isEnabled = false
                        alpha = 0.38f
                    }
                    with(binding.react) {
                        isEnabled = false
                        alpha = 0.38f
                    }
                    binding.reactions.alpha = 0.38f
                } else {
                    with(binding.reply) {
                        isEnabled = true
                        alpha = 1f
                    }
                    with(binding.react) {
                        isEnabled = true
                        alpha = 1f
                    }
                    binding.reactions.alpha = 1f
                }
                binding.react.setOnClickListener {
                    listener.reactToComment(currentItem.id)
                }
                binding.reply.setOnClickListener {
                    listener.replyToComment(currentItem.id, currentItem.createdById)
                }
            }
        }

        /**
         * A full bind runs every section for a newly bound or recycled row. Sections are
         * independent, but each reads currentItem, so the assignment must come first.
         */
        fun bind(item: CommentsWithUsers) {
            currentItem = item
            bindUserData()
            bindPinData()
            bindContentData()
            bindReactions()
            bindMeType()

            if (deepLinkedCommentId == item.id) {
                binding.root.animateShake()
                deepLinkedCommentId = -1L
            }

            setItemMenu(item, binding.itemMenu)

            if (item.rootDeleted || !item.repliesAndReactionsEnabled) {
                with(binding.reply) {
                    isEnabled = false
                    alpha = 0.38f
                }
                with(binding.react) {
                    isEnabled = false
                    alpha = 0.38f
                }
                binding.reactions.alpha = 0.38f
            } else {
                with(binding.reply) {
                    isEnabled = true
                    alpha = 1f
                }
                with(binding.react) {
                    isEnabled = true
                    alpha = 1f
                }
                binding.reactions.alpha = 1f
            }
            binding.react.setOnClickListener {
                listener.reactToComment(currentItem.id)
            }
            binding.reply.setOnClickListener {
                listener.replyToComment(currentItem.id, currentItem.createdById)
            }
        }

        /**
         * The when branches are checked in order, so your own comment shows the me suffix even if
         * your status is INACTIVE. An inactive user who is also deleted falls to the last branch,
         * which gives full alpha and no status text.
         */
        private fun bindUserData() {
            binding.name.text = currentItem.createdByName?.trim()
            when {
                UsersHolder.isMe(currentItem.createdById) -> {
                    binding.name.alpha = 1f
                    binding.status.setTextColor(binding.name.textColors)
                    binding.status.alpha = 1f
                    binding.status.setText(R.string.me_suffix)
                }

                currentItem.status == UserStatus.INACTIVE && currentItem.isUserDeleted != true -> {
                    binding.name.alpha = 0.38f
                    binding.status.setTextColor(MaterialColors.getColor(binding.status, com.google.android.material.R.attr.colorOnSurfaceVariant))
                    binding.status.alpha = 0.38f
                    binding.status.setText(currentItem.status.getUserStatusStringRes())
                }

                else -> {
                    binding.name.alpha = 1f
                    binding.status.text = null
                }
            }
            // The avatar uses thumbnailNormal and falls back to thumbnailSmall. A null name
            // becomes the empty string, and the deleted flag and status are passed along so the
            // avatar helper can reflect them.
            AvatarViewUtil.configureAvatarView(
                currentItem.id,
                currentItem.createdByName ?: "",
                currentItem.photoBackgroundColor,
                currentItem.photoUrls?.thumbnailNormal ?: currentItem.photoUrls?.thumbnailSmall,
                binding.avatarView,
                progressDrawable,
                currentItem.isUserDeleted,
                currentItem.status,
            )
        }

        /**
         * A pinned reply shows who pinned it. The pinner's status text appears only when that
         * pinner is INACTIVE and not deleted. Unpinning clears the row background rather than
         * setting a colour.
         */
        private fun bindPinData() {
            currentItem.run {
                if (pin != null) {
                    binding.pinIcon.visibility = View.VISIBLE
                    binding.pinnedBy.visibility = View.VISIBLE
                    binding.pinnedBy.text = binding.time.context.getString(R.string.pinned_by, pin?.createdByName?.trim())
                    if (pin?.createdByStatus == UserStatus.INACTIVE) {
                        if (pin?.createdByDeleted == true) {
                            binding.pinnedByStatus.text = null
                        } else {
                            binding.pinnedByStatus.setText(pin!!.createdByStatus.getUserStatusStringRes())
                        }
                    } else {
                        binding.pinnedByStatus.text = null
                    }
                    binding.root.setBackgroundColor(
                        binding.root.context.themeColor(com.google.android.material.R.attr.colorSurfaceContainerHigh),
                    )
                } else {
                    binding.pinIcon.visibility = View.GONE
                    binding.pinnedBy.visibility = View.GONE
                    binding.pinnedByStatus.text = null
                    binding.root.background = null
                }
            }
        }

        private fun bindContentData() {
            currentItem.run {
                // If updatedAt is set, the time reads as edited with that relative time. Otherwise
                // the relative createdAt is shown.
                binding.time.text = updatedAt?.let { binding.time.context.getString(R.string.edited, DateFormatter.getFromNowTimeString(it)) }
                    ?: DateFormatter.getFromNowTimeString(createdAt)

                // When content is null, fromHtml is skipped, and the view keeps whatever text it
                // already held.
                this.content?.let {
                    binding.content.fromHtml(it)
                }
                // These settings are reapplied on every content bind. Links are tappable, task
                // lists are not, mention tapping is switched off with the listener attached, and
                // the text colour follows colorOnSurface.
                binding.content.run {
                    isLinkTapEnabled = true
                    isTaskListTapEnabled = false
                    setOnMentionTapListener(mentionTapListener)
                    isMentionTapEnabled = false
                    setOnUnhandledTextTapListener(null)
                    setTextColor(binding.root.context.themeColor(com.google.android.material.R.attr.colorOnSurface))
                }
            }
        }

        private fun bindReactions() {
            binding.reactions.run {
                // An empty reaction list only hides the RecyclerView. The adapter keeps its last
                // list until the next non-empty bind replaces it.
                if (currentItem.reactions.isNotEmpty()) {

                    reactionsAdapter.submitList(currentItem.reactions)
                    adapter = reactionsAdapter
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }
        }

        private fun bindMeType() {
            // Only VIEWER hides react and reply. A GUEST still sees both buttons, but the reaction
            // tap check above blocks chip taps for guests.
            if (currentItem.meType == UserType.VIEWER) {
                binding.react.visibility = View.GONE
                binding.reply.visibility = View.GONE
            } else {
                binding.react.visibility = View.VISIBLE
                binding.reply.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Holder for the root row. It checks the comment's own deleted flag instead of rootDeleted,
     * and it also shows the reply count, the thread title and a deleted state that can offer
     * deleting the thread.
     */
    inner class RootCommentViewHolder(private val binding: ItemRootCommentBinding) : ViewHolder(binding.root) {
        private val reactionListener = object : EmojiReactionsAdapter.EmojiReactionListener {
            override fun onEmojiReactionItemClicked(reaction: EmojiReaction) {
                if (!currentItem.deleted &&
                    listOf(UserType.VIEWER, UserType.GUEST).none { it == currentItem.meType } &&
                    currentItem.repliesAndReactionsEnabled
                ) {
                    listener.onEmojiReactionClick(reaction)
                }
            }

            override fun onEmojiReactionItemLongClick(reaction: EmojiReaction) {
                if (!currentItem.deleted) {
                    listener.onEmojiReactionLongClick(reaction)
                }
            }
        }
        private val reactionsAdapter = EmojiReactionsAdapter(reactionListener)
        private val progressDrawable = ProgressDrawable.createStandardProgressDrawable(binding.root.context)

        lateinit var currentItem: CommentsWithUsers

        /**
         * Unlike the reply holder, this holder does not recompute the enabled state of reply and
         * react on every payload. That state comes only from bindDeleted, which runs when
         * deletedChanged is set; the flag also covers repliesAndReactionsEnabled.
         */
        fun bindChange(payload: CommentChangePayload) {
            currentItem = payload.newItem
            currentItem.run {
                if (payload.userDataChanged) bindUserData()
                if (payload.pinChanged) bindPinData()
                if (payload.contentDataChanged) bindContentData()
                if (payload.reactionsChanged) bindReactions()
                if (payload.repliesCountChanged) bindRepliesCount()
                if (payload.meTypeChanged) bindMeType()
                if (payload.itemTitleChanged) bindItemTitle()
                if (payload.deletedChanged) bindDeleted()

                if (deepLinkedCommentId == this.id) {
                    binding.root.animateShake()
                    deepLinkedCommentId = -1L
                }

                setItemMenu(this, binding.itemMenu)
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
        }

        fun bind(item: CommentsWithUsers) {
            currentItem = item
            // All eight sections run in sequence. bindDeleted comes last and sets the final
            // enabled state and alpha of reply, react and reactions.
            currentItem.run {
                bindUserData()
                bindPinData()
                bindContentData()
                bindReactions()
                bindRepliesCount()
                bindMeType()
                bindItemTitle()
                bindDeleted()

                if (deepLinkedCommentId == this.id) {
                    binding.root.animateShake()
                    deepLinkedCommentId = -1L
                }

                setItemMenu(this, binding.itemMenu)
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
        }

        /**
         * Three states are resolved in order, with deleted taking precedence over disabled. A
         * deleted root shows the deleted banner and hides deletedGroup. The delete-thread action
         * appears only when canDeleteThread is set.
         */
        private fun bindDeleted() {
            if (currentItem.deleted) {
                binding.deleted.visibility = View.VISIBLE
                binding.deletedAction.visibility = if (currentItem.canDeleteThread) View.VISIBLE else View.GONE
                binding.deletedGroup.visibility = View.GONE
                with(binding.reply) {
                    isEnabled = false
                    alpha = 0.38f
                }
                with(binding.react) {
                    isEnabled = false
                    alpha = 0.38f
                }
            } else if (!currentItem.repliesAndReactionsEnabled) {
                binding.deleted.visibility = View.GONE
                binding.deletedGroup.visibility = View.VISIBLE

                with(binding.reply) {
                    isEnabled = false
                    alpha = 0.38f
                }
                with(binding.react) {
                    isEnabled = false
                    alpha = 0.38f
                }
                binding.reactions.alpha = 0.38f
            } else {
                binding.deleted.visibility = View.GONE
                binding.deletedGroup.visibility = View.VISIBLE

                with(binding.reply) {
                    isEnabled = true
                    alpha = 1f
                }
                with(binding.react) {
                    isEnabled = true
                    alpha = 1f
                }
                binding.reactions.alpha = 1f
            }
        }

        /**
         * This follows the same rules as the reply holder's user binding: the me suffix comes
         * first, then the status of an inactive user who is not deleted, and otherwise no status
         * text.
         */
        private fun bindUserData() {
            binding.name.text = currentItem.createdByName?.trim()
            when {
                UsersHolder.isMe(currentItem.createdById) -> {
                    binding.name.alpha = 1f
                    binding.status.setTextColor(binding.name.textColors)
                    binding.status.alpha = 1f
                    binding.status.setText(R.string.me_suffix)
                }

                currentItem.status == UserStatus.INACTIVE && currentItem.isUserDeleted != true -> {
                    binding.name.alpha = 0.38f
                    binding.status.setTextColor(MaterialColors.getColor(binding.status, com.google.android.material.R.attr.colorOnSurfaceVariant))
                    binding.status.alpha = 0.38f
                    binding.status.setText(currentItem.status.getUserStatusStringRes())
                }

                else -> {
                    binding.name.alpha = 1f
                    binding.status.text = null
                }
            }
            AvatarViewUtil.configureAvatarView(
                currentItem.id,
                currentItem.createdByName ?: "",
                currentItem.photoBackgroundColor,
                currentItem.photoUrls?.thumbnailNormal ?: currentItem.photoUrls?.thumbnailSmall,
                binding.avatarView,
                progressDrawable,
                currentItem.isUserDeleted,
                currentItem.status,
            )
        }

        /**
         * The pin banner is hidden while the root is deleted, even when a pin exists. When there
         * is no banner, the background is set to colorSurface instead of being cleared.
         */
        private fun bindPinData() {
            currentItem.run {
                if (pin != null && !deleted) {
                    binding.pinIcon.visibility = View.VISIBLE
                    binding.pinnedBy.visibility = View.VISIBLE
                    binding.pinnedBy.text = binding.time.context.getString(R.string.pinned_by, pin?.createdByName?.trim())
                    if (pin?.createdByStatus == UserStatus.INACTIVE) {
                        if (pin?.createdByDeleted == true) {
                            binding.pinnedByStatus.text = null
                        } else {
                            binding.pinnedByStatus.setText(pin!!.createdByStatus.getUserStatusStringRes())
                        }
                    } else {
                        binding.pinnedByStatus.text = null
                    }
                    binding.root.setBackgroundColor(
                        binding.root.context.themeColor(com.google.android.material.R.attr.colorSurfaceContainerHigh),
                    )
                } else {
                    binding.pinIcon.visibility = View.GONE
                    binding.pinnedBy.visibility = View.GONE
                    binding.pinnedByStatus.text = null
                    binding.root.setBackgroundColor(binding.root.context.themeColor(com.google.android.material.R.attr.colorSurface))
                }
            }
        }

        private fun bindContentData() {
            currentItem.run {
                binding.time.text = updatedAt?.let { binding.time.context.getString(R.string.edited, DateFormatter.getFromNowTimeString(it)) }
                    ?: DateFormatter.getFromNowTimeString(createdAt)

                this.content?.let {
                    binding.content.fromHtml(it)
                }
                binding.content.run {
                    isLinkTapEnabled = true
                    isTaskListTapEnabled = false
                    setOnMentionTapListener(mentionTapListener)
                    isMentionTapEnabled = false
                    setOnUnhandledTextTapListener(null)
                    setTextColor(binding.root.context.themeColor(com.google.android.material.R.attr.colorOnSurface))
                }
            }
        }

        private fun bindReactions() {
            binding.reactions.run {
                if (currentItem.reactions.isNotEmpty()) {
                    // commentId is set before submitList so the reactions adapter can tie the new
                    // chips to this comment.
                    reactionsAdapter.commentId = currentItem.id
                    reactionsAdapter.submitList(currentItem.reactions)
                    adapter = reactionsAdapter
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }
        }

        /**
         * repliesCount is passed twice: once to choose the plural form and once as the format
         * argument. In English, for example, 1 picks the one form and 5 picks the other form.
         */
        private fun bindRepliesCount() {
            binding.repliesInfoCount.text = binding.root.resources.getQuantityString(
                R.plurals.replies_count,
                currentItem.repliesCount,
                currentItem.repliesCount,
            )
        }

        private fun bindMeType() {
            if (currentItem.meType == UserType.VIEWER) {
                binding.react.visibility = View.GONE
                binding.reply.visibility = View.GONE
            } else {
                binding.react.visibility = View.VISIBLE
                binding.reply.visibility = View.VISIBLE
            }
        }

        private fun bindItemTitle() {
            // itemTitle is formatted into the thread_info string. It is rebound only when the
            // payload's itemTitleChanged flag is set, or on a full bind.
            binding.threadInfo.text = binding.root.context.getString(R.string.thread_info, currentItem.itemTitle)
        }
    }

    /**
     * One popup is shared by all rows of this adapter, so opening a menu in any row first closes
     * the menu already open.
     */
    var popup: PopupMenu? = null
    /**
     * When no popup is open, this only resets the field.
     */
    fun dismissPopupMenu() {
        popup?.dismiss()
        popup = null
    }

    /**
     * Two entries count as the same row only if both id and pin match. A pin change therefore
     * makes DiffUtil remove and insert the row, and the row gets a fresh full bind rather than a
     * change payload.
     */
    class CommentRepliesDiffUtil : DiffUtil.ItemCallback<CommentsWithUsers>() {
        override fun areItemsTheSame(
            oldItem: CommentsWithUsers,
            newItem: CommentsWithUsers,
        ) = oldItem.id == newItem.id && oldItem.pin == newItem.pin

        /**
         * Uses CommentsWithUsers equality. Any difference makes DiffUtil ask getChangePayload for
         * a partial update.
         */
        override fun areContentsTheSame(
            oldItem: CommentsWithUsers,
            newItem: CommentsWithUsers,
        ) = oldItem == newItem

        /**
         * Returns null when none of the tracked fields differ. The adapter then gets no
         * CommentChangePayload and onBindViewHolder falls back to a full bind. The
         * repliesUsersChanged flag is computed here but neither view holder reads it.
         */
        override fun getChangePayload(oldItem: CommentsWithUsers, newItem: CommentsWithUsers): Any? {
            // Each flag compares a group of fields. For example, if only the reactions list
            // differs, only reactionsChanged is true, and the holder calls bindReactions plus the
            // steps it runs on every payload.
            val payload = CommentChangePayload(
                userDataChanged = oldItem.createdByName != newItem.createdByName ||
                    oldItem.photoBackgroundColor != newItem.photoBackgroundColor ||
                    oldItem.photoUrls != newItem.photoUrls ||
                    oldItem.isUserDeleted != newItem.isUserDeleted ||
                    oldItem.status != newItem.status,
                contentDataChanged = oldItem.createdAtRelative != newItem.createdAtRelative ||
                    oldItem.updatedAtRelative != newItem.updatedAtRelative ||
                    oldItem.content != newItem.content,
                pinChanged = oldItem.pin != newItem.pin,
                reactionsChanged = oldItem.reactions != newItem.reactions,
                repliesCountChanged = oldItem.repliesCount != newItem.repliesCount,
                repliesUsersChanged = oldItem.replyUsers != newItem.replyUsers,
                meTypeChanged = oldItem.meType != newItem.meType,
                itemTitleChanged = oldItem.itemTitle != newItem.itemTitle,
                deletedChanged = oldItem.deleted != newItem.deleted ||
                    oldItem.rootDeleted != newItem.rootDeleted ||
                    oldItem.canDeleteThread != newItem.canDeleteThread ||
                    oldItem.repliesAndReactionsEnabled != newItem.repliesAndReactionsEnabled,
                newItem = newItem,
            )

            return if (payload.hasChanges()) {
                payload
            } else {
                null
            }
        }
    }
}
