/*
 * Turns a flat list of table cells into views. getItemViewType maps each TableItem subtype to a
 * TableItemType ordinal, and onCreateViewHolder maps that ordinal back to a holder class.
 * onBindViewHolder then casts the holder to the class chosen for that item. Cell taps become
 * BoardItem events sent to listener. Row and group actions go through action and menu-listener
 * objects that are given this adapter or a holder. The adapter keeps the open PopupMenu in
 * popupMenu: it dismisses the old menu before opening another and clears the field when a menu
 * closes. Subclasses can replace the item and group menu handlers by overriding itemMenuListener
 * and groupMenuListener.
 */
package com.valvivik.android.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.R
import com.valvivik.android.data.model.table.TableItem
import com.valvivik.android.databinding.TableItemAddFieldBinding
import com.valvivik.android.databinding.TableItemAddFieldHeaderBinding
import com.valvivik.android.databinding.TableItemAddNewTaskBinding
import com.valvivik.android.databinding.TableItemColumnNameBinding
import com.valvivik.android.databinding.TableItemDateBinding
import com.valvivik.android.databinding.TableItemGroupNameBinding
import com.valvivik.android.databinding.TableItemLinkBinding
import com.valvivik.android.databinding.TableItemPersonBinding
import com.valvivik.android.databinding.TableItemRichTextBinding
import com.valvivik.android.databinding.TableItemStatusBinding
import com.valvivik.android.databinding.TableItemStringBinding
import com.valvivik.android.databinding.TableItemTagBinding
import com.valvivik.android.databinding.TableItemTaskNameBinding
import com.valvivik.android.databinding.TableItemTimelineBinding
import com.valvivik.android.databinding.TableItemUnkownAttributeTypeBinding
import com.valvivik.android.ui.adapter.view_holder.date.TableDateViewHolder
import com.valvivik.android.ui.adapter.view_holder.link.TableLinkViewHolder
import com.valvivik.android.ui.adapter.view_holder.number.TableNumberViewHolder
import com.valvivik.android.ui.adapter.view_holder.person.TablePersonViewHolder
import com.valvivik.android.ui.adapter.view_holder.rich_text.RichTextViewHolder
import com.valvivik.android.ui.adapter.view_holder.status.TableStatusViewHolder
import com.valvivik.android.ui.adapter.view_holder.tags.TagsViewHolder
import com.valvivik.android.ui.adapter.view_holder.task_name.BaseTaskNameViewHolder
import com.valvivik.android.ui.adapter.view_holder.text.TableTextViewHolder
import com.valvivik.android.ui.adapter.view_holder.timeline.TableTimelineViewHolder
import com.valvivik.android.ui.adapter.view_holder.unknown_attribute.TableUnknownAttributeTypeViewHolder
import com.valvivik.android.ui.board.BoardClickListener
import com.valvivik.android.ui.board.BoardItem
import com.valvivik.android.ui.board.table_view.TableLayoutDataProviderImpl.Companion.TABLE_FIELD_COLUMN_WIDTH
import com.valvivik.android.utils.ColorsMapper
import com.valvivik.android.utils.enableIcons
import com.valvivik.android.utils.setDisabledClickable
import com.valvivik.android.utils.setSafeOnMenuItemClickListener

/**
 * The board table's cells: one adapter position per cell, laid out by TableLayoutManager from the
 * table's layout data. The list is set by the table screen (setItems) before it sends its change
 * notifications, so positions always match the layout data.
 */
