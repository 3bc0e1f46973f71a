/*
 * Shows a paged activity log for an item. Each row pairs an icon and headline chosen from the
 * event type with an event-specific content view, the acting user or automation, and a relative
 * time. Paging delivers ItemActivityWithUsers rows, and onBindViewHolder passes each non-null row
 * to the view holder's bind. bind asks getIconAndActionText for the icon and headline, resets the
 * row's click state, then fills the content container through inflateContent and a binder for the
 * event. Some branches rewrite the headline while doing this, so the tooltip is copied from it
 * last. The holder passes itself to several binders, and its public avatar and status helpers
 * share one progress drawable per holder.
 */
package com.valvivik.android.ui.adapter

import android.content.Context
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide
import com.valvivik.android.R
import com.valvivik.android.data.model.board.AttributeType
import com.valvivik.android.data.model.board.LinkAttributeData
import com.valvivik.android.data.model.item_activity_log.ActivityAttributeTag
import com.valvivik.android.data.model.item_activity_log.ActivityEventType
import com.valvivik.android.data.model.item_activity_log.AttributePerson
import com.valvivik.android.data.model.item_activity_log.AttributePersonData
import com.valvivik.android.data.model.item_activity_log.AttributeStatus
import com.valvivik.android.data.model.item_activity_log.AttributeTagData
import com.valvivik.android.data.model.item_activity_log.ItemChangeAttributeValue
import com.valvivik.android.data.model.item_activity_log.ItemChangeParent
import com.valvivik.android.data.model.item_activity_log.ItemChangeTitle
import com.valvivik.android.data.model.item_activity_log.ItemConvertToSubitem
import com.valvivik.android.data.model.item_activity_log.ItemSubitemAddedOrRemoved
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.data.model.users.getUserStatusStringRes
import com.valvivik.android.databinding.ItemActivityLogBinding
import com.valvivik.android.databinding.ItemActivitySubscribersBinding
import com.valvivik.android.ui.custom.CustomAvatarView
import com.valvivik.android.ui.task.activities.ItemActivityWithUsers
import com.valvivik.android.ui.task.activities.TeamData
import com.valvivik.android.ui.task.activities.UserData
import com.valvivik.android.utils.AvatarViewUtil
import com.valvivik.android.utils.ProgressDrawable
import io.getstream.avatarview.glide.loadImage

/**
 * Builds headlines from two display words: entity for the item kind and childEntity for the
 * subitem kind. Most headlines capitalise only the first character, so "task" becomes "Task". The
 * listener is public and receives row taps for expandable attribute changes.
 */
