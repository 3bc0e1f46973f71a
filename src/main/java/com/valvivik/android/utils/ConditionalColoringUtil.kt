/*
 * Decides which conditional-coloring rules match a board item and which color a given cell should
 * show. getColoringsForItem passes each rule's condition to checkColoringCondition. That method
 * branches first on special fields (title, creator, creation time, group, subitems) and then on
 * the matched attribute's type, handing the work to small handlers for text, numbers, tags,
 * persons, links, dates and timelines. getColorForCell then takes the matched rules and chooses
 * between the last row-wide rule and the last rule on that cell's field, by their position in the
 * list. The date and timeline handlers compare against the current clock in UserTimezone.zoneId,
 * so the same item can match differently on different days.
 */
package com.valvivik.android.utils

import com.valvivik.android.data.local.UserTimezone
import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.ItemGroup
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.board.conditional_coloring.ColoringType.ROW
import com.valvivik.android.data.model.board.conditional_coloring.Condition
import com.valvivik.android.data.model.board.conditional_coloring.ConditionExpression
import com.valvivik.android.data.model.board.conditional_coloring.ConditionExpression.*
import com.valvivik.android.data.model.board.conditional_coloring.ConditionalColoring
import com.valvivik.android.data.model.board.conditional_coloring.DateInterval
import com.valvivik.android.data.model.board.conditional_coloring.DateTimeInterval
import com.valvivik.android.data.model.board.conditional_coloring.DurationPeriod
import com.valvivik.android.data.model.teams.Team
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.model.users.UserStatus.INACTIVE
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.time.temporal.WeekFields
import kotlin.math.abs

/**
 * Holds no mutable state. Every call works only from its arguments, the constant list below and
 * the current time read through UserTimezone.
 */
object ConditionalColoringUtil {

    /**
     * Expressions that carry no condition value. The TAG, PERSON and LINK branches check this list
     * first and send these expressions to handleNoConditionValue before they read condition.value.
     */
    private val CONDITIONS_WITH_NO_VALUES = listOf(
        IS_ASSIGNED,
        IS_NOT_ASSIGNED,
        IS_EMPTY,
        IS_NOT_EMPTY,
    )

