package com.valvivik.android.ui.board

import com.valvivik.android.data.StandInTest
import com.valvivik.android.data.local.TeamsHolder
import com.valvivik.android.data.local.TeamsLocalDataSource
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.board.Filter
import com.valvivik.android.data.model.filters.FilterAttributePerson
import com.valvivik.android.data.model.filters.FilterItem
import com.valvivik.android.data.model.teams.Team
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.data.repository.TeamsRepository
import com.valvivik.android.ui.board.filters.person_filter.PersonFilterTopViewModel
import com.valvivik.android.utils.user
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The rules of their own that the person filter (people and teams tabs) and the created-by filter
 * (which lists inactive users too) apply to the board's possible filters.
 */
class PersonFilterListsTest : StandInTest() {
    /**
     * The holders are process-wide, so users and teams set here would otherwise reach later tests.
     */
    @After
    fun clearHolders() {
        UsersHolder.users = null
        TeamsHolder.teams = null
    }

    /**
     * Each filter is named "#" and its id, the name shown for an id the holders do not resolve;
     * "Me" keeps "#-1".
     */
    private fun person(id: Long, team: Boolean = false) = FilterItem(Filter("person", FilterAttributePerson(id, team), "#$id"), 1)

    @Test
    fun teamsAndPeopleAreListedApartAndInactivePeopleOnlyByCreatedBy() {
        // Ann is active, Ivy inactive and Gus deleted.
        UsersHolder.users = listOf(user(1, "Ann"), user(2, "Ivy", UserStatus.INACTIVE), user(3, "Gus", deleted = true))
        TeamsHolder.teams = listOf(Team(7, "Design", null, null))
        // "Me" (-1), three users, a known team and one the workspace no longer has
        val items = listOf(person(-1), person(1), person(2), person(3), person(7, team = true), person(8, team = true))
        val lists = PersonFilterTopViewModel(usersRepo, TeamsRepository(api, TeamsLocalDataSource()), workspace)

        // By default: Ivy, Gus and team 8 are left out, and team 7 goes only to the teams tab.
        lists.initWithFilterItemList(items)
        assertEquals(listOf("#-1", "Ann"), lists.peopleItems.value.map { it.name })
        assertEquals(listOf("Design"), lists.teamItems.value.map { it.name })

        // With inactive users shown, Ivy is listed too; Gus, being deleted, still is not.
        lists.setAlwaysShowInactiveUsers(true)
        lists.initWithFilterItemList(items)
        assertEquals(listOf("#-1", "Ann", "Ivy"), lists.peopleItems.value.map { it.name })
    }
}
