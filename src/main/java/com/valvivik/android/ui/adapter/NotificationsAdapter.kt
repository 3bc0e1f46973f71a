/*
 * Shows a list of notifications in two row layouts, one for rich-text system notifications and one
 * for all other events. getItemViewType picks the layout from each item's eventType,
 * onCreateViewHolder inflates the matching binding, and onBindViewHolder hands the item to that
 * holder's bind. When a Boolean payload arrives, default rows get a partial rebind that touches
 * only the read flag and click handlers. Both row types report binding of the final position
 * through onLastItemReached and forward clicks to the listener given to the constructor.
 */
package com.valvivik.android.ui.adapter

import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valvivik.android.R
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.notification.NotificationWithUserData
import com.valvivik.android.data.model.notification.RichTextNotificationMetadata
import com.valvivik.android.data.model.notification.eventTypeToString
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.data.model.users.getUserStatusStringRes
import com.valvivik.android.databinding.ItemNotificationBinding
import com.valvivik.android.databinding.ItemRichTextNotificationBinding
import com.valvivik.android.utils.AvatarViewUtil
import com.valvivik.android.utils.EmojiUtil
import com.valvivik.android.utils.ProgressDrawable
import com.valvivik.android.utils.getPx
import com.valvivik.android.utils.removeConsecutiveWhitespaces
import com.valvivik.android.utils.setSafeOnClickListener
import com.valvivik.android.utils.themeColor
import com.valvivik.android.utils.lottie_swipe_refresh.LottieLoader
import io.getstream.avatarview.glide.loadImage
import org.wordpress.aztec.AztecText

/**
 * The listener receives every row click, expand toggle and end-of-list signal; the adapter keeps
 * no state of its own beyond the list held by ListAdapter.
 */
