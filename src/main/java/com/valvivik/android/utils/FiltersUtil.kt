/*
 * Decides whether board items and archive or trash elements pass the active filters, and whether a
 * board item matches a free-text search. Filters are grouped by column: itemFilters and
 * checkFiltersForElement require every column group to pass, while checkFiltersForItem and
 * checkFiltersForElementForType accept as soon as any filter in one group matches. Relative date
 * and timeline filters are resolved by dateValueBelongsToFilter and timelineValueBelongsToFilter
 * against today's date, with weeks starting on Sunday. Person filters read the current user, users
 * and teams from UsersHolder and TeamsHolder, and userHidden decides which deleted or inactive
 * users are ignored. fixDoubleIdValuesInFilters turns numeric ids that arrive as Double into Long
 * values before filters are compared.
 */
package com.valvivik.android.utils

import com.valvivik.android.data.local.TeamsHolder
import com.valvivik.android.data.local.UserTimezone
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.archive_trash.ArchiveOrTrashElement
import com.valvivik.android.data.model.archive_trash.EntityType
import com.valvivik.android.data.model.board.AttributePerson
import com.valvivik.android.data.model.board.DateFilterValue
import com.valvivik.android.data.model.board.Filter
import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.ItemWithSubitems
import com.valvivik.android.data.model.board.ItemsFilterValue
import com.valvivik.android.data.model.board.LinkAttributeData
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.board.TimelineAttribute
import com.valvivik.android.data.model.board.TimelineFilterValue
import com.valvivik.android.data.model.filters.FilterAttributePerson
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.model.users.UserStatus
import org.jsoup.Jsoup
import org.wordpress.aztec.util.searchIgnoringDiacriticsAndCase
import java.text.DecimalFormat
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.temporal.WeekFields
import java.util.Locale

/**
 * Holds no state of its own; every result depends on the arguments plus UsersHolder, TeamsHolder,
 * UserTimezone and the current clock, so the same item can pass or fail on different days.
 */
object FiltersUtil {

