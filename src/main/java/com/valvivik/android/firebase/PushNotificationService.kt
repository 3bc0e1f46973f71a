/*
 * Turns incoming Firebase data messages into system notifications, or clears existing ones, for
 * the signed-in user and workspace. onMessageReceived hands every message to displayMessage, which
 * checks the message's organizationId and userId against claims decoded from the stored refresh
 * token. It then either cancels notifications for silent read actions or builds a new one whose
 * tap opens a deep link or MainActivity. Posted notifications carry a tag derived from the event
 * type and are grouped by boardId under a summary, and the cancel helpers count active group
 * members to decide whether a whole group goes. onNewToken saves each refreshed token in
 * Preferences.
 */
package com.valvivik.android.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.valvivik.android.R
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.data.model.notification.isEventTypeNotSupportedOnMobile
import com.valvivik.android.ui.main.MainActivity
import com.valvivik.android.utils.JWTUtils
import com.valvivik.android.utils.NotificationsDeeplinkHelper
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Hilt injects preferences when the service is created, so the field is set before any message or
 * token callback reads it.
 */
@AndroidEntryPoint
class PushNotificationService : Hilt_PushNotificationService() {
    /**
     * Supplies the refresh token whose claims filter messages, and stores the latest messaging
     * token.
     */
    @Inject lateinit var preferences: Preferences

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        displayMessage(remoteMessage)
    }

    /**
     * Does nothing for messages with no data, and ignores any message whose organization and user
     * do not match the stored token; matching messages take exactly one of three branches:
     * read-all, read-one or post.
     */
    private fun displayMessage(remoteMessage: RemoteMessage) {
        Log.d("PRIMLJENA PORUKA DATA", remoteMessage.data.toString())
        // With no stored refresh token both userId and orgId are null, and they then match only
        // messages that also lack those keys.
        val userId =
            preferences.refreshToken?.let { JWTUtils.decode(it) }?.sub
        val orgId =
            preferences.refreshToken?.let { JWTUtils.decode(it) }?.workspaceId
        // A bell-count reset is dropped before any user check and needs no notification work.
        remoteMessage.data.let {
            if (it["action"] == "RESET_BELL_COUNT") {
                return
            }
        }
        if (remoteMessage.data.isNotEmpty()) {
            // A non-numeric organizationId becomes null through toLongOrNull and so cannot equal a
            // non-null workspace claim.
            if (remoteMessage.data["organizationId"]?.toLongOrNull() == orgId && remoteMessage.data["userId"] == userId) {
                val title = remoteMessage.data["title"]
                val message = remoteMessage.data["body"]
                val messageAction = remoteMessage.data["action"]
                val name = remoteMessage.data["notificationGroup"]
                val notificationId = remoteMessage.data["notificationId"]?.toIntOrNull()
                // toBoolean yields true only for "true" in any letter case; a missing key gives
                // null, so the silent branches need the key set.
                val isSilent = remoteMessage.data["silent"]?.toBoolean()
                val groupId = remoteMessage.data["boardId"]

                // If a read-all message is not silent it falls through to the posting branch and
                // shows a notification when title, body and id are present. An unlisted group name
                // matches no case and nothing is cancelled.
                if (messageAction == "READ_ALL_NOTIFICATIONS" && isSilent == true) {
                    when (name) {
                        "ASSIGNED" -> {
                            cancelNotificationsWithTag("ASSIGNED")
                            return
                        }
                        "MENTIONED" -> {
                            cancelNotificationsWithTag("MENTIONED")
                            return
                        }
                        "ALL", "UNREAD" -> {
                            val notificationManager =
                                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                            // Removes every notification this app has posted, group summaries
                            // included.
                            notificationManager.cancelAll()
                        }
                    }
                } else if (messageAction == "READ_NOTIFICATION" && isSilent == true && notificationId != null) {
                    val notificationManager =
                        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // Must mirror the tag chosen when posting further down, because cancel only
                    // hits a notification posted with the same tag and id. Example: a
                    // COMMENT_MENTION posted as tag MENTIONED, id 42, is cancelled only if this
                    // message carries bellEventType COMMENT_MENTION and id 42.
                    val typee = when (remoteMessage.data["bellEventType"]) {
                        "ATTRIBUTE_TEAM_MENTION", "COMMENT_TEAM_MENTION", "COMMENT_MENTION", "ATTRIBUTE_MENTION" -> "MENTIONED"
                        "ASSIGNMENT", "TEAM_ASSIGNMENT" -> "ASSIGNED"
                        else -> null
                    }
                    // A group holding only this notification and its summary is removed as a whole
                    if (groupId != null && getNumberOfItemsInNotificationGroup(groupId) == 2 && isNotificationActive(
                            notificationId
                        )
                    ) {
                        cancelNotificationsWithGroupId(groupId)
                    } else {
                        // When the group has other members, only this notification goes and the
                        // summary stays.
                        notificationManager.cancel(typee, notificationId)
                    }
                } else if (title != null && message != null && notificationId != null) {
                    val notificationManager =
                        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                    // Channels exist only from Android O on; creating a channel whose id is
                    // already registered keeps the existing channel instead of adding a second
                    // one.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val channelName = getString(R.string.default_notification_channel_name)
                        val channelDescription =
                            getString(R.string.default_notification_channel_description)
                        val channel = NotificationChannel(
                            "fcm_default_channel",
                            channelName,
                            NotificationManager.IMPORTANCE_DEFAULT,
                        )
                        notificationManager.createNotificationChannel(channel)
                    }

                    val valvivikUrlLink = remoteMessage.data["path"]
                    val eventType = remoteMessage.data["eventType"]

                    // The bulk override feeds only the deep-link lookup; the unsupported check and
                    // the tag still use the raw eventType.
                    val adjustedEventType =
                        if (messageAction == "NEW_BULK_NOTIFICATION") {
                            "BULK_NOTIFICATION"
                        } else {
                            eventType
                        }

                    val deepLink =
                        NotificationsDeeplinkHelper.getDeepLinkFromNotification(
                            adjustedEventType,
                            valvivikUrlLink,
                        )

                    // A missing eventType counts as supported.
                    val isNotSupported = eventType?.let { isEventTypeNotSupportedOnMobile(it) } ?: false
                    val notSupportedUri =
                        Uri.parse("valvivik://home/notificationNotSupported/true")

                    // No deep link and a supported type opens MainActivity; a deep link opens it
                    // even when the type is unsupported; no deep link with an unsupported type
                    // opens the not-supported URI.
                    val notificationPendingIntent = if (deepLink == null && !isNotSupported) {
                        val mainActivityIntent =
                            Intent(applicationContext, MainActivity::class.java).apply {
                                putExtra(
                                    "notificationId",
                                    notificationId,
                                )
                                putExtra(
                                    "notificationDeeplinkOrgId",
                                    remoteMessage.data["organizationId"]?.toLongOrNull(),
                                )
                                // With these flags a running MainActivity is brought forward and
                                // receives the extras through onNewIntent rather than a new
                                // instance being stacked.
                                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                            }

                        // Using the notification id as request code keeps pending intents for
                        // different notifications apart, since extras alone do not make two
                        // PendingIntents distinct.
                        PendingIntent.getActivity(
                            applicationContext,
                            notificationId,
                            mainActivityIntent,
                            PendingIntent.FLAG_IMMUTABLE,
                        )
                    } else {
                        val deepLinkIntent =
                            Intent(
                                Intent.ACTION_VIEW,
                                deepLink ?: notSupportedUri,
                            ).apply {
                                putExtra("notificationId", notificationId)
                                putExtra(
                                    "notificationDeeplinkOrgId",
                                    remoteMessage.data["organizationId"]?.toLongOrNull(),
                                )
                            }

                        // Adds the parent activities declared for the link's target, so Back from
                        // the opened screen returns into the app rather than leaving it.
                        TaskStackBuilder.create(applicationContext).run {
                            addNextIntentWithParentStack(deepLinkIntent)
                            getPendingIntent(notificationId, PendingIntent.FLAG_IMMUTABLE)
                        }
                    }

                    // Auto-cancel removes the notification once it is tapped.
                    val notificationBuilder = NotificationCompat.Builder(this, "fcm_default_channel")
                        .setSmallIcon(R.drawable.ic_valvivik_logo_push_notification)
                        .setColor(ContextCompat.getColor(this, R.color.seed)) // Dodata boja za notifikaciju
                        .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE)
                        .setContentIntent(notificationPendingIntent)

                    // The summary is posted before its member, and for every member, so an
                    // existing summary is simply replaced. A boardId that is not an integer makes
                    // setUpSummaryNotification throw.
                    if (groupId != null) {
                        setUpSummaryNotification(groupId)
                        notificationBuilder.setGroup(groupId)
                    }

                    val type = when (eventType) {
                        "ATTRIBUTE_TEAM_MENTION", "COMMENT_TEAM_MENTION", "COMMENT_MENTION", "ATTRIBUTE_MENTION" -> "MENTIONED"
                        "ASSIGNMENT", "TEAM_ASSIGNMENT" -> "ASSIGNED"
                        else -> null
                    }

                    // Posting again with the same tag and id replaces the earlier notification
                    // rather than adding one.
                    notificationManager.notify(type, notificationId, notificationBuilder.build())
                }
            }
        }
    }

    /**
     * Compares ids only, so a notification with a matching id but a different tag still counts as
     * active.
     */
    private fun isNotificationActive(notificationId: Int): Boolean {
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        return notificationManager.activeNotifications.any { it.id == notificationId }
    }

    private fun setUpSummaryNotification(groupId: String) {
        // Negating the board id keeps the summary apart from the member ids: board "15" gets
        // summary id -15 every time. The summary is posted without a tag, so tag-based cancelling
        // never matches it directly.
        val summaryId = -Integer.parseInt(groupId)
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val summaryNotificationBuilder = NotificationCompat.Builder(this, "fcm_default_channel")
            .setSmallIcon(R.drawable.ic_valvivik_logo_push_notification)
            .setColor(ContextCompat.getColor(this, R.color.seed)) // Dodata boja za summary notifikaciju
            .setGroup(groupId)
            .setGroupSummary(true)
            .setAutoCancel(true)

        notificationManager.notify(summaryId, summaryNotificationBuilder.build())
    }

    /**
     * Removes every active member of the group and its summary, since the summary carries the same
     * group key.
     */
    private fun cancelNotificationsWithGroupId(groupId: String) {
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val activeNotifications = notificationManager.activeNotifications
        // Cancels by tag and id, so members that were posted with a tag are matched as well.
        activeNotifications.forEach { notification ->
            if (notification.notification.group == groupId) {
                notificationManager.cancel(notification.tag, notification.id)
            }
        }
    }

    /**
     * The count includes the summary, so one member plus its summary gives 2.
     */
    private fun getNumberOfItemsInNotificationGroup(groupId: String): Int {
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val activeNotifications =
            notificationManager.activeNotifications.filter { it.notification.group == groupId }
        return activeNotifications.size
    }

    /**
     * Example: a MENTIONED notification alone in board group "15" gives a count of 2, so the
     * member and summary -15 are both removed; with more members only the tagged one is cancelled.
     * The group count is re-queried for each match, so it reflects cancellations made earlier in
     * the loop.
     */
    fun cancelNotificationsWithTag(tag: String) {
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val activeNotifications = notificationManager.activeNotifications

        activeNotifications.forEach { notification ->
            if (notification.tag == tag) {
                val group: String? = notification.notification.group
                if (group != null && getNumberOfItemsInNotificationGroup(group) == 2) {
                    cancelNotificationsWithGroupId(group)
                } else {
                    notificationManager.cancel(tag, notification.id)
                }
            }
        }
    }

    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)
        // The token is only stored here.
        preferences.firebaseToken = newToken
    }
}
