/*
 * Builds a two-comment thread on an item, then reacts to and pins the root. One reload, keyed by
 * comment id, checks all three changes, and the test then deletes the thread. The signed-in user's
 * id is fetched so the reaction can be matched to its author.
 */
package com.valvivik.android.data

import com.valvivik.android.data.model.comment.CommentReq
import com.valvivik.android.data.model.item.ItemCreateReq
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

class CommentsTest : StandInTest() {

    @Test
    fun aThreadIsRepliedToReactedToPinnedAndDeleted() = runBlocking<Unit> {
        val board = newBoard()
        val item = items.createItem(spaceId, board.id, ItemCreateReq(board.itemGroups.first().id, "Task")).result().data!!
        val root = comments.createNewComment(spaceId, board.id, item.id, CommentReq("<p>Ready?</p>")).result().data!!
        // Passing the root's id as the second CommentReq argument makes this comment a reply,
        // which the reload shows as its rootId.
        val reply = comments.createNewComment(spaceId, board.id, item.id, CommentReq("<p>Yes</p>", root.id)).result().data!!
        val me = usersRepo.getUser(refresh = true).data!!.user.id

        comments.updateCommentReactions(spaceId, board.id, item.id, root.id, me, listOf("👍")).result()
        comments.pinComment(spaceId, board.id, item.id, root.id).result()

        val thread = comments.getCommentsForItem(spaceId, board.id, item.id).result().data!!.associateBy { it.id }
        assertEquals(root.id, thread[reply.id]!!.rootId)
        assertEquals(listOf(me), thread[root.id]!!.reactions!!["👍"]!!.map { it.createdById })
        assertNotNull(thread[root.id]!!.pin)

        comments.deleteThread(spaceId, board.id, item.id, root.id).result()
        // Deleting the thread by its root also removes the reply, so the item ends with no
        // comments.
        assertTrue(comments.getCommentsForItem(spaceId, board.id, item.id).result().data!!.isEmpty())
    }
}