class NotificationsAdapter(
    private val listener: NotificationsClickListener
) : ListAdapter<NotificationWithUserData, RecyclerView.ViewHolder>(NotificationsDillUtilCallback()) {

    /**
     * View type ints are these ordinals. getItemViewType and onCreateViewHolder both use the
     * ordinals, so reordering the entries keeps the two in step.
     */
    enum class NotificationViewType {
        RICH_TEXT_NOTIFICATION, DEFAULT_NOTIFICATION
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // Only an exact match on this event string selects the rich-text layout; any other value,
        // null included, gets the default layout.
        return if (item.eventType == "RICH_TEXT_SYSTEM_NOTIFICATION") {
            NotificationViewType.RICH_TEXT_NOTIFICATION.ordinal
        } else {
            NotificationViewType.DEFAULT_NOTIFICATION.ordinal
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than the rich-text ordinal falls through to the default holder.
        return if (viewType == NotificationViewType.RICH_TEXT_NOTIFICATION.ordinal) {
            RichTextNotificationViewHolder(
                ItemRichTextNotificationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        } else {
            NotificationViewHolder(
                ItemNotificationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // A holder of neither type is left unbound.
        if (holder is RichTextNotificationViewHolder) {
            holder.bind(item)
        } else if (holder is NotificationViewHolder) {
            holder.bind(item)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only whether a Boolean payload is present matters, not its value. Rich-text holders, or
        // calls with no Boolean payload, go to super, which RecyclerView.Adapter routes to the
        // full two-argument bind.
        val readPayload = payloads.filterIsInstance<Boolean>().firstOrNull()
        when {
            readPayload != null && holder is NotificationViewHolder -> holder.bindChange(getItem(position))
            else -> super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * The position given to click callbacks is the holder's bindingAdapterPosition read when the
     * click happens, not the position captured when the row was bound.
     */
    interface NotificationsClickListener {
        fun onNotificationClicked(notification: NotificationWithUserData, position: Int)
        fun onNotificationMoreOptionsClicked(notification: NotificationWithUserData, position: Int)
        fun onLastItemReached()
        fun onNotificationExpandClicked(notification: NotificationWithUserData)
    }

    inner class NotificationViewHolder(private val binding: ItemNotificationBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Created once for each holder and reused by every bind of the user avatar as its loading
         * indicator.
         */
        private val progressDrawable = ProgressDrawable.createStandardProgressDrawable(binding.root.context)

        fun bind(item: NotificationWithUserData) {
            // With 20 items this fires when position 19 is bound. It fires again each time that
            // row is fully rebound, but never from bindChange.
            if (bindingAdapterPosition == itemCount - 1) {
                listener.onLastItemReached()
            }
            // There are three sender cases: automation title and icon, the system branding when no
            // triggering user is set, or the cached user. Each case resets name, alpha, status and
            // avatar, so a recycled row carries nothing over.
            if (item.automation != null) {
                binding.name.text = item.automation.title
                binding.name.alpha = 1f
                binding.status.text = null
                binding.avatarView.apply {
                    background = null
                    avatarInitials = null
                    alpha = 1f
                    loadImage(R.drawable.ic_automation_avatar, Glide.with(this).asDrawable().centerInside())
                }
            } else if (item.triggeredById == null) {
                binding.name.text = binding.root.context.getString(R.string.valvivik_system_notification)
                binding.name.alpha = 1f
                binding.status.text = null
                binding.avatarView.run {
                    background = null
                    avatarInitials = null
                    alpha = 1f
                    loadImage(R.drawable.ic_valvivik_logo_system_notif, Glide.with(this).asDrawable().centerInside())
                }
            } else {
                // If the users cache is null or has no matching id, the name and status are blanked
                // and the avatar reset, so this recycled view keeps nothing of a previous item.
                UsersHolder.users?.find { it.id == item.triggeredById }?.let { user ->
                    binding.avatarView.apply {
                        binding.name.text = user.name.removeConsecutiveWhitespaces()
                        // An inactive user who is not deleted is dimmed to 0.38 alpha and given a
                        // status label. A deleted user, even an inactive one, keeps full alpha,
                        // and a null deleted flag counts as not deleted.
                        if (user.status == UserStatus.INACTIVE && user.deleted != true) {
                            binding.name.alpha = 0.38f
                            binding.status.setText(user.status.getUserStatusStringRes())
                        } else {
                            binding.name.alpha = 1f
                            binding.status.text = null
                        }
                    }.run {
                        // apply returns the avatar view, so the receiver of run is the avatar view
                        // itself. The photo URL prefers the normal thumbnail and falls back to the
                        // small one.
                        AvatarViewUtil.configureAvatarView(
                            id = user.id,
                            name = user.name,
                            color = user.photoBackgroundColor,
                            photoUrl = user.photoUrls?.thumbnailNormal ?: user.photoUrls?.thumbnailSmall,
                            avatarView = this@run,
                            progressDrawable = progressDrawable,
                            isDeleted = user.deleted,
                            status = user.status
                        )
                    }
                } ?: run {
                    binding.name.text = ""
                    binding.name.alpha = 1f
                    binding.status.text = null
                    AvatarViewUtil.configureAvatarView(id = item.triggeredById, name = null, photoUrl = null, avatarView = binding.avatarView)
                }
            }
            // The timestamp string is shown exactly as stored on the item.
            binding.time.text = item.createdAt

            // show reaction notification as text
            val text = eventTypeToString(item.eventType)
            // The label from eventTypeToString goes into the notification_text format along with
            // the item text. Its color span runs from 0 to the label's length, so it colors that
            // many leading characters of the formatted message.
            val sequence = if (text != null) {
                val message = binding.root.context.getString(
                    R.string.notification_text, text.asString(binding.root.context), item.text
                )
                val spannable = SpannableString(message)
                spannable.setSpan(
                    ForegroundColorSpan(themeColor(binding.root.context, android.R.attr.colorPrimary)),
                    0, text.asString(binding.root.context).length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannable
            } else if (item.eventType == "COMMENT_REACTION" && item.metadata is Map<*, *>) {
                // The emoji is read as metadata["reactionCodes"][0]["value"]. A missing or
                // mistyped step gives null, the !! below then throws, and the catch branch builds
                // the fallback text. A failure inside decodeEmoji lands there too.
                val reactionCodes = (item.metadata)["reactionCodes"] as? List<*>
                val decodedEmoji = reactionCodes?.firstOrNull()?.let { it as? Map<*, *> }?.get("value") as? String
                try {
                    val message = binding.root.context.getString(
                        R.string.notification_text,
                        binding.root.context.getString(R.string.reacted), EmojiUtil.decodeEmoji(decodedEmoji!!) + item.text
                    )
                    val spannable = SpannableString(message)
                    spannable.setSpan(
                        ForegroundColorSpan(
                            themeColor(binding.root.context, android.R.attr.colorPrimary)
                        ),
                        0,
                        binding.root.context.getString(R.string.reacted).length,
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannable
                } catch (e: Exception) {
                    // The fallback image is a broken-image drawable with its bounds set to
                    // 20.getPx() on each side, aligned to the text bottom.
                    val imageSpan = ContextCompat.getDrawable(binding.root.context, R.drawable.ic_outline_broken_image)?.also {
                        it.setBounds(0, 0, 20.getPx(), 20.getPx())
                    }?.let { drawable ->
                        ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM)
                    }
                    // The builder holds the colored label, then one space that the image span
                    // covers, then the item text. With a 7-character label the span covers [7, 8).
                    val sb = SpannableStringBuilder() // " " <--- whitespace!
                    sb.append(binding.root.context.getString(R.string.reacted))
                    sb.setSpan(
                        ForegroundColorSpan(themeColor(binding.root.context, android.R.attr.colorPrimary)),
                        0, binding.root.context.getString(R.string.reacted).length, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    sb.append(" ")
                    sb.setSpan(
                        imageSpan,
                        binding.root.context.getString(R.string.reacted).length,
                        binding.root.context.getString(R.string.reacted).length + 1,
                        SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    sb.append(item.text)
                    sb
                }
            } else {
                // Any other event shows the raw item text with no label or styling.
                item.text
            }
            binding.content.text = sequence

            // The parent name row is shown only when the name is non-null and non-empty.
            if (!item.parentName.isNullOrEmpty()) {
                binding.parentName.visibility = View.VISIBLE
                binding.parentName.text = item.parentName
            } else {
                binding.parentName.visibility = View.GONE
            }

            // The flag is visible only for unread items.
            binding.flag.visibility = if (item.read) View.GONE else View.VISIBLE

            // Both click handlers are replaced on every bind so that they capture the item now
            // shown in this row.
            binding.root.setSafeOnClickListener { listener.onNotificationClicked(item, bindingAdapterPosition) }

            binding.more.setSafeOnClickListener { listener.onNotificationMoreOptionsClicked(item, bindingAdapterPosition) }
        }

        /**
         * This is the partial rebind for a read-state change. It updates the flag and swaps in
         * handlers that capture the new item, and leaves sender, text, time and the end-of-list
         * check untouched.
         */
        fun bindChange(item: NotificationWithUserData) {
            binding.flag.visibility = if (item.read) View.GONE else View.VISIBLE

            binding.root.setSafeOnClickListener { listener.onNotificationClicked(item, bindingAdapterPosition) }
            binding.more.setSafeOnClickListener { listener.onNotificationMoreOptionsClicked(item, bindingAdapterPosition) }
        }
    }

    inner class RichTextNotificationViewHolder(private val binding: ItemRichTextNotificationBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: NotificationWithUserData) {
            if (bindingAdapterPosition == itemCount - 1) {
                listener.onLastItemReached()
            }

            // Metadata that is not a Map gives null metadata. Inside a Map, each field is null
            // unless its key maps to a String.
            val metadata: RichTextNotificationMetadata? = (item.metadata as? Map<*, *>)?.let {
                RichTextNotificationMetadata(
                    richTextSystemNotificationText = it["richTextSystemNotificationText"] as? String,
                    richTextSystemNotificationPath = it["richTextSystemNotificationPath"] as? String,
                    richTextSystemNotificationImageUrl = it["richTextSystemNotificationImageUrl"] as? String,
                    richTextSystemNotificationTitle = it["richTextSystemNotificationTitle"] as? String,
                    richTextSystemNotificationAdditionalText = it["richTextSystemNotificationAdditionalText"] as? String
                )
            }
            // The title is parsed as HTML in compact mode and hidden when absent.
            if (metadata?.richTextSystemNotificationTitle != null) {
                binding.title.visibility = View.VISIBLE
                binding.title.text = Html.fromHtml(metadata.richTextSystemNotificationTitle, Html.FROM_HTML_MODE_COMPACT)
            } else {
                binding.title.visibility = View.GONE
            }

            if (metadata?.richTextSystemNotificationImageUrl != null) {
                binding.image.visibility = View.VISIBLE
                // A Lottie drawable is shown while the image loads, and a hidden-image icon is
                // shown if the load fails.
                Glide.with(binding.root.context)
                    .load(metadata.richTextSystemNotificationImageUrl)
                    .placeholder(LottieLoader.getLottieDrawable(binding.root.context))
                    .error(R.drawable.ic_outline_hide_image_24)
                    .into(binding.image)
            } else {
                binding.image.visibility = View.GONE
            }

            if (metadata?.richTextSystemNotificationAdditionalText != null) {
                // The expanded state comes from the item. The row does not flip it on click; it
                // only reports through onNotificationExpandClicked and shows the new state when it
                // is rebound with an updated item.
                if (item.expanded) {
                    binding.expand.text = binding.root.context.getString(R.string.show_less)
                    binding.additionalText.visibility = View.VISIBLE
                    // The !! holds because the enclosing branch has already checked this field for
                    // null. Links are tappable, task-list and mention taps are off, no
                    // unhandled-tap listener is set, and the color follows colorOnSurface.
                    binding.additionalText.fromHtml(metadata.richTextSystemNotificationAdditionalText!!)
                    binding.additionalText.setLinkTapEnabled(true)
                    binding.additionalText.setTaskListTapEnabled(false)
                    binding.additionalText.setMentionTapEnabled(false)
                    binding.additionalText.setOnUnhandledTextTapListener(null)
                    binding.additionalText.setTextColor(themeColor(binding.root.context, com.google.android.material.R.attr.colorOnSurface))
                } else {
                    binding.additionalText.visibility = View.GONE
                    binding.expand.text = binding.root.context.getString(R.string.show_more)
                }
                binding.expand.setOnClickListener {
                    listener.onNotificationExpandClicked(item)
                }
                binding.expand.visibility = View.VISIBLE
            } else {
                binding.additionalText.visibility = View.GONE
                // Without additional text, both the text and its toggle are hidden so that a
                // recycled row does not keep them.
                binding.expand.visibility = View.GONE
            }

            // The body is parsed as HTML on every bind, with the same tap and color settings as
            // the additional text.
            binding.content.fromHtml(item.text)
            binding.content.setLinkTapEnabled(true)
            binding.content.setTaskListTapEnabled(false)
            binding.content.setMentionTapEnabled(false)
            binding.content.setOnUnhandledTextTapListener(null)
            binding.content.setTextColor(themeColor(binding.root.context, com.google.android.material.R.attr.colorOnSurface))

            // Rich-text rows have no more-options action; only the whole-row click is forwarded.
            binding.root.setSafeOnClickListener {
                listener.onNotificationClicked(item, bindingAdapterPosition)
            }
        }
    }
}