    /**
     * Checks one column's filters against one item and returns true as soon as any filter matches,
     * so filters on the same column combine with OR. It returns false only when every filter in
     * the list fails, and also for an empty list. Many unrecognised or unreadable cases return
     * true, which lets the item through rather than hiding it. Callers are expected to pass
     * filters that all share a single column, as itemFilters does after grouping.
     */
    private fun checkFiltersForItem(
        item: TaskItem,
        itemAndSubItemMap: Map<Long, ItemWithSubitems>,
        filters: List<Filter>,
        attrs: List<ItemAttribute>,
        users: List<User>,
        showInactiveUsers: Boolean,
    ): Boolean {
        // Each branch either returns true on a match or moves on to the next filter; leaving the
        // loop means no filter in this group matched.
        for (filter in filters) {
            when {
                // Group filters never exclude an item here.
                filter.column == "item-group-id" -> {
                    return true
                }
                filter.column == "subitems-filter" -> {
                    // An unknown value name makes valueOf throw; the catch accepts the item
                    // instead of propagating the error.
                    val filterValue = try {
                        ItemsFilterValue.valueOf(filter.value.toString())
                    } catch (e: Exception) {
                        return true
                    }
                    if (item.parentId != null) { // subitems match only the "with subitems" filter
                        if (filterValue in listOf(ItemsFilterValue.WITH_SUBITEMS)) {
                            return true
                        } else {
                            continue
                        }
                    }
                    // The entry is found by scanning for the one whose parent is this item; the
                    // map keys play no part in the lookup. A top-level item with no entry is
                    // accepted.
                    val itemEntry = itemAndSubItemMap.values.firstOrNull { it.parentItem.id == item.id }
                    itemEntry ?: return true
                    // Example: WITHOUT_SUBITEMS matches when subitemsList is null or empty,
                    // WITH_SUBITEMS matches an item with at least one subitem, and any other enum
                    // value accepts the item.
                    when (filterValue) {
                        ItemsFilterValue.WITHOUT_SUBITEMS -> {
                            if (itemEntry.subitemsList.isNullOrEmpty()) {
                                return true
                            } else {
                                continue
                            }
                        }
                        ItemsFilterValue.WITH_SUBITEMS -> {
                            if (!itemEntry.subitemsList.isNullOrEmpty()) {
                                return true
                            } else {
                                continue
                            }
                        }
                        else -> return true
                    }
                }
                filter.column == "created-at" -> {
                    // The created-at filter value must be a String; any other type makes this cast
                    // throw.
                    val dateVal = filter.value as String
                    // createdAt must be an ISO local date-time without an offset, or parse throws.
                    // Converting to the user's zone before taking the day matters: 23:30 UTC
                    // becomes 01:30 on the next day at UTC+2, so TODAY is tested against that
                    // later day.
                    val dateOfCreationRaw = ZonedDateTime.of(
                        LocalDateTime.parse(item.createdAt), // parse without timezone
                        ZoneOffset.UTC, // define it as UTC
                    )
                        .withZoneSameInstant(UserTimezone.zoneId) // convert to user's timezone
                    val dateOfCreation = dateOfCreationRaw

                    val fits = dateValueBelongsToFilter(dateOfCreation, dateVal)
                    if (fits) {
                        return true
                    } else {
                        continue
                    }
                }
                filter.column == "created-by-id" -> {
                    val userId = item.createdById
                    // An empty creator filter matches only items whose creator is found in
                    // UsersHolder.users and is marked deleted; creators who are missing or not
                    // deleted do not match.
                    if (filter.value == "") {
                        val creator = UsersHolder.users?.firstOrNull { it.id == userId }
                        if (creator != null) {
                            if (creator.deleted == true) {
                                return true
                            } else {
                                continue
                            }
                        } else {
                            continue
                        }
                    }

                    val person: AttributePerson?
                    val isMeFilter: Boolean
                    if (filter.value != null) {
                        // The filter value is read as a decoded map whose id is a Double and whose
                        // team flag is a Boolean; the id is turned into a Long to compare with
                        // item ids.
                        val rawId = ((filter.value as Map<String, Any>)["id"] as Double).toLong()
                        // An id of -2 flips the test below so the filter matches items not created
                        // by the current user, while -1 matches items they created.
                        isMeFilter = rawId == -2L
                        // -1 and -2 stand for the current user
                        val filterId = if (rawId == -1L || rawId == -2L) {
                            // If the current user is unknown, -1 is used as the id and is compared
                            // with createdById as it stands.
                            UsersHolder.me?.user?.id ?: -1L
                        } else {
                            rawId
                        }
                        person = AttributePerson(
                            id = filterId,
                            team = (filter.value as Map<String, Any>)["team"] as Boolean,
                        )
                    } else {
                        person = null
                        isMeFilter = false
                    }

                    // Only ids are compared here; the team flag is ignored for the creator.
                    // Example: filter id -2, current user 7, createdById 9 gives a match;
                    // createdById 7 gives none and the loop moves on.
                    if (isMeFilter) {
                        if (person != null && person.id != userId) {
                            return true
                        }
                    } else {
                        if (person != null && person.id == userId) {
                            return true
                        }
                    }
                }
                filter.column == "subscribed-by-id" -> {
                    val subscriptions = item.subscriptions.orEmpty()
                    // A null or empty filter value selects items without subscribers; a null
                    // subscription list counts as empty through orEmpty.
                    if (filter.value == null || filter.value == "") {
                        if (subscriptions.isEmpty()) {
                            return true
                        } else {
                            continue
                        }
                    }

                    val person: AttributePerson?
                    val isMeFilter: Boolean
                    if (filter.value != null) {
                        val rawId = ((filter.value as Map<String, Any>)["id"] as Double).toLong()
                        isMeFilter = rawId == -2L
                        // -1 and -2 stand for the current user
                        val filterId = if (rawId == -1L || rawId == -2L) {
                            UsersHolder.me?.user?.id ?: -1L
                        } else {
                            rawId
                        }
                        person = AttributePerson(
                            id = filterId,
                            team = (filter.value as Map<String, Any>)["team"] as Boolean,
                        )
                    } else {
                        person = null
                        isMeFilter = false
                    }

                    // Subscribers are compared on both id and team flag, so a user and a team that
                    // share a numeric id stay distinct. With -2 the filter matches when the
                    // current user is not among the subscribers.
                    if (isMeFilter) {
                        if (subscriptions.none { p -> person != null && p.id == person.id && p.team == person.team }) {
                            return true
                        }
                    } else {
                        if (subscriptions.any { p -> person != null && p.id == person.id && p.team == person.team }) {
                            return true
                        }
                    }
                }
                else -> {
                    // The filter column is looked up by attribute key; the item's value is then
                    // read under that same key.
                    val column = attrs.firstOrNull { it.key == filter.column }
                        ?: return true // if attribute is not found simply return item
                    val value = item.attributes[column.key]
                    when (column.type) {
                        "NUMBER" -> {
                            // Both sides go through the same conversion and are compared as Double
                            // values; a value that does not convert counts as empty. Example:
                            // empty attribute and empty filter match, while only one side being
                            // empty does not.
                            val numberAttr = value?.toNumberAttributeDoubleOrNull()
                            val numberFilter = filter.value?.toNumberAttributeDoubleOrNull()
                            if (numberAttr == null) {
                                if (numberFilter == null) {
                                    return true // empty to empty is true in developers mind
                                } else {
                                    continue
                                }
                            } else if (numberFilter == null) {
                                continue
                            } else {
                                val eq = numberAttr == numberFilter
                                if (eq) {
                                    return true
                                } else {
                                    continue
                                }
                            }
                        }
                        "PERSON" -> {
                            // Stored people arrive as a list of maps. Non-team entries whose user
                            // is missing, deleted, or inactive while inactive users are hidden are
                            // dropped, team entries are always kept, so an attribute holding only
                            // hidden users counts as empty for the empty filter.
                            val attributeValue = if (value != null) {
                                (value as ArrayList<Map<String, Any>>)
                                    .map {
                                        AttributePerson(
                                            (it["id"] as Double).toLong(),
                                            it["team"] as Boolean,
                                        )
                                    }
                                    .mapNotNull { person ->
                                        val user = users.firstOrNull { it.id == person.id }
                                        val display = if (!person.team && userHidden(user, showInactiveUsers)) {
                                            null
                                        } else {
                                            person
                                        }
                                        display
                                    }
                            } else {
                                emptyList()
                            }
                            if (filter.value == "") {
                                if (attributeValue.isEmpty()) {
                                    return true
                                } else {
                                    continue
                                }
                            }
                            val person: AttributePerson?
                            val isMeFilter: Boolean
                            if (filter.value != null) {
                                val rawId = ((filter.value as Map<String, Any>)["id"] as Double).toLong()
                                isMeFilter = rawId == -2L
                                // -1 and -2 stand for the current user
                                val finalId = if (rawId == -1L || rawId == -2L) {
                                    // Unlike the creator branch, an unknown current user here
                                    // accepts the item outright.
                                    UsersHolder.me?.user?.id ?: return true
                                } else {
                                    rawId
                                }
                                person = AttributePerson(
                                    id = finalId,
                                    team = (filter.value as Map<String, Any>)["team"] as Boolean,
                                )
                            } else {
                                person = null
                                isMeFilter = false
                            }
                            // With -2 the filter matches when no kept person has the current
                            // user's id and team flag; with any other id it matches when such a
                            // person is present.
                            if (isMeFilter) {
                                val included = attributeValue.any { p ->
                                    person != null && p.id == person.id && p.team == person.team
                                }
                                if (!included) {
                                    return true
                                } else {
                                    continue
                                }
                            } else {
                                val included = attributeValue.any { p ->
                                    person != null && p.id == person.id && p.team == person.team
                                }
                                if (included) {
                                    return true
                                } else {
                                    continue
                                }
                            }
                        }
                        "STATUS" -> {
                            // The status filter value must be a String or null for this cast.
                            val filterValue = filter.value as String?
                            val eq = if (value == null) {
                                filter.value == column.configuration?.defaultValue
                            } else {
                                value == filterValue
                            }
                            if (eq) {
                                return true
                            } else {
                                continue
                            }
                        }
                        "DATE_TIME" -> {
                            val filterVal = filter.value as String
                            // The flag is null when the column has no date configuration and is
                            // handed to UserTimezone.toZonedDateTime together with the stored
                            // string.
                            val alwaysKeepAddTimeOn = column.configuration?.dateTimeConfiguration?.alwaysKeepAddTimeOn

                            // The empty filter matches unset values, meaning null or an empty
                            // string; a non-empty date never matches the empty filter.
                            if (value == null) {
                                if (filterVal == "") {
                                    return true
                                } else {
                                    continue
                                }
                            } else {
                                if (filterVal == "") {
                                    if (value == "") {
                                        return true
                                    } else {
                                        continue
                                    }
                                }
                                val dateVal = value as String
                                val dateOfItem = UserTimezone.toZonedDateTime(dateVal, alwaysKeepAddTimeOn)

                                val fits = dateValueBelongsToFilter(dateOfItem, filterVal)
                                if (fits) {
                                    return true
                                } else {
                                    continue
                                }
                            }
                        }
                        "TIMELINE" -> {
                            val filterVal = filter.value as String
                            // showTime falls back to false when the column has no timeline
                            // configuration, and decides how start and end are turned into zoned
                            // dates.
                            val showTime = column.configuration?.timelineConfiguration?.showTime ?: false

                            if (value == null) {
                                if (filterVal == "") {
                                    return true
                                } else {
                                    continue
                                }
                            } else {
                                if (filterVal == "") {
                                    if (value == "") {
                                        return true
                                    } else {
                                        continue
                                    }
                                }
                                (value as Map<String, String>).let { timelineValue ->
                                    val dateValStart = timelineValue["start"]!!
                                    val dateValEnd = timelineValue["end"]!!

                                    val dateOfItemStart = UserTimezone.toZonedDateTime(dateValStart, showTime)
                                    val dateOfItemEnd = UserTimezone.toZonedDateTime(dateValEnd, showTime)

                                    val fitsValues = timelineValueBelongsToFilter(
                                        valueStart = dateOfItemStart,
                                        valueEnd = dateOfItemEnd,
                                        filterValue = filterVal
                                    )
                                    if (fitsValues) {
                                        return true
                                    } else {
                                        continue
                                    }
                                }
                            }
                        }
                        "TAG" -> {
                            // Tags are stored as a comma-separated string of keys; a null or empty
                            // value matches only the empty filter.
                            if (value == null || value == "") {
                                if (filter.value == "") {
                                    return true
                                } else {
                                    continue
                                }
                            }
                            // Keys that are not in the configuration become null rather than being
                            // dropped, so they never equal a non-null filter. Example: "a,b" with
                            // only a configured gives [a, null]; filter "a" matches and filter "b"
                            // does not.
                            val tagKeys = (value as String)
                                .split(",")
                                .map { tagIdString -> column.configuration?.values?.find { it.key == tagIdString }?.key }

                            val itemHasTag = filter.value in tagKeys
                            // The expression either returns true or jumps to the next filter; it
                            // never reaches the end of this branch.
                            return if (itemHasTag) true else continue

                        }
                        "LINK" -> {
                            // Only the empty filter and "Non-empty" are tested for links; any
                            // other filter value accepts the item.
                            if (filter.value == "") {
                                if (value == null || value == "") {
                                    return true
                                } else {
                                    continue
                                }
                            } else if (filter.value == "Non-empty") {
                                if (value != null && value != "") {
                                    return true
                                } else {
                                    continue
                                }
                            } else {
                                return true
                            }
                        }
                        else -> return true
                    }
                }
            }
        }
        // Reached only when every filter in the list failed, or when the list was empty.
        return false
    }

