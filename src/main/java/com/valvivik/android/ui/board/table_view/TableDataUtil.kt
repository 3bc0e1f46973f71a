/*
 * Turns a board and one of its table views into TableViewData. adaptBoardForTableView first
 * settles the columns, then filters, searches and sorts the top-level items, stopping early with
 * an empty result if its coroutine is cancelled. It then walks the groups in ranking order; each
 * row goes through the local addRow, which appends adapter items and their cell rectangles in step
 * and moves a running top down by the row's height. cellFor and the small value readers turn one
 * stored attribute value into the TableItem its column type shows. The build also clears the
 * board's last added item and group ids.
 */
package com.valvivik.android.ui.board.table_view

import android.graphics.Rect
import com.valvivik.android.data.local.TeamsHolder
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.board.AttributePersonExtended
import com.valvivik.android.data.model.board.AttributeTag
import com.valvivik.android.data.model.board.BoardWithExcludedItems
import com.valvivik.android.data.model.board.ConfigurationX
import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.LinkAttributeData
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.board.ValueX
import com.valvivik.android.data.model.board.board_view.TableConfiguration
import com.valvivik.android.data.model.table.CellData
import com.valvivik.android.data.model.table.RowData
import com.valvivik.android.data.model.table.TableItem
import com.valvivik.android.data.model.table.TableViewData
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.ui.board.table_view.TableLayoutDataProviderImpl.Companion.TABLE_ADD_NEW_FIELD_WIDTH
import com.valvivik.android.ui.board.table_view.TableLayoutDataProviderImpl.Companion.TABLE_COLLAPSED_GROUP_HEIGHT
import com.valvivik.android.ui.board.table_view.TableLayoutDataProviderImpl.Companion.TABLE_COLLAPSED_STICKY_COLUMN_WIDTH
import com.valvivik.android.ui.board.table_view.TableLayoutDataProviderImpl.Companion.TABLE_EXPANDED_STICKY_COLUMN_WIDTH
import com.valvivik.android.ui.board.table_view.TableLayoutDataProviderImpl.Companion.TABLE_FIELD_COLUMN_WIDTH
import com.valvivik.android.ui.board.table_view.TableLayoutDataProviderImpl.Companion.TABLE_ITEM_ROW_HEIGHT
import com.valvivik.android.ui.board.table_view.TableLayoutDataProviderImpl.Companion.TABLE_NEW_ITEM_ROW_HEIGHT
import com.valvivik.android.utils.FiltersUtil
import com.valvivik.android.utils.toFormattedNumberString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import org.jsoup.Jsoup

/**
 * Builds the board table from the board and its table view: the cells in adapter order
 * (tableContent) and, for TableLayoutManager, where each cell sits (tableLayoutData).
 *
 * Each group is a header row (group name, the visible columns' names, the add-column header) that
 * sticks to the top while the group scrolls, a row per item (name, one cell per visible column,
 * an add-column cell) and a row to add an item; a collapsed group is one row. Every multi-cell row
 * holds the same number of cells, one per column; single rows span the table.
 */
object TableDataUtil {

    /**
     * Filters on this column also decide which groups are shown.
     */
    private const val GROUP_FILTER_COLUMN = "item-group-id"

