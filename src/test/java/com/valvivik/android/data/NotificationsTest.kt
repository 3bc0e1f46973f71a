/*
 * Checks notifications from the receiving side. While signed in as the default user, the test
 * assigns Bob to an item through a person column and mentions him in a comment. It then signs in
 * as Bob and reads his bell count and notification lists. The second test saves changed
 * notification settings and reads them back.
 */
package com.valvivik.android.data

import com.valvivik.android.data.model.attribute.AttributeValueChangeRequest
import com.valvivik.android.data.model.board.AttributePerson
import com.valvivik.android.data.model.comment.CommentReq
import com.valvivik.android.data.model.item.ItemCreateReq
import com.valvivik.android.data.model.notification.NotificationGroup
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class NotificationsTest : StandInTest() {

    @Test
    fun anAssignmentAndAMentionReachTheirUserAndAreRead() = runBlocking<Unit> {
        val board = newBoard()
        val item = items.createItem(spaceId, board.id, ItemCreateReq(board.itemGroups.first().id, "Review")).result().data!!
        // A fresh board already has a PERSON column, whose value is a list of AttributePerson
        // entries.
        val person = board.itemAttributes.first { it.type == "PERSON" }
        items.changeItemAttributeValue(spaceId, board.id, item.id, person.key, AttributeValueChangeRequest(listOf(AttributePerson(bobId, false)))).result()
        // The mention markup carries Bob's id in data-id.
        val mention = """<p><span class="mention" data-index="0" data-denotation-char="@" data-id="$bobId" data-value="Bob" data-type="user">@Bob</span> please look</p>"""
        comments.createNewComment(spaceId, board.id, item.id, CommentReq(mention)).result()

        // Switches the session to Bob before reading, because both notifications were raised for
        // him, not for their author.
        signIn(BOB)
        assertEquals(2, usersRepo.getBellCount().result().data!!.count)
        val all = notifications.getNotifications(NotificationGroup.ALL, 0).result().data!!.content
        // The mention was made after the assignment and comes first, so the list runs newest
        // first.
        assertEquals(listOf("COMMENT_MENTION", "ASSIGNMENT"), all.map { it.eventType })
        assertEquals(1, notifications.getNotifications(NotificationGroup.ASSIGNED, 0).result().data!!.totalElements)

        notifications.readNotification(all.first().id).result()
        // Reading the mention leaves only the assignment unread.
        assertEquals(listOf("ASSIGNMENT"), notifications.getNotifications(NotificationGroup.UNREAD, 0).result().data!!.content.map { it.eventType })
    }

    @Test
    fun notificationSettingsAreSavedForTheUser() = runBlocking<Unit> {
        val settings = notificationSettings.getNotificationSettings().result().data!!

        notificationSettings.updateNotificationSettings(settings.copy(bellMention = false, emailAssignment = false)).result()

        val saved = notificationSettings.getNotificationSettings().result().data!!
        assertFalse(saved.bellMention)
        assertFalse(saved.emailAssignment)
        // Comparing the whole objects shows that only the two changed flags differ from the
        // settings read first.
        assertEquals(settings.copy(bellMention = false, emailAssignment = false), saved)
    }
}
