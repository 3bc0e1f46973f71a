/*
 * Defines the closed set of immutable models that make up a grouped table: group rows, task-name
 * cells, column headers, one typed value cell per attribute kind, comment and subitem cells, and
 * "add" placeholders. Each value cell also implements TableAttribute and a kind-specific attribute
 * interface, so code can read the item, attribute and colour fields through those interfaces
 * without knowing the concrete class. Because every variant is a data class, two instances are
 * equal only when all constructor properties match, and copy can change one field while keeping
 * the rest.
 */
package com.valvivik.android.data.model.table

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
 * Being sealed, an exhaustive when over TableItem is checked by the compiler, so adding a variant
 * here makes every such when fail to compile until it handles the new case.
 */
sealed interface TableItem {

    /**
     * isSubitem is a nullable Boolean with no default, unlike the other cells, so each caller must
     * pass it and null is a third state apart from false; parentId and groupId tie the name cell
     * to its parent row and group.
     */
    data class TaskNameItem(
        val id: Long,
        val name: String,
        val groupColor: String,
        val commentCount: Int,
        val canChangeItem: Boolean,
        val entityName: String?,
        val childEntityName: String?,
        val backgroundColor: String? = null,
        val isSubitem: Boolean?,
        val parentId: Long?,
        val groupId: Long,
    ) : TableItem

    /**
     * key and type are plain strings; isSubitem and lastField default to false, while
     * hasDescription has no default and must always be given.
     */
    data class ColumnNameItem(
        val id: Long,
        val key: String,
        val name: String,
        val type: String,
        val isSubitem: Boolean = false,
        val lastField: Boolean = false,
        val hasDescription: Boolean,
    ) : TableItem

    /**
     * Properties marked override are reachable through TextAttribute or TableAttribute, but
     * isSubitem and lastField belong only to this class, so code holding just the interface type
     * cannot read them. rawValue is Any?, so equality uses that object's own equals; for example,
     * two arrays with the same contents still compare unequal.
     */
    data class StringItem(
        override val string: String,
        override val itemId: Long,
        override val attributeId: Long,
        override val attributeName: String,
        override val attributeKey: String,
        override val rawValue: Any? = null,
        override val backgroundColor: String? = null,
        val isSubitem: Boolean = false,
        val lastField: Boolean = false,
    ) : TextAttribute, TableAttribute, TableItem

    /**
     * text and parsedText are both required and set independently; nothing here keeps them
     * consistent with each other.
     */
    data class RichTextItem(
        override val text: String,
        override val parsedText: String,
        override val itemId: Long,
        override val attributeId: Long,
        override val attributeName: String,
        override val attributeKey: String,
        override val rawValue: Any? = null,
        override val backgroundColor: String? = null,
        val isSubitem: Boolean = false,
        val lastField: Boolean = false,
    ) : RichTextAttribute, TableAttribute, TableItem

    /**
     * The number is kept as a String rather than a numeric type, and configuration may be null.
     */
    data class NumberItem(
        override val number: String,
        override val configuration: NumberConfiguration?,
        override val itemId: Long,
        override val attributeId: Long,
        override val attributeName: String,
        override val attributeKey: String,
        override val rawValue: Any? = null,
        override val backgroundColor: String? = null,
        val isSubitem: Boolean = false,
        val lastField: Boolean = false,
    ) : NumberAttribute, TableAttribute, TableItem

    /**
     * link is nullable, so a link cell can exist with no link data at all.
     */
    data class LinkItem(
        override val link: LinkAttributeData?,
        override val itemId: Long,
        override val attributeId: Long,
        override val attributeName: String,
        override val attributeKey: String,
        override val rawValue: Any? = null,
        override val backgroundColor: String? = null,
        val isSubitem: Boolean = false,
        val lastField: Boolean = false,
    ) : LinkAttribute, TableAttribute, TableItem

    /**
     * people is a list that may be empty; equality compares its elements in order.
     */
    data class PersonItem(
        override val people: List<AttributePersonExtended>,
        override val itemId: Long,
        override val attributeId: Long,
        override val attributeName: String,
        override val attributeKey: String,
        override val rawValue: Any? = null,
        override val backgroundColor: String? = null,
        val isSubitem: Boolean = false,
        val lastField: Boolean = false,
    ) : PersonAttribute, TableAttribute, TableItem