    /**
     * Reduces a date to its calendar day and tests it against a relative range named by the filter
     * string, with today taken in UserTimezone.zoneId. Names are matched case-insensitively
     * through uppercase, and a name that is not a DateFilterValue accepts the value.
     */
    private fun dateValueBelongsToFilter(valueDate: ZonedDateTime, filterValue: String): Boolean {
        // Only the day is compared, taken in whatever zone valueDate already carries; the time of
        // day is dropped.
        val d = valueDate.toLocalDate()

        val filterValEnum = try {
            DateFilterValue.valueOf(
                filterValue
                    .uppercase(Locale.ROOT)
            )
        } catch (e: IllegalArgumentException) {
            return true
        }
        return when (filterValEnum) {
            DateFilterValue.TODAY ->
                d == LocalDate.now(UserTimezone.zoneId)
            DateFilterValue.TOMORROW ->
                d == LocalDate.now(UserTimezone.zoneId).plusDays(1)
            DateFilterValue.YESTERDAY ->
                d == LocalDate.now(UserTimezone.zoneId).minusDays(1)
            DateFilterValue.THIS_WEEK  -> {
                // Comparing weekBasedYear instead of d.year matters for days around New Year that
                // belong to a week of the neighbouring year; there the calendar year would
                // disagree with the week number.
                val fields = WeekFields.of(
                    DayOfWeek.SUNDAY, // the beginning day of the week
                    4, // the minimal number of days in the first week should be 4
                )
                val weekNumberItem = d.get(fields.weekOfWeekBasedYear())
                val weekNumberNow =
                    LocalDate.now(UserTimezone.zoneId).get(fields.weekOfWeekBasedYear())

                // year has to match as well,
                // e.g. week 1 of this year is not week 1 of last year
                // though the weeknumbers match
                d.get(fields.weekBasedYear()) ==
                    LocalDate.now(UserTimezone.zoneId).get(fields.weekBasedYear()) &&
                    weekNumberItem == weekNumberNow
            }
            // Today is moved forward one week before its week number and week-based year are read,
            // so next week is found correctly even when it falls in the following year.
            DateFilterValue.NEXT_WEEK -> {
                val fields = WeekFields.of(
                    DayOfWeek.SUNDAY, // the beginning day of the week
                    4, // the minimal number of days in the first week should be 4
                )
                val weekNumberItem = d.get(fields.weekOfWeekBasedYear())
                val weekNumberNow =
                    LocalDate.now(UserTimezone.zoneId).plusWeeks(1).get(fields.weekOfWeekBasedYear())

                // year has to match as well,
                // e.g. week 1 of this year is not week 1 of last year
                // though the weeknumbers match
                d.get(fields.weekBasedYear()) ==
                    LocalDate.now(UserTimezone.zoneId).plusWeeks(1).get(fields.weekBasedYear()) &&
                    weekNumberItem == weekNumberNow
            }
            // Same test as this week, applied to today moved back by one week.
            DateFilterValue.LAST_WEEK -> {
                val fields = WeekFields.of(
                    DayOfWeek.SUNDAY, // the beginning day of the week
                    4, // the minimal number of days in the first week should be 4
                )
                val weekNumberItem = d.get(fields.weekOfWeekBasedYear())
                val weekNumberNow =
                    LocalDate.now(UserTimezone.zoneId).minusWeeks(1).get(fields.weekOfWeekBasedYear())

                // year has to match as well,
                // e.g. week 1 of this year is not week 1 of last year
                // though the weeknumbers match
                d.get(fields.weekBasedYear()) ==
                    LocalDate.now(UserTimezone.zoneId).minusWeeks(1).get(fields.weekBasedYear()) &&
                    weekNumberItem == weekNumberNow
            }
            // Month and year must both match, so the same month of another year is rejected.
            DateFilterValue.THIS_MONTH -> {
                d.monthValue == LocalDate.now(UserTimezone.zoneId).monthValue && d.year == LocalDate.now(
                    UserTimezone.zoneId
                ).year
            }
            // In December plusMonths(1) lands in January of the following year, so both the month
            // and the year come from that shifted date.
            DateFilterValue.NEXT_MONTH -> {
                d.monthValue == LocalDate.now(UserTimezone.zoneId).plusMonths(1).monthValue && d.year == LocalDate.now(
                    UserTimezone.zoneId
                ).plusMonths(1).year
            }
            DateFilterValue.LAST_MONTH -> {
                d.monthValue == LocalDate.now(UserTimezone.zoneId).minusMonths(1).monthValue && d.year == LocalDate.now(
                    UserTimezone.zoneId
                ).minusMonths(1).year
            }
            // Calendar years are used here, not week-based years, so late December days always
            // belong to their own year.
            DateFilterValue.THIS_YEAR -> d.year == LocalDate.now(UserTimezone.zoneId).year
            DateFilterValue.LAST_YEAR -> d.year == LocalDate.now(UserTimezone.zoneId).year.minus(1)

            // Today is strictly excluded from both PAST_DATES and FUTURE_DATES, so a value dated
            // today matches neither.
            DateFilterValue.PAST_DATES ->
                d.isBefore(LocalDate.now(UserTimezone.zoneId))
            DateFilterValue.FUTURE_DATES ->
                d.isAfter(LocalDate.now(UserTimezone.zoneId))
        }
    }

