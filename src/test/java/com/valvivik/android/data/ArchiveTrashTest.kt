package com.valvivik.android.data

import com.valvivik.android.data.model.archive_trash.EntityType
import com.valvivik.android.data.model.item.ItemCreateReq
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ArchiveTrashTest : StandInTest() {

    @Test
    fun anArchivedItemIsListedAndRestoredToItsBoard() = runBlocking<Unit> {
        val board = newBoard()
        val item = items.createItem(spaceId, board.id, ItemCreateReq(board.itemGroups.first().id, "Old task")).result().data!!

        items.archiveItem(spaceId, board.id, item.id).result()
        // single() fails unless exactly this one entry is archived, so nothing else in the
        // workspace may be in the archive at this point.
        val entry = archive.getArchiveElements(refresh = true).data!!.single()
        assertEquals(EntityType.ITEM, entry.entityType)
        assertEquals(board.id, entry.sourceBoard.id)
        assertTrue(boards.getBoard(spaceId, board.id, refresh = true).data!!.items.isEmpty())

        // Restoring takes the whole archive entry, not just the item id. The item must then
        // reappear on its source board and the archive must be empty.
        archive.restoreItemFromArchive(entry).result()

        assertEquals(listOf("Old task"), boards.getBoard(spaceId, board.id, refresh = true).data!!.items.map { it.title })
        assertTrue(archive.getArchiveElements(refresh = true).data!!.isEmpty())
    }

    @Test
    fun aTrashedItemIsDeletedForGood() = runBlocking<Unit> {
        val board = newBoard()
        val item = items.createItem(spaceId, board.id, ItemCreateReq(board.itemGroups.first().id, "Mistake")).result().data!!
        items.deleteItem(spaceId, board.id, item.id).result()
        val entry = archive.getTrashElements(refresh = true).data!!.single()
        assertEquals("Mistake", entry.title)

        archive.deleteItemPermanently(entry).result()

        assertTrue(archive.getTrashElements(refresh = true).data!!.isEmpty())
        assertEquals(0, server.inspect { it.items }.asJsonArray.size())
    }
}