    /**
     * Returns whether one condition holds for one item. Special fields are tried in a fixed order
     * before any attribute lookup. Otherwise the attribute whose key equals the field key decides
     * which type-specific handler runs. A field that matches no attribute, or an attribute type
     * with no branch below, yields false.
     */
    private fun checkColoringCondition(
        item: TaskItem,
        condition: Condition,
        attrs: List<ItemAttribute>,
        users: List<User>?,
        teams: List<Team>?,
        groups: List<ItemGroup>,
        showInactiveUsers: Boolean,
        hasSubitems: Boolean,

        ): Boolean {
        // A null field skips every special branch and falls through to the attribute lookup at the
        // end.
        if (condition.field?.isItemTitle() == true) {
            return handleTitle(condition, item)
        } else if (condition.field?.isCreatedBy() == true) {
            // A String value is matched against the creator's display name. A Map value is matched
            // against the creator's id.
            if (condition.value is String) {
                // If the creator is not in users, or users is null, every expression yields false,
                // IS_NOT included.
                val userName = users?.firstOrNull { it.id == item.createdById }?.name
                return if (userName != null) handleSingleValue(condition, userName) else false
            } else if (condition.value is Map<*, *>) {
                // Numeric ids arrive as Double, so 42.0 becomes 42L before it is compared with
                // createdById. A missing or non-Double id makes this cast throw.
                val id = (condition.value as Map<*, *>)["id"] as Double
                if (condition.expression == IS) {
                    return id.toLong() == item.createdById
                } else if (condition.expression == IS_NOT) {
                    return id.toLong() != item.createdById
                }
                // Any expression other than IS and IS_NOT on an id value does not match.
                return false
            } else {
                return false
            }
        } else if (condition.field?.isCreatedAt() == true) {
            // createdAt is read as a zone-less date-time taken to be UTC, then moved to the user's
            // zone. An item created at 23:30 UTC therefore falls on the next calendar day for a
            // user two hours ahead of UTC. Passing dateOnly as true makes handleDate compare whole
            // days only.
            val date = LocalDateTime.parse(item.createdAt)
                .atOffset(ZoneOffset.UTC).atZoneSameInstant(UserTimezone.zoneId)
            return handleDate(condition, date, false, true)
        } else if (condition.field?.isItemGroup() == true) {
            return handleGroup(condition, item.itemGroupId, groups)
        } else if (condition.field?.isItemHasSubitems() == true) {
            // Only top-level items, with a null parentId, can match. WITH_SUBITEMS mirrors
            // hasSubitems, and any other expression holds when the item has no subitems. A subitem
            // never matches either way.
            var value = false
            if (item.parentId == null) {
                if (condition.expression == WITH_SUBITEMS) {
                    value = hasSubitems
                } else if (!hasSubitems) {
                    value = true
                }
            }
            return value
        } else {
            // Any other field must name one of the board's attributes; with no match the condition
            // fails.
            val attribute =
                attrs.firstOrNull { attr ->
                    attr.key == condition.field?.key
                }
                    ?: return false
            // The raw stored value. Its runtime type depends on the attribute type and is cast in
            // each branch below.
            val value = item.attributes.get(attribute.key)
            if (attribute.type == "STATUS") {
                // An item with no stored status is judged by the configured default status.
                val status = value ?: attribute.configuration?.defaultValue
                // Resolves the key to its configured option. A key with no option gives null,
                // which fails IS and satisfies IS_NOT.
                val statusValue =
                    attribute.configuration
                        ?.values
                        ?.firstOrNull { value -> status == value.key }
                // IS and IS_NOT compare option keys, while the name and text expressions compare
                // the option's title. For example, a stored key "s1" titled "Done" matches IS "s1"
                // and also CONTAINS "don", since handleSingleValue ignores case.
                return if (condition.expression == IS ||
                    condition.expression == IS_NOT
                ) {
                    handleSingleValue(condition, statusValue?.key)
                } else {
                    handleSingleValue(condition, statusValue?.title)
                }
            } else if (attribute.type == "TAG" &&
                condition.expression != null
            ) {
                // IS_ASSIGNED, IS_EMPTY and the other no-value forms look only at the raw tag
                // value, before any splitting.
                return if (CONDITIONS_WITH_NO_VALUES.contains(condition.expression)) {
                    handleNoConditionValue(condition.expression, value)
                } else {
                    // With no tags, handleMultiSelect receives null, so IS fails and IS_NOT holds.
                    if (value == null) {
                        handleMultiSelect(condition, null)
                    } else if (value is String) {
                        // Tags are stored as one comma-separated string of keys, so "a,b" gives
                        // ["a","b"]. IS and IS_NOT keep the keys, while other expressions replace
                        // each key with its option title. An unknown key becomes a null element.
                        val values = value.split(',').map {
                            if (condition.expression == IS ||
                                condition.expression == IS_NOT
                            ) {
                                it
                            } else {
                                attribute.configuration?.values?.firstOrNull { s -> s.key == it }?.title
                            }
                        }
                        handleMultiSelect(condition, values)
                    } else {
                        // A tag value stored in any other form never matches.
                        false
                    }
                }
            } else if (attribute.type == "PERSON" &&
                condition.expression != null
            ) {
                // Person entries are filtered to those still valid before assignment is tested, so
                // a field holding only a deleted user counts as not assigned. IS_EMPTY and
                // IS_NOT_EMPTY still test only for null, so the same field is not empty.
                if (CONDITIONS_WITH_NO_VALUES.contains(condition.expression)) {
                    return handleNoConditionValue(
                        condition.expression,
                        (value as List<Map<*, *>>?)?.mapNotNull {
                            // Each entry is a map with a Double id and a Boolean team flag. A
                            // missing key, or a value of another type, makes these casts throw.
                            val id = it["id"] as Double
                            val team = it["team"] as Boolean
                            // Users and teams are looked up by id converted to Double, to match
                            // the stored form. Both lookups run whatever the team flag says.
                            val user = users?.firstOrNull { u -> u.id.toDouble() == id }
                            val activeTeam =
                                teams?.firstOrNull { u -> u.id.toDouble() == id }

                            // A team entry is valid only if the team is in teams. A user entry is
                            // invalid when the user is unknown, deleted, or inactive while
                            // inactive users are hidden.
                            val isNotValid = when (team) {
                                true -> {
                                    activeTeam == null
                                }

                                false -> {
                                    user == null || user.deleted == true ||
                                        (
                                            user.status == INACTIVE &&
                                                !showInactiveUsers
                                            )
                                }
                            }
                            if (isNotValid) {
                                null
                            } else {
                                it
                            }
                        },
                    )
                }

                // Every expression other than IS and IS_NOT is a text match on display names: team
                // titles and the names of valid users. Invalid users and unknown teams are
                // dropped.
                if (condition.expression != IS && condition.expression != IS_NOT) {
                    return handleMultiValues(
                        condition,
                        (value as List<*>?)
                            ?.mapNotNull {
                                val map = it as Map<*, *>
                                val id = map["id"] as Double
                                val team = map["team"] as Boolean
                                val user = users?.firstOrNull { u -> u.id.toDouble() == id }

                                when (team) {
                                    true -> {
                                        teams?.firstOrNull { u -> u.id.toDouble() == id }?.title
                                    }

                                    false -> {
                                        if (user == null || user.deleted == true ||
                                            (user.status == INACTIVE && !showInactiveUsers)
                                        ) {
                                            null
                                        } else {
                                            user.name
                                        }
                                    }
                                }
                            },
                    )
                }
                // The item's valid person entries, kept as raw maps so they can be compared by
                // equality with the condition's entries.
                val currentValue =
                    (value as List<*>?)
                        ?.mapNotNull {
                            val map = it as Map<*, *>
                            val id = map["id"] as Double
                            val team = map["team"] as Boolean
                            val user = users?.firstOrNull { u -> u.id.toDouble() == id }
                            val activeTeam =
                                teams?.firstOrNull { u -> u.id.toDouble() == id }

                            val isNotValid = when (team) {
                                true -> {
                                    activeTeam == null
                                }

                                false -> {
                                    user == null || user.deleted == true ||
                                        (
                                            user.status == INACTIVE &&
                                                !showInactiveUsers
                                            )
                                }
                            }

                            if (isNotValid) {
                                null
                            } else {
                                it
                            }
                        }

                // A non-list condition value gives null here, which makes the condition fail
                // below.
                val conditionValue =
                    (condition.value as? List<*>)
                        ?.mapNotNull {
                            val map = it as Map<*, *>
                            val id = map["id"] as Double
                            val team = map["team"] as Boolean
                            val user = users?.firstOrNull { u -> u.id.toDouble() == id }
                            val activeTeam =
                                teams?.firstOrNull { u -> u.id.toDouble() == id }

                            val isNotValid = when (team) {
                                true -> {
                                    activeTeam == null
                                }

                                false -> {
                                    user == null || user.deleted == true ||
                                        (
                                            user.status == INACTIVE &&
                                                !showInactiveUsers
                                            )
                                }
                            }

                            if (isNotValid) {
                                null
                            } else {
                                it
                            }
                        }
                // If none of the condition's persons is still valid, both IS and IS_NOT fail.
                // Entries are compared as whole maps, so an item entry matches only when all its
                // entries are equal. For example, an item holding [{id 1, user}, {id 2, team}]
                // satisfies IS with the condition [{id 1, user}].
                return if (conditionValue == null ||
                    conditionValue.isEmpty()
                ) {
                    false
                } else {
                    // Compare against the condition's still-valid persons only
                    handleMultiSelect(condition.copy(value = conditionValue), currentValue)
                }
            } else if (attribute.type == "DATE_TIME") {
                // A DATE_TIME attribute with no value is answered by handleEmptyDate, without
                // parsing.
                if (value == null) {
                    return handleEmptyDate(condition)
                }
                // The keep-time setting decides how the stored string is parsed and whether
                // handleDate compares hours and minutes. Missing configuration means whole-day
                // comparison.
                val withTime = attribute.configuration?.dateTimeConfiguration?.alwaysKeepAddTimeOn ?: false
                return handleDate(condition, UserTimezone.toZonedDateTime(value as String, withTime), withTime)
            } else if (attribute.type == "TIMELINE") {
                // A TIMELINE attribute with no value is answered by handleEmptyTimeline.
                if (value == null) {
                    return handleEmptyTimeline(condition)
                }
                // Time of day is compared only when the timeline configuration exists and shows
                // time.
                var time = false
                attribute.configuration?.let {
                    if (it.timelineConfiguration != null) {
                        time = it.timelineConfiguration.showTime
                    }
                }
                return handleTimeline(condition, value, time)
            } else if (attribute.type == "LINK" &&
                condition.expression != null
            ) {
                if (CONDITIONS_WITH_NO_VALUES.contains(condition.expression)) {
                    return handleNoConditionValue(condition.expression, value)
                }

                // Anything other than a map is treated as a link with neither a URL nor display
                // text.
                if (value == null || value !is Map<*, *>) {
                    return handleLink(condition, null, null)
                }

                // Either part may be absent, and a non-string part counts as absent.
                val url = value["url"] as? String
                val displayText = value["displayText"] as? String

                return handleLink(condition, url, displayText)
            } else if (attribute.type == "NUMBER" || attribute.type == "STRING" || attribute.type == "RICH_TEXT") {
                return handleSingleValue(condition, value)
            }
            // Any other attribute type never matches. The same holds for TAG, PERSON and LINK when
            // the expression is null.
            return false
        }
    }