    /**
     * key is a status-level key held separately from attributeKey, so a cell carries two distinct
     * keys.
     */
    data class StatusItem(
        override val statusName: String,
        override val color: String,
        override val key: String,
        override val itemId: Long,
        override val attributeId: Long,
        override val attributeName: String,
        override val attributeKey: String,
        override val rawValue: Any? = null,
        override val backgroundColor: String? = null,
        val isSubitem: Boolean = false,
        val lastField: Boolean = false,
    ) : StatusAttribute, TableAttribute, TableItem

    data class TagItem(
        override val tags: List<AttributeTag>,
        override val itemId: Long,
        override val attributeId: Long,
        override val attributeName: String,
        override val attributeKey: String,
        override val rawValue: Any? = null,
        override val backgroundColor: String? = null,
        val isSubitem: Boolean = false,
        val lastField: Boolean = false,
    ) : TagAttribute, TableAttribute, TableItem

    /**
     * date is a String; configuration and userTimezone may both be null.
     */
    data class DateItem(
        override val date: String,
        override val configuration: DateTimeConfiguration?,
        override val userTimezone: String?,
        override val itemId: Long,
        override val attributeId: Long,
        override val attributeName: String,
        override val attributeKey: String,
        override val rawValue: Any? = null,
        override val backgroundColor: String? = null,
        val isSubitem: Boolean = false,
        val lastField: Boolean = false,
    ) : DateAttribute, TableAttribute, TableItem

    /**
     * startDate and endDate are separate strings, and nothing in this class checks their order.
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
        override val rawValue: Any? = null,
        override val backgroundColor: String? = null,
        val isSubitem: Boolean = false,
        val lastField: Boolean = false,
    ) : TimelineAttribute, TableAttribute, TableItem

    /**
     * Holds no value beyond the hasValue flag for attributes whose kind has no dedicated item.
     */
    data class UnknownAttributeTypeItem(
        override val hasValue: Boolean,
        override val itemId: Long,
        override val attributeId: Long,
        override val attributeName: String,
        override val attributeKey: String,
        override val rawValue: Any? = null,
        override val backgroundColor: String? = null,
        val isSubitem: Boolean = false,
        val lastField: Boolean = false,
    ) : UnknownAttribute, TableAttribute, TableItem

    /**
     * Placeholder row for adding a task to the group given by groupId, drawn with that group's
     * colour.
     */
    data class AddNewTaskItem(
        val groupId: Long,
        val groupColor: String,
        val entityName: String?,
    ) : TableItem

    /**
     * isDisabled has no default, so every header placeholder states whether it is disabled.
     */
    data class AddNewColumnHeaderItem(
        val groupId: Long,
        val isDisabled: Boolean,
    ) : TableItem

    data class AddNewColumnItem(
        val itemId: Long,
        val backgroundColor: String? = null,
    ) : TableItem

    /**
     * Comment cells use lastColumn, not the lastField name used by the attribute cells.
     */
    data class CommentsHeaderItem(
        val lastColumn: Boolean = false,
    ) : TableItem

    /**
     * commentCount is an Int stored per cell, apart from the count kept on TaskNameItem.
     */
    data class CommentsItem(
        val itemId: Long,
        val commentCount: Int,
        val backgroundColor: String? = null,
        val isSubitem: Boolean = false,
        val lastColumn: Boolean = false,
    ) : TableItem

    /**
     * Holds the same fields as CollapsedGroupItem, but because data class equals also compares the
     * class, a GroupNameItem never equals a CollapsedGroupItem with identical values.
     */
    data class GroupNameItem(
        val id: Long,
        val name: String,
        val color: String,
        val filteredItems: Int,
        val allItems: Int,
        val expanded: Boolean = false,
    ) : TableItem

    /**
     * The separate class lets a type check tell a collapsed group apart from an expanded one,
     * whatever the expanded flag holds.
     */
    data class CollapsedGroupItem(
        val id: Long,
        val name: String,
        val color: String,
        val filteredItems: Int,
        val allItems: Int,
        val expanded: Boolean = false,
    ) : TableItem

    /**
     * Both fields default to null, so an empty header can be built with no arguments.
     */
    data class SubitemsHeaderItem(
        val color: String? = null,
        val childEntityName: String? = null,
    ) : TableItem

    /**
     * subitemsCount is stored per parent item identified by itemId.
     */
    data class SubitemsItem(
        val itemId: Long,
        val subitemsCount: Int,
        val backgroundColor: String? = null,
    ) : TableItem

    /**
     * Placeholder for adding a subitem under itemId; childEntityName may be null.
     */
    data class AddNewSubitem(
        val itemId: Long,
        val groupColor: String,
        val childEntityName: String?,
    ) : TableItem
}