    /**
     * Tests a start and end pair against a relative timeline range; start-based names look only at
     * startDate and end-based names only at endDate, with today taken in UserTimezone.zoneId. A
     * name that is not a TimelineFilterValue accepts the value.
     */
    private fun timelineValueBelongsToFilter(
        valueStart: ZonedDateTime,
        valueEnd: ZonedDateTime,
        filterValue: String
    ): Boolean {
        val startDate = valueStart.toLocalDate()
        val endDate = valueEnd.toLocalDate()

        val filterValEnum = try {
            TimelineFilterValue.valueOf(
                filterValue
                    .uppercase(Locale.ROOT)
            )
        } catch (e: IllegalArgumentException) {
            return true
        }
        return when (filterValEnum) {
            TimelineFilterValue.STARTS_TODAY -> {
                startDate == LocalDate.now(UserTimezone.zoneId)
            }
            TimelineFilterValue.STARTS_NEXT_WEEK -> {
                val fields = WeekFields.of(
                    DayOfWeek.SUNDAY, // the beginning day of the week
                    4, // the minimal number of days in the first week should be 4
                )
                val weekNumberItem = startDate.get(fields.weekOfWeekBasedYear())
                val weekNumberNow =
                    LocalDate.now(UserTimezone.zoneId).plusWeeks(1).get(fields.weekOfWeekBasedYear())

                // year has to match as well,
                // e.g. week 1 of this year is not week 1 of last year
                // though the weeknumbers match
                startDate.get(fields.weekBasedYear()) ==
                        LocalDate.now(UserTimezone.zoneId).plusWeeks(1).get(fields.weekBasedYear()) &&
                        weekNumberItem == weekNumberNow
            }
            TimelineFilterValue.ENDS_NEXT_WEEK -> {
                val fields = WeekFields.of(
                    DayOfWeek.SUNDAY, // the beginning day of the week
                    4, // the minimal number of days in the first week should be 4
                )
                val weekNumberItem = endDate.get(fields.weekOfWeekBasedYear())
                val weekNumberNow =
                    LocalDate.now(UserTimezone.zoneId).plusWeeks(1).get(fields.weekOfWeekBasedYear())

                // year has to match as well,
                // e.g. week 1 of this year is not week 1 of last year
                // though the weeknumbers match
                endDate.get(fields.weekBasedYear()) ==
                        LocalDate.now(UserTimezone.zoneId).plusWeeks(1).get(fields.weekBasedYear()) &&
                        weekNumberItem == weekNumberNow
            }
            TimelineFilterValue.STARTS_THIS_WEEK -> {
                val fields = WeekFields.of(
                    DayOfWeek.SUNDAY, // the beginning day of the week
                    4, // the minimal number of days in the first week should be 4
                )
                val weekNumberItem = startDate.get(fields.weekOfWeekBasedYear())
                val weekNumberNow =
                    LocalDate.now(UserTimezone.zoneId).get(fields.weekOfWeekBasedYear())

                // year has to match as well,
                // e.g. week 1 of this year is not week 1 of last year
                // though the weeknumbers match
                startDate.get(fields.weekBasedYear()) ==
                        LocalDate.now(UserTimezone.zoneId).get(fields.weekBasedYear()) &&
                        weekNumberItem == weekNumberNow
            }
            TimelineFilterValue.ENDS_THIS_WEEK -> {
                val fields = WeekFields.of(
                    DayOfWeek.SUNDAY, // the beginning day of the week
                    4, // the minimal number of days in the first week should be 4
                )
                val weekNumberItem = endDate.get(fields.weekOfWeekBasedYear())
                val weekNumberNow =
                    LocalDate.now(UserTimezone.zoneId).get(fields.weekOfWeekBasedYear())

                // year has to match as well,
                // e.g. week 1 of this year is not week 1 of last year
                // though the weeknumbers match
                endDate.get(fields.weekBasedYear()) ==
                        LocalDate.now(UserTimezone.zoneId).get(fields.weekBasedYear()) &&
                        weekNumberItem == weekNumberNow
            }
            TimelineFilterValue.STARTS_NEXT_MONTH -> {
                startDate.monthValue == LocalDate.now(UserTimezone.zoneId).plusMonths(1).monthValue && startDate.year == LocalDate.now(
                    UserTimezone.zoneId
                ).plusMonths(1).year
            }
            TimelineFilterValue.ENDS_NEXT_MONTH -> {
                endDate.monthValue == LocalDate.now(UserTimezone.zoneId).plusMonths(1).monthValue && endDate.year == LocalDate.now(
                    UserTimezone.zoneId
                ).plusMonths(1).year
            }
            TimelineFilterValue.ENDS_TODAY ->
                endDate == LocalDate.now(UserTimezone.zoneId)
            // Both ends are inclusive: a timeline starting or ending today counts as current.
            // Example: start yesterday and end today gives true.
            TimelineFilterValue.CURRENT -> {
                !startDate.isAfter(LocalDate.now(UserTimezone.zoneId))
                        && !endDate.isBefore(LocalDate.now(UserTimezone.zoneId))
            }
            // A timeline ending today has not ended yet; ENDED and FUTURE both use strict
            // comparisons with today.
            TimelineFilterValue.ENDED ->
                endDate.isBefore(LocalDate.now(UserTimezone.zoneId))
            TimelineFilterValue.FUTURE ->
                startDate.isAfter(LocalDate.now(UserTimezone.zoneId))
        }
    }