    /// Public methods
    fun getColoringsForItem(
        item: TaskItem,
        conditionalColorings: List<ConditionalColoring>?,
        attrs: List<ItemAttribute>,
        users: List<User>?,
        teams: List<Team>?,
        groups: List<ItemGroup>,
        showInactiveUsers: Boolean,
        hasSubitems: Boolean,
    ): List<ConditionalColoring> {
        // Matches are collected in input order, which getColorForCell later uses as priority. A
        // null input list gives an empty result.
        val itemConditionalColorings = mutableListOf<ConditionalColoring>()

        // Each rule is judged on its own, so several rules can match one item.
        conditionalColorings?.forEach {
            if (
                checkColoringCondition(
                    item,
                    it.condition,
                    attrs,
                    users,
                    teams,
                    groups,
                    showInactiveUsers,
                    hasSubitems,
                )
            ) {
                itemConditionalColorings += it
            }
        }

        return itemConditionalColorings
    }

    /**
     * Picks the color for one cell from colorings already matched to the item; it does not recheck
     * any condition. cellTitle is compared with each rule's field key, and a null cellTitle asks
     * for the row color only.
     */
    fun getColorForCell(
        conditionalColorings: List<ConditionalColoring>?,
        cellTitle: String?,
    ): String? {
        if (conditionalColorings.isNullOrEmpty()) {
            return null
        }

        // For each key ("ROW" or the cell's field key), stores the index and color of the last
        // rule seen. Later rules overwrite earlier ones, so the last matching rule of each kind
        // wins.
        val cellValue: MutableMap<String, Pair<Int, String?>> = mutableMapOf()
        conditionalColorings.forEachIndexed { index, coloring ->
            if (coloring.coloringType == ROW) {
                cellValue["ROW"] = Pair(index, coloring.color)
            }
            // With no cell title, only row rules are recorded.
            if (cellTitle == null) {
                return@forEachIndexed
            }
            val field = coloring.condition.field
            if (field?.key == cellTitle) {
                cellValue[cellTitle] = Pair(index, coloring.color)
            }
        }

        // When both a row rule and a rule on this field exist, the one later in the list wins. For
        // example, a red row rule at index 0 and a blue cell rule at index 2 give blue, but a row
        // rule at index 3 would give the row's color.
        if (cellValue.containsKey("ROW")) {
            return if (cellTitle != null && cellValue.containsKey(cellTitle)) {
                if (cellValue[cellTitle]!!.first > cellValue["ROW"]!!.first) {
                    cellValue[cellTitle]?.second
                } else {
                    cellValue["ROW"]?.second
                }
            } else {
                cellValue["ROW"]?.second
            }
        } else if (cellTitle != null && cellValue.containsKey(cellTitle)) {
            cellValue[cellTitle]?.second?.let {
                return cellValue[cellTitle]?.second
            }
        }

        return null
    }

    /**
     * IS and IS_NOT compare the item id with a Double condition value. NAME_IS and NAME_IS_NOT
     * compare the exact title and respect case, while CONTAINS and DOES_NOT_CONTAIN ignore case. A
     * non-string value makes both CONTAINS forms false, but NAME_IS_NOT then holds because null
     * differs from any title.
     */
    private fun handleTitle(
        condition: Condition,
        item: TaskItem,
    ): Boolean {
        return when (condition.expression) {
            IS -> (condition.value as? Double)?.toLong() == item.id
            IS_NOT -> (condition.value as? Double)?.toLong() != item.id
            NAME_IS -> {
                condition.value as? String == item.title
            }
            NAME_IS_NOT ->
                condition.value as? String != item.title
            CONTAINS -> {
                (condition.value as? String)?.let { item.title.contains(it, true) } ?: false
            }
            DOES_NOT_CONTAIN -> {
                (condition.value as? String)?.let { !item.title.contains(it, true) } ?: false
            }
            else -> false
        }
    }

    /**
     * The name expressions look for groups that have both the given title and the item's own group
     * id, so they judge only the item's group. For an item in group 5 titled "Done", NAME_IS
     * "Done" holds and NAME_IS_NOT "Done" fails; an item in group 6 gets the opposite. A
     * non-string value makes all four name forms false.
     */
    private fun handleGroup(
        condition: Condition,
        itemGroupId: Long,
        groups: List<ItemGroup>,
    ): Boolean {
        return when (condition.expression) {
            IS -> (condition.value as? Double)?.toLong() == itemGroupId

            IS_NOT -> (condition.value as? Double)?.toLong() != itemGroupId

            NAME_IS -> {
                val conditionValue = condition.value as? String
                conditionValue?.let { groups.any { group -> group.title == conditionValue && group.id == itemGroupId } }
                    ?: false
            }
            NAME_IS_NOT -> {
                val conditionValue = condition.value as? String
                conditionValue?.let { groups.none { group -> group.title == conditionValue && group.id == itemGroupId } }
                    ?: false
            }
            CONTAINS -> {
                val conditionValue = condition.value as? String
                conditionValue?.let {
                    groups.any { group ->
                        group.title.contains(
                            conditionValue,
                            true,
                        ) && group.id == itemGroupId
                    }
                } ?: false
            }
            DOES_NOT_CONTAIN -> {
                val conditionValue = condition.value as? String
                conditionValue?.let {
                    groups.none { group ->
                        group.title.contains(
                            conditionValue,
                            true,
                        ) && group.id == itemGroupId
                    }
                } ?: false
            }
            else -> false
        }
    }

