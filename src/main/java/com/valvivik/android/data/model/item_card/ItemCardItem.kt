/*
 * Models each row of an item card as a sealed family of immutable data classes: a header row for
 * the item, a row holding only an attribute name, and one value row per attribute kind. Each value
 * row implements both ItemCardItem and the matching attribute interface, so it satisfies the
 * attribute interface's members and can be handled as either type. Because the interface is
 * sealed, a Kotlin `when` over ItemCardItem can be checked for exhaustiveness, so adding a subtype
 * makes such `when` expressions that lack an else branch stop compiling.
 */
package com.valvivik.android.data.model.item_card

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
 * Data-class equality covers every constructor property, itemId included, so two rows with the
 * same value on different items are never equal.
 */
sealed interface ItemCardItem {
    /**
     * Unlike the value rows, this one carries no attributeId, and statusColor is a plain String
     * rather than a parsed color.
     */
    data class ItemNameItem(val itemId: Long, val name: String, val statusColor: String, val commentCount: Int) :
        ItemCardItem

    /**
     * Holds only the item id and a name, with no attribute id, so it cannot be traced back to a
     * specific attribute.
     */
    data class AttributeNameItem(val itemId: Long, val name: String) : ItemCardItem

    data class StringItem(
        override val string: String,
        override val itemId: Long,
        override val attributeId: Long,
        override val attributeName: String,
        override val attributeKey: String
    ) : TextAttribute, ItemCardItem

    data class StatusItem(
        override val statusName: String,
        override val color: String,
        override val key: String,
        override val itemId: Long,
        override val attributeId: Long,
        override val attributeName: String,
        override val attributeKey: String
    ) : StatusAttribute, ItemCardItem

    /**
     * The number is kept as a String and configuration may be null, so anything formatting it must
     * handle both a missing configuration and unparseable text.
     */
    data class NumberItem(
        override val number: String,
        override val configuration: NumberConfiguration?,
        override val itemId: Long,
        override val attributeId: Long,
        override val attributeName: String,
        override val attributeKey: String
    ) : NumberAttribute, ItemCardItem

    /**
     * The date, configuration and userTimezone are stored unconverted, and the last two may be
     * null.
     */
    data class DateItem(
        override val date: String,
        override val configuration: DateTimeConfiguration?,
        override val userTimezone: String?,
        override val itemId: Long,
        override val attributeId: Long,
        override val attributeName: String,
        override val attributeKey: String,
    ) : DateAttribute, ItemCardItem

    /**
     * Start and end are two independent Strings, and nothing here checks that start precedes end.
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
    ) : TimelineAttribute, ItemCardItem

    /**
     * Stores both text and parsedText side by side, so both must be updated together when the
     * value changes.
     */
    data class RichTextItem(
        override val text: String,
        override val parsedText: String,
        override val itemId: Long,
        override val attributeId: Long,
        override val attributeName: String,
        override val attributeKey: String
    ) : RichTextAttribute, ItemCardItem

    /**
     * The people list may be empty, and nothing here rules out duplicate entries.
     */
    data class PersonItem(
        override val people: List<AttributePersonExtended>,
        override val itemId: Long,
        override val attributeId: Long,
        override val attributeName: String,
        override val attributeKey: String
    ) : PersonAttribute, ItemCardItem

    /**
     * A null link is allowed, so this row can exist for an attribute with no value.
     */
    data class LinkItem(
        override val link: LinkAttributeData?,
        override val itemId: Long,
        override val attributeId: Long,
        override val attributeName: String,
        override val attributeKey: String
    ) : LinkAttribute, ItemCardItem

    data class TagItem(
        override val tags: List<AttributeTag>,
        override val itemId: Long,
        override val attributeId: Long,
        override val attributeName: String,
        override val attributeKey: String
    ) : TagAttribute, ItemCardItem

    /**
     * Keeps only whether a value exists, not the value itself.
     */
    data class UnknownAttributeItem(
        override val hasValue: Boolean,
        override val itemId: Long,
        override val attributeId: Long,
        override val attributeName: String,
        override val attributeKey: String
    ) : UnknownAttribute, ItemCardItem
}
