/*
 * Defines the closed set of row models that make up one kanban column: header rows for an item or
 * subitem name, rows for subitem counts, summaries and adding a subitem, attribute name labels,
 * and one value row per attribute kind. Every subtype is a data class, so two rows with equal
 * fields compare equal, and copy() can change a single flag. The value rows also implement an
 * attribute interface from the attribute package. Code that accepts that interface can therefore
 * take a kanban row directly, and the row still fits in a KanbanColumnItem list.
 */
package com.valvivik.android.data.model.kanban

import com.valvivik.android.data.model.attribute.DateAttribute
import com.valvivik.android.data.model.attribute.LinkAttribute
import com.valvivik.android.data.model.attribute.NumberAttribute
import com.valvivik.android.data.model.attribute.PersonAttribute
import com.valvivik.android.data.model.attribute.RichTextAttribute
import com.valvivik.android.data.model.attribute.StatusAttribute
import com.valvivik.android.data.model.attribute.TagAttribute
import com.valvivik.android.data.model.attribute.TextAttribute
import com.valvivik.android.data.model.attribute.TimelineAttribute
import com.valvivik.android.data.model.attribute.UnknownAttribute
import com.valvivik.android.data.model.board.AttributePersonExtended
import com.valvivik.android.data.model.board.AttributeTag
import com.valvivik.android.data.model.board.DateTimeConfiguration
import com.valvivik.android.data.model.board.LinkAttributeData
import com.valvivik.android.data.model.board.NumberConfiguration
import com.valvivik.android.data.model.board.TimelineConfiguration

/**
 * Because the interface is sealed, a when over KanbanColumnItem can cover all fourteen subtypes
 * without an else branch. Adding a subtype makes such exhaustive checks fail to compile until they
 * handle it.
 */
sealed interface KanbanColumnItem {

    /**
     * The one property every row must supply. Each subtype declares it with a default of false, so
     * callers turn it on only by passing it explicitly.
     */
    val addSubitemBackground: Boolean

    /**
     * Only this subtype has roundBackground and canChangeItem, both false unless set. It also
     * holds both the item's group id and name; the subitem name row keeps only the group id.
     */
    data class ItemNameItem(
        val itemId: Long,
        val name: String,
        val commentCount: Int,
        val roundBackground: Boolean = false,
        val groupId: Long,
        val groupName: String,
        val entityName: String?,
        override val addSubitemBackground: Boolean = false,
        val childEntityName: String?,
        val parentId: Long?,
        val canChangeItem: Boolean = false
    ) : KanbanColumnItem

    /**
     * colors maps a string key to a float. The code places no limit on the number of entries, and
     * an empty map is accepted.
     */
    data class SubitemsStatusSummaryItem(
        val itemId: Long,
        val colors: Map<String, Float>,
        val childEntityName: String?,
        override val addSubitemBackground: Boolean = false
    ) : KanbanColumnItem

    /**
     * Carries no data beyond the owning item id and child entity name.
     */
    data class AddNewSubitem(
        val itemId: Long,
        val childEntityName: String?,
        override val addSubitemBackground: Boolean = false
    ) : KanbanColumnItem

    /**
     * clickable and numberOfSubitems have no defaults, so every constructor call must decide both.
     */
    data class SubitemsItem(
        val itemId: Long,
        val numberOfSubitems: Int,
        val childEntityName: String?,
        val clickable: Boolean,
        override val addSubitemBackground: Boolean = false
    ) : KanbanColumnItem

    /**
     * Unlike ItemNameItem, expanded and statusColor are required parameters here, with statusColor
     * allowed to be null. Callers must therefore give an explicit expansion state every time they
     * build one.
     */
    data class SubitemNameItem(
        val itemId: Long,
        val name: String,
        val commentCount: Int,
        val groupId: Long,
        val entityName: String?,
        override val addSubitemBackground: Boolean = false,
        val childEntityName: String?,
        val parentId: Long?,
        val statusColor: String?,
        val expanded: Boolean
    ) : KanbanColumnItem

    /**
     * Marks its position with isFirst, while the value rows below mark theirs with isLast. Both
     * default to false.
     */
    data class AttributeName(
        val itemId: Long,
        val attributeId: Long,
        val name: String,
        override val addSubitemBackground: Boolean = false,
        val isFirst: Boolean = false
    ) : KanbanColumnItem