    /**
     * Compares one stored value with condition.value. The negative forms (IS_NOT, NAME_IS_NOT,
     * DOES_NOT_CONTAIN, NOT_EQUALS) hold when the item has no value, and the positive ones fail
     * then. IS is the exception: it compares null with the condition value by plain equality. Any
     * expression not listed goes to handleNoConditionValue.
     */
    private fun handleSingleValue(
        condition: Condition,
        itemValue: Any?,
    ): Boolean {
        return when (condition.expression) {
            // Uses equals, so the types must agree: the Double 5.0 does not equal the String "5".
            IS -> condition.value == itemValue
            IS_NOT -> if (itemValue == null) true else condition.value != itemValue
            NAME_IS -> {
                condition.value as? String == itemValue as? String
            }
            NAME_IS_NOT -> {
                if (itemValue == null) {
                    true
                } else {
                    condition.value as? String != itemValue as? String
                }
            }
            // A case-insensitive substring test. A non-string on either side makes it false.
            CONTAINS -> {
                if (itemValue == null) {
                    false
                } else {
                    (itemValue as? String)?.contains(condition.value as? String ?: return false, true) ?: false
                }
            }
            DOES_NOT_CONTAIN -> {
                if (itemValue == null) {
                    true
                } else {
                    // A non-string on either side makes DOES_NOT_CONTAIN fail rather than hold.
                    val itemValueString = (itemValue as? String) ?: return false
                    val conditionValueString = (condition.value as? String) ?: return false
                    !itemValueString.contains(conditionValueString, true)
                }
            }
            // Numbers are compared as Double, so a stored 3.0 satisfies EQUALS 3.0.
            EQUALS -> {
                if (itemValue == null) {
                    false
                } else {
                    (condition.value as? Double) == (itemValue as? Double)
                }
            }
            NOT_EQUALS -> {
                if (itemValue == null) {
                    true
                } else {
                    (condition.value as? Double) != (itemValue as? Double)
                }
            }
            // The ordering tests require a Double on both sides and fail otherwise. For example, a
            // stored 5.0 satisfies GREATER_THAN 3.0, while a String on either side fails.
            GREATER_THAN_OR_EQUAL -> {
                ((itemValue as? Double) != null && (condition.value as? Double) != null && (itemValue as? Double ?: 0.0) >= (condition.value as? Double ?: 0.0))
            }
            GREATER_THAN -> {
                ((itemValue as? Double) != null && (condition.value as? Double) != null && (itemValue as? Double ?: 0.0) > (condition.value as? Double ?: 0.0))
            }
            LESS_THAN_OR_EQUAL -> {
                ((itemValue as? Double) != null && (condition.value as? Double) != null && (itemValue as? Double ?: 0.0) <= (condition.value as? Double ?: 0.0))
            }
            LESS_THAN -> {
                ((itemValue as? Double) != null && (condition.value as? Double) != null && (itemValue as? Double ?: 0.0) < (condition.value as? Double ?: 0.0))
            }
            else -> handleNoConditionValue(condition.expression, itemValue)
        }
    }

    /**
     * A list is judged by its size and any other value only by null. IS_EMPTY and IS_NOT_EMPTY
     * never look at size, so an empty list or empty string counts as not empty. For example, []
     * gives IS_ASSIGNED false and IS_EMPTY false as well.
     */
    private fun handleNoConditionValue(
        expression: ConditionExpression?,
        value: Any?,
    ): Boolean {
        return when (expression) {
            IS_ASSIGNED -> if (value is List<*>) value.size > 0 else value != null
            IS_NOT_ASSIGNED -> if (value is List<*>) value.size <= 0 else value == null
            IS_EMPTY -> value == null
            IS_NOT_EMPTY -> value != null
            else -> false
        }
    }

    /**
     * Every expression needs a string condition value; without one, even the negated forms fail.
     */
    private fun handleLink(
        condition: Condition,
        url: String?,
        displayText: String?,
    ): Boolean {
        val conditionValue = condition.value as? String ?: return false
        return when (condition.expression) {
            // CONTAINS holds if either the URL or the display text contains the value, ignoring
            // case. DOES_NOT_CONTAIN holds only if neither does, so a link with neither part
            // satisfies it.
            CONTAINS -> {
                if ((url == null || !url.contains(conditionValue, true)) && (displayText == null || !displayText.contains(conditionValue, true))) {
                    return false
                }
                true
            }
            DOES_NOT_CONTAIN -> {
                if ((url != null && url.contains(conditionValue, true)) || (displayText != null && displayText.contains(conditionValue, true))) {
                    return false
                }
                true
            }
            // URL and text equality are exact and case-sensitive. The negated forms hold when that
            // part is missing.
            URL_IS -> conditionValue == url
            URL_IS_NOT -> {
                if (url == null) {
                    true
                } else {
                    conditionValue != url
                }
            }
            TEXT_IS -> {
                conditionValue == displayText
            }
            TEXT_IS_NOT -> {
                if (displayText == null) {
                    true
                } else {
                    conditionValue != displayText
                }
            }
            else -> false
        }
    }

    /**
     * Tests the condition string as a case-insensitive substring of any display name, so the names
     * ["Anna Lee"] satisfy CONTAINS "lee". A missing or non-string condition value makes every
     * expression fail.
     */
    private fun handleMultiValues(
        condition: Condition,
        value: List<String>?,
    ): Boolean {
        if (condition.value == null) {
            return false
        }
        val conditionValue = condition.value as? String
        return when (condition.expression) {
            CONTAINS -> {
                conditionValue?.let { value?.any { it.contains(conditionValue, true) } } ?: false
            }
            DOES_NOT_CONTAIN -> {
                // A null list satisfies DOES_NOT_CONTAIN. So does an empty list, because none()
                // over no elements is true.
                if (value == null) {
                    true
                } else {
                    conditionValue?.let { value.none { it.contains(conditionValue, true) } } ?: false
                }
            }
            else -> false
        }
    }

    /**
     * A subset test: IS holds when the item's list contains every element of the condition list,
     * even if it has extra ones. For example, item [a,b,c] with condition [a,c] gives IS true and
     * IS_NOT false. An empty condition list makes IS hold for any non-null item list. A null item
     * list fails IS and satisfies IS_NOT, and a non-list condition fails everything.
     */
    private fun handleMultiSelect(
        condition: Condition,
        value: List<Any?>?,
    ): Boolean {
        val conditionValue = condition.value as? List<Any?> ?: return false
        return when (condition.expression) {
            IS,
            NAME_IS,
            TEXT_IS,
            ->
                value?.containsAll(conditionValue) ?: false
            IS_NOT,
            NAME_IS_NOT,
            TEXT_IS_NOT,
            -> {
                !(value?.containsAll(conditionValue) ?: false)
            }
            else -> false
        }
    }

