package com.valvivik.android.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import com.valvivik.android.data.model.notification.NotificationWithUserData

/**
 * Rows are matched by id, so a changed notification with the same id is updated in place rather
 * than removed and reinserted.
 */
class NotificationsDillUtilCallback : DiffUtil.ItemCallback<NotificationWithUserData>() {
    override fun areItemsTheSame(oldItem: NotificationWithUserData, newItem: NotificationWithUserData): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: NotificationWithUserData, newItem: NotificationWithUserData): Boolean {
        return oldItem == newItem
    }

    /**
     * When only the read flag changed, the new flag is the payload, which the adapter binds
     * partially; otherwise null forces a full rebind.
     */
    override fun getChangePayload(oldItem: NotificationWithUserData, newItem: NotificationWithUserData): Any? {
        // Copying the old item with the new read flag makes it equal the new one only when read is
        // the sole differing constructor field.
        return if (oldItem.copy(read = newItem.read) == newItem) {
            newItem.read
        } else {
            super.getChangePayload(oldItem, newItem)
        }
    }
}
