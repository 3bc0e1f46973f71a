/*
 * Tests board filtering through passing(), which keeps the ids of items that meet every filter,
 * and search through checkSearchQueryForItem. The filter tests show that filters on one column are
 * ORed and columns are ANDed. They also cover group filters, person filters with "me" markers and
 * deleted users, and subitem and creation-date filters. Search is checked against the displayed
 * values of an item. Tests that set UsersHolder's static fields clear them, so no value leaks
 * between tests.
 */
package com.valvivik.android.utils

import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.board.Filter
import com.valvivik.android.data.model.board.ItemWithSubitems
import com.valvivik.android.data.model.users.UserWithTeams
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.LocalDateTime
import java.time.ZoneOffset

/** FiltersUtil: a board view's filters and the search box. */
class FiltersTest {
    private val status = attribute("status", "STATUS", listOf("todo", "doing", "done"), default = "todo")
    private val number = attribute("estimate", "NUMBER")
    private val owner = attribute("person", "PERSON")
    private val tags = attribute("tags", "TAG", listOf("red", "blue"))
    private val notes = attribute("notes", "RICH_TEXT")
    private val attrs = listOf(status, number, owner, tags, notes)
    /**
     * Bob is deleted, which the person filters and search treat specially.
     */
    private val users = listOf(user(1, "Ann"), user(2, "Bob", deleted = true))

    @After
    fun clearHolders() {
        // me is static and shared across tests, so it is cleared to stop the "me" markers from
        // leaking into the next test.
        UsersHolder.me = null
    }

    /**
     * Each item is judged alone against every filter, with the shared attributes and users and the
     * given subitem map.
     */
    private fun passing(items: List<com.valvivik.android.data.model.board.TaskItem>, vararg filters: Filter,
                        map: Map<Long, ItemWithSubitems> = emptyMap()) =
        items.filter { FiltersUtil.itemFilters(it, map, filters.toList(), attrs, users, false) }.map { it.id }

    @Test
    fun filtersOfOneColumnAreOredAndColumnsAreAnded() {
        val items = listOf(
            task(1, attributes = mapOf("status" to "todo", "estimate" to "5")),
            task(2, attributes = mapOf("status" to "done", "estimate" to 5.0)),
            task(3, attributes = mapOf("estimate" to 5.0)), // no status: the default, todo
            task(4, attributes = mapOf("status" to "doing", "estimate" to "6")),
        )
        val filters = arrayOf(Filter("status", "todo", "To do"), Filter("status", "doing", "Doing"), Filter("estimate", "5.0", "5"))
        assertEquals(listOf(1L, 3L), passing(items, *filters))
    }

    @Test
    fun aGroupFilterLeavesTheItemsToTheOtherColumns() {
        // a view passes its group filters along with the rest; they never exclude an item here
        val items = listOf(task(1, attributes = mapOf("status" to "done")), task(2))
        // The group id is a Double.
        val group = Filter("item-group-id", 1.0, "Group")
        assertEquals(listOf(1L, 2L), passing(items, group))
        assertEquals(listOf(1L), passing(items, group, Filter("status", "done", "Done")))
    }

    @Test
    fun personFiltersSkipHiddenUsersAndMarkersStandForMe() {
        // Ann becomes "me" for the marker filters.
        UsersHolder.me = UserWithTeams(users[0], emptyList())
        val items = listOf(task(1, attributes = mapOf("person" to arrayListOf(person(1)))),
            task(2, attributes = mapOf("person" to arrayListOf(person(2)))), task(3))
        // a filter on a deleted user restricts nothing
        assertEquals(listOf(1L, 2L, 3L), passing(items, Filter("person", person(2), "Bob")))
        // person(-1) stands for me, so only Ann's item 1 passes.
        assertEquals(listOf(1L), passing(items, Filter("person", person(-1), "Me")))
        // person(-2) stands for "not me", so only items 2 and 3, which are not assigned to Ann,
        // pass.
        assertEquals(listOf(2L, 3L), passing(items, Filter("person", person(-2), "Not me")))
        // an item given only to a deleted user counts as unassigned
        assertEquals(listOf(2L, 3L), passing(items, Filter("person", "", "Nobody")))
    }

    @Test
    fun subitemAndCreationDateFilters() {
        val now = LocalDateTime.now(ZoneOffset.UTC)
        val parent = task(1, createdAt = now.toString())
        val items = listOf(parent, task(2, createdAt = now.minusDays(1).toString()), task(3, parentId = 1, createdAt = now.toString()))
        // Item 3 is item 1's subitem. The map lists each top-level item with its subitems.
        val map = mapOf(1L to ItemWithSubitems(parent, mutableListOf(items[2])), 2L to ItemWithSubitems(items[1], mutableListOf()))
        // WITH_SUBITEMS keeps the parent and its subitem, 1 and 3. WITHOUT_SUBITEMS keeps only
        // item 2.
        assertEquals(listOf(1L, 3L), passing(items, Filter("subitems-filter", "WITH_SUBITEMS", ""), map = map))
        assertEquals(listOf(2L), passing(items, Filter("subitems-filter", "WITHOUT_SUBITEMS", ""), map = map))
        // Only item 2 was created a day before now.
        assertEquals(listOf(2L), passing(items, Filter("created-at", "yesterday", "Yesterday"), map = map))
    }

    @Test
    fun searchLooksAtWhatTheUserSees() {
        // The notes are HTML whose markup contains "marker". The estimate 3.50 is shown as 3.5,
        // and the only 4 in the item is its id, 42.
        val item = task(42, "Plan", mapOf("notes" to "<p class=\"marker\">Hello</p>", "estimate" to 3.50, "tags" to "blue",
            "person" to arrayListOf(person(1))))
        // The users are set so the person id resolves to Ann's name. They are cleared again at the
        // end of the test.
        UsersHolder.users = users
        fun finds(query: String) = FiltersUtil.checkSearchQueryForItem(item, query, attrs, false)
        assertTrue(finds("hello"))
        assertFalse(finds("marker")) // markup is not searched
        assertTrue(finds("3.5"))
        assertTrue(finds("BLUE-TITLE")) // the tag's title
        assertTrue(finds("todo-title")) // the unset status is its default's title
        // Ann's name is found through the person attribute, ignoring case.
        assertTrue(finds("ann"))
        assertTrue(finds("4"))
        assertFalse(finds("zzz"))
        UsersHolder.users = null
    }
}