    /**
     * Dispatches the date expressions. hasTime enables minute precision, and dateOnly forces
     * whole-day comparison. A null condition value fails every expression.
     */
    private fun handleDate(
        condition: Condition,
        time: ZonedDateTime,
        hasTime: Boolean = false,
        dateOnly: Boolean = false,
    ): Boolean {
        val conditionValue = condition.value ?: return false
        return when (condition.expression) {
            // IS and IS_NOT take a relative keyword such as TODAY. A non-string value makes the
            // cast throw.
            IS -> handleDateIs(time, conditionValue as String)
            IS_NOT -> !handleDateIs(time, conditionValue as String)
            // These also take relative keywords, but the date must lie wholly before or after the
            // named interval.
            IS_AFTER -> {
                handleIsBeforeOrAfter(conditionValue as? String ?: return false, time, IS_AFTER)
            }
            IS_BEFORE -> {
                handleIsBeforeOrAfter(conditionValue as? String ?: return false, time, IS_BEFORE)
            }
            // Takes an absolute date string and compares by day, or by minute when hasTime is set
            // and dateOnly is not.
            IS_EXACTLY_ON -> {
                val conditionValueDate = conditionValue as? String ?: return false
                handleIsTheSameDate(
                    conditionValueDate,
                    hasTime,
                    dateOnly,
                    time,
                )
            }
            IS_DIFFERENT_THAN -> {
                val conditionValueDate = conditionValue as? String ?: return false
                !handleIsTheSameDate(
                    conditionValueDate,
                    hasTime,
                    dateOnly,
                    time,
                )
            }
            // Takes a map with "start" and "end" strings; the range includes both ends.
            IS_BETWEEN -> {
                val conditionValueList = conditionValue as? Map<*, *> ?: return false
                handleDateBetween(
                    DateTimeInterval(
                        conditionValueList["start"] as? String,
                        conditionValueList["end"] as? String,
                    ),
                    time,
                    hasTime,
                    dateOnly,
                )
            }
            IS_NOT_BETWEEN -> {
                val conditionValueList = conditionValue as? Map<*, *> ?: return false
                !handleDateBetween(
                    DateTimeInterval(
                        conditionValueList["start"] as? String,
                        conditionValueList["end"] as? String,
                    ),
                    time,
                    hasTime,
                    dateOnly,
                )
            }
            // Takes a map with a unit name and a numeric period; for example, {unit "DAY", period
            // 3.0} means within three days of today.
            IN_THE_NEXT, IN_THE_LAST -> {
                val value = conditionValue as? Map<*, *> ?: return false
                val unitString = value["unit"] as? String
                // A missing or non-numeric period stays null, and handleTimePeriod then returns
                // false.
                val period = (value["period"] as? Double)?.toInt()
                if (unitString == null) {
                    return false
                }
                // An unknown unit name fails the condition instead of throwing.
                val unit = try {
                    DurationPeriod.DurationUnit.valueOf(unitString)
                } catch (e: IllegalArgumentException) {
                    return false
                }
                handleTimePeriod(DurationPeriod(period, unit), time, condition.expression)
            }
            else -> false
        }
    }

    /**
     * The condition string is parsed with the time flag set if either flag is. The dates are then
     * compared by calendar day, unless hasTime is set without dateOnly. In that case hour and
     * minute must also agree: 10:15:40 and 10:15:00 count as the same, but 10:16 does not.
     */
    private fun handleIsTheSameDate(
        conditionValueDate: String,
        hasTime: Boolean,
        dateOnly: Boolean,
        time: ZonedDateTime,
    ): Boolean {
        val conditionValue = UserTimezone.toZonedDateTime(conditionValueDate, hasTime || dateOnly)
        if (dateOnly) {
            return conditionValue.toLocalDate() == time.toLocalDate()
        }
        if (hasTime) {
            return conditionValue.toLocalDate() == time.toLocalDate() &&
                conditionValue.hour == time.hour &&
                conditionValue.minute == time.minute
        } else {
            return conditionValue.toLocalDate() == time.toLocalDate()
        }
    }

    /**
     * Answers whether the date lies inside a named interval relative to today. The keyword is
     * matched ignoring case. A string that names no DateInterval returns true, so IS then holds
     * and IS_NOT fails.
     */
    private fun handleDateIs(
        time: ZonedDateTime,
        conditionValue: String,
    ): Boolean {
        val localDate = time.toLocalDate()
        val dateInterval =
            try {
                DateInterval.valueOf(conditionValue.uppercase())
            } catch (e: IllegalArgumentException) {
                return true
            }
        // Today is read in the user's zone on every call, so results change at local midnight.
        val currentDate = LocalDate.now(UserTimezone.zoneId)
        return when (dateInterval) {
            DateInterval.TODAY -> localDate == currentDate
            DateInterval.TOMORROW -> localDate == currentDate.plusDays(1)
            DateInterval.YESTERDAY -> localDate == currentDate.minusDays(1)

            DateInterval.THIS_WEEK -> {
                // Weeks start on Sunday, and week 1 is the first such week with at least four days
                // in the new year. The last days of December can therefore belong to week 1 of the
                // next week-based year.
                val weekFields = WeekFields.of(DayOfWeek.SUNDAY, 4)
                val targetWeek = time.get(weekFields.weekOfWeekBasedYear())
                val currentWeek = ZonedDateTime.now(UserTimezone.zoneId).get(weekFields.weekOfWeekBasedYear())

                val targetYear = time.get(weekFields.weekBasedYear())
                val currentYear = ZonedDateTime.now(UserTimezone.zoneId).get(weekFields.weekBasedYear())
                // Week-based weeks never span two years, so different week-based years never
                // share a week.
                targetYear == currentYear && targetWeek == currentWeek
            }
            // Next week is either the following week number in the same week-based year or, when
            // today is in the year's last week, week 1 of the next year.
            DateInterval.NEXT_WEEK -> {
                val weekFields = WeekFields.of(DayOfWeek.SUNDAY, 4)
                val targetWeek = time.get(weekFields.weekOfWeekBasedYear())
                val targetYear = time.get(weekFields.weekBasedYear())

                val currentTime = ZonedDateTime.now(UserTimezone.zoneId)
                val currentWeek = currentTime.get(weekFields.weekOfWeekBasedYear())
                val currentYear = currentTime.get(weekFields.weekBasedYear())
                // The last week number of the current week-based year, which is 52 or 53.
                val lastAvailableWeek = currentTime.range(weekFields.weekOfWeekBasedYear()).maximum.toInt()
                (targetYear == currentYear && targetWeek == currentWeek + 1) ||
                    targetYear == currentYear + 1 && targetWeek == 1 && currentWeek == lastAvailableWeek
            }
            DateInterval.LAST_WEEK -> {
                val weekFields = WeekFields.of(DayOfWeek.SUNDAY, 4)
                val targetWeek = time.get(weekFields.weekOfWeekBasedYear())
                val targetYear = time.get(weekFields.weekBasedYear())

                val currentTime = ZonedDateTime.now(UserTimezone.zoneId)
                val currentWeek = currentTime.get(weekFields.weekOfWeekBasedYear())
                val currentYear = currentTime.get(weekFields.weekBasedYear())
                // The maximum is taken one week back, so when today is in week 1 it comes from the
                // previous week-based year. That year's last week is what "last week" must match:
                // with today in week 1 and a 53-week previous year, a target in week 53 of that
                // year matches.
                val lastAvailableWeek = currentTime.minusWeeks(1).range(weekFields.weekOfWeekBasedYear()).maximum.toInt()
                (targetYear == currentYear && (targetWeek == (currentWeek - 1))) || ((targetYear == currentYear - 1) && (targetWeek == lastAvailableWeek) && (currentWeek == 1))
            }
            // The month checks compare both month and year, so the same month in another year
            // never matches.
            DateInterval.THIS_MONTH -> {
                localDate.monthValue == currentDate.monthValue && localDate.year == currentDate.year
            }
            DateInterval.NEXT_MONTH -> {
                val nextMonth = currentDate.plusMonths(1)
                localDate.monthValue == nextMonth.monthValue && localDate.year == nextMonth.year
            }
            // minusMonths crosses the year boundary, so in January the target must fall in
            // December of the previous year.
            DateInterval.LAST_MONTH -> {
                val lastMonth = currentDate.minusMonths(1)
                localDate.monthValue == lastMonth.monthValue && localDate.year == lastMonth.year
            }
            // Both tests are strict, so a date equal to today is neither past nor future.
            DateInterval.PAST_DATES -> {
                localDate.isBefore(currentDate)
            }
            DateInterval.FUTURE_DATES -> {
                localDate.isAfter(currentDate)
            }
            DateInterval.THIS_YEAR -> {
                localDate.year == currentDate.year
            }
            DateInterval.LAST_YEAR -> {
                // Only the previous calendar year matches. Any other interval falls through to
                // false.
                localDate.year == currentDate.year - 1
            }
            else -> false
        }
    }

