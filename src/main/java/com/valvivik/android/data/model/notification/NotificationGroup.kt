/*
 * Lists four notification groups: all, unread, mentioned and assigned.
 */
package com.valvivik.android.data.model.notification

enum class NotificationGroup {
    ALL,
    UNREAD,
    MENTIONED,
    ASSIGNED
}