    /**
     * Free-text search over an item: true when the query appears in the title, the id or the
     * display text of any searchable attribute. An empty query matches every item. Most text is
     * compared ignoring diacritics and case, while formatted dates and ids use a plain
     * case-insensitive substring test.
     */
    fun checkSearchQueryForItem(
        item: TaskItem,
        query: String,
        attrs: List<ItemAttribute>,
        showInactiveUsers: Boolean,
    ): Boolean {
        if (query == "") return true

        if (searchIgnoringDiacriticsAndCase(item.title, query)) {
            return true
        }
        // The id is matched as a substring, so query "12" matches id 3125.
        if (item.id.toString().contains(query, ignoreCase = true))
            return true

        for (column in attrs) {
            val value = item.attributes[column.key]
            when (column.type) {
                "STRING" -> {
                    value ?: continue
                    val stringValue = value.toString()
                    if (searchIgnoringDiacriticsAndCase(stringValue, query)) {
                        return true
                    }
                }
                "PERSON" -> {
                    value ?: continue
                    // Each person keeps its team flag so that user names are searched only for
                    // non-team entries and team titles only for team entries, even though both
                    // holders are looked up by the same id.
                    val attributeValue = (value as ArrayList<Map<String, Any>>)
                        .map {
                            val id = it["id"] as Double
                            val team = it["team"] as Boolean
                            AttributePerson(
                                id = id.toLong(),
                                team = team,
                            )
                        }
                    if (attributeValue.isNotEmpty()) {
                        for (personVal in attributeValue) {
                            val user = UsersHolder.users?.firstOrNull { it.id == personVal.id }
                            val team = TeamsHolder.teams?.find { it.id == personVal.id }

                            // Names of missing, deleted or hidden inactive users are never
                            // searched.
                            if (!userHidden(user, showInactiveUsers) && user != null) {
                                val userVal = user.name
                                if (userVal != null &&
                                    searchIgnoringDiacriticsAndCase(userVal, query) &&
                                    !personVal.team
                                ) {
                                    return true
                                }
                            }

                            if (team != null) {
                                val teamVal = team.title
                                if (teamVal != null &&
                                    searchIgnoringDiacriticsAndCase(teamVal, query) &&
                                    personVal.team
                                ) {
                                    return true
                                }
                            }
                        }
                    }
                }
                "STATUS" -> {
                    // An unset status falls back to the configured default key; the search runs on
                    // the status title, not on its key.
                    val statusValue = column.configuration?.values?.find { it.key == (value ?: column.configuration?.defaultValue) }
                    statusValue ?: continue
                    val stateStorageString = statusValue.title ?: continue

                    if (searchIgnoringDiacriticsAndCase(stateStorageString, query))
                        return true
                }
                "DATE_TIME" -> {
                    value ?: continue
                    // Dates are searched in their formatted display form, so the query has to
                    // match the text shown for the column rather than the stored string.
                    val derivedValueString = DateFormatter.getFormattedDateAttributeValue(
                        value as String,
                        column.configuration?.dateTimeConfiguration,
                    )

                    if (derivedValueString.contains(query, ignoreCase = true))
                        return true
                }
                "TIMELINE" -> {
                    value ?: continue
                    val timelineValue = value as Map<String, Any?>
                    val timelineAttribute = TimelineAttribute(
                        timelineValue["start"] as String,
                        timelineValue["end"] as String,
                    )

                    val derivedTimelineValueString = DateFormatter.getFormattedTimelineDateAttributeValue(
                        timelineAttribute.startDate,
                        timelineAttribute.endDate,
                        column.configuration?.timelineConfiguration,
                    )

                    if (derivedTimelineValueString.contains(query, ignoreCase = true))
                        return true
                }
                "NUMBER" -> {
                    value ?: continue
                    // The pattern allows up to ten fraction digits without trailing zeros, so 2.50
                    // becomes "2.5" and 3.0 becomes "3". Example: value 12.5 formats to "12.5",
                    // query "2.5" formats to "2.5" and is contained, so it matches; a query that
                    // does not convert skips the column.
                    val numberFormatter = DecimalFormat("#.##########")
                    val needle = value.toNumberAttributeDoubleOrNull()
                        ?.let { numberFormatter.format(it) }
                        ?: continue
                    val numberFilter = query.toNumberAttributeDoubleOrNull()
                        ?.let { numberFormatter.format(it) }
                        ?: continue
                    if (needle.contains(numberFilter))
                        return true
                }
                "TAG" -> {
                    value ?: continue
                    // Unlike the filter branch, unconfigured tag keys are dropped here, and the
                    // titles of the remaining keys are what the query is compared against.
                    val tagKeys = (value as String)
                        .split(",")
                        .mapNotNull { tagIdString -> column.configuration?.values?.find { it.key == tagIdString }?.key }

                    val anyTagMatches = tagKeys.mapNotNull { key ->
                        column.configuration?.values
                            ?.find { it.key == key }
                            ?.title
                    }
                        .any { searchIgnoringDiacriticsAndCase(it, query) }

                    if (anyTagMatches) return true
                }
                "LINK" -> {
                    value ?: continue
                    // The url is cast to a non-null String even though only the display text is
                    // searched; a link without display text is skipped.
                    val linkValueObject = LinkAttributeData(
                        displayText = ((value as Map<String, Any?>)["displayText"] as String?),
                        url = value["url"] as String,
                    )

                    val displayText = linkValueObject.displayText ?: continue
                    if (searchIgnoringDiacriticsAndCase(displayText, query)) {
                        return true
                    }
                }
                "RICH_TEXT" -> {
                    value ?: continue

                    // Jsoup text() keeps only visible text, so tag names and attribute values in
                    // the markup can never match the query.
                    val parsedValue = Jsoup.parse(value.toString()).text()
                    if (searchIgnoringDiacriticsAndCase(parsedValue, query)) {
                        return true
                    }
                }
                else -> {
                    // Attribute types not listed above are not searchable.
                    continue
                }
            }
        }

        return false
    }