    /**
     * Tests whether the date lies within the given number of units from today, in the requested
     * direction, ignoring time of day. DAY counts whole days, WEEK divides the day count by 7, and
     * MONTH divides it by 30.
     */
    private fun handleTimePeriod(
        period: DurationPeriod,
        time: ZonedDateTime,
        expression: ConditionExpression?,
    ): Boolean {
        val periodValue = period.period ?: return false
        val targetDate = time.toLocalDate()
        val currentDate = LocalDateTime.now(UserTimezone.zoneId).toLocalDate()
        return when (period.unit) {
            DurationPeriod.DurationUnit.DAY -> {
                // daysBetween is positive for future dates. IN_THE_NEXT excludes today and past
                // days, while IN_THE_LAST includes today and excludes the future. For example,
                // with period 3 and IN_THE_NEXT, a date 3 days ahead holds, but 4 days ahead fails
                // because 3 < 4.
                val daysBetween = ChronoUnit.DAYS.between(currentDate, targetDate)
                val isInTheFuture = expression == IN_THE_NEXT && daysBetween <= 0
                val isInThePast = expression == IN_THE_LAST && daysBetween > 0
                !(isInTheFuture || isInThePast || periodValue.toLong() < abs(daysBetween))
            }
            DurationPeriod.DurationUnit.WEEK -> {
                // Weeks are fractional: period 2 admits 14 days ahead (2.0) but not 15 (about
                // 2.14). As with days, IN_THE_NEXT excludes today while IN_THE_LAST includes it.
                val weeksBetween = ChronoUnit.DAYS.between(currentDate, targetDate).toDouble() / 7.0
                val isInTheFuture = expression == IN_THE_NEXT && targetDate.isAfter(currentDate)
                val isInThePast =
                    expression == IN_THE_LAST &&
                        (
                            targetDate.isBefore(currentDate) ||
                                targetDate == currentDate
                            )
                (isInTheFuture || isInThePast) && periodValue.toDouble() >= abs(weeksBetween)
            }
            DurationPeriod.DurationUnit.MONTH -> {
                // Months are fixed 30-day blocks, so period 1 with IN_THE_LAST admits 30 days ago
                // but not 31.
                val monthsBetween = ChronoUnit.DAYS.between(currentDate, targetDate).toDouble() / 30.0
                val isInTheFuture = expression == IN_THE_NEXT && targetDate.isAfter(currentDate)
                val isInThePast =
                    expression == IN_THE_LAST &&
                        (
                            targetDate.isBefore(currentDate) ||
                                targetDate == currentDate
                            )
                (isInTheFuture || isInThePast) && periodValue.toDouble() >= abs(monthsBetween)
            }
            else -> {
                false
            }
        }
    }

