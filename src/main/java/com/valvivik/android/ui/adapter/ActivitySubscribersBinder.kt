/*
 * Shows a person added to or removed from a person attribute. Only the first person in the list is
 * bound: avatar, name and status. The view holder's action label is then rewritten to say added or
 * removed. An empty list falls back to the change's fallback text through setTextValue.
 */
package com.valvivik.android.ui.adapter

import android.view.View
import com.valvivik.android.R
import com.valvivik.android.data.model.item_activity_log.AttributePerson
import com.valvivik.android.data.model.item_activity_log.AttributePersonData
import com.valvivik.android.data.model.item_activity_log.ItemChangeAttributeValue
import com.valvivik.android.databinding.ItemActivitySubscribersBinding
import com.valvivik.android.utils.AvatarViewUtil

internal class ActivitySubscribersBinder(
    private val attributePersonData: AttributePerson,
    private val viewHolder: ItemActivitiesAdapter.ItemActivityLogViewHolder,
    private val value: ItemChangeAttributeValue
) : (View) -> Unit {

    override fun invoke(view: View) {
        val binding = ItemActivitySubscribersBinding.bind(view)
        // The avatar gets an empty string when the name is null, and the normal thumbnail is
        // preferred over the small one.
        attributePersonData.list.getOrNull(0)?.let { person ->
            AvatarViewUtil.configureAvatarView(
                person.id,
                person.name ?: "",
                person.photoBackgroundColor,
                person.photoUrls?.thumbnailNormal ?: person.photoUrls?.thumbnailSmall,
                binding.avatarView.avatarView,
                viewHolder.progressDrawable,
                person.isDeleted,
                person.status
            )
            binding.subscriberName.text = person.name
            viewHolder.setUserStatus(
                person.status,
                person.isDeleted,
                binding
            )
            // The label's current text is read and passed as the format argument of the added or
            // removed string, so the action text must already be set before this runs. Any action
            // value other than ADDED_USER_OR_TEAM counts as removed.
            viewHolder.binding.actionType.text =
                viewHolder.binding.root.context.getString(
                    if (attributePersonData.actionAttributePerson == AttributePersonData.ADDED_USER_OR_TEAM) {
                        R.string.attribute_value_added
                    } else {
                        R.string.attribute_value_removed
                    },
                    viewHolder.binding.actionType.text.toString()
                )
        } ?: let {
            viewHolder.setTextValue(value.fallbackText)
        }
    }
}
