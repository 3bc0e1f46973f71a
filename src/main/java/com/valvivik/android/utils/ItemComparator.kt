/*
 * Orders task items by a list of sort rules, for use as a Comparator when sorting board items.
 * compare walks the sorts in list order and picks a comparison for each column: built-in title,
 * creation time, creator or subitem count, or else a board attribute handled by its type. It stops
 * at the first rule that returns exactly 1 or -1, keeping that sign for ASC and flipping it
 * otherwise. When no rule decides, items fall back to their ranking strings in ascending order.
 * Names and times are resolved through the shared UsersHolder, TeamsHolder and UserTimezone
 * objects, so results depend on their contents at the time of the call.
 */
package com.valvivik.android.utils

import com.valvivik.android.data.local.TeamsHolder
import com.valvivik.android.data.local.UserTimezone
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.board.AttributePerson
import com.valvivik.android.data.model.board.ConfigurationX
import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.ItemWithSubitems
import com.valvivik.android.data.model.board.LinkAttributeData
import com.valvivik.android.data.model.board.Sort
import com.valvivik.android.data.model.board.SortOrder
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.model.users.UserStatus

import java.time.LocalDateTime
import java.time.ZonedDateTime

import org.jsoup.Jsoup

/**
 * Each sort's column is matched against built-in column names first and otherwise against attrs by
 * key. itemAndSubItemMap is only read for the subitem count. showInactiveUsers decides whether
 * inactive users' names take part in PERSON sorting.
 */