    /**
     * Asks whether the date lies wholly before the start, or wholly after the end, of a named
     * relative interval; a date inside the interval satisfies neither. Only the three BEFORE
     * expressions count as before, and every other expression counts as after. A keyword that
     * names no DateInterval fails here, unlike in handleDateIs.
     */
    private fun handleIsBeforeOrAfter(
        conditionValue: String,
        time: ZonedDateTime,
        expression: ConditionExpression?,
    ): Boolean {
        val isBefore =
            expression == IS_BEFORE ||
                expression == ENDS_BEFORE ||
                expression == STARTS_BEFORE

        val dateInterval =
            try {
                DateInterval.valueOf(conditionValue.uppercase())
            } catch (e: IllegalArgumentException) {
                return false
            }
        // The local date-time in the date's own zone is compared with interval bounds built from
        // today in the user's zone.
        val time = time.toLocalDateTime()
        val currentDate = LocalDate.now(UserTimezone.zoneId)
        val currentYear = currentDate.year

        return when (dateInterval) {
            // After today means later than today's last instant (LocalTime.MAX), so from tomorrow
            // on. Before today means earlier than today's midnight.
            DateInterval.TODAY -> {
                if (isBefore) {
                    time.isBefore(currentDate.atStartOfDay())
                } else {
                    time.isAfter(currentDate.atTime(LocalTime.MAX))
                }
            }
            DateInterval.TOMORROW -> {
                val nextDate = currentDate.plusDays(1)
                if (isBefore) {
                    time.isBefore(nextDate.atStartOfDay())
                } else {
                    time.isAfter(nextDate.atTime(LocalTime.MAX))
                }
            }
            DateInterval.YESTERDAY -> {
                // plusDays(-1) gives yesterday, whose bounds are used here.
                val nextDate = currentDate.plusDays(-1)
                if (isBefore) {
                    time.isBefore(nextDate.atStartOfDay())
                } else {
                    time.isAfter(nextDate.atTime(LocalTime.MAX))
                }
            }
            // Weeks are ordered by week-based year first and then by week number, with the same
            // Sunday-start rule as handleDateIs. For example, week 2 of the next week-based year
            // is after this week even though 2 is the smaller number.
            DateInterval.THIS_WEEK -> {
                val weekFields = WeekFields.of(DayOfWeek.SUNDAY, 4)
                val targetWeek = time.get(weekFields.weekOfWeekBasedYear())
                val currentWeek = currentDate.get(weekFields.weekOfWeekBasedYear())
                val targetYear = time.get(weekFields.weekBasedYear())
                val currentYear = currentDate.get(weekFields.weekBasedYear())
                val isInThe =
                    if (isBefore) {
                        (targetYear < currentYear) || (targetYear == currentYear && targetWeek < currentWeek)
                    } else {
                        (targetYear > currentYear) || (targetYear == currentYear && targetWeek > currentWeek)
                    }
                isInThe
            }
            DateInterval.NEXT_WEEK -> {
                val weekFields = WeekFields.of(DayOfWeek.SUNDAY, 4)
                val targetWeek = time.get(weekFields.weekOfWeekBasedYear())
                // Shifting today by one week lets plusWeeks carry the year, so the reference is
                // always the actual next week.
                val currentWeek = currentDate.plusWeeks(1).get(weekFields.weekOfWeekBasedYear())
                val targetYear = time.get(weekFields.weekBasedYear())
                val currentYear = currentDate.plusWeeks(1).get(weekFields.weekBasedYear())
                val isInThe =
                    if (isBefore) {
                        (targetYear < currentYear) || (targetYear == currentYear && targetWeek < currentWeek)
                    } else {
                        (targetYear > currentYear) || (targetYear == currentYear && targetWeek > currentWeek)
                    }
                isInThe
            }
            DateInterval.LAST_WEEK -> {
                val weekFields = WeekFields.of(DayOfWeek.SUNDAY, 4)
                val targetWeek = time.get(weekFields.weekOfWeekBasedYear())
                val currentWeek = currentDate.minusWeeks(1).get(weekFields.weekOfWeekBasedYear())
                val targetYear = time.get(weekFields.weekBasedYear())
                val currentYear = currentDate.minusWeeks(1).get(weekFields.weekBasedYear())
                val isInThe =
                    if (isBefore) {
                        (targetYear < currentYear) || (targetYear == currentYear && targetWeek < currentWeek)
                    } else {
                        (targetYear > currentYear) || (targetYear == currentYear && targetWeek > currentWeek)
                    }
                isInThe
            }
            // Months are ordered by year and then month number, so before THIS_MONTH includes
            // December of the previous year.
            DateInterval.THIS_MONTH -> {
                val isInThe =
                    if (isBefore) {
                        (time.year < currentYear) || (time.year == currentYear && time.monthValue < currentDate.monthValue)
                    } else {
                        (time.year > currentYear) || (time.year == currentYear && time.monthValue > currentDate.monthValue)
                    }
                isInThe
            }
            DateInterval.NEXT_MONTH -> {
                // plusMonths rolls the year: in December the next month is January of next year
                val currentYear = currentDate.plusMonths(1).year
                val currentMonth = currentDate.plusMonths(1).monthValue
                val isInThe =
                    if (isBefore) {
                        (time.year < currentYear) || (time.year == currentYear && time.monthValue < currentMonth)
                    } else {
                        (time.year > currentYear) || (time.year == currentYear && time.monthValue > currentMonth)
                    }
                isInThe
            }
            DateInterval.LAST_MONTH -> {
                // Shifting back one month carries the year, so in January the reference month is
                // December of the previous year.
                val currentYear = currentDate.minusMonths(1).year
                val currentMonth = currentDate.minusMonths(1).monthValue
                val isInThe =
                    if (isBefore) {
                        (time.year < currentYear) || (time.year == currentYear && time.monthValue < currentMonth)
                    } else {
                        (time.year > currentYear) || (time.year == currentYear && time.monthValue > currentMonth)
                    }
                isInThe
            }
            DateInterval.THIS_YEAR -> {
                if (isBefore) {
                    time.year < currentYear
                } else {
                    time.year > currentYear
                }
            }
            // After LAST_YEAR includes the current year and any later year.
            DateInterval.LAST_YEAR -> {
                if (isBefore) {
                    time.year < currentYear - 1
                } else {
                    time.year > currentYear - 1
                }
            }
            else -> {
                false
            }
        }
    }

    /**
     * With no stored date, only these forms hold: IS "EMPTY", IS_NOT with any other keyword,
     * IS_NOT_BETWEEN and IS_DIFFERENT_THAN. IS_BEFORE, IN_THE_NEXT and every other expression
     * fail.
     */
    private fun handleEmptyDate(condition: Condition): Boolean {
        return ((condition.expression == IS && condition.value == "EMPTY") ||
            (condition.expression == IS_NOT && condition.value != "EMPTY") ||
            (condition.expression == IS_NOT_BETWEEN) ||
            (condition.expression == IS_DIFFERENT_THAN))
    }

    /**
     * Follows the same pattern as handleEmptyDate, with "BLANK" as the empty keyword.
     * IS_DIFFERENT_THAN does not match here.
     */
    private fun handleEmptyTimeline(condition: Condition): Boolean {
        return (
            (condition.expression == IS && condition.value == "BLANK") ||
                (condition.expression == IS_NOT && condition.value != "BLANK") ||
                (condition.expression == IS_NOT_BETWEEN)
        )
    }

