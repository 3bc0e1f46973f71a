/*
 * Defines the closed set of click events a board screen can emit, with each subclass carrying only
 * the ids, names and flags its handler needs. Because the class is sealed, a `when` expression
 * over BoardItem must cover every subclass or add an else branch, so adding a case flags each such
 * expression for update.
 */
package com.valvivik.android.ui.board

import android.net.Uri

sealed class BoardItem {
    /**
     * Group and item clicks are told apart by subclass, not by the id value, so an item and a
     * group may share the same id.
     */
    data class ClickedItem(val id: Long) : BoardItem()
    data class ClickedExpandGroup(val id: Long, val expanded: Boolean) : BoardItem()
    data class ClickedLaunchLink(val link: Uri) : BoardItem()
    data class ClickedItemComments(val id: Long) : BoardItem()
    data class ClickedColumnName(
        val key: String,
        val type: String,
        val hasDescription: Boolean,
    ) : BoardItem()
    /**
     * The attribute-click cases from here to ClickedEditLink share the same four fields but stay
     * distinct types, so a ClickedNumber and a ClickedText with equal values are still unequal
     * under the generated equals.
     */
    data class ClickedNumber(
        val itemId: Long,
        val itemAttributeId: Long,
        val itemAttributeName: String,
        val itemAttributeKey: String,
    ) : BoardItem()
    data class ClickedText(
        val itemId: Long,
        val itemAttributeId: Long,
        val itemAttributeName: String,
        val itemAttributeKey: String,
    ) : BoardItem()
    data class ClickedDate(
        val itemId: Long,
        val itemAttributeId: Long,
        val itemAttributeName: String,
        val itemAttributeKey: String,
    ) : BoardItem()
    data class ClickedPerson(
        val itemId: Long,
        val itemAttributeId: Long,
        val itemAttributeName: String,
        val itemAttributeKey: String,
    ) : BoardItem()
    data class ClickedStatus(
        val itemId: Long,
        val itemAttributeId: Long,
        val itemAttributeName: String,
        val itemAttributeKey: String,
    ) : BoardItem()
    data class ClickedTag(
        val itemId: Long,
        val itemAttributeId: Long,
        val itemAttributeName: String,
        val itemAttributeKey: String,
    ) : BoardItem()
    data class ClickedTimeline(
        val itemId: Long,
        val itemAttributeId: Long,
        val itemAttributeName: String,
        val itemAttributeKey: String,
    ) : BoardItem()
    data class ClickedRichText(
        val itemId: Long,
        val itemAttributeId: Long,
        val itemAttributeName: String,
        val itemAttributeKey: String,
    ) : BoardItem()
    data class ClickedEditLink(
        val itemId: Long,
        val itemAttributeId: Long,
        val itemAttributeName: String,
        val itemAttributeKey: String,
    ) : BoardItem()

    /**
     * Singletons carry no data, so every use of this case refers to one shared instance.
     */
    object ClickedUnknownAttribute : BoardItem()

    object ClickedAddNewColumn : BoardItem()
    data class ClickedAddNewItem(val itemGroupId: Long) : BoardItem()

    /**
     * When callers omit isSubitem it defaults to false, so the regular item variant is produced.
     */
    data class ClickedRenameItem(val itemId: Long, val name: String, val isSubitem: Boolean = false) : BoardItem()
    data class ClickedCopyItemUrl(val itemId: Long, val isSubitem: Boolean = false) : BoardItem()
    data class ClickedDuplicateItem(val itemId: Long, val isSubitem: Boolean = false) : BoardItem()
    data class ClickedDeleteItem(val itemId: Long, val itemName: String, val isSubitem: Boolean = false) : BoardItem()
    data class ClickedItemInfo(val itemId: Long) : BoardItem()
    /**
     * Unlike its neighbours, isSubitem has no default here, so every caller must pass it
     * explicitly.
     */
    data class ClickedArchiveItem(val itemId: Long, val isSubitem: Boolean) : BoardItem()
    data class ClickedMoveToGroup(val itemId: Long) : BoardItem()
    /**
     * itemParentId is nullable, so handlers must accept an item with no parent.
     */
    data class ClickedConvertToItem(val itemId: Long, val itemTitle: String, val itemParentId: Long?, val itemGroupId: Long) : BoardItem()
    data class ClickedConvertToSubitem(val itemId: Long) : BoardItem()
    data class ClickedAddSubitem(val itemId: Long) : BoardItem()

    data class ClickedSubitems(val itemId: Long) : BoardItem()
    data class ClickedExpandSubitem(val itemId: Long) : BoardItem()
    data class ClickedChangeParentItem(val itemId: Long) : BoardItem()

    data class ClickedRenameGroup(val groupId: Long, val name: String) : BoardItem()
    data class ClickedChangeColourGroup(val id: Long, val color: String) : BoardItem()
    /**
     * lastGroup is passed along with the click so a handler can tell whether this is the last
     * group without looking it up again.
     */
    data class ClickedArchiveGroup(val itemGroupId: Long, val lastGroup: Boolean) : BoardItem()
    data class ClickedDeleteGroup(val itemGroupId: Long, val groupName: String, val lastGroup: Boolean) : BoardItem()
}
