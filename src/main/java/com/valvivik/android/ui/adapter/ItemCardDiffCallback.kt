/*
 * Tells DiffUtil how two item card lists line up. areItemsTheSame decides identity: the item name
 * row matches any other item name row, attribute name rows match only when fully equal, and each
 * attribute value row matches a row of the same subtype with the same attributeId. DiffUtil calls
 * areContentsTheSame only on pairs already judged the same item, and it compares a chosen set of
 * fields for each subtype. A true result lets the adapter skip rebinding that row.
 */
package com.valvivik.android.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import com.valvivik.android.data.model.item_card.ItemCardItem

class ItemCardDiffCallback : DiffUtil.ItemCallback<ItemCardItem>() {
    /**
     * Identity never crosses subtypes. A DateItem and a StringItem with the same attributeId count
     * as different items, so a type change shows up as a removal plus an insertion rather than an
     * update. AttributeNameItem uses full equality, so any change to its fields also shows up as a
     * new item.
     */
    override fun areItemsTheSame(oldItem: ItemCardItem, newItem: ItemCardItem): Boolean {
        // Neither when has an else branch, so every ItemCardItem subtype must be listed, and a new
        // subtype won't compile until both methods handle it.
        return when (oldItem) {
            is ItemCardItem.ItemNameItem -> newItem is ItemCardItem.ItemNameItem
            is ItemCardItem.AttributeNameItem -> oldItem == newItem
            is ItemCardItem.DateItem ->
                newItem is ItemCardItem.DateItem &&
                oldItem.attributeId == newItem.attributeId
            is ItemCardItem.LinkItem ->
                newItem is ItemCardItem.LinkItem &&
                oldItem.attributeId == newItem.attributeId
            is ItemCardItem.NumberItem ->
                newItem is ItemCardItem.NumberItem &&
                oldItem.attributeId == newItem.attributeId
            is ItemCardItem.PersonItem ->
                newItem is ItemCardItem.PersonItem &&
                oldItem.attributeId == newItem.attributeId
            is ItemCardItem.RichTextItem ->
                newItem is ItemCardItem.RichTextItem &&
                oldItem.attributeId == newItem.attributeId
            is ItemCardItem.StatusItem ->
                newItem is ItemCardItem.StatusItem &&
                oldItem.attributeId == newItem.attributeId
            is ItemCardItem.StringItem ->
                newItem is ItemCardItem.StringItem &&
                oldItem.attributeId == newItem.attributeId
            is ItemCardItem.TagItem ->
                newItem is ItemCardItem.TagItem &&
                oldItem.attributeId == newItem.attributeId
            is ItemCardItem.TimelineItem ->
                newItem is ItemCardItem.TimelineItem &&
                oldItem.attributeId == newItem.attributeId
            is ItemCardItem.UnknownAttributeItem ->
                newItem is ItemCardItem.UnknownAttributeItem &&
                oldItem.attributeId == newItem.attributeId
        }
    }

    /**
     * For example, two DateItems with the same date and configuration but different userTimezone
     * values give false, so DiffUtil reports a change and the row is rebound. Fields not compared
     * in a branch never trigger a rebind on their own.
     */
    override fun areContentsTheSame(oldItem: ItemCardItem, newItem: ItemCardItem): Boolean {
        // The repeated newItem type checks give a smart cast for reading subtype fields, and they
        // keep a pair of mismatched types from ever comparing equal.
        return when (oldItem) {
            is ItemCardItem.ItemNameItem -> oldItem == newItem
            is ItemCardItem.AttributeNameItem -> oldItem == newItem
            is ItemCardItem.DateItem ->
                newItem is ItemCardItem.DateItem &&
                oldItem.date == newItem.date &&
                oldItem.configuration == newItem.configuration &&
                oldItem.userTimezone == newItem.userTimezone
            is ItemCardItem.LinkItem ->
                newItem is ItemCardItem.LinkItem &&
                oldItem.link == newItem.link
            is ItemCardItem.NumberItem ->
                newItem is ItemCardItem.NumberItem &&
                oldItem.number == newItem.number &&
                oldItem.configuration == newItem.configuration
            is ItemCardItem.PersonItem ->
                newItem is ItemCardItem.PersonItem &&
                oldItem.people == newItem.people
            is ItemCardItem.RichTextItem ->
                newItem is ItemCardItem.RichTextItem &&
                oldItem.text == newItem.text
            is ItemCardItem.StatusItem ->
                newItem is ItemCardItem.StatusItem &&
                oldItem.key == newItem.key &&
                oldItem.statusName == newItem.statusName &&
                oldItem.color == newItem.color
            is ItemCardItem.StringItem ->
                newItem is ItemCardItem.StringItem &&
                oldItem.string == newItem.string
            is ItemCardItem.TagItem ->
                newItem is ItemCardItem.TagItem &&
                oldItem.tags == newItem.tags
            is ItemCardItem.TimelineItem ->
                newItem is ItemCardItem.TimelineItem &&
                oldItem.startDate == newItem.startDate &&
                oldItem.endDate == newItem.endDate &&
                oldItem.configuration == newItem.configuration &&
                oldItem.userTimezone == newItem.userTimezone
            is ItemCardItem.UnknownAttributeItem ->
                newItem is ItemCardItem.UnknownAttributeItem &&
                oldItem.hasValue == newItem.hasValue
        }
    }
}