    fun adaptBoardForTableView(
        boardWithExcludedItems: BoardWithExcludedItems,
        boardViewId: Long,
        collapsedGroups: HashSet<Long>,
        scrollToOffset: Int,
        searchQuery: String,
        manageable: Boolean,
        editable: Boolean,
        showInactiveUsers: Boolean,
        users: List<User>?,
        scope: CoroutineScope,
    ): TableViewData {
        val board = boardWithExcludedItems.board
        // With no such view, or a view that isn't a table, config is null: no columns, filters or
        // sorts, so every attribute shows in board order and items keep their ranking.
        val config = board.boardViews.find { it.id == boardViewId }?.config as? TableConfiguration

        // Columns in the view's order; attributes the view doesn't list yet come last.
        val columns = config?.columns.orEmpty()
        val attributesByKey = board.itemAttributes.associateBy { it.key }
        // Example: view columns b, a and attributes a, b, c give b, a, c; column keys with no
        // attribute are skipped.
        val sortedAttributes = columns.mapNotNull { attributesByKey[it.key] } +
            board.itemAttributes.filter { attribute -> columns.none { it.key == attribute.key } }
        val hiddenKeys = columns.filter { it.hidden == true }.map { it.key }.toSet()
        // Hidden columns still count for filtering and sorting, which get sortedAttributes, but
        // get no cells, and search looks only at visible ones.
        val visibleAttributes = sortedAttributes.filter { it.key !in hiddenKeys }

        val filters = config?.filters.orEmpty()
        // A group filter value may be a number or a numeric string: 7 and "7" both give 7, other
        // strings are dropped.
        val groupFilterIds = filters.filter { it.column == GROUP_FILTER_COLUMN }
            .mapNotNull { (it.value as? Number)?.toLong() ?: (it.value as? String)?.toLongOrNull() }
        val allUsers = users ?: emptyList()
        val grouped = board.groupedItemsAndSubitems
        val excludedIds = boardWithExcludedItems.excludedItemsIds.toList()

        // Subitems (items with a parent), archived and deleted items never get rows of their own.
        val topLevelItems = board.items.filter { it.parentId == null && !it.archived && !it.deleted }
        val matchingItems = topLevelItems.filter { item ->
            FiltersUtil.itemFilters(item, grouped, filters, sortedAttributes, allUsers, showInactiveUsers, excludedIds) &&
                FiltersUtil.checkSearchQueryForItem(item, searchQuery, visibleAttributes, showInactiveUsers)
        }
        // If the calling coroutine was cancelled meanwhile, an empty TableViewData is returned and
        // sorting is skipped.
        if (!scope.isActive) return TableViewData()

        val sorts = config?.sorts.orEmpty()
        val orderedItems = if (sorts.isEmpty()) {
            // Without sorts the items keep their ranking order; the groupItems lists below
            // preserve whichever order comes out here.
            matchingItems.sortedBy { it.ranking }
        } else {
            SortTableUseCase()(
                TableSortData(matchingItems, grouped, sorts, sortedAttributes, boardWithExcludedItems.excludedItemsIds, showInactiveUsers),
            )
        }
        if (!scope.isActive) return TableViewData()

        // With no group filter every group is shown; otherwise only filtered groups and those in
        // excludedGroupIds.
        val groups = board.itemGroups
            .filter { group ->
                groupFilterIds.isEmpty() || group.id in groupFilterIds || group.id in boardWithExcludedItems.excludedGroupIds
            }
            .sortedBy { it.ranking }

        // Column x positions: name, visible columns, add column.
        val columnWidths = listOf(TABLE_EXPANDED_STICKY_COLUMN_WIDTH) +
            visibleAttributes.map { TABLE_FIELD_COLUMN_WIDTH } + TABLE_ADD_NEW_FIELD_WIDTH
        // runningFold gives each column's left edge and the total width last. Example: widths E,
        // F, F, A give 0, E, E+F, E+2F, E+2F+A, so column i spans columnLefts[i] to
        // columnLefts[i+1].
        val columnLefts = columnWidths.runningFold(0) { left, width -> left + width }
        val dataWidth = columnLefts.last()
        val columnsCount = columnWidths.size
        // The sticky name column may be drawn at any width between its collapsed and expanded
        // widths.
        val stickyColumnRange = IntRange(TABLE_COLLAPSED_STICKY_COLUMN_WIDTH, TABLE_EXPANDED_STICKY_COLUMN_WIDTH)
        val fullRowRange = IntRange(0, dataWidth)

        // items and cells stay the same length: cell k is where item k is drawn, and each row
        // holds its items' indexes.
        val items = mutableListOf<TableItem>()
        val cells = mutableListOf<CellData>()
        val rows = mutableListOf<RowData>()
        val groupsWithItems = LinkedHashMap<Long, TableGroupData>()
        var top = 0
        // -1 means nothing to scroll to; otherwise the index of a newly added group's first cell
        // or a newly added item's name cell.
        var scrollToPosition = -1

        // headerRowIndex -1 marks a row that is its own header, as a collapsed group is.
        fun addRow(height: Int, rowCells: List<Pair<TableItem, Int>>, headerRowIndex: Int, sticky: Boolean, single: Boolean) {
            val positions = mutableListOf<Int>()
            rowCells.forEachIndexed { column, (item, stickinessIndex) ->
                positions.add(items.size)
                items.add(item)
                cells.add(
                    if (single) {
                        CellData(Rect(0, top, dataWidth, top + height), isHorizontallySticky = false,
                            minMaxWidthRange = fullRowRange, singleItemRow = true)
                    } else {
                        // Only column 0, the name, sticks horizontally; a header cell carries its
                        // row's index as vertical stickiness index, other cells -1.
                        CellData(
                            Rect(columnLefts[column], top, columnLefts[column + 1], top + height),
                            verticalStickinessIndex = stickinessIndex,
                            isHorizontallySticky = column == 0,
                            minMaxWidthRange = if (column == 0) stickyColumnRange else null,
                        )
                    },
                )
            }
            // Example: a collapsed group added when rows holds 5 rows gets headerRowIndex 5, its
            // own index.
            rows.add(
                RowData(top, top + height, height, if (single) 1 else 0, positions,
                    headerRowIndex = if (headerRowIndex == -1) rows.size else headerRowIndex, isVerticallySticky = sticky),
            )
            top += height
        }

        groups.forEach { group ->
            val allGroupItems = topLevelItems.count { it.itemGroupId == group.id }
            val groupItems = orderedItems.filter { it.itemGroupId == group.id }
            groupsWithItems[group.id] = TableGroupData(group, groupItems.toMutableList(), groupItems.size, allGroupItems)
            // The later of this and an item match wins, since both assign as the walk reaches
            // them.
            if (group.id == boardWithExcludedItems.lastAddedGroupId) scrollToPosition = items.size

            if (collapsedGroups.contains(group.id)) {
                // A collapsed group is one sticky, full-width row, and none of its items get rows.
                addRow(TABLE_COLLAPSED_GROUP_HEIGHT,
                    listOf(TableItem.CollapsedGroupItem(group.id, group.title, group.color, groupItems.size, allGroupItems) to -1),
                    -1, sticky = true, single = true)
                return@forEach
            }

            val headerRowIndex = rows.size
            val groupTop = top
            val header = listOf<TableItem>(
                TableItem.GroupNameItem(group.id, group.title, group.color, groupItems.size, allGroupItems, expanded = true),
            ) + visibleAttributes.mapIndexed { index, attribute ->
                TableItem.ColumnNameItem(attribute.id, attribute.key, attribute.name, attribute.type,
                    lastField = index == visibleAttributes.lastIndex, hasDescription = attribute.description != null)
            } + TableItem.AddNewColumnHeaderItem(group.id, isDisabled = !manageable)
            // The header is as tall as a collapsed group row, the height its stickiness range
            // later subtracts.
            addRow(TABLE_COLLAPSED_GROUP_HEIGHT, header.map { it to headerRowIndex }, headerRowIndex, sticky = true, single = false)

            groupItems.forEach { item ->
                if (item.id == boardWithExcludedItems.lastAddedItemId) scrollToPosition = items.size
                val row = listOf<TableItem>(
                    TableItem.TaskNameItem(item.id, item.title, group.color, item.commentCount, editable,
                        board.entityName, board.childEntityName, isSubitem = false, parentId = item.parentId, groupId = group.id),
                ) + visibleAttributes.mapIndexed { index, attribute ->
                    cellFor(item, attribute, index == visibleAttributes.lastIndex, allUsers, showInactiveUsers)
                } + TableItem.AddNewColumnItem(item.id)
                // Item rows and the add row point at their group's header row.
                addRow(TABLE_ITEM_ROW_HEIGHT, row.map { it to -1 }, headerRowIndex, sticky = false, single = false)
            }

            // Example: header H, three item rows R and add row N from groupTop t leave top at
            // t+H+3R+N, so the header's range is t to t+3R+N.
            addRow(TABLE_NEW_ITEM_ROW_HEIGHT,
                listOf(TableItem.AddNewTaskItem(group.id, group.color, board.entityName) to -1),
                headerRowIndex, sticky = false, single = true)
            // The header stays pinned until the group's last row passes under it.
            rows[headerRowIndex].verticalStickinessRange = IntRange(groupTop, top - TABLE_COLLAPSED_GROUP_HEIGHT)
        }

        // Every multi-cell row has columnsCount cells; the column structures are the per-column
        // widths and the one full width of single rows.
        val tableLayoutData = TableLayoutDataProvider.TableLayoutData(
            unifiedRowNumberOfItems = columnsCount,
            columnStructureList = listOf(columnWidths, listOf(dataWidth)),
            rowData = rows,
            cellData = cells,
            scaleFactor = 1f,
            dataHeight = top,
            dataWidth = dataWidth,
            scrollToPosition = scrollToPosition,
            scrollToOffset = scrollToOffset,
        )
        val lastAddedItemId = boardWithExcludedItems.lastAddedItemId
        // Read, then reset on the shared board object after the group loop has used them, so the
        // next build doesn't scroll to the same item or group again.
        boardWithExcludedItems.lastAddedItemId = -1L
        boardWithExcludedItems.lastAddedGroupId = -1L
        // shouldScrollToOffset is true only when a scroll offset other than -1 was passed.
        return TableViewData(
            tableContent = items,
            collapsedGroups = collapsedGroups,
            lastAddedItemId = lastAddedItemId,
            scrollToPosition = scrollToPosition,
            tableLayoutData = tableLayoutData,
            groupsWithItems = groupsWithItems,
            shouldScrollToOffset = scrollToOffset != -1,
        )
    }

