/*
 * Shows a list of notification settings as rows with a title and a switch. ListAdapter compares
 * each submitted list with the previous one on a background thread, using
 * NotificationsSettingsDiffCallback. Each row is inflated from item_notification_settings and
 * bound by SettingViewHolder. SettingViewHolder sends every switch change to the listener given to
 * the constructor, including changes made by tapping the row.
 */
package com.valvivik.android.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.R
import com.valvivik.android.data.model.notification_settings.NotificationsSettingsItem

/**
 * One switch per notification setting; each change is reported to the listener.
 */
class NotificationsSettingsAdapter(
    private val listener: NotificationSelectionChangeListener,
) : ListAdapter<NotificationsSettingsItem, NotificationsSettingsAdapter.SettingViewHolder>(
    NotificationsSettingsDiffCallback()
) {

    interface NotificationSelectionChangeListener {
        /**
         * Receives the item as it was at bind time and the switch's new state. The item's value is
         * not updated here, so the caller owns the new state.
         */
        fun onSelectionChanged(item: NotificationsSettingsItem, isSelected: Boolean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_notification_settings, parent, false)
        return SettingViewHolder(view)
    }

    override fun onBindViewHolder(holder: SettingViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class SettingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title: TextView = itemView.findViewById(R.id.title)
        private val itemSwitch: CompoundButton = itemView.findViewById(R.id.item_switch)

        fun bind(item: NotificationsSettingsItem) {
            title.setText(item.nameStringResId)
            // The listener is detached first, so setting the state of a recycled row reports nothing.
            itemSwitch.setOnCheckedChangeListener(null)
            itemSwitch.isChecked = item.value
            itemSwitch.setOnCheckedChangeListener { _, isChecked ->
                listener.onSelectionChanged(item, isChecked)
            }
            // A tap anywhere on the row flips the switch. That fires the checked-change listener
            // above, so both row taps and switch taps reach the listener through one path.
            itemView.setOnClickListener { itemSwitch.toggle() }
        }
    }

    class NotificationsSettingsDiffCallback : DiffUtil.ItemCallback<NotificationsSettingsItem>() {
        override fun areItemsTheSame(oldItem: NotificationsSettingsItem, newItem: NotificationsSettingsItem): Boolean {
            // Rows are matched by setting type. A new value for the same type is therefore an
            // in-place change, not a remove plus insert.
            return oldItem.type == newItem.type
        }

        override fun areContentsTheSame(oldItem: NotificationsSettingsItem, newItem: NotificationsSettingsItem): Boolean {
            // Relies on the item's equality. Any difference, including the value, makes
            // ListAdapter rebind that row through onBindViewHolder.
            return oldItem == newItem
        }
    }
}