open class TableAdapter(val listener: BoardClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setItems is called. getItemCount then reports zero, while getItemViewType and
     * onBindViewHolder read it with !! and require it to be set.
     */
    var items: List<TableItem>? = null
        private set

    /** Set while the board holds a single group, which can't be archived or deleted. */
    var lastGroup: Boolean = false

    /** When false, the editing entries of the item menu are shown but disabled. */
    var enabledAllItemOptions: Boolean = true

    /** The open item or group menu, if any. */
    var popupMenu: PopupMenu? = null
        private set

    /**
     * Sends no change notification itself. Without a following notify call, bound views and the
     * layout keep reflecting the old list.
     */
    fun setItems(items: List<TableItem>?) {
        this.items = items
    }

    /**
     * Runs before any menu opens, so at most one item or group menu is shown at a time. It does
     * nothing when no menu is open.
     */
    fun dismissPopupMenus() {
        popupMenu?.dismiss()
        popupMenu = null
    }

    /** The item row's menu actions; the subitems table answers its rows' own. */
    protected open fun itemMenuListener(item: TableItem.TaskNameItem): (android.view.MenuItem) -> Boolean =
        TaskNameItemMenuListener(this, item)

    /**
     * Open for subclasses, like itemMenuListener. It is used only for expanded groups, because
     * collapsed groups always get CollapsedGroupMenuListener in showMoreGroupOptions.
     */
    protected open fun groupMenuListener(item: TableItem.GroupNameItem): (android.view.MenuItem) -> Boolean =
        BoardGroupNameMenuListener(this, item)

    /**
     * A null list counts as empty, so the table draws no cells before the first setItems.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    /**
     * The view type is the enum ordinal, which onCreateViewHolder turns back into an entry with
     * entries[viewType]. Both group kinds share one holder class but get separate view types. A
     * TableItem subtype not listed here fails with an error instead of being drawn.
     */
    override fun getItemViewType(position: Int): Int = when (val item = items!![position]) {
        is TableItem.GroupNameItem -> TableItemType.EXPANDED_GROUP
        is TableItem.CollapsedGroupItem -> TableItemType.COLLAPSED_GROUP
        is TableItem.ColumnNameItem -> TableItemType.FIELD
        is TableItem.TaskNameItem -> TableItemType.ITEM
        is TableItem.AddNewTaskItem -> TableItemType.ADD_NEW_ITEM
        is TableItem.AddNewColumnItem -> TableItemType.ADD_NEW_FIELD
        is TableItem.AddNewColumnHeaderItem -> TableItemType.ADD_NEW_FIELD_HEADER
        is TableItem.StatusItem -> TableItemType.STATUS
        is TableItem.TagItem -> TableItemType.TAG
        is TableItem.TimelineItem -> TableItemType.TIMELINE
        is TableItem.PersonItem -> TableItemType.PERSON
        is TableItem.DateItem -> TableItemType.DATE
        is TableItem.LinkItem -> TableItemType.LINK
        is TableItem.NumberItem -> TableItemType.NUMBER
        is TableItem.StringItem -> TableItemType.STRING
        is TableItem.RichTextItem -> TableItemType.RICH_TEXT
        is TableItem.UnknownAttributeTypeItem -> TableItemType.UNKNOWN_FIELD
        else -> error("no table cell for $item")
    }.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Each type inflates its own binding. NUMBER reuses the string cell layout with its own
        // holder. The tag, timeline and person holders also receive TABLE_FIELD_COLUMN_WIDTH as a
        // width. Any type not listed, UNKNOWN_FIELD included, falls to the unknown-attribute
        // holder.
        return when (TableItemType.entries[viewType]) {
            TableItemType.EXPANDED_GROUP, TableItemType.COLLAPSED_GROUP ->
                BoardGroupNameViewHolder(TableItemGroupNameBinding.inflate(inflater, parent, false))
            TableItemType.FIELD -> ColumnNameViewHolder(TableItemColumnNameBinding.inflate(inflater, parent, false))
            TableItemType.ITEM -> TaskNameViewHolder(TableItemTaskNameBinding.inflate(inflater, parent, false))
            TableItemType.ADD_NEW_ITEM -> AddNewItemViewHolder(TableItemAddNewTaskBinding.inflate(inflater, parent, false))
            TableItemType.ADD_NEW_FIELD -> AddFieldViewHolder(TableItemAddFieldBinding.inflate(inflater, parent, false))
            TableItemType.ADD_NEW_FIELD_HEADER ->
                AddFieldHeaderViewHolder(TableItemAddFieldHeaderBinding.inflate(inflater, parent, false))
            TableItemType.STATUS -> TableStatusViewHolder(TableItemStatusBinding.inflate(inflater, parent, false))
            TableItemType.TAG -> TagsViewHolder(TableItemTagBinding.inflate(inflater, parent, false), TABLE_FIELD_COLUMN_WIDTH)
            TableItemType.TIMELINE ->
                TableTimelineViewHolder(TableItemTimelineBinding.inflate(inflater, parent, false), TABLE_FIELD_COLUMN_WIDTH)
            TableItemType.PERSON ->
                TablePersonViewHolder(TableItemPersonBinding.inflate(inflater, parent, false), TABLE_FIELD_COLUMN_WIDTH)
            TableItemType.DATE -> TableDateViewHolder(TableItemDateBinding.inflate(inflater, parent, false))
            TableItemType.LINK -> TableLinkViewHolder(TableItemLinkBinding.inflate(inflater, parent, false))
            TableItemType.NUMBER -> TableNumberViewHolder(TableItemStringBinding.inflate(inflater, parent, false))
            TableItemType.RICH_TEXT -> RichTextViewHolder(TableItemRichTextBinding.inflate(inflater, parent, false))
            TableItemType.STRING -> TableTextViewHolder(TableItemStringBinding.inflate(inflater, parent, false))
            else -> TableUnknownAttributeTypeViewHolder(TableItemUnkownAttributeTypeBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts hold because getItemViewType picked the holder class from the item at this
        // same position. Each field cell gets a click lambda that builds its BoardItem from this
        // bind's item id and the attribute's id, name and key. AddNewColumnItem needs no data, so
        // nothing is bound for it.
        when (val item = items!![position]) {
            is TableItem.GroupNameItem -> (holder as BoardGroupNameViewHolder).bind(item.id, item.name, item.color, item)
            is TableItem.CollapsedGroupItem -> (holder as BoardGroupNameViewHolder).bind(item.id, item.name, item.color, item)
            is TableItem.ColumnNameItem -> (holder as ColumnNameViewHolder).bind(item)
            is TableItem.TaskNameItem -> (holder as TaskNameViewHolder).bind(item)
            is TableItem.AddNewTaskItem -> (holder as AddNewItemViewHolder).item = item
            is TableItem.AddNewColumnHeaderItem -> (holder as AddFieldHeaderViewHolder).bind(item)
            is TableItem.AddNewColumnItem -> Unit
            is TableItem.StatusItem -> (holder as TableStatusViewHolder).bind(
                item.statusName, ColorsMapper.getColorRes(item.color), item.backgroundColor,
            ) { listener.onBoardItemClicked(BoardItem.ClickedStatus(item.itemId, item.attributeId, item.attributeName, item.attributeKey)) }
            is TableItem.TagItem -> (holder as TagsViewHolder).bind(item.tags) {
                listener.onBoardItemClicked(BoardItem.ClickedTag(item.itemId, item.attributeId, item.attributeName, item.attributeKey))
            }
            is TableItem.TimelineItem -> (holder as TableTimelineViewHolder).bind(
                item.startDate, item.endDate, item.configuration, item.backgroundColor,
            ) { listener.onBoardItemClicked(BoardItem.ClickedTimeline(item.itemId, item.attributeId, item.attributeName, item.attributeKey)) }
            is TableItem.PersonItem -> (holder as TablePersonViewHolder).bind(item.people, item.backgroundColor) {
                listener.onBoardItemClicked(BoardItem.ClickedPerson(item.itemId, item.attributeId, item.attributeName, item.attributeKey))
            }
            is TableItem.DateItem -> (holder as TableDateViewHolder).bind(item.date, item.configuration, item.backgroundColor) {
                listener.onBoardItemClicked(BoardItem.ClickedDate(item.itemId, item.attributeId, item.attributeName, item.attributeKey))
            }
            is TableItem.LinkItem -> (holder as TableLinkViewHolder).bind(
                item.link,
                item.backgroundColor,
                editLink = {
                    listener.onBoardItemClicked(BoardItem.ClickedEditLink(item.itemId, item.attributeId, item.attributeName, item.attributeKey))
                },
                launchLink = { listener.onBoardItemClicked(BoardItem.ClickedLaunchLink(it)) },
            )
            is TableItem.NumberItem -> (holder as TableNumberViewHolder).bind(item.number, item.configuration, item.backgroundColor) {
                listener.onBoardItemClicked(BoardItem.ClickedNumber(item.itemId, item.attributeId, item.attributeName, item.attributeKey))
            }
            is TableItem.RichTextItem -> (holder as RichTextViewHolder).bind(item.parsedText, item.backgroundColor) {
                listener.onBoardItemClicked(BoardItem.ClickedRichText(item.itemId, item.attributeId, item.attributeName, item.attributeKey))
            }
            is TableItem.StringItem -> (holder as TableTextViewHolder).bind(item.string, item.backgroundColor) {
                listener.onBoardItemClicked(BoardItem.ClickedText(item.itemId, item.attributeId, item.attributeName, item.attributeKey))
            }
            is TableItem.UnknownAttributeTypeItem -> (holder as TableUnknownAttributeTypeViewHolder).bind(item.hasValue, item.backgroundColor) {
                // The same event is sent for every unknown-attribute cell, carrying no item or
                // attribute ids.
                listener.onBoardItemClicked(BoardItem.ClickedUnknownAttribute)
            }
            else -> Unit
        }
    }

    /**
     * Holds the bound item so that the long-press listener, set once in init, and the options menu
     * act on whatever item the row currently shows.
     */
    inner class TaskNameViewHolder(private val binding: TableItemTaskNameBinding) : RecyclerView.ViewHolder(binding.root) {
        var item: TableItem.TaskNameItem? = null
        /**
         * Drawing of the colour strip, name, comment count and badge is handed to
         * BaseTaskNameViewHolder with this binding's views.
         */
        private val cell = BaseTaskNameViewHolder(binding, binding.color, binding.name, binding.comments, binding.badge)

        init {
            // Returning true consumes the long press, so the view does not also perform a normal
            // click afterwards.
            binding.root.setOnLongClickListener {
                TaskNameShowOptionsAction(this).invoke()
                true
            }
        }

        fun bind(item: TableItem.TaskNameItem) {
            this.item = item
            // The row tap goes through TaskNameClickAction. The comments tap sends
            // ClickedItemComments with this bind's item id.
            cell.bind(item, onItemClick = TaskNameClickAction(this, this@TableAdapter)) {
                listener.onBoardItemClicked(BoardItem.ClickedItemComments(item.id))
            }
        }

        /**
         * Does nothing before the first bind. Otherwise it closes any open menu and builds a new
         * one anchored to the name view.
         */
        fun showItemOptions() {
            val item = item ?: return
            dismissPopupMenus()
            val context = binding.root.context
            // Null entity names fall back to the default strings, so every title filled in below
            // gets a name.
            val entityName = item.entityName ?: context.getString(R.string.default_entity_name)
            val childEntityName = item.childEntityName ?: context.getString(R.string.default_child_entity_name)
            popupMenu = PopupMenu(ContextThemeWrapper(context, R.style.BasePopupMenu), binding.name).apply {
                inflate(R.menu.item_options_menu)
                // A subitem's menu offers converting to an item and changing its parent; an item's the subitem entries.
                menu.removeGroup(if (item.isSubitem == true) R.id.subitem_group else R.id.subitem_subitem_group)
                // isSubitem is nullable, and only true counts as a subitem. Null is handled like
                // an item and keeps the move-to-group entries.
                if (item.isSubitem == true) menu.removeGroup(R.id.move_to_group_group)
                menu.findItem(R.id.rename_item).title = context.getString(R.string.rename_item, entityName)
                menu.findItem(R.id.copy_item_url).title = context.getString(R.string.copy_item_url, entityName)
                // Only the info title capitalizes the first letter of the entity name; the others
                // use it as given.
                menu.findItem(R.id.item_info).title =
                    context.getString(R.string.item_info, entityName.replaceFirstChar { it.uppercase() })
                menu.findItem(R.id.duplicate_item).title = context.getString(R.string.item_duplicate, entityName)
                menu.findItem(R.id.archive_item).title = context.getString(R.string.archive_item, entityName)
                // Looked up with ?. because either entry can be absent once its group was removed
                // above.
                menu.findItem(R.id.add_subitem)?.title = context.getString(R.string.add_subitem, childEntityName)
                menu.findItem(R.id.convert_to_subitem)?.title = context.getString(R.string.convert_to_subitem, childEntityName)
                enableIcons()
                // Editing entries are greyed out when the adapter disables them all or when this
                // item can't be changed. Copy URL and info are not in the list and stay active.
                // The filter skips ids that went away with a removed group.
                if (!enabledAllItemOptions || !item.canChangeItem) {
                    listOf(
                        R.id.rename_item, R.id.duplicate_item, R.id.move_to_group, R.id.archive_item,
                        R.id.delete_item, R.id.add_subitem, R.id.convert_to_subitem,
                    ).filter { menu.findItem(it) != null }.forEach { setDisabledClickable(context, it) }
                }
                // Taken once per menu, so a subclass override handles every entry of this menu,
                // with the listener tied to this item.
                val menuListener = itemMenuListener(item)
                setSafeOnMenuItemClickListener { menuListener(it) }
                // Clears the field however the menu closes, so dismissPopupMenus never acts on a
                // menu that is already gone.
                setOnDismissListener { popupMenu = null }
                show()
            }
        }
    }

    /**
     * Serves both expanded and collapsed group rows. The stored item decides which collapse or
     * expand entry is hidden and which menu listener is used.
     */
    inner class BoardGroupNameViewHolder(private val binding: TableItemGroupNameBinding) : RecyclerView.ViewHolder(binding.root) {
        private var item: TableItem? = null

        init {
            binding.root.setOnClickListener { BoardGroupNameClickAction(this).invoke() }
        }

        fun bind(id: Long, name: String, color: String, item: TableItem) {
            this.item = item
            binding.name.text = name.trim()
            // ColorsMapper turns the color string into a resource, which is resolved against the
            // row's context.
            binding.color.setBackgroundColor(ContextCompat.getColor(binding.root.context, ColorsMapper.getColorRes(color)))
        }

        fun showMoreGroupOptions() {
            val item = item ?: return
            dismissPopupMenus()
            popupMenu = PopupMenu(ContextThemeWrapper(binding.root.context, R.style.BasePopupMenu), binding.name).apply {
                inflate(R.menu.group_more_options_menu)
                // A group row offers the other of collapse and expand.
                menu.findItem(if (item is TableItem.CollapsedGroupItem) R.id.collapseGroup else R.id.expandGroup).isVisible = false
                enableIcons()
                // onBindViewHolder binds only GroupNameItem and CollapsedGroupItem to this holder.
                // Any item that is not collapsed is therefore a GroupNameItem, and the cast holds.
                val menuListener: (android.view.MenuItem) -> Boolean = when (item) {
                    is TableItem.CollapsedGroupItem -> CollapsedGroupMenuListener(this@TableAdapter, item)
                    else -> groupMenuListener(item as TableItem.GroupNameItem)
                }
                setSafeOnMenuItemClickListener { menuListener(it) }
                setOnDismissListener { popupMenu = null }
                show()
            }
        }
    }

    inner class ColumnNameViewHolder(private val binding: TableItemColumnNameBinding) : RecyclerView.ViewHolder(binding.root) {
        private var item: TableItem.ColumnNameItem? = null

        init {
            binding.root.setOnClickListener {
                // Reads the item at tap time, so a tap before the first bind sends nothing. The
                // event carries the column's key, type and whether it has a description.
                item?.let { listener.onBoardItemClicked(BoardItem.ClickedColumnName(it.key, it.type, it.hasDescription)) }
            }
        }

        fun bind(item: TableItem.ColumnNameItem) {
            this.item = item
            binding.name.text = item.name.trim()
        }
    }

    inner class AddNewItemViewHolder(binding: TableItemAddNewTaskBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The row has no view to update, so onBindViewHolder only stores the item here instead of
         * calling a bind method.
         */
        var item: TableItem.AddNewTaskItem? = null

        init {
            binding.root.setOnClickListener { AddNewItemClickAction(this, this@TableAdapter).invoke() }
        }
    }

    inner class AddFieldHeaderViewHolder(private val binding: TableItemAddFieldHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        var item: TableItem.AddNewColumnHeaderItem? = null

        init {
            binding.root.setOnClickListener { AddFieldHeaderClickAction(this, this@TableAdapter).invoke() }
        }

        fun bind(item: TableItem.AddNewColumnHeaderItem) {
            this.item = item
            // A disabled header is drawn at 30% opacity but keeps its click listener. Taps still
            // reach AddFieldHeaderClickAction, which receives this holder.
            binding.root.alpha = if (item.isDisabled) 0.3f else 1f
        }
    }

    /**
     * Has no bind; onBindViewHolder does nothing for AddNewColumnItem.
     */
    inner class AddFieldViewHolder(binding: TableItemAddFieldBinding) : RecyclerView.ViewHolder(binding.root)
}