    /**
     * The table is rebuilt as a whole, so the adapter is told to rebind everything.
     */
    fun createUpdatesList(
        groupAction: TableViewModel.GroupAction?,
        newState: TableViewData,
        currentState: TableViewData,
        boardWithExcludedItems: BoardWithExcludedItems,
        boardViewId: Long,
    ): List<TableUpdate> = listOf(TableUpdate.NotifyDataSetChanged)

    /** The cell of one item for one column, in the shape its attribute type shows. */
    private fun cellFor(
        item: TaskItem,
        attribute: ItemAttribute,
        lastField: Boolean,
        users: List<User>,
        showInactiveUsers: Boolean,
    ): TableItem {
        // A missing value gives empty text, no tags or people, no link, or the default status.
        val value = item.attributes[attribute.key]
        val configuration = attribute.configuration
        // UsersHolder.me's time zone for date and timeline cells; null when it has no user.
        val timeZone = UsersHolder.me?.user?.timeZone
        // The type string picks the cell; RICH_TEXT keeps the HTML and adds its plain text through
        // Jsoup, so <b>Hi</b> there also gives Hi there.
        return when (attribute.type) {
            "STRING" -> TableItem.StringItem(value as? String ?: "", item.id, attribute.id, attribute.name, attribute.key, value,
                lastField = lastField)
            "NUMBER" -> TableItem.NumberItem(value?.toFormattedNumberString() ?: "", configuration?.numberConfiguration,
                item.id, attribute.id, attribute.name, attribute.key, value, lastField = lastField)
            "DATE_TIME" -> TableItem.DateItem(value as? String ?: "", configuration?.dateTimeConfiguration, timeZone,
                item.id, attribute.id, attribute.name, attribute.key, value, lastField = lastField)
            "TIMELINE" -> {
                // A timeline value is a map with start and end strings; either one missing shows
                // as empty.
                val timeline = value as? Map<*, *>
                TableItem.TimelineItem(timeline?.get("start") as? String ?: "", timeline?.get("end") as? String ?: "",
                    configuration?.timelineConfiguration, timeZone, item.id, attribute.id, attribute.name, attribute.key, value,
                    lastField = lastField)
            }
            "TAG" -> TableItem.TagItem(tags(value, configuration), item.id, attribute.id, attribute.name, attribute.key, value,
                lastField = lastField)
            "STATUS" -> {
                // Blank padding is trimmed from the status title; with no status, title, color and
                // key are empty.
                val status = status(value, configuration)
                TableItem.StatusItem(status?.title?.trim() ?: "", status?.color ?: "", status?.key ?: "", item.id, attribute.id,
                    attribute.name, attribute.key, value, lastField = lastField)
            }
            "LINK" -> TableItem.LinkItem(link(value), item.id, attribute.id, attribute.name, attribute.key, value,
                lastField = lastField)
            "PERSON" -> TableItem.PersonItem(people(value, users, showInactiveUsers), item.id, attribute.id, attribute.name,
                attribute.key, value, lastField = lastField)
            "RICH_TEXT" -> TableItem.RichTextItem(value as? String ?: "", Jsoup.parse(value as? String ?: "").text(),
                item.id, attribute.id, attribute.name, attribute.key, value, lastField = lastField)
            else -> TableItem.UnknownAttributeTypeItem(value != null, item.id, attribute.id, attribute.name, attribute.key, value,
                lastField = lastField)
        }
    }

