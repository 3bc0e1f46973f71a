/*
 * Shows a kanban column as a flat RecyclerView list in which each card is a run of consecutive
 * rows, one row per KanbanColumnItem. getItemViewType turns each item subtype into an enum
 * ordinal, onCreateViewHolder inflates the matching layout and holder for that ordinal, and
 * onBindViewHolder fills the holder and wires its taps to BoardClickListener as BoardItem events.
 * The row background depends on the position modulo itemSize, and each view's layout background is
 * remembered so it can be put back. The item-name and subitem-name holders build their options
 * popup on demand and keep it in the adapter-wide popupItemOptions field, so at most one such menu
 * is open at a time. itemSize must be positive before any row is bound, because every bind divides
 * by it.
 */
package com.valvivik.android.ui.adapter

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.valvivik.android.R
import com.valvivik.android.data.model.kanban.KanbanColumnItem
import com.valvivik.android.databinding.KanbanItemAddSubitemBinding
import com.valvivik.android.databinding.KanbanItemAttributeNameBinding
import com.valvivik.android.databinding.KanbanItemDateBinding
import com.valvivik.android.databinding.KanbanItemLinkBinding
import com.valvivik.android.databinding.KanbanItemPersonBinding
import com.valvivik.android.databinding.KanbanItemRichTextBinding
import com.valvivik.android.databinding.KanbanItemStatusBinding
import com.valvivik.android.databinding.KanbanItemStringBinding
import com.valvivik.android.databinding.KanbanItemSubitemNameBinding
import com.valvivik.android.databinding.KanbanItemSubitemsBinding
import com.valvivik.android.databinding.KanbanItemSubitemsStatusSummaryBinding
import com.valvivik.android.databinding.KanbanItemTagsBinding
import com.valvivik.android.databinding.KanbanItemTaskNameBinding
import com.valvivik.android.databinding.KanbanItemTimelineBinding
import com.valvivik.android.databinding.KanbanItemUnknownAttributeBinding
import com.valvivik.android.ui.adapter.view_holder.date.KanbanDateViewHolder
import com.valvivik.android.ui.adapter.view_holder.link.KanbanLinkViewHolder
import com.valvivik.android.ui.adapter.view_holder.number.KanbanNumberViewHolder
import com.valvivik.android.ui.adapter.view_holder.person.KanbanPersonViewHolder
import com.valvivik.android.ui.adapter.view_holder.rich_text.KanbanRichTextViewHolder
import com.valvivik.android.ui.adapter.view_holder.status.KanbanStatusViewHolder
import com.valvivik.android.ui.adapter.view_holder.tags.KanbanTagsViewHolder
import com.valvivik.android.ui.adapter.view_holder.text.KanbanTextViewHolder
import com.valvivik.android.ui.adapter.view_holder.timeline.KanbanTimelineViewHolder
import com.valvivik.android.ui.adapter.view_holder.unknown_attribute.KanbanUnknownAttributeViewHolder
import com.valvivik.android.ui.board.BoardClickListener
import com.valvivik.android.ui.board.BoardItem
import com.valvivik.android.utils.ColorsMapper
import com.valvivik.android.utils.enableIcons
import com.valvivik.android.utils.px
import com.valvivik.android.utils.makeRoundCorners
import com.valvivik.android.utils.setDisabledClickable
import com.valvivik.android.utils.setSafeOnMenuItemClickListener

import java.util.Locale
import java.util.WeakHashMap

/**
 * Rows are diffed by KanbanColumnDiffUtil, so the host hands over a new list rather than changing
 * rows in place. The inner holder classes read listener, popupItemOptions and
 * enabledAllItemOptions from this adapter.
 */