    /**
     * An inclusive range test. Both bounds are required, and the non-null assertions throw when
     * either is missing. Without time, or with dateOnly, whole days are compared. Otherwise
     * seconds and nanos are cleared so the test is exact to the minute: 11:00:45 matches a range
     * ending at 11:00. A range whose start is after its end matches only its two endpoints.
     */
    private fun handleDateBetween(
        conditionValueList: DateTimeInterval,
        time: ZonedDateTime,
        hasTime: Boolean,
        dateOnly: Boolean,
    ): Boolean {
        val startDate = UserTimezone.toZonedDateTime(conditionValueList.start!!, hasTime || dateOnly)
        val endDate = UserTimezone.toZonedDateTime(conditionValueList.end!!, hasTime || dateOnly)
        if (!hasTime || dateOnly) {
            val startLocalDate = startDate.toLocalDate()
            val endLocalDate = endDate.toLocalDate()
            val timeLocalDate = time.toLocalDate()
            return (timeLocalDate.isEqual(startLocalDate) || timeLocalDate.isEqual(endLocalDate)) || (
                timeLocalDate.isAfter(startLocalDate) &&
                    timeLocalDate.isBefore(endLocalDate)
            )
        } else {
            val start = startDate.withSecond(0).withNano(0)
            val end = endDate.withSecond(0).withNano(0)
            val time = time.withSecond(0).withNano(0)
            return time.isEqual(start) || time.isEqual(end) ||
                (time.isAfter(start) && time.isBefore(end))
        }
    }

    private fun handleTimeline(
        condition: Condition,
        value: Any?,
        showTime: Boolean,
    ): Boolean {
        // The timeline is a map of "start" and "end" strings. A non-map fails, and a missing bound
        // makes the cast throw.
        val timeline = value as? Map<*, *> ?: return false
        val startDate = UserTimezone.toZonedDateTime(timeline["start"] as String, showTime)
        val endDate = UserTimezone.toZonedDateTime(timeline["end"] as String, showTime)

        // A null condition value fails every expression.
        val conditionValue = condition.value ?: return false

        return when (condition.expression) {
            // IS and IS_NOT take DUE_TODAY, PAST, CURRENT or FUTURE instead of DateInterval
            // keywords.
            IS -> handleTimelineIs(startDate, endDate, conditionValue as String, showTime)
            IS_NOT -> !handleTimelineIs(startDate, endDate, conditionValue as String, showTime)
            // Both ends must lie inside the range, so the whole timeline sits within it.
            // IS_NOT_BETWEEN is the exact negation, so a timeline that only overlaps the range
            // counts as not between.
            IS_BETWEEN -> {
                val conditionValueList = conditionValue as? Map<*, *> ?: return false
                val isBetweenStart = handleDateBetween(DateTimeInterval(conditionValueList["start"] as? String, conditionValueList["end"] as? String), startDate, showTime, false)
                val isBetweenEnd = handleDateBetween(DateTimeInterval(conditionValueList["start"] as? String, conditionValueList["end"] as? String), endDate, showTime, false)
                isBetweenStart && isBetweenEnd
            }
            IS_NOT_BETWEEN -> {
                val conditionValueList = conditionValue as? Map<*, *> ?: return false
                val isBetweenStart = handleDateBetween(DateTimeInterval(conditionValueList["start"] as? String, conditionValueList["end"] as? String), startDate, showTime, false)
                val isBetweenEnd = handleDateBetween(DateTimeInterval(conditionValueList["start"] as? String, conditionValueList["end"] as? String), endDate, showTime, false)
                !(isBetweenStart && isBetweenEnd)
            }
            // Only the end date is tested here, and STARTS_BETWEEN likewise tests only the start
            // date.
            ENDS_BETWEEN -> {
                val conditionValueList = conditionValue as? Map<*, *> ?: return false
                handleDateBetween(DateTimeInterval(conditionValueList["start"] as? String, conditionValueList["end"] as? String), endDate, showTime, false)
            }
            // ENDS_ON and STARTS_ON use DateInterval keywords through handleDateIs, not an
            // absolute date.
            ENDS_ON -> {
                val conditionValueDate = conditionValue as? String ?: return false
                handleDateIs(endDate, conditionValueDate)
            }
            // The expression is passed on so handleIsBeforeOrAfter can tell ENDS_BEFORE from
            // ENDS_AFTER.
            ENDS_AFTER, ENDS_BEFORE -> {
                val conditionValueDate = conditionValue as? String ?: return false
                handleIsBeforeOrAfter(conditionValueDate, endDate, condition.expression)
            }
            STARTS_BETWEEN -> {
                val conditionValueList = conditionValue as? Map<*, *> ?: return false
                handleDateBetween(DateTimeInterval(conditionValueList["start"] as? String, conditionValueList["end"] as? String), startDate, showTime, false)
            }
            STARTS_ON -> {
                val conditionValueDate = conditionValue as? String ?: return false
                handleDateIs(startDate, conditionValueDate)
            }
            STARTS_AFTER, STARTS_BEFORE -> {
                val conditionValueDate = conditionValue as? String ?: return false
                handleIsBeforeOrAfter(conditionValueDate, startDate, condition.expression)
            }
            else -> false
        }
    }

    /**
     * Classifies the timeline against now. DUE_TODAY means it ends today, PAST means it ended
     * before now, CURRENT means start ≤ now ≤ end, and FUTURE means it starts after now. Any other
     * keyword fails, so IS_NOT then holds.
     */
    private fun handleTimelineIs(
        startDate: ZonedDateTime,
        endDate: ZonedDateTime,
        conditionValueDate: String,
        showTime: Boolean,
    ) = if (showTime) {
        // With time shown, now, start and end are all cut to the minute. A timeline ending at
        // 14:05 therefore stays CURRENT throughout 14:05, since the end is inclusive.
        var currentTime = ZonedDateTime.now(UserTimezone.zoneId).withSecond(0).withNano(0)
        val start = startDate.withSecond(0).withNano(0)
        val end = endDate.withSecond(0).withNano(0)
        when (conditionValueDate) {
            "DUE_TODAY" -> end.toLocalDate() == currentTime.toLocalDate()
            "PAST" -> end.isBefore(currentTime) && end != currentTime
            "CURRENT" -> !((!start.isBefore(currentTime) && start != currentTime) || (!end.isAfter(currentTime) && end != currentTime))
            "FUTURE" -> start.isAfter(currentTime)
            else -> false
        }
    } else {
        // Without time, the same rules apply to whole days. For example, a timeline ending today
        // is both DUE_TODAY and CURRENT if it started today or earlier.
        val currentDate = LocalDate.now(UserTimezone.zoneId)
        val startLocalDate = startDate.toLocalDate()
        val endLocalDate = endDate.toLocalDate()
        when (conditionValueDate) {
            "DUE_TODAY" -> endLocalDate == currentDate
            "PAST" -> endLocalDate.isBefore(currentDate) && endLocalDate != currentDate
            "CURRENT" -> !((!startLocalDate.isBefore(currentDate) && startLocalDate != currentDate) || (!endLocalDate.isAfter(currentDate) && endLocalDate != currentDate))
            "FUTURE" -> startLocalDate.isAfter(currentDate)
            else -> false
        }
    }
}
