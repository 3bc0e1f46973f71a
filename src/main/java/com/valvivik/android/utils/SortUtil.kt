/*
 * Orders task items by a list of sort rules, so the class can be passed anywhere a Comparator of
 * TaskItem is expected. compare walks the rules in order. The title, creation time and creator
 * columns use dedicated comparators, and any other column is looked up among the item attributes
 * and compared by that attribute's type in attributeComparator. The first rule that finds a
 * difference decides the result, flipped for descending order. User and team names are read from
 * the shared UsersHolder and TeamsHolder when creator or person values are compared.
 */
package com.valvivik.android.utils

import com.valvivik.android.data.local.TeamsHolder
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.board.AttributePerson
import com.valvivik.android.data.model.board.AttributeType
import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.LinkAttributeData
import com.valvivik.android.data.model.board.Sort
import com.valvivik.android.data.model.board.SortOrder
import com.valvivik.android.data.model.board.TaskItem
import org.jsoup.Jsoup
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime

/**
 * sorts gives the rules in priority order, attrs describes the attribute columns a rule may name
 * by key, and items whose id is in excludedItems are never ordered against other items.
 */
class SortUtil(
    private val sorts: List<Sort>,
    private val attrs: List<ItemAttribute>,
    private val excludedItems: List<Long> = emptyList()
) : Comparator<TaskItem> {
    /**
     * compare matches comparator results against exactly these three values, so helpers map raw
     * compareTo results onto them.
     */
    companion object {
        private const val LESSER = -1
        private const val EQUAL = 0
        private const val GREATER = 1
    }
    /**
     * String.compareTo can return any negative or positive number, so the result is clamped to the
     * three constants. For example, "apple" against "Banana" ignores case, gives a negative number
     * and returns LESSER.
     */
    private fun stringComparator(a: String, b: String): Int {
        val res = a.compareTo(b, true)
        return when {
            res == EQUAL -> EQUAL
            res < EQUAL -> LESSER
            else -> GREATER
        }
    }

    /**
     * Compares index lists lexicographically, and a list that is a prefix of the other comes
     * first. For example, [0] against [0, 2] returns LESSER, and [1] against [0, 2] returns
     * GREATER at the first position.
     */
    private fun indexListComparator(a: List<Int>, b: List<Int>): Int {
        for (i in 0 until minOf(a.size, b.size)) {
            if (a[i] != b[i]) return if (a[i] < b[i]) LESSER else GREATER
        }
        return when {
            a.size == b.size -> EQUAL
            a.size < b.size -> LESSER
            else -> GREATER
        }
    }

    private fun titleComparator(a: String, b: String): Int {
        return stringComparator(a, b)
    }

    /**
     * The strings are parsed as offset-less date-times read as UTC. An empty string means no date
     * and becomes null.
     */
    private fun createdAtComparator(a: String, b: String): Int {
        val aDate = if (a == "") null else LocalDateTime
            .parse(a).atOffset(ZoneOffset.UTC)
            .toInstant().atZone(ZoneId.systemDefault())
        val bDate = if (b == "") null else LocalDateTime
            .parse(b).atOffset(ZoneOffset.UTC)
            .toInstant().atZone(ZoneId.systemDefault())

        // Two missing dates tie. A single missing date sorts before any real date.
        if (aDate == bDate) {
            return EQUAL
        }

        if (aDate == null) {
            return LESSER
        }

        if (bDate == null) {
            return GREATER
        }

        return aDate.compareTo(bDate)
    }

    /**
     * An unknown id, including the -1 that compare passes for a missing creator, or a null user
     * list, yields an empty name. That empty name sorts before every real name and ties with other
     * unknown ones.
     */
    private fun createdByComparator(a: Long, b: Long): Int {
        val aName = UsersHolder.users?.find { it.id == a }?.name ?: ""
        val bName = UsersHolder.users?.find { it.id == b }?.name ?: ""
        return stringComparator(aName, bName)
    }

    private fun attributeComparator(a: Any?, b: Any?, itemAttribute: ItemAttribute): Int {
        when(itemAttribute.type) {
            // Markup is stripped by Jsoup so only the visible text decides the order.
            AttributeType.RICH_TEXT.name -> {
                val str1 = Jsoup.parse(a as String).text()
                val str2 = Jsoup.parse(b as String).text()
                return stringComparator(str1, str2)
            }
            AttributeType.STRING.name -> {
                return stringComparator(a as String, b as String)
            }
            AttributeType.STATUS.name -> {
                // Statuses are ordered by their position in the configured values; empty means the default value
                val aIndex = itemAttribute
                    .configuration?.values?.indexOfFirst {
                        // indexOfFirst returns -1 for a key not in the values, so unknown statuses
                        // sort before every configured one. The ?: 0 applies only when
                        // configuration or values is null. For example, with values open, doing
                        // and done and a default of open, an empty value gets index 0 and "done"
                        // gets 2, so the result is LESSER.
                        if (a == "") {
                            it.key == itemAttribute.configuration?.defaultValue
                        } else {
                            a == it.key
                        }
                    } ?: 0

                val bIndex = itemAttribute
                    .configuration?.values?.indexOfFirst {
                        if (b == "") {
                            it.key == itemAttribute.configuration?.defaultValue
                        } else {
                            b == it.key
                        }
                    } ?: 0

                return when {
                    aIndex == bIndex -> EQUAL
                    aIndex <= bIndex -> LESSER
                    else -> GREATER
                }
            }
            AttributeType.NUMBER.name -> {
                // A value that yields null sorts before every number, and two nulls tie.
                val aVal = a?.toNumberAttributeDoubleOrNull()
                val bVal = b?.toNumberAttributeDoubleOrNull()

                return when {
                    aVal == bVal -> EQUAL
                    aVal == null -> LESSER
                    bVal == null -> GREATER
                    aVal > bVal -> GREATER
                    else -> LESSER
                }
            }
            AttributeType.TAG.name -> {
                // Tags are compared by the positions of the selected values in the configuration, in order
                val aVal = itemAttribute.configuration?.values
                    ?.withIndex()?.filter { (a as String?)?.split(",")?.contains(it.value.key) == true }
                    ?.map { it.index } ?: emptyList()
                val bVal = itemAttribute.configuration?.values
                    ?.withIndex()?.filter { (b as String?)?.split(",")?.contains(it.value.key) == true }
                    ?.map { it.index } ?: emptyList()

                // Example: with configured keys x, y and z, "z,x" gives [0, 2] and "y" gives [1],
                // so the first positions 0 and 1 make a come first. The order of keys inside the
                // stored string does not matter.
                return indexListComparator(aVal, bVal)
            }
            AttributeType.DATE_TIME.name -> {
                // Missing or empty timestamps sort before every present one.
                val aVal = if (a == null || a == "") null else ZonedDateTime.parse(a as String)
                val bVal = if (b == null || b == "") null else ZonedDateTime.parse(b as String)

                return when {
                    aVal == bVal -> EQUAL
                    aVal == null -> LESSER
                    bVal == null -> GREATER
                    else -> aVal.compareTo(bVal)
                }
            }
            AttributeType.LINK.name -> {
                // A present link value is expected as a map with a displayText and a url. An
                // absent value becomes an empty link, which sorts first.
                val aObj =  if (a == null || a == "") LinkAttributeData("", "") else {
                    a as Map<*, *>
                    LinkAttributeData(
                        a["displayText"] as String?,
                        a["url"] as String
                    )
                }
                val bObj =  if (b == null || b == "") LinkAttributeData("", "") else {
                    b as Map<*, *>
                    LinkAttributeData(
                        b["displayText"] as String?,
                        b["url"] as String
                    )
                }

                // The display text wins when present, and the url is the fallback label.
                val aVal = aObj.displayText ?: aObj.url
                val bVal = bObj.displayText ?: bObj.url

                return stringComparator(aVal, bVal)
            }
            AttributeType.PERSON.name -> {
                // A person value is a list of maps. The id is cast as Double before becoming a
                // Long, and the team flag selects whether teams or users are searched.
                val aVal = if (a == null || a == "") "" else {
                    a as ArrayList<*>
                    val persons = a.map {
                        it as Map<*, *>
                        AttributePerson(
                            (it["id"] as Double).toLong(),
                            it["team"] as Boolean
                        )
                    }

                    // Ids that match no team or user are dropped, and the remaining names are
                    // joined with ", ", so the comparison is on the combined name string.
                    persons.mapNotNull {
                        if (it.team) {
                            TeamsHolder.teams?.find { team -> team.id == it.id }?.title
                        } else {
                            UsersHolder.users?.find { user -> user.id == it.id }?.name
                        }
                    }.joinToString()
                }
                val bVal = if (b == null || b == "") "" else {

                    b as ArrayList<*>
                    val persons = b.map {
                        it as Map<*, *>
                        AttributePerson(
                            (it["id"] as Double).toLong(),
                            it["team"] as Boolean
                        )
                    }

                    persons.mapNotNull {
                        if (it.team) {
                            TeamsHolder.teams?.find { team -> team.id == it.id }?.title
                        } else {
                            UsersHolder.users?.find { user -> user.id == it.id }?.name
                        }
                    }.joinToString()
                }

                return stringComparator(aVal, bVal)
            }
            // Only the start of a timeline is parsed and compared, and a missing value sorts
            // first.
            AttributeType.TIMELINE.name -> {
                val aVal = if (a == null || a == "") null else {
                    a as Map<*, *>
                    ZonedDateTime.parse(a["start"] as String)
                }
                val bVal = if (b == null || b == "") null else {
                    b as Map<*, *>
                    ZonedDateTime.parse(b["start"] as String)
                }

                return when {
                    aVal == bVal -> EQUAL
                    aVal == null -> LESSER
                    bVal == null -> GREATER
                    else -> aVal.compareTo(bVal)
                }
            }
        }

        // Types not handled above compare as equal, so the next sort rule decides.
        return 0
    }

    /**
     * Each rule either returns a decision or continues with the next rule via return@forEach, so
     * later rules only break ties of earlier ones.
     */
    override fun compare(a: TaskItem?, b: TaskItem?): Int {
        sorts.forEach {
            // The attribute definition is needed only by the else branch, for columns other than
            // the three built-in ones.
            val attr = attrs.find { ia -> ia.key == it.column }
            when {
                // If either item is excluded, every rule is skipped, so compare returns 0 for any
                // pair involving it.
                excludedItems.contains(a?.id) -> return@forEach
                excludedItems.contains(b?.id) -> return@forEach
                it.column == "item-title" -> {
                    val res = titleComparator(
                        a?.title ?: "",
                        b?.title ?: ""
                    )
                    when(res) {
                        EQUAL -> return@forEach
                        // Descending order swaps LESSER and GREATER. For example, a title that
                        // sorts earlier is placed later.
                        LESSER -> return@compare if (it.order == SortOrder.ASC) {
                            LESSER
                        } else {
                            GREATER
                        }
                        GREATER -> return@compare if (it.order == SortOrder.ASC) {
                            GREATER
                        } else {
                            LESSER
                        }
                    }
                }
                it.column == "created-at" -> {
                    val res = createdAtComparator(
                        a?.createdAt ?: "",
                        b?.createdAt ?: ""
                    )
                    when(res) {
                        EQUAL -> return@forEach
                        LESSER -> return@compare if (it.order == SortOrder.ASC) {
                            LESSER
                        } else {
                            GREATER
                        }
                        GREATER -> return@compare if (it.order == SortOrder.ASC) {
                            GREATER
                        } else {
                            LESSER
                        }
                    }
                }
                it.column == "created-by-id" -> {
                    // -1 stands for no creator, and createdByComparator resolves it to an empty
                    // name.
                    val aId = a?.createdById ?: -1
                    val bId = b?.createdById ?: -1
                    val res = createdByComparator(aId, bId)
                    when(res) {
                        EQUAL -> return@forEach
                        LESSER -> return@compare if (it.order == SortOrder.ASC) {
                            LESSER
                        } else {
                            GREATER
                        }
                        GREATER -> return@compare if (it.order == SortOrder.ASC) {
                            GREATER
                        } else {
                            LESSER
                        }
                    }
                }
                else -> {
                  // A missing attribute value becomes "", which the type branches treat as empty.
                  val aAttr = a?.attributes?.get(it.column) ?: ""
                  val bAttr = b?.attributes?.get(it.column) ?: ""
                  // A column that matches no attribute definition cannot be compared, so the rule
                  // is skipped.
                  if (attr == null) {
                      return@forEach
                  }

                  val res = attributeComparator(aAttr, bAttr, attr)
                  when(res) {
                      EQUAL -> return@forEach
                      LESSER -> return@compare if (it.order == SortOrder.ASC) {
                          LESSER
                      } else {
                          GREATER
                      }
                      GREATER -> return@compare if (it.order == SortOrder.ASC) {
                          GREATER
                      } else {
                          LESSER
                      }
                  }
                }
            }
        }

        // All rules tied or were skipped, so the items count as equal.
        return 0
    }

}