    /**
     * Full filter decision for one board item: filters are grouped by column, every group must
     * pass, and within a group any matching filter is enough. Items listed in excludedIds always
     * pass, and an item passes when no valid filter remains.
     */
    fun itemFilters(
        item: TaskItem,
        itemAndSubItemMap: Map<Long, ItemWithSubitems>,
        filters: List<Filter>,
        attrs: List<ItemAttribute>,
        users: List<User>,
        showInactiveUsers: Boolean,
        excludedIds: List<Long> = emptyList(),
    ): Boolean {
        if (excludedIds.contains(item.id)) return true
        // Filters naming a hidden specific user are dropped first, so they neither match nor
        // reject items.
        val filtersList = filters.filter {
            isFilterValid(filter = it, attrs = attrs, users = users, showInactiveUsers = showInactiveUsers)
        }

        // mutableMapOf keeps the order in which columns first appear; that order only decides
        // which group is checked first.
        val filtersMap = filtersList.groupByTo(mutableMapOf<String, MutableList<Filter>>()){ it.column }
        if (filtersMap.isNotEmpty()) {
            for (itemFiltersEntry in filtersMap.entries) {
                if (!checkFiltersForItem(
                        item = item,
                        itemAndSubItemMap = itemAndSubItemMap,
                        filters = itemFiltersEntry.value,
                        attrs = attrs,
                        users = users,
                        showInactiveUsers=showInactiveUsers,
                    )
                ) {
                    // filters is non-empty whenever filtersMap is, so this returns false and one
                    // failing column rejects the item.
                    return filters.isEmpty()
                }
            }
            return true
        } else {
            return true
        }
    }

