/*
 * Checks the table's two comparators on small rows built with the Items helpers. SortUtil is
 * tested for chained sorts, DESC, defaults, numbers, creators and excluded ids; ItemComparator for
 * subitem counts and the names persons show. Creator and person sorts read names from the global
 * UsersHolder and TeamsHolder.
 */
package com.valvivik.android.utils

import com.valvivik.android.data.local.TeamsHolder
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.board.ItemWithSubitems
import com.valvivik.android.data.model.board.Sort
import com.valvivik.android.data.model.board.SortOrder.ASC
import com.valvivik.android.data.model.board.SortOrder.DESC
import com.valvivik.android.data.model.teams.Team
import com.valvivik.android.data.model.users.UserStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/** SortUtil (the table's sorts) and ItemComparator (SortTableUseCase's). */
class SortingTest {
    private val status = attribute("status", "STATUS", listOf("todo", "doing", "done"), default = "todo")
    private val number = attribute("estimate", "NUMBER")

    /**
     * The holders are global, so they are emptied after each test; otherwise users set in one test
     * would change the sorts in the next.
     */
    @After
    fun clearHolders() {
        UsersHolder.users = null
        TeamsHolder.teams = null
    }

    @Test
    fun aTieOnTheFirstSortFallsThroughToTheNextAndDescReverses() {
        val items = listOf(
            task(1, "Beta", mapOf("status" to "done")),
            task(2, "alpha"), // no status: counts as the default, todo
            task(3, "Gamma", mapOf("status" to "todo")),
        )
        val sorted = items.sortedWith(SortUtil(listOf(Sort("status", ASC), Sort("item-title", DESC)), listOf(status)))
        assertEquals(listOf(3L, 2L, 1L), sorted.map { it.id })
        // an excluded item keeps its place: every sort is skipped for it
        assertEquals(0, SortUtil(listOf(Sort("item-title", ASC)), listOf(status), listOf(1L)).compare(items[0], items[1]))
    }

    @Test
    fun numbersCompareAsNumbersAndMissingValuesOrCreatorsComeFirst() {
        val items = listOf(task(1, attributes = mapOf("estimate" to "10")), task(2, attributes = mapOf("estimate" to 9.5)),
            task(3, attributes = mapOf("estimate" to "n/a")), task(4))
        // "10" is read as a number and sorts after 9.5, where as text it would come first. "n/a"
        // and a missing value both count as no value and lead; they keep their input order (3, 4)
        // because sortedWith is stable.
        assertEquals(listOf(3L, 4L, 2L, 1L), items.sortedWith(SortUtil(listOf(Sort("estimate", ASC)), listOf(number))).map { it.id })

        UsersHolder.users = listOf(user(1, "Zed"), user(2, "amy"))
        val byCreator = listOf(task(1, createdById = 1), task(2, createdById = 2), task(3, createdById = 99))
        // Creator 99 has no user, so row 3 leads; amy precedes Zed, again ignoring case.
        assertEquals(listOf(3L, 2L, 1L), byCreator.sortedWith(SortUtil(listOf(Sort("created-by-id", ASC)), emptyList())).map { it.id })
    }

    @Test
    fun itemComparatorSortsBySubitemCountThenRanking() {
        val parent = task(1, ranking = "c")
        val map = mapOf(1L to ItemWithSubitems(parent, mutableListOf(task(10, parentId = 1), task(11, parentId = 1))),
            2L to ItemWithSubitems(task(2), mutableListOf()))
        val items = listOf(task(2, ranking = "b"), task(3, ranking = "a"), parent)
        // Row 1 has two subitems and leads under DESC. Rows 2 and 3 both count zero (row 3 is not
        // in the map at all), so ranking decides in ascending order: a (3) before b (2).
        assertEquals(listOf(1L, 3L, 2L), items.sortedWith(ItemComparator(listOf(Sort("subitems-sort", DESC)), map, emptyList())).map { it.id })
    }

    @Test
    fun itemComparatorSortsPersonsByTheNamesShown() {
        UsersHolder.users = listOf(user(1, "Bob"), user(2, "Zoe", UserStatus.INACTIVE))
        TeamsHolder.teams = listOf(Team(5, "Design", null, null))
        val owner = attribute("person", "PERSON")
        val items = listOf(task(1, attributes = mapOf("person" to arrayListOf(person(2)))),
            task(2, attributes = mapOf("person" to arrayListOf(person(5, team = true)))),
            task(3, attributes = mapOf("person" to arrayListOf(person(1)))))
        val sorts = listOf(Sort("person", ASC))
        // an inactive user is no name unless inactive users are shown
        assertEquals(listOf(1L, 3L, 2L), items.sortedWith(ItemComparator(sorts, emptyMap(), listOf(owner))).map { it.id })
        // With true as the fourth argument Zoe counts and sorts last, after Bob and Design.
        assertEquals(listOf(3L, 2L, 1L), items.sortedWith(ItemComparator(sorts, emptyMap(), listOf(owner), true)).map { it.id })
    }
}
