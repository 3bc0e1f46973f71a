/*
 * Takes a tag column through duplication, renaming and deletion on a fresh board and checks that
 * an item's chosen tag ends up under the copy. The order matters. The value is set before
 * duplicating, so the copy must carry it over. The original is deleted last, so the reloaded board
 * shows both the surviving copy and the original's key with no value left.
 */
package com.valvivik.android.data

import com.valvivik.android.data.model.attribute.AttributeValueChangeRequest
import com.valvivik.android.data.model.board.ConfigurationX
import com.valvivik.android.data.model.board.CreateParams
import com.valvivik.android.data.model.board.ItemAttributeConfigurationRequest
import com.valvivik.android.data.model.board.ItemAttributeCreateReq
import com.valvivik.android.data.model.board.ValueX
import com.valvivik.android.data.model.item.ItemCreateReq
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class AttributesTest : StandInTest() {

    @Test
    fun aTagColumnIsDuplicatedWithItsValuesRenamedAndTheOriginalDeleted() = runBlocking<Unit> {
        val board = newBoard()
        // The tag has one option. Its key "urgent" is what items store, and its title "Urgent" is
        // what the column lists.
        val config = ConfigurationX(values = listOf(ValueX("#E2445C", "urgent", "Urgent")))
        val tag = boards.createItemAttribute(spaceId, board.id, ItemAttributeCreateReq(config, "Labels", "TAG", CreateParams())).result().data!!
        val item = items.createItem(spaceId, board.id, ItemCreateReq(board.itemGroups.first().id, "Task")).result().data!!
        items.changeItemAttributeValue(spaceId, board.id, item.id, tag.key, AttributeValueChangeRequest(listOf("urgent"))).result()

        val copy = boards.duplicateItemAttribute(spaceId, board.id, tag.key, true).result().data!!
        // Configuring resends the copy's own configuration, id and key, so the only change is the
        // name, which becomes "Tags".
        boards.configureItemAttribute(spaceId, board.id, copy.key, ItemAttributeConfigurationRequest(copy.configuration, "Tags", "TAG", copy.id, copy.key)).result()
        boards.deleteItemAttribute(spaceId, board.id, tag.key, tag.id).result()

        val reloaded = boards.getBoard(spaceId, board.id, refresh = true).data!!
        val tags = reloaded.itemAttributes.filter { it.type == "TAG" }
        assertEquals(listOf("Tags"), tags.map { it.name })
        assertEquals(listOf("Urgent"), tags.single().configuration!!.values!!.map { it.title })
        assertEquals(listOf("urgent"), reloaded.items.single().attributes[copy.key])
        // Item values are a map keyed by column key. After the original column is deleted, its key
        // must map to nothing.
        assertEquals(null, reloaded.items.single().attributes[tag.key])
    }
}