    /**
     * Returns false only for a filter on subscribed-by-id or on a PERSON attribute that names a
     * specific non-team user who is missing, deleted, or inactive while inactive users are hidden.
     * Because && binds tighter than ||, subscribed-by-id is examined even when its value is the
     * empty string.
     */
    fun isFilterValid(filter: Filter, attrs: List<ItemAttribute>, users: List<User>, showInactiveUsers: Boolean): Boolean {
        if (filter.column == "subscribed-by-id" || attrs.firstOrNull { it.key == filter.column }?.type == "PERSON" && filter.value != "" ) {
            val value = filter.value
            // The value may already be an AttributePerson or still be a decoded map; anything
            // else, including the empty string, leaves the filter valid.
            val filterPerson = when (value) {
                is AttributePerson -> value
                is Map<*, *> -> {
                    val map = value as Map<String, Any?>
                    val id = map["id"] as Double
                    val team = map["team"] as Boolean
                    AttributePerson(id.toLong(), team)
                }
                else -> {
                    null
                }
            }
            // Teams and the -1 and -2 placeholders for the current user skip the user check and
            // stay valid.
            if (filterPerson != null && !filterPerson.team && !(filterPerson.id == -1L) && !(filterPerson.id == -2L)) {
                val user = users.firstOrNull { it.id == filterPerson.id }
                return !userHidden(user = user, showInactiveUsers = showInactiveUsers)
            }
        }
        return true
    }

