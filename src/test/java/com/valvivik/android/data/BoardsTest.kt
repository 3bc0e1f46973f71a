/*
 * Checks board views on a fresh board: adding, renaming and making a kanban view the default, and
 * the plan check on private views. A new board starts with exactly one TABLE view, which the first
 * test asserts before adding anything.
 */
package com.valvivik.android.data

import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.board.CreateBoardViewReq
import com.valvivik.android.data.model.board.board_view.BoardViewTitleUpdateRequest
import com.valvivik.android.data.model.board.board_view.BoardViewVisibility
import com.valvivik.android.data.model.board.board_view.KanbanConfiguration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class BoardsTest : StandInTest() {

    @Test
    fun aKanbanViewIsAddedRenamedAndMadeTheDefault() = runBlocking<Unit> {
        val board = newBoard()
        assertEquals(listOf("TABLE"), board.boardViews.map { it.type })

        val kanban = boards.addNewView(spaceId, board.id, CreateBoardViewReq("Flow", "KANBAN", BoardViewVisibility.PUBLIC)).result().data!!
        boards.updateBoardViewTitle(spaceId, board.id, kanban.id, BoardViewTitleUpdateRequest("Pipeline")).result()
        boards.setDefaultBoardView(spaceId, board.id, kanban.id).result()

        val reloaded = boards.getBoard(spaceId, board.id, refresh = true).data!!
        // single fails if zero views or two views are marked default. Making the kanban view the
        // default must therefore also unmark the original table view.
        val view = reloaded.boardViews.single { it.defaultBoardView }
        assertEquals("Pipeline", view.title)
        assertTrue(view.config is KanbanConfiguration)
    }

    @Test
    fun aPrivateViewNeedsAPaidPlan() = runBlocking<Unit> {
        val board = newBoard()
        val request = CreateBoardViewReq("Mine", "TABLE", BoardViewVisibility.PRIVATE)

        // On the organization's starting plan the private view is refused as a feature limit.
        // After switching acme to PRO_MONTHLY, the same request succeeds and keeps PRIVATE.
        assertTrue(boards.addNewView(spaceId, board.id, request).result().errorType is ErrorType.FeatureLimitReached)
        server.setPricingPlan("acme", "PRO_MONTHLY")
        assertEquals(BoardViewVisibility.PRIVATE, boards.addNewView(spaceId, board.id, request).result().data!!.visibility)
    }
}