    /** A tag value is the chosen tags' keys, comma-separated; they are shown in the field's order. */
    internal fun tags(value: Any?, configuration: ConfigurationX?): List<AttributeTag> {
        val keys = (value as? String)?.split(",").orEmpty()
        // Example: value a,c with configured tags a, b, c gives a and c in that order; a tag
        // without a title is left out.
        return configuration?.values.orEmpty().mapNotNull { tag ->
            tag.title?.takeIf { tag.key in keys }?.let { AttributeTag(it, tag.color) }
        }
    }

    /** An item without a status shows the field's default one, or a status with no value (as the item card). */
    internal fun status(value: Any?, configuration: ConfigurationX?): ValueX? =
        configuration?.values?.find { it.key == value as? String }
            ?: configuration?.values?.find { it.key == configuration.defaultValue }

    /** A link value is {url, displayText}; one without a url is no link. */
    internal fun link(value: Any?): LinkAttributeData? = (value as? Map<*, *>)?.let { map ->
        (map["url"] as? String)?.let { LinkAttributeData(map["displayText"] as? String, it) }
    }

    /** A person value is a list of {id, team}; users and teams that can't be shown are left out. */
    internal fun people(value: Any?, users: List<User>, showInactiveUsers: Boolean): List<AttributePersonExtended> =
        (value as? List<*>).orEmpty().mapNotNull { entry ->
            val map = entry as? Map<*, *> ?: return@mapNotNull null
            // Entries that aren't maps or have no numeric id are skipped.
            val id = (map["id"] as? Number)?.toLong() ?: return@mapNotNull null
            // Only a team flag of exactly true looks in TeamsHolder, and a team not found there is
            // left out; otherwise the user is looked up in users, or in UsersHolder when users is
            // empty, and deleted users, and inactive ones unless showInactiveUsers, are left out.
            if (map["team"] == true) {
                TeamsHolder.teams?.find { it.id == id }?.let {
                    AttributePersonExtended(id, true, it.title, it.color, it.iconUrls)
                }
            } else {
                (users.ifEmpty { UsersHolder.users.orEmpty() }).find { it.id == id }
                    ?.takeIf { it.deleted != true && (it.status != UserStatus.INACTIVE || showInactiveUsers) }
                    ?.let { AttributePersonExtended(id, false, it.name, it.photoBackgroundColor, it.photoUrls, it.status) }
            }
        }
}
