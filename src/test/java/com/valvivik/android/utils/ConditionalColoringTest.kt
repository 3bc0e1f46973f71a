/*
 * Tests which conditional colorings an item meets and which color a cell takes. The fixtures are a
 * shared attribute list and a single group. coloring() uses each id as both the uuid and the color
 * "#id", so results can be read back by id. The item tests check every condition kind, and that
 * the result keeps the input order. The cell tests check how row and cell colorings compete.
 */
package com.valvivik.android.utils

import com.valvivik.android.data.model.board.ItemGroup
import com.valvivik.android.data.model.board.conditional_coloring.ColoringType
import com.valvivik.android.data.model.board.conditional_coloring.ColoringType.CELL
import com.valvivik.android.data.model.board.conditional_coloring.ColoringType.ROW
import com.valvivik.android.data.model.board.conditional_coloring.Condition
import com.valvivik.android.data.model.board.conditional_coloring.ConditionExpression
import com.valvivik.android.data.model.board.conditional_coloring.ConditionExpression.*
import com.valvivik.android.data.model.board.conditional_coloring.ConditionalColoring
import com.valvivik.android.data.model.board.conditional_coloring.Field
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.time.LocalDate
import java.time.ZoneOffset

/** ConditionalColoringUtil: which colorings an item meets, and which color a cell takes. */
class ConditionalColoringTest {
    private val attrs = listOf(attribute("status", "STATUS", listOf("todo", "done"), default = "todo"),
        attribute("estimate", "NUMBER"), attribute("person", "PERSON"), attribute("tags", "TAG", listOf("red", "blue")))
    /**
     * The GROUP coloring below matches this single group by its title "Backlog".
     */
    private val groups = listOf(ItemGroup("#FFFFFF", 1, "a", "Backlog"))

    /**
     * The kind defaults to CELL. Only the precedence test builds a ROW coloring.
     */
    private fun coloring(id: String, type: String?, key: String?, expression: ConditionExpression, value: Any? = null,
                         kind: ColoringType = CELL) = ConditionalColoring(id, kind, "#$id", Condition(Field(type, key), expression, value))

    @Test
    fun anItemMeetsTheColoringsItsValuesSatisfy() {
        val colorings = listOf(
            coloring("title", "TITLE", null, CONTAINS, "PLAN"),
            coloring("status", "STATUS", "status", NAME_IS, "todo-title"), // unset: the default status
            coloring("big", "NUMBER", "estimate", GREATER_THAN, 8.0),
            coloring("small", "NUMBER", "estimate", LESS_THAN, 8.0),
            coloring("assigned", "PERSON", "person", IS_ASSIGNED), // only a deleted user: not assigned
            coloring("unassigned", "PERSON", "person", IS_NOT_ASSIGNED),
            coloring("tagged", "TAG", "tags", IS, listOf("red", "blue")),
            coloring("group", "GROUP", null, NAME_IS, "Backlog"),
            coloring("parent", "ITEM_HAS_SUBITEM", null, WITH_SUBITEMS),
            coloring("unknown", "STRING", "gone", IS_EMPTY),
        )
        // "Release plan" contains "PLAN" only when case is ignored. An estimate of 13 meets "big"
        // but not "small". The only person is Bob, who is deleted. The tags are stored as
        // "blue,red" and still match red and blue in the other order. No subitems are given and
        // "gone" is not an attribute, so "parent" and "unknown" fail.
        val item = task(7, "Release plan", mapOf("estimate" to 13.0, "person" to listOf(person(2)), "tags" to "blue,red"))
        val users = listOf(user(1, "Ann"), user(2, "Bob", deleted = true))

        val met = ConditionalColoringUtil.getColoringsForItem(item, colorings, attrs, users, emptyList(), groups, false, false)

        // The expected ids follow the order of the colorings list, not the order they were met.
        assertEquals(listOf("title", "status", "big", "unassigned", "tagged", "group"), met.map { it.uuid })
    }

    @Test
    fun dateConditionsNameTheirPeriodAcrossTheYearsEnd() {
        // Due is the first day of next month. When run in December, it falls in next year's
        // January.
        val due = LocalDate.now(ZoneOffset.UTC).withDayOfMonth(1).plusMonths(1) // in December: next year's January
        val colorings = listOf(
            coloring("nextMonth", "DATE_TIME", "due", IS, "NEXT_MONTH"),
            coloring("afterNextMonth", "DATE_TIME", "due", IS_AFTER, "NEXT_MONTH"),
            coloring("beforeNextMonth", "DATE_TIME", "due", IS_BEFORE, "NEXT_MONTH"),
            coloring("afterThisMonth", "DATE_TIME", "due", IS_AFTER, "THIS_MONTH"),
            coloring("between", "DATE_TIME", "due", IS_BETWEEN, mapOf("start" to "${due.minusDays(1)}T00:00:00Z", "end" to "${due}T00:00:00Z")),
            coloring("empty", "DATE_TIME", "due", IS, "EMPTY"),
        )
        // Due is noon UTC on that day.
        val item = task(1, attributes = mapOf("due" to "${due}T12:00:00Z"))

        val met = ConditionalColoringUtil.getColoringsForItem(item, colorings, listOf(attribute("due", "DATE_TIME")), null, null, groups, false, false)

        // "between" ends at midnight on the due day, yet an item due at noon that day still meets
        // it, so the end counts as a whole day. "afterThisMonth" is met, while neither "after" nor
        // "before" next month is.
        assertEquals(listOf("nextMonth", "afterThisMonth", "between"), met.map { it.uuid })
    }

    @Test
    fun aCellColoringWinsOverTheRowOnlyWhenListedAfterIt() {
        // A ROW coloring colors every cell, while this CELL coloring covers only the estimate
        // column. Where both apply, the one listed later wins. For "status", only the row applies,
        // and a cell coloring alone leaves it null.
        val row = coloring("row", "TITLE", null, IS_NOT_EMPTY, kind = ROW)
        val cell = coloring("cell", "NUMBER", "estimate", IS_NOT_EMPTY)
        assertEquals("#cell", ConditionalColoringUtil.getColorForCell(listOf(row, cell), "estimate"))
        assertEquals("#row", ConditionalColoringUtil.getColorForCell(listOf(cell, row), "estimate"))
        assertEquals("#row", ConditionalColoringUtil.getColorForCell(listOf(cell, row), "status"))
        assertEquals("#cell", ConditionalColoringUtil.getColorForCell(listOf(cell), "estimate"))
        assertNull(ConditionalColoringUtil.getColorForCell(listOf(cell), "status"))
    }
}