open class KanbanColumnAdapter(open val listener: BoardClickListener) :
    ListAdapter<KanbanColumnItem, RecyclerView.ViewHolder>(KanbanColumnDiffUtil()) {
    /**
     * The one options menu shared by every name holder. Opening a menu dismisses the one stored
     * here and replaces it, and the menu's dismiss listener or dismissPopupMenus sets it back to
     * null.
     */
    var popupItemOptions: PopupMenu? = null
    /**
     * When false, the options menus grey out the edit actions through setDisabledClickable. It is
     * read only when a menu is built, so changing it does not affect a menu that is already open.
     */
    var enabledAllItemOptions: Boolean = true

    /**
     * Number of rows per card, used as the modulus in updateItemBackground. The default 0 would
     * throw ArithmeticException there, so the host must set it to a positive value before the
     * first bind.
     */
    var itemSize: Int = 0

    // The background each row view had from its layout, captured before the first change.
    private val layoutBackgrounds = WeakHashMap<View, Drawable?>()

    /**
     * The when has no else branch, so it compiles only while it covers every KanbanColumnItem
     * subtype. Adding a subtype forces a new branch here, and also in onCreateViewHolder, which
     * otherwise sends the new ordinal to the unknown-attribute layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is KanbanColumnItem.DateItem -> KanbanColumnItemType.DATE_ITEM.ordinal
            is KanbanColumnItem.AttributeName -> KanbanColumnItemType.ATTRIBUTE_NAME_ITEM.ordinal
            is KanbanColumnItem.ItemNameItem -> KanbanColumnItemType.ITEM_NAME_ITEM.ordinal
            is KanbanColumnItem.LinkItem -> KanbanColumnItemType.LINK_ITEM.ordinal
            is KanbanColumnItem.NumberItem -> KanbanColumnItemType.NUMBER_ITEM.ordinal
            is KanbanColumnItem.PersonItem -> KanbanColumnItemType.PERSON_ITEM.ordinal
            is KanbanColumnItem.RichTextItem -> KanbanColumnItemType.RICH_TEXT_ITEM.ordinal
            is KanbanColumnItem.StatusItem -> KanbanColumnItemType.STATUS_ITEM.ordinal
            is KanbanColumnItem.TagItem -> KanbanColumnItemType.TAG_ITEM.ordinal
            is KanbanColumnItem.TextItem -> KanbanColumnItemType.TEXT_ITEM.ordinal
            is KanbanColumnItem.TimelineItem -> KanbanColumnItemType.TIMELINE_ITEM.ordinal
            is KanbanColumnItem.UnknownAttributeItem -> KanbanColumnItemType.UNKNOWN_ATTRIBUTE_ITEM.ordinal
            is KanbanColumnItem.SubitemsItem -> KanbanColumnItemType.SUBITEMS_ITEM.ordinal
            is KanbanColumnItem.AddNewSubitem -> KanbanColumnItemType.ADD_SUBITEM_ITEM.ordinal
            is KanbanColumnItem.SubitemNameItem -> KanbanColumnItemType.SUBITEM_NAME_ITEM.ordinal
            is KanbanColumnItem.SubitemsStatusSummaryItem -> KanbanColumnItemType.STATUS_SUMMARY_ITEM.ordinal
        }
    }

    /**
     * viewType is always an ordinal from getItemViewType. Every branch inflates with
     * attachToParent false because RecyclerView attaches the row itself. The widths passed to some
     * holders are read from parent.width when the holder is created, so a reused holder keeps the
     * width from that moment.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            KanbanColumnItemType.DATE_ITEM.ordinal -> {
                val binding =
                    KanbanItemDateBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                KanbanDateViewHolder(binding)
            }

            KanbanColumnItemType.ATTRIBUTE_NAME_ITEM.ordinal -> {
                val binding = KanbanItemAttributeNameBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                )
                KanbanAttributeNameViewHolder(binding)
            }

            KanbanColumnItemType.ITEM_NAME_ITEM.ordinal -> {
                val binding = KanbanItemTaskNameBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                )
                KanbanTaskNameViewHolder(binding)
            }

            KanbanColumnItemType.LINK_ITEM.ordinal -> {
                val binding =
                    KanbanItemLinkBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                KanbanLinkViewHolder(binding)
            }

            // Number rows reuse the plain string layout of text rows but get their own holder,
            // which receives the attribute configuration.
            KanbanColumnItemType.NUMBER_ITEM.ordinal -> {
                val binding = KanbanItemStringBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                )
                KanbanNumberViewHolder(binding)
            }

            KanbanColumnItemType.PERSON_ITEM.ordinal -> {
                val binding = KanbanItemPersonBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                )
                // The person holder gets the parent width less 16.px as the room it has to lay out
                // people.
                val containerWidth = parent.width - 16.px
                KanbanPersonViewHolder(binding, containerWidth)
            }

            KanbanColumnItemType.RICH_TEXT_ITEM.ordinal -> {
                val binding = KanbanItemRichTextBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                )
                KanbanRichTextViewHolder(binding)
            }

            KanbanColumnItemType.TAG_ITEM.ordinal -> {
                val binding =
                    KanbanItemTagsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                // The tags holder gets the same reduced width as person rows.
                KanbanTagsViewHolder(binding, parent.width - 16.px)
            }

            KanbanColumnItemType.TEXT_ITEM.ordinal -> {
                val binding = KanbanItemStringBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                )
                KanbanTextViewHolder(binding)
            }

            KanbanColumnItemType.STATUS_ITEM.ordinal -> {
                val binding = KanbanItemStatusBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                )
                KanbanStatusViewHolder(binding)
            }

            KanbanColumnItemType.TIMELINE_ITEM.ordinal -> {
                val binding = KanbanItemTimelineBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                )
                // Timeline rows subtract 64.px from the parent width instead of 16.px.
                KanbanTimelineViewHolder(binding, parent.width - 64.px)
            }

            KanbanColumnItemType.SUBITEMS_ITEM.ordinal -> {
                val binding = KanbanItemSubitemsBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                )
                KanbanSubitemsViewHolder(binding)
            }

            KanbanColumnItemType.ADD_SUBITEM_ITEM.ordinal -> {
                val binding = KanbanItemAddSubitemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                )
                KanbanAddSubitemsViewHolder(binding)
            }

            KanbanColumnItemType.SUBITEM_NAME_ITEM.ordinal -> {
                val binding = KanbanItemSubitemNameBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                )
                KanbanSubitemNameViewHolder(binding)
            }

            KanbanColumnItemType.STATUS_SUMMARY_ITEM.ordinal -> {
                val binding = KanbanItemSubitemsStatusSummaryBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                )
                KanbanSubitemsStatusSummaryViewHolder(binding)
            }

            else -> {
                // The fallback for any ordinal not matched above. UNKNOWN_ATTRIBUTE_ITEM has no
                // branch of its own and also lands here.
                val binding = KanbanItemUnknownAttributeBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                )
                KanbanUnknownAttributeViewHolder(binding)
            }
        }
    }

    // Each card spans itemSize rows: the first row gets the top background,
    // and every other middle row gets the cell background. Other rows keep their layout background.
    open fun updateItemBackground(root: View, position: Int) {
        // The original drawable is recorded only on the first visit, before any assignment below,
        // so later calls can restore the layout's own background rather than a drawable set here.
        // containsKey is used because a layout with no background stores null, and a plain get
        // could not tell that null from a missing entry. The WeakHashMap lets views that
        // RecyclerView drops be collected.
        if (!layoutBackgrounds.containsKey(root)) layoutBackgrounds[root] = root.background
        // Worked example with itemSize 5: position 10 gives 0 and gets the top drawable. 12 gives
        // 2, which is inside 1..3 and even, so it gets the cell drawable. 11 and 13 give the odd
        // values 1 and 3 and get their layout background back. 14 gives 4, which is outside 1..3,
        // and also gets its layout background.
        if (position % itemSize == 0) {
            // With itemSize 1 every position modulo 1 is 0, so every row is a whole card and gets
            // bg_kanban_item_name instead of the top drawable.
            root.background = if (itemSize == 1) {
                ContextCompat.getDrawable(root.context, R.drawable.bg_kanban_item_name)
            } else {
                ContextCompat.getDrawable(root.context, R.drawable.bg_kanban_item_top)
            }
        } else if (position % itemSize in 1..(itemSize - 2) && position % itemSize % 2 != 1) {
            root.background = ContextCompat.getDrawable(root.context, R.drawable.bg_kanban_cell)
        } else {
            // Restoring is needed because a recycled view may still carry the top or cell drawable
            // from the position it showed before.
            root.background = layoutBackgrounds[root]
        }
    }

    /**
     * A Boolean true among the payloads refreshes only the background first. super then falls
     * through to the two-argument onBindViewHolder, as RecyclerView.Adapter does by default, so
     * the row is also fully rebound whatever the payload.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // A true Boolean payload requests a background refresh for the row
        val updateBackground = payloads.filterIsInstance<Boolean>().firstOrNull()
        // The comparison with true is needed because firstOrNull returns null when no Boolean is
        // present. A false payload skips this step as well.
        if (updateBackground == true) {
            updateItemBackground(holder.itemView, position)
        }

        super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * The background is set before the content on every full bind. Each branch checks the item
     * type again, so a holder paired with a different item type binds nothing and keeps its old
     * content.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        updateItemBackground(holder.itemView, position)

        when (holder) {
            is KanbanDateViewHolder -> {
                if (item is KanbanColumnItem.DateItem) {
                    // Like most attribute branches below, the click reports the item id, attribute
                    // id, name and key, so the listener knows which cell was tapped. The lambda
                    // captures this bind's item, and a recycled holder gets a new lambda on the
                    // next bind.
                    holder.bind(item.date, item.configuration) {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedDate(
                                item.itemId,
                                item.attributeId,
                                item.attributeName,
                                item.attributeKey
                            )
                        )
                    }
                }
            }

            is KanbanAttributeNameViewHolder -> {
                if (item is KanbanColumnItem.AttributeName) {
                    holder.bind(item)
                }
            }

            is KanbanTaskNameViewHolder -> {
                if (item is KanbanColumnItem.ItemNameItem) {
                    holder.bind(item)
                }
            }

            is KanbanLinkViewHolder -> {
                if (item is KanbanColumnItem.LinkItem) {
                    // The editLink callback opens link editing. The trailing lambda receives the
                    // tapped link and launches it.
                    holder.bind(item.link, editLink = {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedEditLink(
                                item.itemId,
                                item.attributeId,
                                item.attributeName,
                                item.attributeKey
                            )
                        )
                    }) { link ->
                        listener.onBoardItemClicked(
                            BoardItem.ClickedLaunchLink(link)
                        )
                    }
                }
            }

            is KanbanNumberViewHolder -> {
                if (item is KanbanColumnItem.NumberItem) {
                    holder.bind(item.number, item.configuration) {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedNumber(
                                item.itemId,
                                item.attributeId,
                                item.attributeName,
                                item.attributeKey
                            )
                        )
                    }
                }
            }

            is KanbanPersonViewHolder -> {
                if (item is KanbanColumnItem.PersonItem) {
                    holder.bind(item.people) {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedPerson(
                                item.itemId,
                                item.attributeId,
                                item.attributeName,
                                item.attributeKey
                            )
                        )
                    }
                }
            }

            is KanbanRichTextViewHolder -> {
                if (item is KanbanColumnItem.RichTextItem) {
                    // The rich-text holder receives the already parsed text, not the raw value.
                    holder.bind(item.parsedText) {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedRichText(
                                item.itemId,
                                item.attributeId,
                                item.attributeName,
                                item.attributeKey
                            )
                        )
                    }
                }
            }

            is KanbanTagsViewHolder -> {
                if (item is KanbanColumnItem.TagItem) {
                    holder.bind(item.tags) {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedTag(
                                item.itemId,
                                item.attributeId,
                                item.attributeName,
                                item.attributeKey
                            )
                        )
                    }
                }
            }

            is KanbanTextViewHolder -> {
                if (item is KanbanColumnItem.TextItem) {
                    holder.bind(item.string) {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedText(
                                item.itemId,
                                item.attributeId,
                                item.attributeName,
                                item.attributeKey
                            )
                        )
                    }
                }
            }

            is KanbanStatusViewHolder -> {
                if (item is KanbanColumnItem.StatusItem) {
                    // The item's color value is mapped to a color resource with ColorsMapper
                    // before the holder sees it.
                    holder.bind(item.statusName, ColorsMapper.getColorRes(item.color)) {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedStatus(
                                item.itemId,
                                item.attributeId,
                                item.attributeName,
                                item.attributeKey
                            )
                        )
                    }
                }
            }

            is KanbanTimelineViewHolder -> {
                if (item is KanbanColumnItem.TimelineItem) {
                    holder.bind(item.startDate, item.endDate, item.configuration) {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedTimeline(
                                item.itemId,
                                item.attributeId,
                                item.attributeName,
                                item.attributeKey
                            )
                        )
                    }
                }
            }

            is KanbanUnknownAttributeViewHolder -> {
                if (item is KanbanColumnItem.UnknownAttributeItem) {
                    // The unknown-attribute holder only gets whether a value exists. Its click
                    // event carries no ids.
                    holder.bind(item.hasValue) {
                        listener.onBoardItemClicked(BoardItem.ClickedUnknownAttribute)
                    }
                }
            }

            is KanbanSubitemsViewHolder -> {
                if (item is KanbanColumnItem.SubitemsItem) {
                    holder.bind(item)
                }
            }

            is KanbanAddSubitemsViewHolder -> {
                if (item is KanbanColumnItem.AddNewSubitem) {
                    holder.bind(item)
                }
            }

            is KanbanSubitemNameViewHolder -> {
                if (item is KanbanColumnItem.SubitemNameItem) {
                    holder.bind(item)
                }
            }

            is KanbanSubitemsStatusSummaryViewHolder -> {
                if (item is KanbanColumnItem.SubitemsStatusSummaryItem) {
                    holder.bind(item)
                }
            }
        }
    }

    /**
     * Does nothing but reset the field when no menu is open. Otherwise it closes the shared menu
     * and clears the reference, so the next menu starts fresh.
     */
    fun dismissPopupMenus() {
        popupItemOptions?.dismiss()
        popupItemOptions = null
    }

    /**
     * binding.root is used directly as the text view, and the name is trimmed before it is shown.
     */
    inner class KanbanAttributeNameViewHolder(private val binding: KanbanItemAttributeNameBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: KanbanColumnItem.AttributeName) {
            binding.root.text = item.name.trim()
        }
    }

    /**
     * The click listeners are set once in init and read the holder's current item field. Rebinding
     * a recycled holder therefore redirects taps without adding new listeners, and taps before the
     * first bind do nothing.
     */
    inner class KanbanTaskNameViewHolder(private val binding: KanbanItemTaskNameBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private var item: KanbanColumnItem.ItemNameItem? = null

        init {
            binding.root.setOnClickListener {
                item?.let {
                    listener.onBoardItemClicked(BoardItem.ClickedItem(it.itemId))
                }
            }
            binding.comments.setOnClickListener {
                item?.let {
                    listener.onBoardItemClicked(BoardItem.ClickedItemComments(it.itemId))
                }
            }
            binding.itemOptions.setOnClickListener {
                item?.let { showItemOptions() }
            }
        }

        fun bind(item: KanbanColumnItem.ItemNameItem) {
            this.item = item

            binding.name.text = item.name.trim()
            // When the item has no entity name, the default_entity_name string is used both for
            // the label and for the item-in text.
            val entityName = item.entityName ?: binding.root.context.getString(R.string.default_entity_name)
            binding.entityName.text =
                entityName.replaceFirstChar { it.uppercase() }
            // Names longer than 12 characters keep their first 13 characters plus an ellipsis. For
            // example, the 17-character "Development Tasks" becomes "Development T…".
            val shortenedName = if (entityName.length > 12) {
                entityName.substring(0..12) + "…"
            } else {
                entityName
            }
            binding.itemIn.text = binding.root.context.getString(R.string.item_in_kanban_view, shortenedName)
                .replaceFirstChar { it.uppercase() }
            binding.groupInfo.text = item.groupName

            // Zero or negative counts hide the badge. Counts from 1 to 999 are shown as they are,
            // so 42 shows "42", and anything above is capped, so 1500 shows "999+".
            if (item.commentCount > 0) {
                val count = if (item.commentCount > 999) "999+" else "${item.commentCount}"
                binding.badge.visibility = View.VISIBLE
                binding.badge.text = count
            } else {
                binding.badge.visibility = View.GONE
            }
        }

        /**
         * Builds a new menu on every tap. The steps run in this order: dismiss the shared popup,
         * inflate item_options_menu under the BasePopupMenu theme, remove the subitem group, set
         * the titles, add icons, apply the disabled state, attach the click handler, show the
         * menu, then register the dismiss listener. The local item is a snapshot, so the events
         * report the item that was shown when the menu opened, even if the holder is rebound
         * meanwhile.
         */
        private fun showItemOptions() {
            val item = item ?: return

            val contextThemeWrapper = ContextThemeWrapper(
                binding.itemOptions.context,
                R.style.BasePopupMenu
            )
            // Closing the previous popup before replacing the reference keeps only one options
            // menu on screen for the whole adapter.
            popupItemOptions?.dismiss()
            popupItemOptions = PopupMenu(contextThemeWrapper, binding.itemOptions).apply {
                inflate(R.menu.item_options_menu)
            }

            binding.name.context.apply {
                val entityText = item.entityName ?: this.getString(R.string.default_entity_name)

                // Each menu title has its own length limit for the entity name
                var itemNameShort = entityText
                var itemUrlShort = entityText
                var itemInfoShort = entityText
                var itemDuplicateShort = entityText
                var itemArchiveShort = entityText
                // The limits are 10, 9, 13, 8 and 11 kept characters plus an ellipsis, applied
                // only to names longer than 12. For example, "Customer Project" (16 characters)
                // gives "Customer P…" for the rename title and "Customer…" for the copy-URL title.
                if (entityText.length > 12) {
                    itemNameShort = entityText.substring(0..9) + "…"
                    itemUrlShort = entityText.substring(0..8) + "…"
                    itemInfoShort = entityText.substring(0..12) + "…"
                    itemDuplicateShort = entityText.substring(0..7) + "…"
                    itemArchiveShort = entityText.substring(0..10) + "…"
                }

                // The child entity name is shortened to 13 characters plus an ellipsis for the
                // add-subitem title. The convert-to-subitem title uses the full name.
                val subitemChildEntityName = item.childEntityName
                    ?: this.getString(R.string.default_child_entity_name)
                val shortenedSubitemEntityName = if (subitemChildEntityName.length > 12) {
                    subitemChildEntityName.substring(0..12) + "…"
                } else {
                    subitemChildEntityName
                }

                popupItemOptions?.apply {
                    // findItem(...).title below is dereferenced without a null check, so every id
                    // titled here must stay outside the group removed by this call. The subitem
                    // menu removes different groups and keeps this one.
                    menu.removeGroup(R.id.subitem_subitem_group)

                    menu.findItem(R.id.rename_item).title =
                        getString(R.string.rename_item, itemNameShort)
                    menu.findItem(R.id.copy_item_url).title =
                        getString(R.string.copy_item_url, itemUrlShort)
                    menu.findItem(R.id.item_info).title = getString(
                        R.string.item_info,
                        itemInfoShort.replaceFirstChar { it.uppercase() })
                    menu.findItem(R.id.duplicate_item).title =
                        getString(R.string.item_duplicate, itemDuplicateShort)
                    menu.findItem(R.id.move_to_group).title =
                        getString(R.string.move_to_group)
                    menu.findItem(R.id.archive_item).title =
                        getString(R.string.archive_item, itemArchiveShort)
                    menu.findItem(R.id.delete_item).title =
                        getString(R.string.menu_delete)
                    menu.findItem(R.id.add_subitem).title =
                        getString(
                            R.string.add_subitem,
                            shortenedSubitemEntityName
                        )
                    menu.findItem(R.id.convert_to_subitem).title =
                        getString(
                            R.string.convert_to_subitem, subitemChildEntityName
                        )
                }
            }

            // Icons are enabled after the titles are set, and before some entries are greyed out.
            popupItemOptions?.enableIcons()

            // Item info and copy URL stay active. All other actions that change the item are
            // greyed out when enabledAllItemOptions is false.
            if (popupItemOptions != null && !enabledAllItemOptions) {
                with(binding.name.context) {
                    popupItemOptions?.setDisabledClickable(this, R.id.rename_item)
                    popupItemOptions?.setDisabledClickable(this, R.id.duplicate_item)
                    popupItemOptions?.setDisabledClickable(this, R.id.move_to_group)
                    popupItemOptions?.setDisabledClickable(this, R.id.archive_item)
                    popupItemOptions?.setDisabledClickable(this, R.id.delete_item)
                    popupItemOptions?.setDisabledClickable(this, R.id.add_subitem)
                    popupItemOptions?.setDisabledClickable(this, R.id.convert_to_subitem)
                }
            }

            // Each known menu id sends one BoardItem event and returns true to consume the click.
            // Any other id returns false.
            popupItemOptions?.setSafeOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.item_info -> {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedItemInfo(item.itemId)
                        )
                        true
                    }

                    R.id.copy_item_url -> {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedCopyItemUrl(item.itemId)
                        )
                        true
                    }

                    R.id.move_to_group -> {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedMoveToGroup(item.itemId)
                        )
                        true
                    }

                    R.id.rename_item -> {
                        listener.onBoardItemClicked(BoardItem.ClickedRenameItem(item.itemId, item.name))
                        true
                    }

                    R.id.archive_item -> {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedArchiveItem(item.itemId, item.parentId != null)
                        )
                        true
                    }

                    R.id.delete_item -> {
                        listener.onBoardItemClicked(BoardItem.ClickedDeleteItem(item.itemId, item.name))
                        true
                    }

                    R.id.duplicate_item -> {
                        listener.onBoardItemClicked(BoardItem.ClickedDuplicateItem(item.itemId))
                        true
                    }

                    R.id.convert_to_subitem -> {
                        listener.onBoardItemClicked(BoardItem.ClickedConvertToSubitem(item.itemId))
                        true
                    }

                    R.id.add_subitem -> {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedAddSubitem(item.itemId)
                        )
                        true
                    }

                    else -> false
                }
            }

            // The dismiss listener is attached after show. Clearing the field on dismiss keeps
            // dismissPopupMenus and the next menu from acting on a closed popup.
            popupItemOptions?.show()

            popupItemOptions?.setOnDismissListener {
                popupItemOptions = null
            }
        }
    }

    /**
     * Mirrors the task-name holder, plus a state icon whose tap asks the listener to expand or
     * collapse the subitem. The icon itself only turns in bind and expanded.
     */
    inner class KanbanSubitemNameViewHolder(private val binding: KanbanItemSubitemNameBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private var item: KanbanColumnItem.SubitemNameItem? = null

        init {
            binding.root.setOnClickListener {
                item?.let {
                    listener.onBoardItemClicked(BoardItem.ClickedItem(it.itemId))
                }
            }
            binding.comments.setOnClickListener {
                item?.let {
                    listener.onBoardItemClicked(BoardItem.ClickedItemComments(it.itemId))
                }
            }
            binding.itemOptions.setOnClickListener {
                item?.let { showSubItemOptions() }
            }
            binding.stateIcon.setOnClickListener {
                item?.let {
                    listener.onBoardItemClicked(BoardItem.ClickedExpandSubitem(it.itemId))
                }
            }
        }

        fun bind(item: KanbanColumnItem.SubitemNameItem) {
            this.item = item

            binding.name.text = item.name.trim()
            // Expanded subitems show the icon turned to -180 degrees and collapsed ones to 0. bind
            // sets the angle at once, while expanded() animates to the same angles.
            binding.stateIcon.rotation = if (item.expanded) -180f else 0f

            if (item.commentCount > 0) {
                val count = if (item.commentCount > 999) "999+" else "${item.commentCount}"
                binding.badge.visibility = View.VISIBLE
                binding.badge.text = count
            } else {
                binding.badge.visibility = View.GONE
            }

            // mutate() gives this view its own drawable state, so the status tint does not spread
            // to other views that share the same options background. The tint is the item's status
            // color mapped through ColorsMapper and drawn with SRC_ATOP.
            binding.itemOptions.background.mutate().colorFilter =
                PorterDuffColorFilter(
                    ContextCompat.getColor(
                        binding.root.context,
                        ColorsMapper.getColorRes(item.statusColor)
                    ),
                    PorterDuff.Mode.SRC_ATOP
                )
        }

        /**
         * Turns the icon over 200 ms to the angle bind would use. This lets a caller show the
         * change without a full rebind.
         */
        fun expanded(expanded: Boolean) {
            if (expanded) {
                binding.stateIcon.animate()
                    .rotation(-180f)
                    .setDuration(200)
                    .start()
            } else {
                binding.stateIcon.animate()
                    .rotation(0f)
                    .setDuration(200)
                    .start()
            }
        }

        /**
         * Follows the same build, disable, show and dismiss order as showItemOptions. The titles
         * are based on the child entity name, the subitem and move-to-group groups are removed,
         * and several events carry an extra true argument.
         */
        private fun showSubItemOptions() {
            val item = item ?: return

            val contextThemeWrapper = ContextThemeWrapper(
                binding.itemOptions.context,
                R.style.BasePopupMenu
            )
            popupItemOptions?.dismiss()
            popupItemOptions = PopupMenu(contextThemeWrapper, binding.itemOptions).apply {
                inflate(R.menu.item_options_menu)
            }

            binding.name.context.apply {
                val subitemChildEntityName =
                    item.childEntityName ?: this.getString(R.string.default_child_entity_name)
                // The parent entity name is used untruncated, and only in the convert-to-item and
                // change-parent titles.
                val entityText = item.entityName ?: this.getString(R.string.default_entity_name)

                // Each menu title has its own length limit for the entity name
                var itemNameShort = subitemChildEntityName
                var itemUrlShort = subitemChildEntityName
                var itemInfoShort = subitemChildEntityName
                var itemDuplicateShort = subitemChildEntityName
                var itemArchiveShort = subitemChildEntityName
                // Same per-title limits as the item menu, applied to the child entity name. For
                // example, a 14-character name keeps 11 characters in the archive title before the
                // ellipsis.
                if (subitemChildEntityName.length > 12) {
                    itemNameShort = subitemChildEntityName.substring(0..9) + "…"
                    itemUrlShort = subitemChildEntityName.substring(0..8) + "…"
                    itemInfoShort = subitemChildEntityName.substring(0..12) + "…"
                    itemDuplicateShort = subitemChildEntityName.substring(0..7) + "…"
                    itemArchiveShort = subitemChildEntityName.substring(0..10) + "…"
                }

                popupItemOptions?.apply {
                    // After these removals, convert_to_item and change_parent_item must still be
                    // in the menu, because their titles are set below without a null check.
                    menu.removeGroup(R.id.subitem_group)
                    menu.removeGroup(R.id.move_to_group_group)

                    menu.findItem(R.id.rename_item).title =
                        getString(R.string.rename_item, itemNameShort)
                    menu.findItem(R.id.copy_item_url).title =
                        getString(R.string.copy_item_url, itemUrlShort)
                    menu.findItem(R.id.item_info).title =
                        getString(
                            R.string.item_info,
                            itemInfoShort.replaceFirstChar { it.uppercase() })
                    menu.findItem(R.id.duplicate_item).title =
                        getString(R.string.item_duplicate, itemDuplicateShort)
                    menu.findItem(R.id.archive_item).title =
                        getString(R.string.archive_item, itemArchiveShort)
                    menu.findItem(R.id.delete_item).title =
                        getString(R.string.menu_delete)
                    menu.findItem(R.id.convert_to_item).title =
                        getString(
                            R.string.convert_to_subitem,
                            entityText
                        )
                    menu.findItem(R.id.change_parent_item).title =
                        getString(
                            R.string.change_parent_item,
                            entityText
                        )
                }
            }

            popupItemOptions?.enableIcons()

            // Item info and copy URL stay active here too. The parent-related actions are greyed
            // out alongside the edit actions.
            if (popupItemOptions != null && !enabledAllItemOptions) {
                with(binding.name.context) {
                    popupItemOptions?.setDisabledClickable(this, R.id.rename_item)
                    popupItemOptions?.setDisabledClickable(this, R.id.duplicate_item)
                    popupItemOptions?.setDisabledClickable(this, R.id.archive_item)
                    popupItemOptions?.setDisabledClickable(this, R.id.delete_item)

                    popupItemOptions?.setDisabledClickable(this, R.id.change_parent_item)
                    popupItemOptions?.setDisabledClickable(this, R.id.convert_to_item)
                }
            }

            popupItemOptions?.setSafeOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.item_info -> {
                        listener.onBoardItemClicked(BoardItem.ClickedItemInfo(item.itemId))
                        true
                    }

                    R.id.copy_item_url -> {
                        // The subitem menu passes true as the last argument, and the item menu
                        // sends the same event without it.
                        listener.onBoardItemClicked(
                            BoardItem.ClickedCopyItemUrl(
                                item.itemId,
                                true
                            )
                        )
                        true
                    }

                    R.id.rename_item -> {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedRenameItem(
                                item.itemId,
                                item.name,
                                true
                            )
                        )
                        true
                    }

                    // As in the item menu, the archive event carries whether the subitem has a
                    // parent id.
                    R.id.archive_item -> {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedArchiveItem(
                                item.itemId,
                                item.parentId != null
                            )
                        )
                        true
                    }

                    R.id.delete_item -> {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedDeleteItem(
                                item.itemId,
                                item.name,
                                true
                            )
                        )
                        true
                    }

                    R.id.duplicate_item -> {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedDuplicateItem(
                                item.itemId,
                                true
                            )
                        )
                        true
                    }

                    // Converting carries the name, parent id and group id, so the listener has
                    // what it needs to place the row as a top-level item.
                    R.id.convert_to_item -> {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedConvertToItem(
                                item.itemId,
                                item.name,
                                item.parentId,
                                item.groupId
                            )
                        )
                        true
                    }

                    R.id.change_parent_item -> {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedChangeParentItem(item.itemId)
                        )
                        true
                    }

                    else -> false
                }
            }

            popupItemOptions?.show()

            popupItemOptions?.setOnDismissListener {
                popupItemOptions = null
            }
        }
    }

    /**
     * The root tap is forwarded only when the bound item is clickable, and the arrow is shown
     * under the same flag, so rows that cannot be tapped show no arrow.
     */
    inner class KanbanSubitemsViewHolder(private val binding: KanbanItemSubitemsBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private var item: KanbanColumnItem.SubitemsItem? = null

        init {
            binding.root.setOnClickListener {
                item?.let {
                    if (it.clickable) {
                        listener.onBoardItemClicked(
                            BoardItem.ClickedSubitems(it.itemId),
                        )
                    }
                }
            }
        }

        fun bind(item: KanbanColumnItem.SubitemsItem) {
            this.item = item

            val childEntityName = item.childEntityName
                ?: binding.root.context.getString(R.string.default_child_entity_name_plural)
            // Only a lowercase first character is title-cased, using the default locale, so
            // "tasks" becomes "Tasks" while "Tasks" is left unchanged.
            binding.name.text = childEntityName.replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
            }

            binding.arrow.visibility = if (item.clickable) View.VISIBLE else View.GONE

            // The badge follows the same rule as the comment badges: hidden at zero or below,
            // capped at "999+" above 999.
            if (item.numberOfSubitems > 0) {
                binding.badge.visibility = View.GONE

                val count =
                    if (item.numberOfSubitems > 999) "999+" else "${item.numberOfSubitems}"
                binding.badge.visibility = View.VISIBLE
                binding.badge.text = count
            } else {
                binding.badge.visibility = View.GONE
            }
        }
    }

    /**
     * Tapping the row sends the same ClickedAddSubitem event as the add-subitem entry in the item
     * options menu, using the parent item's id.
     */
    inner class KanbanAddSubitemsViewHolder(private val binding: KanbanItemAddSubitemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private var item: KanbanColumnItem.AddNewSubitem? = null

        init {
            binding.root.setOnClickListener {
                item?.let {
                    listener.onBoardItemClicked(BoardItem.ClickedAddSubitem(it.itemId))
                }
            }
        }

        fun bind(item: KanbanColumnItem.AddNewSubitem) {
            this.item = item

            val childEntityName = item.childEntityName
                ?: binding.root.context.getString(R.string.default_child_entity_name)
            // The label uses the add_subitem string, formatted with the untruncated child entity
            // name or its default.
            binding.name.text = binding.root.context.getString(R.string.add_subitem, childEntityName)
        }
    }

    /**
     * Shows a color bar for the subitems' statuses with a label naming the child entity.
     */
    inner class KanbanSubitemsStatusSummaryViewHolder(private val binding: KanbanItemSubitemsStatusSummaryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: KanbanColumnItem.SubitemsStatusSummaryItem) {
            // An empty color list skips setColorPercentages, so a recycled view keeps the
            // percentages from its previous bind.
            if (item.colors.isNotEmpty()) {
                binding.summaryView.setColorPercentages(item.colors)
            }

            // Corners are rounded again on every bind, after any new percentages are set.
            binding.summaryView.makeRoundCorners()

            val childEntityName = item.childEntityName
                ?: binding.root.context.getString(R.string.default_child_entity_name)
            // Names longer than 12 characters keep 13 characters plus an ellipsis before going
            // into the subitem_status_summary string, whose result then has its first character
            // uppercased.
            val shortenedChildEntityName = if (childEntityName.length > 12) {
                childEntityName.substring(0..12) + "…"
            } else {
                childEntityName
            }

            binding.summaryText.text = binding.root.context.getString(
                R.string.subitem_status_summary,
                shortenedChildEntityName
            ).replaceFirstChar { it.uppercase() }
        }
    }
}
