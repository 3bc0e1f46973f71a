package com.valvivik.android.data

import com.valvivik.android.data.model.space.SpaceNavigationItemType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class SpacesTest : StandInTest() {

    @Test
    fun aBoardMadeInANewFolderShowsUnderItInTheSpace() = runBlocking<Unit> {
        val folder = home.createFolder(spaceId, "Q3").result().data!!
        home.createBoard(spaceId, "Roadmap", 1L, folder.id).result()

        val space = home.getSpace(spaceId, forceUpdate = true).data!!

        // The space's top level holds only the folder, and the board appears as its child rather
        // than beside it.
        val item = space.spaceNavigationItems.single()
        assertEquals(SpaceNavigationItemType.FOLDER, item.type)
        assertEquals("Q3", item.title)
        assertEquals(listOf("Roadmap"), item.children!!.map { it.title })
    }

    @Test
    fun theWorkspaceInfoIsTheSignedInOrganization() = runBlocking<Unit> {
        // getWorkspaceInfo returns a flow. first() waits for the first emission that carries data
        // and skips any that do not.
        val info = workspace.getWorkspaceInfo(refresh = true).first { it.data != null }.data!!

        assertEquals("Acme", info.name)
        assertEquals("acme", info.slug)
        // The seeded organization starts on the FREE plan.
        assertEquals("FREE", info.pricingPlan)
    }
}