class ItemComparator(
    private val sorts: List<Sort>,
    private val itemAndSubItemMap: Map<Long, ItemWithSubitems>,
    private val attrs: List<ItemAttribute>,
    private val showInactiveUsers: Boolean = false,
) : Comparator<TaskItem?> {
    private fun stringComparator(
        a: String,
        b: String,
    ): Int {
        // Folds compareTo's signed distance down to -1, 0 or 1, which compare needs because it
        // only acts on exactly 1 or -1; for example "apple" against "Banana" gives -1 because case
        // is ignored.
        val cmp = a.compareTo(b, ignoreCase = true)
        return if (cmp == EQUAL) EQUAL else if (cmp < EQUAL) LESSER else GREATER
    }

    private fun titleComparator(
        a: String,
        b: String,
    ): Int {
        return stringComparator(a, b)
    }

    private fun createdAtComparator(
        a: String,
        b: String,
    ): Int {
        // Timestamps are parsed as zone-less ISO local date-times, read as UTC and shifted to the
        // user's zone; an empty string becomes null.
        val dateA =
            if (a == "") {
                null
            } else {
                LocalDateTime
                    .parse(a)
                    .atOffset(java.time.ZoneOffset.UTC)
                    .toInstant()
                    .atZone(UserTimezone.zoneId)
            }
        val dateB =
            if (b == "") {
                null
            } else {
                LocalDateTime
                    .parse(b)
                    .atOffset(java.time.ZoneOffset.UTC)
                    .toInstant()
                    .atZone(UserTimezone.zoneId)
            }
        // Equal values, including two empty ones, tie; a missing date sorts before any real date.
        return when {
            dateA == dateB -> 0
            dateA == null -> -1
            dateB == null -> 1
            else -> dateA.compareTo(dateB)
        }
    }

    private fun createdByComparator(
        a: Long,
        b: Long,
    ): Int {
        // Looks up the creator in the cached user list; an unknown id, such as the -1 that compare
        // passes for a missing item, or an unloaded list yields an empty name that sorts first.
        val userA =
            UsersHolder.users?.find { user ->
                user.id == a
            }
        val nameA = userA?.name ?: ""

        val userB =
            UsersHolder.users?.find { user ->
                user.id == b
            }
        val nameB = userB?.name ?: ""

        return stringComparator(nameA, nameB)
    }

    /**
     * Builds a comma-separated string of the names behind a PERSON value, which is expected as a
     * list of maps whose numeric id arrives as a Double.
     */
    private fun personNames(persons: Any?): String {
        // An empty string or null means nobody is assigned and sorts as an empty name.
        if (persons == "" || persons == null) return ""

        val attributePersons =
            (persons as ArrayList<*>).map {
                val castedItem = it as Map<String, Any>
                AttributePerson(
                    id = (castedItem["id"] as Double).toLong(),
                    team = castedItem["team"] as Boolean,
                )
            }

        // Team entries resolve to the team title and user entries to the user name; unknown ids
        // and hidden users are dropped, so for user 3 and team 7 the result is the name of 3, a
        // comma and a space, then the title of 7.
        return attributePersons
            .mapNotNull { person ->
                if (person.team) {
                    TeamsHolder.teams
                        ?.find { it.id == person.id }
                        ?.title
                } else {
                    UsersHolder.users
                        ?.find { it.id == person.id && !userHidden(it, showInactiveUsers) }
                        ?.name
                }
            }.joinToString()
    }

    /**
     * Turns the stored tag keys into the positions of the matching options in the configuration,
     * joined in configuration order; with options k1, k2, k3 and a value "k3,k1" the result is "0,
     * 2". A missing configuration gives an empty string.
     */
    private fun tagNames(
        configuration: ConfigurationX?,
        values: List<String>?,
    ): String =
        configuration
            ?.values
            ?.mapIndexed { index, value -> Pair(index, value) }
            ?.filter { pair ->
                values?.contains(
                    pair.second.key,
                ) == true
            }?.map { it.first }
            ?.joinToString()
            ?: ""

    /**
     * Empty or null links become empty text and url; otherwise the value must be a map with a url
     * string and an optional displayText.
     */
    private fun linkData(link: Any?): LinkAttributeData =
        if (link == null || link == "") {
            LinkAttributeData("", "")
        } else {
            val castedItem = link as Map<String, Any?>
            LinkAttributeData(
                displayText = castedItem["displayText"] as String?,
                url = castedItem["url"] as String,
            )
        }

    /**
     * Compares two raw attribute values according to the attribute's type; compare passes an empty
     * string in place of a missing value.
     */
    private fun attributeComparator(
        a: Any?,
        b: Any?,
        attribute: ItemAttribute,
    ): Int =
        when (attribute.type) {
            "STRING" -> stringComparator(a as String, b as String)
            "NUMBER" -> {
                // Values that do not convert to a number become null and sort before every number.
                val numA = a?.toNumberAttributeDoubleOrNull()
                val numB = b?.toNumberAttributeDoubleOrNull()
                when {
                    numA == numB -> {
                        0
                    }

                    numA == null ->
                        LESSER

                    numB == null ||
                        numA > numB -> {
                        GREATER
                    }

                    else -> {
                        LESSER
                    }
                }
            }

            // Statuses sort by their position in the configured options; an empty value counts as the default option
            "STATUS" -> {
                val statusIndexA =
                    attribute
                        .configuration
                        ?.values
                        ?.indexOfFirst { statusOption ->
                            if (a == "") {
                                statusOption.key == attribute.configuration?.defaultValue
                            } else {
                                a == statusOption.key
                            }
                        } ?: 0
                val statusIndexB =
                    attribute
                        .configuration
                        ?.values
                        ?.indexOfFirst { statusOption ->
                            if (b == "") {
                                statusOption.key == attribute.configuration?.defaultValue
                            } else {
                                b == statusOption.key
                            }
                        } ?: 0
                when {
                    statusIndexA == statusIndexB -> 0
                    statusIndexA > statusIndexB -> GREATER
                    else -> LESSER
                }
            }

            "TAG" -> {
                // Tags compare by their joined option positions rather than by their keys.
                val tagNamesA = tagNames(attribute.configuration, (a as String?)?.split(","))
                val tagNamesB = tagNames(attribute.configuration, (b as String?)?.split(","))
                stringComparator(
                    tagNamesA,
                    tagNamesB,
                )
            }

            "LINK" -> {
                val linkA = linkData(a)
                val linkB = linkData(b)
                // A link's display text is compared when present, otherwise its url.
                stringComparator(linkA.displayText ?: linkA.url, linkB.displayText ?: linkB.url)
            }

            "PERSON" ->
                stringComparator(
                    personNames(a),
                    personNames(b),
                )

            "RICH_TEXT" -> {
                // Jsoup strips the markup so only the visible text is compared, for example
                // "<b>b</b>" sorts after "a".
                val stripperA = Jsoup.parse((a as String)).text()
                val stripperB = Jsoup.parse((b as String)).text()
                stringComparator(stripperA, stripperB)
            }

            "DATE_TIME" -> {
                // Values are ISO date-times carrying a zone or offset and are moved to the user's
                // zone; null or empty sorts first.
                val dateA =
                    if (a == null || a == "") {
                        null
                    } else {
                        ZonedDateTime
                            .parse(a as String)
                            .withZoneSameInstant(
                                UserTimezone.zoneId,
                            )
                    }
                val dateB =
                    if (b == null || b == "") {
                        null
                    } else {
                        ZonedDateTime
                            .parse(b as String)
                            .withZoneSameInstant(
                                UserTimezone.zoneId,
                            )
                    }
                when {
                    dateA == dateB -> 0
                    dateA == null -> LESSER
                    dateB == null -> GREATER
                    else -> dateA.compareTo(dateB)
                }
            }

            "TIMELINE" -> {
                // Only the start of a timeline takes part in the order; its end is ignored.
                val dateA =
                    if (a == null || a == "") {
                        null
                    } else {
                        val timeline = a as Map<String, String>
                        ZonedDateTime
                            .parse(timeline["start"])
                            .withZoneSameInstant(UserTimezone.zoneId)
                    }
                val dateB =
                    if (b == null || b == "") {
                        null
                    } else {
                        val timeline = b as Map<String, String>
                        ZonedDateTime
                            .parse(timeline["start"])
                            .withZoneSameInstant(UserTimezone.zoneId)
                    }
                when {
                    dateA == dateB -> 0
                    dateA == null -> LESSER
                    dateB == null -> GREATER
                    else -> dateA.compareTo(dateB)
                }
            }

            else -> EQUAL
        }

    /**
     * Deleted users are always hidden; inactive ones are hidden only when showInactiveUsers is
     * false.
     */
    private fun userHidden(
        user: User?,
        showInactiveUsers: Boolean,
    ): Boolean = (user?.deleted == true) || (user?.status == UserStatus.INACTIVE && !showInactiveUsers)

    override fun compare(
        itemA: TaskItem?,
        itemB: TaskItem?,
    ): Int {
        // Sorts are tried in list order, so earlier entries take priority over later ones.
        sorts.forEach { sort ->

            val attribute =
                attrs.find {
                    it.key == sort.column
                }

            val cmp =
                when (sort.column) {
                    "item-title" ->
                        titleComparator(
                            itemA?.title ?: "",
                            itemB?.title ?: "",
                        )

                    "created-at" ->
                        createdAtComparator(
                            itemA?.createdAt ?: "",
                            itemB?.createdAt ?: "",
                        )

                    "created-by-id" ->
                        createdByComparator(
                            itemA?.createdById ?: -1,
                            itemB?.createdById ?: -1,
                        )

                    "subitems-sort" -> {
                        // Missing items, or items absent from itemAndSubItemMap, count as having
                        // no subitems.
                        val subItemsA =
                            itemA?.let { itemAndSubItemMap.get(it.id) }?.subitemsList?.size ?: 0
                        val subItemsB =
                            itemB?.let { itemAndSubItemMap.get(it.id) }?.subitemsList?.size ?: 0
                        subitemsComparator(subItemsA, subItemsB)
                    }

                    else -> {
                        // Missing attribute values are replaced by an empty string; a column with
                        // no matching attribute definition ties and passes on to the next sort.
                        val a: Any = itemA?.attributes?.get(sort.column) ?: ""
                        val b: Any = itemB?.attributes?.get(sort.column) ?: ""
                        attribute?.let {
                            attributeComparator(a, b, it)
                        } ?: EQUAL
                    }
                }
            // Only exactly 1 or -1 ends the loop; any other value, such as a tie, moves on to the
            // next sort. ASC keeps the sign and any other order reverses it.
            if (cmp == 1) {
                return if (sort.order == SortOrder.ASC) GREATER else LESSER
            }
            if (cmp == -1) {
                return if (sort.order == SortOrder.ASC) LESSER else GREATER
            }
        }

        // Ranking settles the remaining ties, always ascending and independent of the sort orders.
        return stringComparator(
            itemA?.ranking ?: "",
            itemB?.ranking ?: "",
        )
    }

    /**
     * Orders subitem counts numerically, fewer first.
     */
    private fun subitemsComparator(
        a: Int,
        b: Int,
    ): Int =
        when {
            a == b -> 0
            a < b -> -1
            else -> 1
        }

    /**
     * Fixed results that compare checks for when deciding whether a sort rule ends the comparison.
     */
    companion object {
        private const val GREATER = 1
        private const val EQUAL = 0
        private const val LESSER = -1
    }
}