    /**
     * All value rows from here down share the same identity fields: itemId, attributeId,
     * attributeName and attributeKey. They differ only in their value fields and in which
     * attribute interface they override.
     */
    data class PersonItem(
        override val people: List<AttributePersonExtended>,
        override val itemId: Long,
        override val attributeId: Long,
        override val attributeName: String,
        override val attributeKey: String,
        val isLast: Boolean = false,
        override val addSubitemBackground: Boolean = false
    ) : PersonAttribute, KanbanColumnItem

    data class TextItem(
        override val string: String,
        override val itemId: Long,
        override val attributeId: Long,
        override val attributeName: String,
        override val attributeKey: String,
        val isLast: Boolean = false,
        override val addSubitemBackground: Boolean = false
    ) : TextAttribute, KanbanColumnItem

    data class TagItem(
        override val tags: List<AttributeTag>,
        override val itemId: Long,
        override val attributeId: Long,
        override val attributeName: String,
        override val attributeKey: String,
        val isLast: Boolean = false,
        override val addSubitemBackground: Boolean = false
    ) : TagAttribute, KanbanColumnItem

    /**
     * Holds the status as three strings (name, color and key), none of them nullable, so a status
     * row always has all three.
     */
    data class StatusItem(
        override val statusName: String,
        override val color: String,
        override val key: String,
        override val itemId: Long,
        override val attributeId: Long,
        override val attributeName: String,
        override val attributeKey: String,
        val isLast: Boolean = false,
        override val addSubitemBackground: Boolean = false
    ) : StatusAttribute, KanbanColumnItem

    /**
     * The number is kept as a String, not a numeric type. Its configuration may be null.
     */
    data class NumberItem(
        override val number: String,
        override val configuration: NumberConfiguration?,
        override val itemId: Long,
        override val attributeId: Long,
        override val attributeName: String,
        override val attributeKey: String,
        val isLast: Boolean = false,
        override val addSubitemBackground: Boolean = false
    ) : NumberAttribute, KanbanColumnItem

    /**
     * The date is stored as a String, and both the configuration and userTimezone may be null.
     */
    data class DateItem(
        override val date: String,
        override val configuration: DateTimeConfiguration?,
        override val userTimezone: String?,
        override val itemId: Long,
        override val attributeId: Long,
        override val attributeName: String,
        override val attributeKey: String,
        val isLast: Boolean = false,
        override val addSubitemBackground: Boolean = false
    ) : DateAttribute, KanbanColumnItem

    /**
     * Start and end are separate non-null Strings. Nothing in this class checks how they relate to
     * each other.
     */
    data class TimelineItem(
        override val startDate: String,
        override val endDate: String,
        override val configuration: TimelineConfiguration?,
        override val userTimezone: String?,
        override val itemId: Long,
        override val attributeId: Long,
        override val attributeName: String,
        override val attributeKey: String,
        val isLast: Boolean = false,
        override val addSubitemBackground: Boolean = false
    ) : TimelineAttribute, KanbanColumnItem

    /**
     * Keeps both the raw text and a parsedText string, so a copy must update both if the content
     * changes.
     */
    data class RichTextItem(
        override val text: String,
        override val parsedText: String,
        override val itemId: Long,
        override val attributeId: Long,
        override val attributeName: String,
        override val attributeKey: String,
        val isLast: Boolean = false,
        override val addSubitemBackground: Boolean = false
    ) : RichTextAttribute, KanbanColumnItem


    /**
     * The link data itself is nullable, so the row can exist for an attribute that has no link.
     */
    data class LinkItem(
        override val link: LinkAttributeData?,
        override val itemId: Long,
        override val attributeId: Long,
        override val attributeName: String,
        override val attributeKey: String,
        val isLast: Boolean = false,
        override val addSubitemBackground: Boolean = false
    ) : LinkAttribute, KanbanColumnItem

    /**
     * Fallback for attribute kinds without a dedicated row. It records only whether a value
     * exists, not the value itself.
     */
    data class UnknownAttributeItem(
        override val hasValue: Boolean,
        override val itemId: Long,
        override val attributeId: Long,
        override val attributeName: String,
        override val attributeKey: String,
        val isLast: Boolean = false,
        override val addSubitemBackground: Boolean = false
    ) : UnknownAttribute, KanbanColumnItem

}