class ItemActivitiesAdapter(
    private val entity: String,
    private val childEntity: String,
    val listener: ItemActivityListener,
) : PagingDataAdapter<ItemActivityWithUsers, ItemActivitiesAdapter.ItemActivityLogViewHolder>(ACTIVITY_DIFF_CALLBACK) {

    /**
     * Only one view type exists, so viewType is ignored. attachToRoot is false because
     * RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemActivityLogViewHolder {
        val binding = ItemActivityLogBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        return ItemActivityLogViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemActivityLogViewHolder, position: Int) {
        val itemActivityLogModel = getItem(position)
        // Paging returns null for a placeholder that has not loaded yet. The holder is left as it
        // is until the adapter is notified that real data has arrived.
        itemActivityLogModel ?: return
        holder.bind(itemActivityLogModel)
    }

    /**
     * Returns the drawable resource and headline text for an event. Returns null for event types
     * not listed here, and for attribute changes whose data is not an `ItemChangeAttributeValue`.
     * `bind` then shows the row with the unknown-type icon and no headline.
     */
    fun getIconAndActionText(context: Context, itemActivity: ItemActivityWithUsers): Pair<Int, String>? {
        // The when covers only the event types listed, and any other type reaches the final else
        // and returns null. Entity words are capitalised for create, title, subitem, delete,
        // archive, duplicate and restore headlines. They are passed unchanged for the parent
        // change and the two conversions.
        when (itemActivity.eventType) {
            // Item change actions
            ActivityEventType.ITEM_CREATE -> return Pair(
                R.drawable.ic_activity_item_created,
                context.getString(
                    R.string.activity_item_created,
                    entity.replaceFirstChar { it.uppercase() },
                ),
            )

            // Attribute value change
            ActivityEventType.ITEM_CHANGE_ATTRIBUTE_VALUE -> {
                // A payload of another type gives null here instead of throwing a cast exception.
                // The whole event then shows the unknown icon and no headline.
                val itemChangeAttributeValue = itemActivity.data as? ItemChangeAttributeValue
                itemChangeAttributeValue ?: return null
                // For attribute changes the headline is the attribute's own name, not a string
                // resource, and only the icon depends on the type. bind may later wrap this name
                // in an added/removed sentence for tag and multi-person changes.
                return when (itemChangeAttributeValue.attributeType) {
                    AttributeType.STATUS -> Pair(
                        R.drawable.ic_activity_status_attribute,
                        itemChangeAttributeValue.attributeName.toString(),
                    )
                    AttributeType.TAG -> Pair(
                        R.drawable.ic_activity_tag_attribute,
                        itemChangeAttributeValue.attributeName.toString(),
                    )
                    AttributeType.NUMBER -> Pair(
                        R.drawable.ic_activity_number_attribute,
                        itemChangeAttributeValue.attributeName.toString(),
                    )
                    AttributeType.STRING -> Pair(
                        R.drawable.ic_activity_text_attribute,
                        itemChangeAttributeValue.attributeName.toString(),
                    )
                    AttributeType.DATE_TIME -> Pair(
                        R.drawable.ic_activity_date_attribute,
                        itemChangeAttributeValue.attributeName.toString(),
                    )
                    AttributeType.RICH_TEXT -> Pair(
                        R.drawable.ic_activity_rich_text_attribute,
                        itemChangeAttributeValue.attributeName.toString(),
                    )
                    AttributeType.PERSON -> Pair(
                        R.drawable.ic_activity_person_attribute,
                        itemChangeAttributeValue.attributeName.toString(),
                    )
                    AttributeType.TIMELINE -> Pair(
                        R.drawable.ic_activity_timeline_attribute,
                        itemChangeAttributeValue.attributeName.toString(),
                    )
                    // LINK is the last mapped type. Any other attribute type falls to the else
                    // below, which keeps the name as the headline but uses the unknown-type icon.
                    AttributeType.LINK -> Pair(
                        R.drawable.ic_activity_link_attribute,
                        itemChangeAttributeValue.attributeName.toString(),
                    )
                    else -> Pair(
                        R.drawable.ic_view_type_unknown,
                        itemChangeAttributeValue.attributeName.toString(),
                    )
                }
            }

            // The parent change and both conversions insert the entity word without capitalising
            // it, so it appears exactly as passed to the adapter.
            ActivityEventType.ITEM_CHANGE_PARENT -> return Pair(
                R.drawable.ic_activity_changed_parent_item,
                context.getString(
                    R.string.activity_changed_parent_item,
                    entity,
                ),
            )

            ActivityEventType.ITEM_CONVERT_TO_ITEM -> return Pair(
                R.drawable.ic_activity_item_converted,
                context.getString(
                    R.string.activity_converted_to_item,
                    entity,
                ),
            )

            // Conversion to a subitem reuses the converted-to-item string and icon. Only the
            // argument differs: childEntity instead of entity.
            ActivityEventType.ITEM_CONVERT_TO_SUBITEM -> return Pair(
                R.drawable.ic_activity_item_converted,
                context.getString(
                    R.string.activity_converted_to_item,
                    childEntity,
                ),
            )

            // Subitem additions and removals use childEntity and share one subitem icon.
            // SUBITEM_CREATE below reuses the added string.
            ActivityEventType.ITEM_SUBITEM_ADDED -> return Pair(
                R.drawable.ic_activity_subitem,
                context.getString(
                    R.string.activity_subitem_added,
                    childEntity.replaceFirstChar { it.uppercase() },
                ),
            )
            ActivityEventType.ITEM_SUBITEM_REMOVED -> return Pair(
                R.drawable.ic_activity_subitem,
                context.getString(
                    R.string.activity_subitem_removed,
                    childEntity.replaceFirstChar { it.uppercase() },
                ),
            )

            // ITEM CHANGE TITLE
            ActivityEventType.ITEM_CHANGE_TITLE -> {
                return Pair(
                    R.drawable.ic_activity_item_title_changed,
                    context.getString(
                        R.string.activity_item_title_changed,
                        entity.replaceFirstChar { it.uppercase() },
                    ),
                )
            }
            // SUBITEM CREATE
            ActivityEventType.SUBITEM_CREATE -> return Pair(
                R.drawable.ic_activity_subitem,
                context.getString(
                    R.string.activity_subitem_added,
                    childEntity.replaceFirstChar { it.uppercase() },
                ),
            )

            // SUBITEM CHANGE TITLE
            ActivityEventType.SUBITEM_CHANGE_TITLE -> {
                return Pair(
                    R.drawable.ic_activity_item_title_changed,
                    context.getString(
                        R.string.activity_item_title_changed,
                        childEntity.replaceFirstChar { it.uppercase() },
                    ),
                )
            }

            // People
            ActivityEventType.ITEM_SUBSCRIBE_USER -> {
                // Subscription and ownership headlines take no format argument. Who was subscribed
                // is shown in the content view that bind inflates.
                return Pair(
                    R.drawable.ic_activity_subscribed,
                    context.getString(
                        R.string.activity_item_user_subscribed,
                    ),
                )
            }
            ActivityEventType.ITEM_SUBSCRIBE_TEAM -> return Pair(
                R.drawable.ic_activity_subscribed,
                context.getString(
                    R.string.activity_item_team_subscribed,
                ),
            )
            ActivityEventType.ITEM_UNSUBSCRIBE_USER -> return Pair(
                R.drawable.ic_activity_unsubscribed,
                context.getString(
                    R.string.activity_item_user_unsubscribed,
                ),
            )

            ActivityEventType.ITEM_UNSUBSCRIBE_TEAM -> return Pair(
                R.drawable.ic_activity_unsubscribed,
                context.getString(
                    R.string.activity_item_team_unsubscribed,
                ),
            )
            // Ownership changes reuse the subscribed and unsubscribed icons, so only the string
            // tells them apart from subscriptions.
            ActivityEventType.ITEM_ADD_OWNERSHIP -> return Pair(
                R.drawable.ic_activity_subscribed,
                context.getString(
                    R.string.activity_added_ownership,
                ),
            )
            ActivityEventType.ITEM_REMOVE_OWNERSHIP -> return Pair(
                R.drawable.ic_activity_unsubscribed,
                context.getString(
                    R.string.activity_removed_ownership,
                ),
            )

            // MOVING
            ActivityEventType.ITEM_MOVE_FROM_GROUP -> return Pair(
                R.drawable.ic_activity_item_moved,
                context.getString(
                    R.string.activity_item_moved_from,
                ),
            )
            ActivityEventType.ITEM_MOVE_TO_GROUP -> return Pair(
                R.drawable.ic_activity_item_moved,
                context.getString(
                    R.string.activity_item_moved_to,
                ),
            )

            ActivityEventType.ITEM_MOVE_FROM_BOARD -> return Pair(
                R.drawable.ic_activity_item_moved,
                context.getString(
                    R.string.activity_item_moved_from_another_board,
                ),
            )

            // Moves to a board share their headline string with moves to a group. Only the content
            // layout chosen in bind differs: the board layout instead of the group layout.
            ActivityEventType.ITEM_MOVE_TO_BOARD -> return Pair(
                R.drawable.ic_activity_item_moved,
                context.getString(
                    R.string.activity_item_moved_to,
                ),
            )

            // Item State
            ActivityEventType.ITEM_DELETE -> return Pair(
                R.drawable.ic_activity_item_deleted,
                context.getString(
                    R.string.activity_item_deleted,
                    entity.replaceFirstChar { it.uppercase() },
                ),
            )
            // Each state event has an item form and a subitem form. The two share icon and string
            // and differ only in the entity word.
            ActivityEventType.SUBITEM_DELETE -> return Pair(
                R.drawable.ic_activity_item_deleted,
                context.getString(
                    R.string.activity_item_deleted,
                    childEntity.replaceFirstChar { it.uppercase() },
                ),
            )
            ActivityEventType.ITEM_ARCHIVE -> return Pair(
                R.drawable.ic_activity_item_archived,
                context.getString(
                    R.string.activity_item_archived,
                    entity.replaceFirstChar { it.uppercase() },
                ),
            )
            ActivityEventType.SUBITEM_ARCHIVE -> return Pair(
                R.drawable.ic_activity_item_archived,
                context.getString(
                    R.string.activity_item_archived,
                    childEntity.replaceFirstChar { it.uppercase() },
                ),
            )

            ActivityEventType.ITEM_DUPLICATE -> return Pair(
                R.drawable.ic_activity_item_duplicated,
                context.getString(
                    R.string.activity_item_duplicated,
                    entity.replaceFirstChar { it.uppercase() },
                ),
            )
            ActivityEventType.SUBITEM_DUPLICATE -> return Pair(
                R.drawable.ic_activity_item_duplicated,
                context.getString(
                    R.string.activity_item_duplicated,
                    childEntity.replaceFirstChar { it.uppercase() },
                ),
            )
            ActivityEventType.ITEM_RESTORE -> return Pair(
                R.drawable.ic_activity_item_restored,
                context.getString(
                    R.string.activity_item_restored,
                    entity.replaceFirstChar { it.uppercase() },
                ),
            )
            ActivityEventType.SUBITEM_RESTORE -> return Pair(
                R.drawable.ic_activity_item_restored,
                context.getString(
                    R.string.activity_item_restored,
                    childEntity.replaceFirstChar { it.uppercase() },
                ),
            )
            else -> return null
        }
    }

    /**
     * The holder is inner so it can read the adapter's entity words, listener and
     * getIconAndActionText. Rows are recycled, so bind clears the expand arrow and click listener
     * before choosing content.
     */
    inner class ItemActivityLogViewHolder(val binding: ItemActivityLogBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * One progress drawable is created per holder, when the holder is built. It is reused for
         * the row avatar and for every avatar helper below instead of being allocated on each
         * bind.
         */
        val progressDrawable: CircularProgressDrawable =
            ProgressDrawable.createStandardProgressDrawable(binding.root.context)

        fun bind(itemActivity: ItemActivityWithUsers) {
            val typeAndText = getIconAndActionText(binding.root.context, itemActivity)
            // When the event has no icon or text, the row shows the unknown-type icon, no headline
            // and no content; the user, time and tooltip below are still filled.
            typeAndText ?: binding.contentContainer.removeAllViews()
            // Falls back to the unknown-type icon when no pair is returned. The headline then
            // becomes null, which also clears text left over from a recycled row.
            binding.actionIcon.setImageResource(typeAndText?.first ?: R.drawable.ic_view_type_unknown)
            binding.actionType.text = typeAndText?.second
            // The expand arrow and row click are cleared first because only string, number, date,
            // timeline, rich text and link changes set them again. Without this, a recycled row
            // could keep another row's listener.
            binding.imgExpand.isVisible = false
            binding.root.setOnClickListener(null)
            // Chooses the content view for the event. Every branch that shows content goes through
            // inflateContent, which replaces whatever the container held.
            when (itemActivity.eventType) {
                // Item state actions
                ActivityEventType.SUBITEM_DELETE,
                ActivityEventType.ITEM_DELETE,
                ActivityEventType.ITEM_ARCHIVE,
                ActivityEventType.SUBITEM_ARCHIVE,
                ActivityEventType.ITEM_RESTORE,
                ActivityEventType.SUBITEM_RESTORE,
                -> {
                    // State events carry no details, so the container is emptied.
                    binding.contentContainer.removeAllViews()
                }

                ActivityEventType.ITEM_CREATE,
                ActivityEventType.SUBITEM_CREATE,
                ActivityEventType.ITEM_MOVE_TO_GROUP,
                ActivityEventType.ITEM_MOVE_FROM_GROUP,
                ActivityEventType.ITEM_DUPLICATE,
                ActivityEventType.SUBITEM_DUPLICATE,
                -> {
                    // Creation, group moves and duplication all use the group layout, and the
                    // whole activity is passed to its binder.
                    binding.contentContainer.inflateContent(
                        R.layout.item_activity_group,

                        ActivityGroupBinder(itemActivity),
                    )
                }

                // Attribute value change
                ActivityEventType.ITEM_CHANGE_ATTRIBUTE_VALUE -> {
                    val itemChangeAttributeValue = itemActivity.data as? ItemChangeAttributeValue
                    itemChangeAttributeValue?.let {
                        // A null or blank value is replaced by the localized no-value string, so a
                        // cleared field shows that text. Because the replacement is a String, the
                        // typed casts below (status, tag, person, link) return null for that side.
                        var oldValue = if (!(itemChangeAttributeValue.oldValue == null || itemChangeAttributeValue.oldValue.toString()
                                .isBlank())
                        ) {
                            itemChangeAttributeValue.oldValue
                        } else {
                            binding.root.context.getString(R.string.no_value)
                        }
                        var newValue = if (!(itemChangeAttributeValue.newValue == null || itemChangeAttributeValue.newValue.toString()
                                .isBlank())
                        ) {
                            itemChangeAttributeValue.newValue
                        } else {
                            binding.root.context.getString(R.string.no_value)
                        }

                        // Branches on the attribute type. Types not listed reach the empty else
                        // and add no content here.
                        when (itemChangeAttributeValue.attributeType) {
                            AttributeType.STRING,
                            AttributeType.NUMBER,
                            AttributeType.DATE_TIME,
                            AttributeType.TIMELINE,
                            AttributeType.RICH_TEXT,
                            -> {
                                // Plain-value types become expandable. Tapping the row sends the
                                // type and name as strings, plus both values, which already hold
                                // the no-value text when they were empty.
                                binding.imgExpand.isVisible = true
                                binding.root.setOnClickListener {
                                    listener.onActivityExpanded(
                                        itemChangeAttributeValue.attributeType.toString(),
                                        itemChangeAttributeValue.attributeName.toString(),
                                        oldValue.toString(),
                                        newValue.toString(),
                                    )
                                }
                                // Both values go through toString, so numbers and dates appear in
                                // whatever form their payload's toString gives.
                                setTextOldAndNewValue(oldValue.toString(), newValue.toString())
                            }

                            AttributeType.STATUS -> {
                                // Example: a status set for the first time has a null old value,
                                // which became the no-value string above. oldStatus is then null,
                                // so the fallback text is shown instead of the status layout.
                                val oldStatus = oldValue as? AttributeStatus?
                                val newStatus = newValue as? AttributeStatus?
                                val showFallbackText =
                                    oldStatus != null && oldStatus.useFallbackText || newStatus != null && newStatus.useFallbackText

                                // The fallback also applies when either side has useFallbackText
                                // set. return@let skips inflating the status layout.
                                if (oldStatus == null || newStatus == null || showFallbackText) {
                                    setTextValue(itemChangeAttributeValue.fallbackText.toString())
                                    return@let
                                }

                                binding.contentContainer.inflateContent(
                                    R.layout.item_activity_status,
                                    ActivityStatusBinder(oldStatus, newStatus),
                                )
                            }

                            AttributeType.TAG -> {
                                // Only the new value is read for tags; it records whether the tag
                                // was added or removed. A null or non-tag value adds no content.
                                val tag = newValue as? ActivityAttributeTag?
                                if (tag != null) {
                                    if (!tag.useFallbackText) {
                                        // Wraps the current headline, which is the attribute name
                                        // from getIconAndActionText, in an added or removed
                                        // sentence. This has to run before the tooltip is copied
                                        // at the end of bind.
                                        binding.actionType.text = binding.root.context.getString(
                                            if (tag.actionAttributeTagData == AttributeTagData.ADDED) {
                                                R.string.attribute_value_added
                                            } else {
                                                R.string.attribute_value_removed
                                            },
                                            binding.actionType.text.toString(),
                                        )
                                        binding.contentContainer.inflateContent(
                                            R.layout.item_activity_tag,
                                            ActivityTagsBinder(
                                                tag,
                                            ),
                                        )
                                    } else {
                                        setTextValue(itemChangeAttributeValue.fallbackText.toString())
                                    }
                                }
                            }

                            AttributeType.PERSON -> {
                                // As with tags, the person change is read only from the new value.
                                val personData = (newValue as? AttributePerson?)
                                when (personData?.actionAttributePerson) {
                                    AttributePersonData.ADDED_USER_OR_TEAM,
                                    AttributePersonData.REMOVED_USER_OR_TEAM,
                                    -> {
                                        // A single user or team change uses the subscribers
                                        // layout. The binder receives this holder and its helpers,
                                        // along with the raw attribute change.
                                        binding.contentContainer.inflateContent(
                                            R.layout.item_activity_subscribers,
                                            ActivitySubscribersBinder(
                                                personData,

                                                this,
                                                itemChangeAttributeValue,
                                            ),
                                        )
                                    }

                                    AttributePersonData.ADDED_MULTIPLE_USERS_OR_TEAMS,
                                    AttributePersonData.REMOVED_MULTIPLE_USERS_OR_TEAMS,
                                    -> {
                                        // Multi-person changes rewrite the headline the same way
                                        // tags do, then list everyone in the persons layout. Other
                                        // or null actions add no content.
                                        binding.actionType.text = binding.root.context.getString(
                                            if (personData.actionAttributePerson == AttributePersonData.ADDED_MULTIPLE_USERS_OR_TEAMS) {
                                                R.string.attribute_value_added
                                            } else {
                                                R.string.attribute_value_removed
                                            },
                                            binding.actionType.text.toString(),
                                        )
                                        binding.contentContainer.inflateContent(
                                            R.layout.item_activity_persons,
                                            ActivityPersonsBinder(
                                                personData,
                                            ),
                                        )
                                    }
                                    else -> {
                                    }
                                }
                            }

                            AttributeType.LINK -> {
                                // Link changes are always expandable, even when neither side holds
                                // link data.
                                binding.imgExpand.isVisible = true
                                val oldLinkData = oldValue as? LinkAttributeData?
                                val newLinkData = newValue as? LinkAttributeData?
                                val oldUri = oldLinkData?.toUri()
                                // Both Uris go through toUri, which adds a scheme when needed. A
                                // side that was empty is not LinkAttributeData, so its Uri stays
                                // null.
                                val newUri = newLinkData?.toUri()
                                setTextOldAndNewValue(
                                    oldLinkData?.displayText,
                                    newLinkData?.displayText,
                                    true,
                                    oldUri,
                                    newUri,
                                )
                                // The tap reports the display texts and the raw url strings, not
                                // the normalised Uris. The listener therefore sees links without
                                // any scheme added.
                                binding.root.setOnClickListener {
                                    listener.onActivityExpanded(
                                        itemChangeAttributeValue.attributeType.toString(),
                                        itemChangeAttributeValue.attributeName.toString(),
                                        oldLinkData?.displayText,
                                        newLinkData?.displayText,
                                        oldLinkData?.url,
                                        newLinkData?.url,
                                    )
                                }
                            }

                            else -> {
                            }
                        }
                    }
                }

                // ITEM / SUBITEM CHANGE TITLE
                ActivityEventType.ITEM_CHANGE_TITLE,
                ActivityEventType.SUBITEM_CHANGE_TITLE,
                -> {
                    // Title changes show the old and new text. A missing or mismatched payload
                    // passes nulls to the text layout.
                    val itemChangeTitleModel = itemActivity.data as? ItemChangeTitle?
                    setTextOldAndNewValue(itemChangeTitleModel?.oldValue, itemChangeTitleModel?.newValue)
                }
                // Each subscription and ownership event uses the subscribers layout with its own
                // binder. Each of these binders receives this holder.
                ActivityEventType.ITEM_SUBSCRIBE_USER -> {
                    binding.contentContainer.inflateContent(
                        R.layout.item_activity_subscribers,

                        ActivitySubscribeUserBinder(itemActivity, this),
                    )
                }
                ActivityEventType.ITEM_SUBSCRIBE_TEAM -> {
                    binding.contentContainer.inflateContent(
                        R.layout.item_activity_subscribers,

                        ActivitySubscribeTeamBinder(itemActivity, this),
                    )
                }
                ActivityEventType.ITEM_UNSUBSCRIBE_USER -> binding.contentContainer.inflateContent(
                    R.layout.item_activity_subscribers,

                    ActivityUnsubscribeUserBinder(itemActivity, this),
                )
                // Add and remove ownership share one binder; the headline and icon already tell
                // them apart.
                ActivityEventType.ITEM_ADD_OWNERSHIP,
                ActivityEventType.ITEM_REMOVE_OWNERSHIP,
                -> binding.contentContainer.inflateContent(
                    R.layout.item_activity_subscribers,

                    ActivityOwnershipBinder(itemActivity, this),
                )

                ActivityEventType.ITEM_UNSUBSCRIBE_TEAM -> {
                    binding.contentContainer.inflateContent(
                        R.layout.item_activity_subscribers,

                        SubscriberTeamViewInitializer(itemActivity, this),
                    )
                }

                // Move to/ from board
                ActivityEventType.ITEM_MOVE_FROM_BOARD,
                ActivityEventType.ITEM_MOVE_TO_BOARD,
                -> {
                    // Both board moves use the board layout with the whole activity.
                    binding.contentContainer.inflateContent(
                        R.layout.item_activity_board,

                        BoardMoveViewInitializer(itemActivity),
                    )
                }
                ActivityEventType.ITEM_CHANGE_PARENT -> {
                    val parent = itemActivity.data as? ItemChangeParent
                    // Shows the old and new parent titles. A payload of another type gives nulls
                    // for both.
                    setTextOldAndNewValue(parent?.oldItemParentTitle, parent?.newItemParentTitle)
                }
                // Conversion to an item is shown as a change from the child entity word to the
                // entity word, and no payload is read.
                ActivityEventType.ITEM_CONVERT_TO_ITEM -> setTextOldAndNewValue(childEntity, entity)
                ActivityEventType.ITEM_CONVERT_TO_SUBITEM -> {
                    val data = itemActivity.data as? ItemConvertToSubitem
                    // Builds the parent reference from the capitalised child entity word and the
                    // parent title. The title is null when the payload is missing or of another
                    // type.
                    setTextValue(
                        binding.root.context.getString(
                            R.string.subitem_of,
                            childEntity.replaceFirstChar { char -> char.uppercase() },
                            data?.itemParentTitle,
                        ),
                    )
                }

                ActivityEventType.ITEM_SUBITEM_ADDED,
                ActivityEventType.ITEM_SUBITEM_REMOVED,
                -> {
                    // Additions and removals both show the subitem's title in the single-text
                    // layout; the headline tells them apart.
                    val data = itemActivity.data as? ItemSubitemAddedOrRemoved

                    setTextValue(data?.subitemTitle.toString())
                }
                else -> {
                }
            }

            // The actor is the user when present. Otherwise the automation text is used, and with
            // neither the name is left empty.
            val user = itemActivity.userData
            user?.let {
                binding.name.text = user.username.trim()
                // An inactive user is dimmed to 38% opacity and given a status label unless
                // isUserDeleted is true. A null isUserDeleted counts as not deleted.
                val showUserStatus = user.userStatus == UserStatus.INACTIVE && user.isUserDeleted != true
                if (showUserStatus) {
                    binding.name.alpha = 0.38f
                    binding.status.setText(user.userStatus.getUserStatusStringRes())
                    binding.status.alpha = 0.38f
                } else {
                    binding.name.alpha = 1f
                    // Clearing the label matters because a recycled row may still show an inactive
                    // user's status.
                    binding.status.text = null
                }

                // Prefers the normal thumbnail and falls back to the small one. If both are null,
                // null is passed to configureAvatarView.
                val photoUrl = user.photoUrls?.thumbnailNormal ?: user.photoUrls?.thumbnailSmall
                AvatarViewUtil.configureAvatarView(
                    user.userId,
                    user.username,
                    user.photoBackgroundColor,
                    photoUrl,
                    binding.avatarView,
                    progressDrawable,
                    user.isUserDeleted,
                    user.userStatus,
                )
            } ?: run {
                // Automation rows show automationData as the name and a fixed automation icon.
                val automationData = itemActivity.automationData
                if (automationData != null) {
                    binding.name.text = automationData
                    binding.name.alpha = 1f

                    binding.status.text = null
                    // Clears the avatar's background and initials so a previous user's look does
                    // not show around the icon. centerInside keeps the whole icon within the view.
                    binding.avatarView.apply {
                        background = null
                        setAvatarInitials(null)
                        alpha = 1f

                        val glideOptions = Glide.with(this).asDrawable().centerInside()
                        loadImage(R.drawable.ic_automation_avatar, glideOptions)
                    }
                } else {
                    // With neither a user nor automation, the name and status label are blanked.
                    binding.name.text = ""
                    binding.status.text = null
                }
            }

            // createdAtRelative is already formatted text. The diff callback compares it, so a
            // changed value rebinds the row.
            binding.relativeTime.text = itemActivity.createdAtRelative
            // View tooltips exist from API 26 (O). Copying happens last so the tooltip includes
            // the tag and person headline rewrites.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                binding.actionType.tooltipText = binding.actionType.text
            }
        }

        /**
         * Works on a subscribers-layout binding passed in, not on the holder's own binding.
         * PENDING shows the label at full opacity. INACTIVE and not deleted shows it at 38%.
         * Anything else, including a deleted inactive user or a null status, hides the label and
         * resets opacity.
         */
        fun setUserStatus(
            userStatus: UserStatus?,
            isUserDeleted: Boolean?,
            binding: ItemActivitySubscribersBinding,
        ) {
            // && binds tighter than ||, so this reads as (inactive and not deleted) or pending.
            if (userStatus == UserStatus.INACTIVE && isUserDeleted != true || userStatus == UserStatus.PENDING) {
                binding.subscriberStatus.setText(userStatus.getUserStatusStringRes())
                binding.subscriberStatus.isVisible = true
                if (userStatus == UserStatus.INACTIVE) {
                    binding.subscriberName.alpha = 0.38f
                    binding.subscriberStatus.alpha = 0.38f
                } else {
                    binding.subscriberName.alpha = 1f
                    binding.subscriberStatus.alpha = 1f
                }
            } else {
                binding.subscriberName.alpha = 1f
                binding.subscriberStatus.apply {
                    isVisible = false
                    alpha = 1f
                }
            }
        }

        /**
         * Teams go through the same avatar setup as users but pass no deletion or status
         * arguments.
         */
        fun setTeamAvatarView(
            avatarView: CustomAvatarView,
            team: TeamData,
        ) {
            // Uses the same thumbnail preference as users: normal first, then small.
            val photoUrl = team.photoUrls?.thumbnailNormal ?: team.photoUrls?.thumbnailSmall
            AvatarViewUtil.configureAvatarView(
                team.teamId,
                team.teamTitle,
                team.photoBackgroundColor,
                photoUrl,
                avatarView.avatarView,
                progressDrawable,
            )
        }

        /**
         * Repeats the row's own avatar setup for a UserData shown inside a content view. It
         * targets the inner avatarView of the custom view.
         */
        fun setUserAvatarView(
            avatarView: CustomAvatarView,
            user: UserData,
        ) {
            val photoUrl = user.photoUrls?.thumbnailNormal ?: user.photoUrls?.thumbnailSmall
            AvatarViewUtil.configureAvatarView(
                user.userId,
                user.username,
                user.photoBackgroundColor,
                photoUrl,
                avatarView.avatarView,
                progressDrawable,
                user.isUserDeleted,
                user.userStatus,
            )
        }

        /**
         * Keeps the container to a single child. Old content is removed, and the new layout is
         * inflated with the container as parent only to get its layout params. It is then added,
         * and only after that handed to the binder, so binders always work on an attached view.
         */
        private fun FrameLayout.inflateContent(
            @LayoutRes layoutRes: Int,
            bindAction: (View) -> Unit,
        ) {
            removeAllViews()
            val itemView = LayoutInflater.from(context).inflate(layoutRes, this, false)
            addView(itemView)
            bindAction.invoke(itemView)
        }

        // Links without a scheme are opened as https
        private fun LinkAttributeData.toUri(): Uri {
            val link = if (url.startsWith("http://") || url.startsWith("https://")) url else "https://$url"
            return Uri.parse(link)
        }

        /**
         * Passes the adapter, not the holder, to the initializer. Text-only callers leave isLink
         * false and both Uris null.
         */
        private fun setTextOldAndNewValue(
            oldValue: String?,
            newValue: String?,
            isLink: Boolean = false,
            oldUri: Uri? = null,
            newUri: Uri? = null,
        ) {
            binding.contentContainer.inflateContent(
                R.layout.item_activity_text_attribute_changed,
                OldNewValueViewInitializer(
                    oldValue,
                    newValue,
                    isLink,
                    this@ItemActivitiesAdapter,
                    oldUri,
                    newUri,
                ),
            )
        }

        /**
         * Single-text content, used for status and tag fallback texts, the subitem-of reference
         * and subitem titles.
         */
        fun setTextValue(textValue: String?) {
            binding.contentContainer.inflateContent(
                R.layout.item_activity_text,

                TextValueViewInitializer(textValue),
            )
        }
    }

    /**
     * Callbacks out of the list. onActivityExpanded comes from row taps on expandable attribute
     * changes, with links filled in only for link attributes. onLinkClicked takes a parsed Uri and
     * is not called by the adapter's own code.
     */
    interface ItemActivityListener {
        /**
         * The link arguments default to null, so text-type callers pass only four values.
         */
        fun onActivityExpanded(
            activityType: String,
            activityName: String,
            oldValue: String?,
            newValue: String?,
            oldLink: String? = null,
            newLink: String? = null,
        )

        fun onLinkClicked(uri: Uri)
    }

    companion object {
        /**
         * A single stateless instance shared by every adapter.
         */
        private val ACTIVITY_DIFF_CALLBACK = object : DiffUtil.ItemCallback<ItemActivityWithUsers>() {
            override fun areItemsTheSame(
                oldItem: ItemActivityWithUsers,
                newItem: ItemActivityWithUsers,
            ): Boolean {
                // Identity is the activity id alone.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: ItemActivityWithUsers,
                newItem: ItemActivityWithUsers,
            ): Boolean {
                // Contents are equal when the actor, automation text, relative time and payload
                // are all equal by equals. A change in any of them rebinds the row.
                return oldItem.userData == newItem.userData &&
                    oldItem.automationData == newItem.automationData &&
                    oldItem.createdAtRelative == newItem.createdAtRelative &&
                    oldItem.data == newItem.data
            }
        }
    }
}
