/*
 * Displays selectable users and teams. Each row shows a checkbox, an avatar and a trimmed name;
 * user rows also show a status line. PersonDiffCallback diffs the submitted lists, and
 * PersonViewHolder binds each row. At bind time the holder reads the adapter's locked flag to
 * decide whether the row reacts to taps. A tap never changes the row directly: it reports the
 * wanted state to the listener. The row shows the new state only after a new list is submitted and
 * bound.
 */
package com.valvivik.android.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.R
import com.valvivik.android.data.model.person.PersonAttributeItem
import com.valvivik.android.utils.AvatarViewUtil
import com.valvivik.android.utils.ProgressDrawable
import io.getstream.avatarview.AvatarView

/**
 * Users or teams that can be picked; a tap toggles the row. While locked (the selection limit is
 * reached) only selected rows can be tapped, to unselect them.
 */
class PersonAdapter(
    private val listener: PersonSelectionChangeListener,
) : ListAdapter<PersonAttributeItem, PersonAdapter.PersonViewHolder>(PersonDiffCallback()) {

    /**
     * Read only inside bind. Changing it affects rows on screen only after they are bound again,
     * for example after a new list is submitted or the adapter is notified.
     */
    var locked: Boolean = false

    interface PersonSelectionChangeListener {
        fun onSelectionChanged(item: PersonAttributeItem, isSelected: Boolean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PersonViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_person, parent, false)
        return PersonViewHolder(view)
    }

    override fun onBindViewHolder(holder: PersonViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class PersonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val selected: CheckBox = itemView.findViewById(R.id.selected)
        private val avatarView: AvatarView = itemView.findViewById(R.id.avatarView)
        private val name: TextView = itemView.findViewById(R.id.name)
        private val status: TextView = itemView.findViewById(R.id.status)
        /**
         * Created once per holder and reused across binds; it is passed to AvatarViewUtil with
         * each avatar.
         */
        private val progressDrawable = ProgressDrawable.createStandardProgressDrawable(itemView.context)

        fun bind(item: PersonAttributeItem) {
            val isSelected = when (item) {
                is PersonAttributeItem.User -> {
                    name.text = item.name.trim()
                    // userStatusText may be null, which also clears the status text left over from
                    // a recycled row.
                    status.text = item.userStatusText?.asString(itemView.context)
                    // Prefers the normal thumbnail and falls back to the small one. The URL is
                    // null when photoUrls is null or both thumbnails are missing.
                    AvatarViewUtil.configureAvatarView(
                        id = item.id,
                        name = item.name,
                        color = item.color,
                        photoUrl = item.photoUrls?.thumbnailNormal ?: item.photoUrls?.thumbnailSmall,
                        avatarView = avatarView,
                        progressDrawable = progressDrawable,
                        status = item.userStatus,
                    )
                    item.isSelected
                }

                is PersonAttributeItem.Team -> {
                    name.text = item.title.trim()
                    // Teams have no status, so the text is cleared explicitly to drop a user's
                    // status left from a recycled row.
                    status.text = null
                    AvatarViewUtil.configureAvatarView(
                        id = item.id,
                        name = item.title,
                        color = item.color,
                        photoUrl = item.iconUrls?.thumbnailNormal ?: item.iconUrls?.thumbnailSmall,
                        avatarView = avatarView,
                        progressDrawable = progressDrawable,
                    )
                    item.isSelected
                }
            }
            selected.isChecked = isSelected
            // A selected row stays enabled, so it can still be unselected while locked. Example:
            // locked = true and isSelected = false give enabled = false and alpha 0.5. Any
            // isSelected with locked = false gives 1f.
            val enabled = isSelected || !locked
            itemView.isEnabled = enabled
            itemView.alpha = if (enabled) 1f else 0.5f
            // The lambda captures isSelected and enabled from this bind, so it requests the
            // opposite of what the row currently shows. A disabled row still has this listener but
            // ignores the tap.
            itemView.setOnClickListener {
                if (enabled) listener.onSelectionChanged(item, !isSelected)
            }
        }
    }

    class PersonDiffCallback : DiffUtil.ItemCallback<PersonAttributeItem>() {
        override fun areItemsTheSame(oldItem: PersonAttributeItem, newItem: PersonAttributeItem): Boolean {
            // A user and a team with the same id are different items. A row that changes kind is
            // treated as a remove plus insert.
            return when (oldItem) {
                is PersonAttributeItem.User -> newItem is PersonAttributeItem.User && oldItem.id == newItem.id
                is PersonAttributeItem.Team -> newItem is PersonAttributeItem.Team && oldItem.id == newItem.id
            }
        }

        override fun areContentsTheSame(oldItem: PersonAttributeItem, newItem: PersonAttributeItem): Boolean {
            // Uses the item's equality, so a change in isSelected alone makes ListAdapter rebind
            // that row.
            return oldItem == newItem
        }
    }
}