    /**
     * A user counts as hidden when it is null, deleted, or inactive while inactive users are not
     * shown; deleted users are hidden whatever the flag says.
     */
    private fun userHidden(
        user: User?,
        showInactiveUsers: Boolean,
    ): Boolean {
        val inactiveAndHidden = (user?.status == UserStatus.INACTIVE && !showInactiveUsers)
        return user == null || user.deleted == true || inactiveAndHidden
    }

    /**
     * Converts numeric ids in decoded filter values from Double to Long so they compare equal to
     * Long ids. Example: a group value 42.0 becomes 42, and a person map with id 7.0 and team
     * false becomes FilterAttributePerson(7, false).
     */
    fun fixDoubleIdValuesInFilters(
        filters: List<Filter>,
    ): List<Filter> {
        return filters.map {
            when {
                it.column == "item-group-id" -> {
                    // Group values that are not Double, including ones already converted, are kept
                    // unchanged.
                    val value = if (it.value is Double) it.value as Double else null
                    it.copy(
                        value = value?.toLong() ?: it.value,
                    )
                }
                // Applies to columns starting with "person" plus the creator and subscriber
                // columns; empty values and values that are no longer maps are returned as they
                // are, so a second pass leaves them unchanged.
                it.column.startsWith("person") || it.column == "created-by-id" || it.column == "subscribed-by-id" -> {
                    if (it.value == "") return@map it
                    if (it.value !is Map<*, *>) return@map it
                    val map = it.value as Map<String, Any?>
                    val id = map["id"] as Double
                    val team = map["team"] as Boolean
                    val newValue = FilterAttributePerson(id.toLong(), team)

                    it.copy(value = newValue)
                }
                else -> {
                    it
                }
            }
        }
    }

    /**
     * Tests one archive or trash element against one filter; only the two deletion-date columns
     * are handled and every other column returns false.
     */
    fun checkFilterForElement(
        element: ArchiveOrTrashElement,
        filter: Filter,
    ): Boolean {
        when {
            filter.column == "archive-deleted-date" || filter.column == "trash-deleted-date" -> {
                val dateVal = filter.value as String

                // removedAt is read as a UTC local date-time and moved to the device default zone,
                // not UserTimezone as used for board items, before its day is compared.
                val deletionDateRaw = LocalDateTime.parse(element.removedAt)
                    .atOffset(ZoneOffset.UTC)
                    .toInstant()
                    .atZone(ZoneId.systemDefault())
                return dateValueBelongsToFilter(deletionDateRaw, dateVal)
            }
            else -> return false
        }
    }

    /**
     * Every column group must pass for the element to be kept; a null or empty filter list accepts
     * every element.
     */
    fun checkFiltersForElement(
        element: ArchiveOrTrashElement,
        filters: List<Filter>?,
    ): Boolean {
        if (filters.isNullOrEmpty()) return true

        val filtersMap = filters.groupByTo(mutableMapOf<String, MutableList<Filter>>()){ it.column }
        for (itemFiltersEntry in filtersMap.entries) {
            if (!checkFiltersForElementForType(
                    element = element,
                    filters = itemFiltersEntry.value
                )
            ) {
                return false
            }
        }
        return true
    }

    /**
     * Within one column any matching filter accepts the element, and a column this method does not
     * know accepts it too.
     */
    private fun checkFiltersForElementForType(
        element: ArchiveOrTrashElement,
        filters: List<Filter>
    ): Boolean {
        for (filter in filters) {
            when {
                filter.column == "archive-boards-filter" -> {
                    // The board filter value must already be a Long; a Double here makes the cast
                    // throw.
                    val boardId = filter.value as Long
                    if (element.sourceBoard.id == boardId) return true
                }
                filter.column == "archive-entity-type" -> {
                    val entityType = filter.value as EntityType?
                    if (element.entityType == entityType) return true
                }
                filter.column == "archive-deleted-date" || filter.column == "trash-deleted-date" -> {
                    if (checkFilterForElement(element, filter)) return true
                    continue
                }
                filter.column == "archive-deleted-by" -> {
                    // A null value skips this filter, and team entries never match because only a
                    // non-team person is compared with removedById.
                    val filterValue = filter.value as FilterAttributePerson? ?: continue
                    if (element.removedById == filterValue.id && !filterValue.team) return true
                }
                else -> return true
            }
        }
        // No filter in this column's group matched the element.
        return false
    }
}
