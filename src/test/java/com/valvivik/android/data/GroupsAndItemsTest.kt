/*
 * Moves an item that has a subitem into a newly created group, renames that group, then reloads
 * the board. The reload checks group titles, each item's group and the subitem's link to its
 * parent.
 */
package com.valvivik.android.data

import com.valvivik.android.data.model.item.ItemCreateReq
import com.valvivik.android.data.model.item.ItemUpdateReq
import com.valvivik.android.data.model.item_group.ItemGroupCreateReq
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class GroupsAndItemsTest : StandInTest() {

    @Test
    fun anItemMovedToANewGroupTakesItsSubitemAlong() = runBlocking<Unit> {
        val board = newBoard()
        val doing = boards.createItemGroup(spaceId, board.id, ItemGroupCreateReq("#FDAB3D", "Doing")).result().data!!
        val item = items.createItem(spaceId, board.id, ItemCreateReq(board.itemGroups.first().id, "Write tests")).result().data!!
        // The subitem is created in its parent's group with parentId set, and it is never moved on
        // its own.
        val subitem = items.createItem(spaceId, board.id, ItemCreateReq(item.itemGroupId, "Sign-in", parentId = item.id)).result().data!!

        // ItemUpdateReq carries the target group, the unchanged ranking and the new title in one
        // request, so the move and the retitle happen together.
        items.updateItem(spaceId, board.id, item.id, ItemUpdateReq(doing.id, item.ranking, "Write more tests")).result()
        boards.renameItemGroup(spaceId, board.id, doing.id, "In progress").result()

        val reloaded = boards.getBoard(spaceId, board.id, refresh = true).data!!
        // "Group 1" is the group a fresh board starts with, and the renamed new group follows it.
        assertEquals(listOf("Group 1", "In progress"), reloaded.itemGroups.map { it.title })
        val byId = reloaded.items.associateBy { it.id }
        assertEquals("Write more tests", byId[item.id]!!.title)
        assertEquals(doing.id, byId[item.id]!!.itemGroupId)
        assertEquals(doing.id, byId[subitem.id]!!.itemGroupId)
        assertEquals(item.id, byId[subitem.id]!!.parentId)
    }
}
