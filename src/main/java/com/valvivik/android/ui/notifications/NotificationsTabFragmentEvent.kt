/*
 * Lists the actions a notifications tab can send. Each event carries the NotificationGroup of the
 * tab that raised it, and the per-item events also carry the notification's id. Only MarkAsRead
 * can be told, through showLoading, not to show a loader; it shows one by default.
 */
package com.valvivik.android.ui.notifications

import com.valvivik.android.data.model.notification.NotificationGroup

sealed interface NotificationsTabFragmentEvent {
  data class RefreshNotifications(val group: NotificationGroup) : NotificationsTabFragmentEvent
  data class FetchMoreNotifications(val group: NotificationGroup) : NotificationsTabFragmentEvent
  data class MarkAsRead(
      val notificationId: Long,
      val group: NotificationGroup,
      val showLoading: Boolean = true
  ) :
      NotificationsTabFragmentEvent
  data class MarkAsUnread(val notificationId: Long, val group: NotificationGroup) :
      NotificationsTabFragmentEvent
  data class DeleteNotification(val notificationId: Long, val group: NotificationGroup) :
      NotificationsTabFragmentEvent
}
