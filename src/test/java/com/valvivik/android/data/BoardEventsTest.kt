/*
 * Drives the item and board repositories and EventParser, then checks what the locally held board
 * in boardSource ends up with. The first test sends the answers of create, update, rename and
 * configure calls and reads the open board and its last update without refetching. The second test
 * feeds raw JSON frames to parseAndProcessEvent and reads the same local board after each batch.
 * Both tests build their own board with newBoard, so each starts from that board's groups and
 * attributes. Each test then adds its own items to that board.
 */
package com.valvivik.android.data

import com.valvivik.android.data.model.board.ConfigurationX
import com.valvivik.android.data.model.board.CreateParams
import com.valvivik.android.data.model.board.ItemAttributeConfigurationRequest
import com.valvivik.android.data.model.board.ItemAttributeCreateReq
import com.valvivik.android.data.model.board.ValueX
import com.valvivik.android.data.model.board.board_view.TableConfiguration
import com.valvivik.android.data.model.item.ItemCreateReq
import com.valvivik.android.data.model.item.ItemUpdateReq
import com.valvivik.android.data.model.item_group.ItemGroupCreateReq
import com.valvivik.android.ui.board.table_view.BoardUpdateSource
import com.valvivik.android.ui.board.table_view.BoardUpdateType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The open board (LocalBoardDataSource) as the repositories' answers and the socket's events (EventParser) change it. */
class BoardEventsTest : StandInTest() {

    /**
     * The !! fails with a NullPointerException when boardSource holds no board for this id, so
     * every assertion that reads it relies on the board being open locally.
     */
    private suspend fun local(boardId: Long) = boardSource.getBoard(spaceId, boardId)!!
    /**
     * Takes only the current value of the flow via first(), so it reports the update type recorded
     * by the last completed call rather than a stream of them.
     */
    private suspend fun lastUpdate() = boardSource.getBoardFlowWithExcludedItems().first().data!!.lastUpdate

    @Test
    fun theRepositoriesAnswersReachTheOpenBoardWithoutAReload() = runBlocking<Unit> {
        val board = newBoard()
        val first = board.itemGroups.first()
        // The item goes into the first group; the next line makes Step its subitem by passing this
        // item's id as parentId.
        val item = items.createItem(spaceId, board.id, ItemCreateReq(first.id, "Draft")).result().data!!
        val step = items.createItem(spaceId, board.id, ItemCreateReq(first.id, "Step", parentId = item.id)).result().data!!
        val doing = boards.createItemGroup(spaceId, board.id, ItemGroupCreateReq("#FDAB3D", "Doing")).result().data!!

        // The request carries doing.id as the group, so the local board records the item as moved,
        // with oldGroupId still pointing at the first group.
        items.updateItem(spaceId, board.id, item.id, ItemUpdateReq(doing.id, item.ranking, "Final")).result()
        val moved = lastUpdate() as BoardUpdateType.ItemMovedToGroup
        assertEquals(first.id, moved.oldGroupId)
        boards.renameItemGroup(spaceId, board.id, doing.id, "In progress").result()
        val config = ConfigurationX(values = listOf(ValueX("#E2445C", "urgent", "Urgent")))
        val tag = boards.createItemAttribute(spaceId, board.id, ItemAttributeCreateReq(config, "Labels", "TAG", CreateParams())).result().data!!
        boards.configureItemAttribute(spaceId, board.id, tag.key, ItemAttributeConfigurationRequest(config, "Tags", "TAG", tag.id, tag.key)).result()

        val open = local(board.id)
        // The first group keeps its default title "Group 1", and the second group keeps its place
        // after it under its new title.
        assertEquals(listOf("Group 1", "In progress"), open.itemGroups.map { it.title })
        val byId = open.items.associateBy { it.id }
        assertEquals("Final" to doing.id, byId[item.id]!!.title to byId[item.id]!!.itemGroupId)
        assertEquals(item.id, byId[step.id]!!.parentId)
        // The created attribute is the last one on the local board, under the name given when it
        // was configured.
        assertEquals("Tags", open.itemAttributes.last().name)
        // Every table view, not just one of them, must have gained a column with the new
        // attribute's key.
        assertTrue(open.boardViews.all { (it.config as TableConfiguration).columns!!.any { c -> c.key == tag.key } })
        // The board as the server's answer hands it back groups its items with their subitems too.
        val fetched = boards.getBoard(spaceId, board.id, refresh = true).data!!
        // groupedItemsAndSubitems is keyed by parent item id; here the Draft item's entry lists
        // only the Step subitem.
        assertEquals(listOf(step.id), fetched.groupedItemsAndSubitems.getValue(item.id).subitemsList!!.map { it.id })
    }

    @Test
    fun socketEventsChangeValuesGroupsColumnsAndItems() = runBlocking<Unit> {
        val board = newBoard()
        val group = board.itemGroups.first()
        val item = items.createItem(spaceId, board.id, ItemCreateReq(group.id, "Task")).result().data!!
        items.createItem(spaceId, board.id, ItemCreateReq(group.id, "Step", parentId = item.id)).result()
        val status = board.itemAttributes.first { it.type == "STATUS" }
        // Each call hands one raw JSON string to EventParser; the assertions below read the local
        // board afterwards.
        fun send(json: String) = eventParser.parseAndProcessEvent(json)

        send("""{"eventType":"BOARD_ITEM_ATTRIBUTE_VALUE_CHANGE","itemId":${item.id},"attributeKey":"${status.key}","value":"done"}""")
        send("""{"eventType":"BOARD_ITEM_GROUP_UPDATE","itemGroupId":${group.id},"changedProps":{"title":"Later"}}""")
        send("""{"eventType":"NO_SUCH_EVENT","itemId":1}""") // ignored, as is a broken frame
        send("""{"eventType":"BOARD_ITEM_DELETE","itemId":""")
        assertEquals("done", local(board.id).items.first { it.id == item.id }.attributes[status.key])
        // Only the title differs from the group as created, and the board still holds exactly one
        // group.
        assertEquals(group.copy(title = "Later"), local(board.id).itemGroups.single())

        send("""{"eventType":"BOARD_ITEM_ATTRIBUTE_DELETE","itemAttributeId":${status.id}}""")
        assertTrue(local(board.id).itemAttributes.none { it.id == status.id })
        val columns = local(board.id).boardViews.flatMap { (it.config as TableConfiguration).columns.orEmpty() }
        // isNotEmpty keeps the none check meaningful, because an empty column list would pass none
        // on its own.
        assertTrue(columns.isNotEmpty() && columns.none { it.key == status.key })
        // The update type carries the removed attribute itself and marks WebSocket as its source.
        assertEquals(BoardUpdateType.AttributeDeleted(status, BoardUpdateSource.WebSocket), lastUpdate())
        // wsItemAttributeDeletedFlow holds the id of the attribute removed by the socket event.
        assertEquals(status.id, boardSource.wsItemAttributeDeletedFlow.value)

        send("""{"eventType":"BOARD_ITEM_DELETE","itemId":${item.id},"deletedAt":"2024-05-01T10:00:00","moved":false}""")
        // Polled with eventually rather than checked once, so the test waits until the local items
        // list is empty.
        assertTrue(eventually { runBlocking { local(board.id) }.items.isEmpty() }) // its subitem goes too
    }
}
