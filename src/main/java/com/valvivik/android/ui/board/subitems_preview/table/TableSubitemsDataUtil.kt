/*
 * Builds what a small table of one item's subitems needs: a list of TableItem content objects and
 * a TableLayoutData of rows, cells and column widths, where cell index i and content item i
 * describe the same position. The preview path reads columns, filters and sorts from a table board
 * view, then runs the subitems through filter, search and sort steps, each memoized in this
 * object's fields against its last inputs. The item-tab path uses the board's attribute order and
 * keeps the subitems in the order given. Both lay out a sticky subitems header, one row per
 * subitem and an add-new row, and both clear the data's last-added markers.
 */
package com.valvivik.android.ui.board.subitems_preview.table

import android.graphics.Rect

import com.valvivik.android.data.local.FeaturesAccessHolder
import com.valvivik.android.data.local.TeamsHolder
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.board.AttributePersonExtended
import com.valvivik.android.data.model.board.AttributeTag
import com.valvivik.android.data.model.board.AttributeType
import com.valvivik.android.data.model.board.BoardWithExcludedItems
import com.valvivik.android.data.model.board.Column
import com.valvivik.android.data.model.board.Filter
import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.ItemGroup
import com.valvivik.android.data.model.board.ItemWithSubitems
import com.valvivik.android.data.model.board.LinkAttributeData
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.board.board_view.BoardView
import com.valvivik.android.data.model.board.board_view.TableConfiguration
import com.valvivik.android.data.model.board.conditional_coloring.ConditionalColoring
import com.valvivik.android.data.model.table.CellData
import com.valvivik.android.data.model.table.RowData
import com.valvivik.android.data.model.table.TableItem
import com.valvivik.android.data.model.teams.Team
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.ui.board.table_view.SortTableUseCase
import com.valvivik.android.ui.board.table_view.TableLayoutDataProvider
import com.valvivik.android.ui.board.table_view.TableSortData
import com.valvivik.android.ui.board.table_view.TableUpdate
import com.valvivik.android.utils.ConditionalColoringUtil
import com.valvivik.android.utils.FiltersUtil
import com.valvivik.android.utils.toFormattedNumberString

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

import org.jsoup.Jsoup

import com.valvivik.android.ui.board.subitems_preview.table.TableSubitemsLayoutDataProviderImpl.Companion.TABLE_COLLAPSED_GROUP_HEIGHT
import com.valvivik.android.ui.board.subitems_preview.table.TableSubitemsLayoutDataProviderImpl.Companion.TABLE_COLLAPSED_STICKY_COLUMN_WIDTH
import com.valvivik.android.ui.board.subitems_preview.table.TableSubitemsLayoutDataProviderImpl.Companion.TABLE_COMMENTS_COLUMN_WIDTH
import com.valvivik.android.ui.board.subitems_preview.table.TableSubitemsLayoutDataProviderImpl.Companion.TABLE_COMMENTS_COLUMN_WIDTH_END
import com.valvivik.android.ui.board.subitems_preview.table.TableSubitemsLayoutDataProviderImpl.Companion.TABLE_EXPANDED_STICKY_COLUMN_WIDTH
import com.valvivik.android.ui.board.subitems_preview.table.TableSubitemsLayoutDataProviderImpl.Companion.TABLE_EXPANDED_STICKY_COLUMN_WITH_SHADOW_WIDTH
import com.valvivik.android.ui.board.subitems_preview.table.TableSubitemsLayoutDataProviderImpl.Companion.TABLE_FIELD_COLUMN_WIDTH
import com.valvivik.android.ui.board.subitems_preview.table.TableSubitemsLayoutDataProviderImpl.Companion.TABLE_FIELD_COLUMN_WIDTH_END
import com.valvivik.android.ui.board.subitems_preview.table.TableSubitemsLayoutDataProviderImpl.Companion.TABLE_GROUP_ROW_WITH_SHADOW_HEIGHT
import com.valvivik.android.ui.board.subitems_preview.table.TableSubitemsLayoutDataProviderImpl.Companion.TABLE_ITEM_ROW_HEIGHT
import com.valvivik.android.ui.board.subitems_preview.table.TableSubitemsLayoutDataProviderImpl.Companion.TABLE_NEW_ITEM_ROW_HEIGHT
import com.valvivik.android.ui.board.subitems_preview.table.TableSubitemsLayoutDataProviderImpl.Companion.SUBITEMS_TABLE_PARENT_ITEM_ROW_HEIGHT

/**
 * A singleton, so its private cache fields are shared by every caller: a call with the same inputs
 * as the previous one reuses the stored result, and a call with different inputs replaces it. Each
 * cache holds exactly one entry.
 */
object TableSubitemsDataUtil {
    /**
     * Inputs of the last filterSubitems run that actually filtered. They start as null, so the
     * first call never matches and always computes. Seven of these fields are compared in
     * filterSubitems.
     */
    private var cachedSubitems: List<TaskItem>? = null
    private var cachedAttributeFilters: List<Filter>? = null
    private var cachedSortedItemAttributes: List<ItemAttribute>? = null
    private var cachedBoardGroups: List<ItemGroup>? = null
    private var cachedUsers: List<User>? = null
    private var cachedExcludedGroupsIds: Set<Long>? = null
    private var cachedGroupFilters: List<Long>? = null
    private var cachedShowInactiveUsers: Boolean? = null
    private var cachedExcludedItemsIds: Set<Long>? = null
    private var cachedApplyFiltersToSubitems: Boolean? = null

    private var filteredBoardGroups: List<TableGroupData> = emptyList()
    /**
     * Result paired with the cached inputs above. It is written only in the same branch that
     * writes them, so the stored inputs always describe this list.
     */
    private var filteredSubitems: List<TaskItem> = emptyList()

    // Returns copies of the cached result when all inputs are unchanged.
    private fun filterSubitems(
        subitems: List<TaskItem>,
        filters: List<Filter>,
        sortedItemAttributes: List<ItemAttribute>,
        users: List<User>,
        showInactiveUsers: Boolean,
        excludedItemsIds: Set<Long>,
        applyFilters: Boolean,
    ): List<TaskItem> {
        // Inputs are compared with ==, so lists match by content and not by identity: a new list
        // holding equal elements still counts as unchanged. The Boolean fields start as null and
        // so never equal a real Boolean before the first computation.
        val filteredTaskItems =
            if (subitems == cachedSubitems &&
                filters == cachedAttributeFilters &&
                sortedItemAttributes == cachedSortedItemAttributes &&
                users == cachedUsers &&
                showInactiveUsers == cachedShowInactiveUsers &&
                excludedItemsIds == cachedExcludedItemsIds &&
                applyFilters == cachedApplyFiltersToSubitems
            ) {
                // map builds a new outer list on every hit, so a caller that mutates the returned
                // list cannot change filteredSubitems itself.
                filteredSubitems.map { it.copy() }
            } else {
                val items: List<TaskItem> =
                    if (applyFilters) {
                        // Keeps each subitem for which FiltersUtil.itemFilters returns true, in
                        // input order. A new empty map is passed for every item, and the
                        // excluded-id set is turned into a list for every item. Example: 5
                        // subitems of which 2 pass gives those 2 in their original order.
                        subitems.filter {
                            FiltersUtil.itemFilters(
                                it,
                                mutableMapOf(),
                                filters,
                                sortedItemAttributes,
                                users,
                                showInactiveUsers,
                                excludedItemsIds.toList(),
                            )
                        }.toMutableList()
                    } else {
                        // With filtering turned off, the input list itself is both returned and
                        // cached as filteredSubitems, without filtering and without copying.
                        subitems
                    }

                // All cache fields are written only after items is known, so the next call
                // compares against exactly the inputs that produced it.
                cachedSubitems = subitems
                cachedAttributeFilters = filters
                cachedSortedItemAttributes = sortedItemAttributes
                cachedUsers = users
                cachedShowInactiveUsers = showInactiveUsers
                cachedExcludedItemsIds = excludedItemsIds
                cachedApplyFiltersToSubitems = applyFilters
                filteredSubitems = items
                items
            }

        return filteredTaskItems
    }

    /**
     * One-entry memo for sortItems: the last TableSortData and the list SortTableUseCase returned
     * for it. Both stay null until the first sort.
     */
    private var lastSortData: TableSortData? = null
    private var lastSortResult: List<TaskItem>? = null

    /**
     * Calls SortTableUseCase only when sortData is not equal (!=) to the previous one; otherwise
     * the stored list is returned as is, with no copy. The !! cannot fail: lastSortData starts as
     * null, so the first call with a non-null argument always takes the branch that fills
     * lastSortResult.
     */
    private fun sortItems(sortData: TableSortData): List<TaskItem> {
        if (sortData != this.lastSortData) {
            this.lastSortData = sortData
            this.lastSortResult = SortTableUseCase().invoke(sortData)
        }
        return this.lastSortResult!!
    }

    /**
     * Last inputs and result of searchSubitems. All four inputs must be equal (==) to the stored
     * ones for searchedItems to be reused; otherwise the search runs again and these fields are
     * overwritten together.
     */
    private var searchFilteredSubitems: List<TaskItem>? = null
    private var searchQuery: String? = null
    private var searchShowInactiveUsers: Boolean? = null
    private var searchSortedItemAttributes: List<ItemAttribute>? = null
    private var searchedItems: List<TaskItem> = emptyList()

    /**
     * Keeps the items for which FiltersUtil.checkSearchQueryForItem returns true, in input order.
     * The preview passes only the visible attributes here, while the filter and sort steps get the
     * full ordered attribute list.
     */
    private fun searchSubitems(
        filteredSubitems: List<TaskItem>,
        query: String,
        sortedItemAttributes: List<ItemAttribute>,
        showInactiveUsers: Boolean,
    ): List<TaskItem> {
        val searchedSubitems: List<TaskItem> =
            if (filteredSubitems == this.searchFilteredSubitems &&
                query == this.searchQuery &&
                sortedItemAttributes == this.searchSortedItemAttributes &&
                showInactiveUsers == this.searchShowInactiveUsers
            ) {
                // Same cache-hit behavior as the filter step: a new list of copy() results, so the
                // stored list is never handed out directly.
                this.searchedItems.map { it.copy() }
            } else {
                val items: MutableList<TaskItem> = mutableListOf()

                // The search is one pass over the filtered list. An item is either added once or
                // skipped, so the result is never longer than the input.
                filteredSubitems.forEach { item ->
                    val searchFilter =
                        FiltersUtil.checkSearchQueryForItem(
                            item,
                            query,
                            sortedItemAttributes,
                            showInactiveUsers,
                        )
                    if (searchFilter) {
                        items.add(item)
                    }
                }

                // Stored after the search finishes. A hit on the next call therefore needs the
                // filtered list that came out of filterSubitems on that call to equal this one.
                this.searchFilteredSubitems = filteredSubitems
                this.searchQuery = query
                this.searchSortedItemAttributes = sortedItemAttributes
                this.searchShowInactiveUsers = showInactiveUsers
                this.searchedItems = items
                items
            }

        return searchedSubitems
    }

    /**
     * Builds the preview table. It reads the board view's table configuration, filters, searches
     * and sorts the subitems, then lays out from top to bottom an optional group row and
     * parent-item row, a sticky subitems header, one row per subitem and an add-new row. Before
     * each step and for every subitem it checks scope.isActive, and it returns an empty
     * TableSubitemsData once the coroutine has been cancelled. Only a run that reaches the end
     * resets the last-added fields on data.
     */
    fun adaptSubitemsForTablePreview(
        data: BoardWithExcludedItems,
        item: TaskItem,
        group: ItemGroup,
        subitems: List<TaskItem> = listOf(),
        boardView: BoardView?,
        scrollToOffset: Int,
        query: String = "",
        includeGroupAndParentItem: Boolean = true,
        canEditBoard: Boolean,
        showInactiveUsers: Boolean,
        users: List<User>? = null,
        teams: List<Team>? = null,
        scope: CoroutineScope,
    ): TableSubitemsData {
        // Read on entry, before any early return and before the reset near the end. The result
        // therefore reports the id as it was when the call began. An early return leaves the
        // markers on data unchanged for the next call.
        val lastAddedItemId = data.lastAddedItemId
        // Without a board view, or with a configuration that is not a TableConfiguration, there
        // are no columns to lay out. An empty result is returned and none of the caches are
        // touched.
        if (boardView == null) {
            return TableSubitemsData()
        }

        val config = boardView.config
        if (config !is TableConfiguration) {
            return TableSubitemsData()
        }

        // columns may be null. In that case both key lists below are empty, no attribute gets
        // through, and the table keeps only the name and comments columns (contentColumnsCount is
        // 2).
        val columns: List<Column>? = (boardView.config as TableConfiguration).columns
        val boardColumnsOrder: List<String> =
            columns?.map { it.key } ?: emptyList()
        // hidden == true leaves out both false and null, so a column whose hidden flag is unset
        // counts as visible.
        val boardColumnsHidden: List<String> =
            columns?.filter { it.hidden == true }?.map { it.key } ?: emptyList()

        // associateBy keeps the last attribute for a repeated key, so if two attributes share a
        // key only the later one can be matched to a column.
        val itemAttributesByKey = data.board.itemAttributes.associateBy { it.key }
        // Column order decides attribute order. Column keys with no attribute are skipped, and
        // attributes named by no column are dropped entirely. Example: columns [b, x, a] with
        // attributes a and b give [b, a].
        val sortedItemAttributes: List<ItemAttribute> =
            boardColumnsOrder.mapNotNull { columnKey -> itemAttributesByKey[columnKey] }
        // Same order, with hidden columns removed. This list drives the layout, the content items
        // and the search, while filtering and sorting get sortedItemAttributes, which includes
        // hidden columns.
        val visibleItemAttributes: List<ItemAttribute> =
            sortedItemAttributes.filter { !boardColumnsHidden.contains(it.key) }

        // Drops board view filters on the "item-group-id" and "subitems-filter" columns before the
        // subitems are filtered; every other filter is passed on. Null filters become an empty
        // list.
        val filters =
            (boardView.config.filters ?: emptyList()).filter {
                it.column != "item-group-id" && it.column != "subitems-filter"
            }

        // With != false both flags default to true when subitemsConfiguration or its field is
        // null; only an explicit false turns them off. Example: applyFilters = null gives
        // applyFiltersToSubitems = true. The coloring flag affects only subitem rows.
        val applyFiltersToSubitems = (config).subitemsConfiguration?.applyFilters != false
        val applyColoringToSubitems = (config).subitemsConfiguration?.applyColoring != false

        // Cancellation checks sit between the costly steps. Returning at one of them leaves the
        // caches holding whatever the earlier steps stored.
        if (!scope.isActive) {
            return TableSubitemsData()
        }

        // A null users argument becomes an empty list for filtering, while person cells further
        // down fall back to UsersHolder.users in that case.
        val filteredSubitems =
            filterSubitems(
                subitems = subitems,
                filters = filters,
                sortedItemAttributes = sortedItemAttributes,
                users = users ?: emptyList(),
                showInactiveUsers = showInactiveUsers,
                excludedItemsIds = data.excludedItemsIds,
                applyFilters = applyFiltersToSubitems,
            )

        if (!scope.isActive) {
            return TableSubitemsData()
        }

        // The search runs on the filter output, so a subitem removed by the filters can never come
        // back through a query match. An empty query is passed on like any other.
        val searchedItems =
            searchSubitems(
                filteredSubitems = filteredSubitems,
                query = query,
                sortedItemAttributes = visibleItemAttributes,
                showInactiveUsers = showInactiveUsers,
            )

        if (!scope.isActive) {
            return TableSubitemsData()
        }

        // A new TableSortData with a new empty map is built on each call. Whether it equals the
        // previous one decides if sortItems sorts again. Null sorts become an empty list.
        val sortData =
            TableSortData(
                items = searchedItems,
                itemAndSubItemMap = mutableMapOf<Long, ItemWithSubitems>(),
                sorts = config.sorts ?: emptyList(),
                itemAttributes = sortedItemAttributes,
                excludedItemsIds = data.excludedItemsIds,
                showInactiveUsers = showInactiveUsers,
            )

        // sort is the final order of subitem rows. Its size later sets how far the header stays
        // sticky, and whether it is empty is passed to the parent item's coloring lookup.
        val sort = sortItems(sortData)

        if (!scope.isActive) {
            return TableSubitemsData()
        }

        // These three lists grow in step: each cells.add comes with one id++ and one items.add, so
        // index i of cells, the id i, and items[i] all refer to the same table position. A row's
        // itemPositions lists those ids.
        val rows = mutableListOf<RowData>()
        val cells = mutableListOf<CellData>()
        val items = mutableListOf<TableItem>()

        // Layout cursors. rowTop is the top of the next row to place, rowBottom the bottom of the
        // current one, and id the index the next cell will take in cells.
        var cellRight = 0
        var id = 0

        var rowTop = 0
        var rowBottom = 0

        cellRight += TABLE_EXPANDED_STICKY_COLUMN_WIDTH

        // Name column plus comments column plus one column per visible attribute. Example: 3
        // visible attributes give 5.
        val numberOfItemAttributes = visibleItemAttributes.size
        val contentColumnsCount = numberOfItemAttributes + 2

        // Per-column widths for column structure 0; the list always has contentColumnsCount
        // entries. Example with 3 attributes: [STICKY, COMMENTS, FIELD, FIELD, FIELD_END].
        val columnWidthColumns =
            mutableListOf<Int>().apply {
                add(TABLE_EXPANDED_STICKY_COLUMN_WIDTH)
                // With no attributes the comments column is the last one and gets the END width:
                // [STICKY, COMMENTS_END]. In the else branch numberOfItemAttributes is at least 1,
                // so the List size below is never negative.
                if (contentColumnsCount == 2) {
                    add(TABLE_COMMENTS_COLUMN_WIDTH_END)
                } else {
                    add(TABLE_COMMENTS_COLUMN_WIDTH)
                    // numberOfItemAttributes - 1 plain field widths followed by one FIELD_END.
                    // Example: 1 attribute adds no plain widths, only FIELD_END.
                    val fieldColumns =
                        List(numberOfItemAttributes - 1) { TABLE_FIELD_COLUMN_WIDTH }
                    addAll(fieldColumns)
                    add(TABLE_FIELD_COLUMN_WIDTH_END)
                }
            }

        // Two column structures. Index 0 holds the per-column widths used by ordinary rows. Index
        // 1 is a single column of the summed width, used by the add-new row (columnStructureIndex
        // = 1). Example: [a, b, c] gives [[a, b, c], [a + b + c]].
        val columnWidths = listOf(columnWidthColumns, listOf(columnWidthColumns.sum()))

        if (!scope.isActive) {
            return TableSubitemsData()
        }
        // Group row and parent-item row sit above the subitems header. When this is false the
        // header starts at top 0, rows holds nothing before it, and its stickiness index is 0.
        if (includeGroupAndParentItem) {
            val rowCellIds = mutableListOf<Int>()
            // The cells of this row are TABLE_GROUP_ROW_WITH_SHADOW_HEIGHT tall, while the RowData
            // height and the rowTop step below use TABLE_COLLAPSED_GROUP_HEIGHT.
            rowBottom = rowTop + TABLE_GROUP_ROW_WITH_SHADOW_HEIGHT

            // First cell of every row: the horizontally sticky name column. Its rect reaches the
            // with-shadow width, and minMaxWidthRange lets its width move between the collapsed
            // width and the with-shadow width.
            cells.add(
                CellData(
                    Rect(0, rowTop, TABLE_EXPANDED_STICKY_COLUMN_WITH_SHADOW_WIDTH, rowBottom),
                    isHorizontallySticky = true,
                    minMaxWidthRange =
                        IntRange(
                            TABLE_COLLAPSED_STICKY_COLUMN_WIDTH,
                            TABLE_EXPANDED_STICKY_COLUMN_WITH_SHADOW_WIDTH,
                        ),
                ),
            )
            rowCellIds.add(id)
            id++

            cellRight =
                TABLE_EXPANDED_STICKY_COLUMN_WIDTH +
                (if (contentColumnsCount == 2) TABLE_COMMENTS_COLUMN_WIDTH_END else TABLE_COMMENTS_COLUMN_WIDTH)

            cells.add(
                CellData(
                    Rect(TABLE_EXPANDED_STICKY_COLUMN_WIDTH, rowTop, cellRight, rowBottom),
                    isHorizontallySticky = false,
                ),
            )
            rowCellIds.add(id)
            id++

            visibleItemAttributes.forEachIndexed { elementIndex, _ ->
                cellRight =
                    TABLE_EXPANDED_STICKY_COLUMN_WIDTH +
                    TABLE_COMMENTS_COLUMN_WIDTH +
                    elementIndex * TABLE_FIELD_COLUMN_WIDTH +
                    (
                        if (elementIndex == visibleItemAttributes.lastIndex) {
                            TABLE_FIELD_COLUMN_WIDTH_END
                        } else {
                            TABLE_FIELD_COLUMN_WIDTH
                        }
                    )
                cells.add(
                    CellData(
                        Rect(
                            TABLE_EXPANDED_STICKY_COLUMN_WIDTH +
                                TABLE_COMMENTS_COLUMN_WIDTH +
                                (elementIndex * TABLE_FIELD_COLUMN_WIDTH),
                            rowTop,
                            cellRight,
                            rowBottom,
                        ),
                        isHorizontallySticky = false,
                    ),
                )
                rowCellIds.add(id)
                id++
            }

            // The group row uses column structure 0 and spans TABLE_COLLAPSED_GROUP_HEIGHT.
            // itemPositions holds the ids of the 2 + n cells just added.
            rows.add(
                RowData(
                    top = rowTop,
                    bottom = rowTop + TABLE_COLLAPSED_GROUP_HEIGHT,
                    height = TABLE_COLLAPSED_GROUP_HEIGHT,
                    columnStructureIndex = 0,
                    itemPositions = rowCellIds,
                ),
            )

            rowTop += TABLE_COLLAPSED_GROUP_HEIGHT

            // Content for the group row, in the same order as its cells: group name, comments
            // header, then one column name per visible attribute. The counts are fixed at 1 and
            // the group is shown expanded.
            items.add(
                TableItem.GroupNameItem(
                    id = group.id,
                    name = group.title.trim(),
                    color = group.color,
                    filteredItems = 1,
                    allItems = 1,
                    expanded = true,
                ),
            )

            items.add(
                TableItem.CommentsHeaderItem(
                    lastColumn = contentColumnsCount == 2,
                ),
            )

            // The type is the attribute's own type string, or "UNKNOWN" when no AttributeType
            // entry has exactly that name.
            visibleItemAttributes.forEachIndexed { index, it ->
                items.add(
                    TableItem.ColumnNameItem(
                        id = it.id,
                        key = it.key,
                        name = it.name,
                        type = if (AttributeType.entries.none { type -> type.name == it.type }) "UNKNOWN" else it.type,
                        lastField = index == visibleItemAttributes.lastIndex,
                        hasDescription = it.description != null,
                    ),
                )
            }

            // The parent-item row has the same three-part cell structure and is
            // SUBITEMS_TABLE_PARENT_ITEM_ROW_HEIGHT tall. Unlike the group row, its RowData bottom
            // is rowBottom, so the row and its cells have the same height.
            val parentItemRowCellIds = mutableListOf<Int>()
            rowBottom = rowTop + SUBITEMS_TABLE_PARENT_ITEM_ROW_HEIGHT

            cells.add(
                CellData(
                    Rect(0, rowTop, TABLE_EXPANDED_STICKY_COLUMN_WITH_SHADOW_WIDTH, rowBottom),
                    isHorizontallySticky = true,
                    minMaxWidthRange =
                        IntRange(
                            TABLE_COLLAPSED_STICKY_COLUMN_WIDTH,
                            TABLE_EXPANDED_STICKY_COLUMN_WITH_SHADOW_WIDTH,
                        ),
                ),
            )
            parentItemRowCellIds.add(id)
            id++

            cellRight =
                TABLE_EXPANDED_STICKY_COLUMN_WIDTH +
                (if (contentColumnsCount == 2) TABLE_COMMENTS_COLUMN_WIDTH_END else TABLE_COMMENTS_COLUMN_WIDTH)

            cells.add(
                CellData(
                    Rect(TABLE_EXPANDED_STICKY_COLUMN_WIDTH, rowTop, cellRight, rowBottom),
                    isHorizontallySticky = false,
                ),
            )
            parentItemRowCellIds.add(id)
            id++

            visibleItemAttributes.forEachIndexed { elementIndex, _ ->
                cellRight =
                    TABLE_EXPANDED_STICKY_COLUMN_WIDTH +
                    TABLE_COMMENTS_COLUMN_WIDTH +
                    elementIndex * TABLE_FIELD_COLUMN_WIDTH +
                    (
                        if (elementIndex == visibleItemAttributes.lastIndex) {
                            TABLE_FIELD_COLUMN_WIDTH_END
                        } else {
                            TABLE_FIELD_COLUMN_WIDTH
                        }
                    )
                cells.add(
                    CellData(
                        Rect(
                            TABLE_EXPANDED_STICKY_COLUMN_WIDTH +
                                TABLE_COMMENTS_COLUMN_WIDTH +
                                (elementIndex * TABLE_FIELD_COLUMN_WIDTH),
                            rowTop,
                            cellRight,
                            rowBottom,
                        ),
                        isHorizontallySticky = false,
                    ),
                )
                parentItemRowCellIds.add(id)
                id++
            }

            rows.add(
                RowData(
                    top = rowTop,
                    bottom = rowBottom,
                    height = SUBITEMS_TABLE_PARENT_ITEM_ROW_HEIGHT,
                    columnStructureIndex = 0,
                    itemPositions = parentItemRowCellIds,
                ),
            )

            // The next row starts where the parent row ends.
            rowTop = rowBottom

            // The parent item's colorings are computed whenever the feature is enabled;
            // applyColoringToSubitems does not affect them. A null users or teams argument falls
            // back to the holders. The last argument is whether the sorted subitem list is
            // non-empty. With the feature off, null is passed to every getColorForCell call.
            val itemColoringRespectingItemTitle: List<ConditionalColoring>? =
                if (FeaturesAccessHolder.isConditionalColoringEnabled()) {
                    ConditionalColoringUtil.getColoringsForItem(
                        item,
                        (config).conditionalColorings,
                        data.board.itemAttributes,
                        users ?: UsersHolder.users,
                        teams ?: TeamsHolder.teams,
                        data.board.itemGroups,
                        showInactiveUsers,
                        sort.isNotEmpty(),
                    )
                } else {
                    null
                }

            // The parent item's name cell is colored with the "item-title" entry of its colorings.
            // isSubitem follows parentId, so it is true only if the parent item has a parent of
            // its own.
            items.add(
                TableItem.TaskNameItem(
                    id = item.id,
                    name = item.title.trim(),
                    groupColor = group.color,
                    commentCount = item.commentCount,
                    canChangeItem = canEditBoard,
                    entityName = data.board.entityName,
                    childEntityName = data.board.childEntityName,
                    backgroundColor =
                        ConditionalColoringUtil.getColorForCell(
                            itemColoringRespectingItemTitle,
                            "item-title",
                        ),
                    isSubitem = item.parentId != null,
                    parentId = item.parentId,
                    groupId = item.itemGroupId,
                ),
            )

            // The parent's comments cell takes the "item-title" color, while subitem comments
            // cells pass null as the key. isSubitem is fixed to false here.
            items.add(
                TableItem.CommentsItem(
                    itemId = item.id,
                    commentCount = item.commentCount,
                    backgroundColor =
                        ConditionalColoringUtil.getColorForCell(
                            itemColoringRespectingItemTitle,
                            "item-title",
                        ),
                    isSubitem = false,
                    lastColumn = contentColumnsCount == 2,
                ),
            )

            // One content item per visible attribute, chosen by the attribute's raw type string.
            // Every branch adds exactly one item, which keeps items in step with the field cells
            // laid out earlier for this row. Type strings not listed go to
            // UnknownAttributeTypeItem.
            visibleItemAttributes.forEachIndexed { elementIndex, it ->
                when (it.type) {
                    "STRING" -> {
                        // A missing or null value becomes "". A stored value that is not a String
                        // makes the cast throw. rawValue always carries the original stored value.
                        val value = item.attributes[it.key] as String? ?: ""
                        items.add(
                            TableItem.StringItem(
                                string = value,
                                itemId = item.id,
                                attributeId = it.id,
                                attributeName = it.name,
                                attributeKey = it.key,
                                rawValue = item.attributes[it.key],
                                backgroundColor =
                                    ConditionalColoringUtil.getColorForCell(
                                        itemColoringRespectingItemTitle,
                                        it.key,
                                    ),
                                isSubitem = false,
                                lastField = elementIndex == visibleItemAttributes.lastIndex,
                            ),
                        )
                    }
                    "PERSON" -> {
                        val peopleAttribute: List<AttributePersonExtended> =
                            (item.attributes[it.key] as ArrayList<Any>?)?.mapNotNull { person ->
                                val personId = (person as Map<*, *>)["id"] as Double
                                val isTeam = person["team"] as Boolean

                                // A non-null users list is searched even when it is empty, with no
                                // fallback to UsersHolder; only null falls back. Teams follow the
                                // same rule.
                                val user =
                                    if (users != null) {
                                        users.find { user -> user.id.toDouble() == personId }
                                    } else {
                                        UsersHolder.users?.find { user -> user.id.toDouble() == personId }
                                    }

                                val team =
                                    if (teams != null) {
                                        teams.find { team -> team.id.toDouble() == personId }
                                    } else {
                                        TeamsHolder.teams?.find { team -> team.id.toDouble() == personId }
                                    }

                                // A team entry needs only a matching team. A user entry is dropped
                                // when the user is missing, deleted == true, or INACTIVE while
                                // showInactiveUsers is false. Example: [{id 7, team false}] with
                                // user 7 INACTIVE and showInactiveUsers false gives an empty
                                // people list.
                                when (isTeam) {
                                    true -> {
                                        team?.let { team ->
                                            AttributePersonExtended(
                                                id = personId.toLong(),
                                                isTeam = isTeam,
                                                name = team.title,
                                                photoBackgroundColor = team.color,
                                                photoUrls = team.iconUrls,
                                            )
                                        }
                                    }
                                    false -> {
                                        if (
                                            user == null ||
                                            user.deleted == true ||
                                            (
                                                user.status == UserStatus.INACTIVE &&
                                                    !showInactiveUsers
                                            )
                                        ) {
                                            null
                                        } else {
                                            AttributePersonExtended(
                                                id = personId.toLong(),
                                                isTeam = isTeam,
                                                name = user.name,
                                                photoBackgroundColor = user.photoBackgroundColor,
                                                photoUrls = user.photoUrls,
                                            )
                                        }
                                    }
                                }
                            } ?: listOf()

                        items.add(
                            TableItem.PersonItem(
                                people = peopleAttribute,
                                itemId = item.id,
                                attributeId = it.id,
                                attributeName = it.name,
                                attributeKey = it.key,
                                rawValue = item.attributes[it.key],
                                backgroundColor =
                                    ConditionalColoringUtil.getColorForCell(
                                        itemColoringRespectingItemTitle,
                                        it.key,
                                    ),
                                isSubitem = false,
                                lastField = elementIndex == visibleItemAttributes.lastIndex,
                            ),
                        )
                    }
                    "NUMBER" -> {
                        // Any non-null stored value is passed to toFormattedNumberString, and null
                        // becomes "". The number configuration travels with the item and is not
                        // applied here.
                        val value = (item.attributes[it.key])?.toFormattedNumberString() ?: ""
                        items.add(
                            TableItem.NumberItem(
                                number = value,
                                configuration = it.configuration?.numberConfiguration,
                                itemId = item.id,
                                attributeId = it.id,
                                attributeName = it.name,
                                attributeKey = it.key,
                                rawValue = item.attributes[it.key],
                                backgroundColor =
                                    ConditionalColoringUtil.getColorForCell(
                                        itemColoringRespectingItemTitle,
                                        it.key,
                                    ),
                                isSubitem = false,
                                lastField = elementIndex == visibleItemAttributes.lastIndex,
                            ),
                        )
                    }
                    "DATE_TIME" -> {
                        // The stored string is passed on unchanged together with the current
                        // user's time zone, which is null when UsersHolder.me or its user is
                        // missing.
                        val value = (item.attributes[it.key] as String?) ?: ""
                        items.add(
                            TableItem.DateItem(
                                date = value,
                                configuration = it.configuration?.dateTimeConfiguration,
                                userTimezone = UsersHolder.me?.user?.timeZone,
                                itemId = item.id,
                                attributeId = it.id,
                                attributeName = it.name,
                                attributeKey = it.key,
                                rawValue = item.attributes[it.key],
                                backgroundColor =
                                    ConditionalColoringUtil.getColorForCell(
                                        itemColoringRespectingItemTitle,
                                        it.key,
                                    ),
                                isSubitem = false,
                                lastField = elementIndex == visibleItemAttributes.lastIndex,
                            ),
                        )
                    }
                    "TIMELINE" -> {
                        // When present, the map must hold String "start" and "end" values or the
                        // casts throw. A missing map gives empty dates and a null time zone.
                        val timelineAttribute = item.attributes[it.key] as Map<*, *>?
                        if (timelineAttribute != null) {
                            val start = timelineAttribute["start"] as String
                            val end = timelineAttribute["end"] as String
                            items.add(
                                TableItem.TimelineItem(
                                    startDate = start,
                                    endDate = end,
                                    configuration = it.configuration?.timelineConfiguration,
                                    userTimezone = UsersHolder.me?.user?.timeZone,
                                    itemId = item.id,
                                    attributeId = it.id,
                                    attributeName = it.name,
                                    attributeKey = it.key,
                                    rawValue = item.attributes[it.key],
                                    backgroundColor =
                                        ConditionalColoringUtil.getColorForCell(
                                            itemColoringRespectingItemTitle,
                                            it.key,
                                        ),
                                    isSubitem = false,
                                    lastField = elementIndex == visibleItemAttributes.lastIndex,
                                ),
                            )
                        } else {
                            items.add(
                                TableItem.TimelineItem(
                                    startDate = "",
                                    endDate = "",
                                    configuration = it.configuration?.timelineConfiguration,
                                    userTimezone = null,
                                    itemId = item.id,
                                    attributeId = it.id,
                                    attributeName = it.name,
                                    attributeKey = it.key,
                                    rawValue = item.attributes[it.key],
                                    backgroundColor =
                                        ConditionalColoringUtil.getColorForCell(
                                            itemColoringRespectingItemTitle,
                                            it.key,
                                        ),
                                    isSubitem = false,
                                    lastField = elementIndex == visibleItemAttributes.lastIndex,
                                ),
                            )
                        }
                    }
                    "TAG" -> {
                        // The stored comma string is split without trimming, then the configured
                        // values whose key appears and whose title is non-null are kept, in
                        // configuration order. Example: "c,a" with configured a, b, c gives tags a
                        // and c. "a, c" does not match key c because of the space.
                        val tags =
                            (item.attributes[it.key] as String?)?.split(",")
                                ?: listOf()
                        val tagsItems =
                            it.configuration
                                ?.values
                                ?.mapNotNull { tag ->
                                    if (tags.contains(tag.key) && tag.title != null) {
                                        AttributeTag(
                                            title = tag.title,
                                            color = tag.color,
                                        )
                                    } else {
                                        null
                                    }
                                }
                                ?: listOf()

                        items.add(
                            TableItem.TagItem(
                                tags = tagsItems,
                                itemId = item.id,
                                attributeId = it.id,
                                attributeName = it.name,
                                attributeKey = it.key,
                                rawValue = item.attributes[it.key],
                                backgroundColor =
                                    ConditionalColoringUtil.getColorForCell(
                                        itemColoringRespectingItemTitle,
                                        it.key,
                                    ),
                                isSubitem = false,
                                lastField = elementIndex == visibleItemAttributes.lastIndex,
                            ),
                        )
                    }
                    "STATUS" -> {
                        // The stored key is looked up first and the configured default second.
                        // Example: stored "x" missing from the values, default "y" present, shows
                        // status y. Inside the find lambdas, it means the configured value, not
                        // the attribute.
                        val statusAttributeKey = item.attributes[it.key] as String?
                        val defaultStatusKey = it.configuration?.defaultValue
                        val statusItem =
                            it.configuration?.values?.find { it.key == statusAttributeKey }
                                ?: it.configuration?.values?.find { it.key == defaultStatusKey }

                        if (statusItem != null) {
                            // A found status with a null title shows as "", but its color and key
                            // are still passed on.
                            val value = statusItem.title ?: ""
                            items.add(
                                TableItem.StatusItem(
                                    statusName = value,
                                    color = statusItem.color,
                                    key = statusItem.key,
                                    itemId = item.id,
                                    attributeId = it.id,
                                    attributeName = it.name,
                                    attributeKey = it.key,
                                    rawValue = item.attributes[it.key],
                                    backgroundColor =
                                        ConditionalColoringUtil.getColorForCell(
                                            itemColoringRespectingItemTitle,
                                            it.key,
                                        ),
                                    isSubitem = false,
                                    lastField = elementIndex == visibleItemAttributes.lastIndex,
                                ),
                            )
                        } else {
                            // Without a status to show, the cell still gets its item, as in the board table.
                            items.add(
                                TableItem.UnknownAttributeTypeItem(
                                    hasValue = false,
                                    itemId = item.id,
                                    attributeId = it.id,
                                    attributeName = it.name,
                                    attributeKey = it.key,
                                    rawValue = item.attributes[it.key],
                                    isSubitem = false,
                                    lastField = elementIndex == visibleItemAttributes.lastIndex,
                                ),
                            )
                        }
                    }
                    "LINK" -> {
                        // When present, the map must hold a String "url"; displayText may be
                        // missing or null. A null map gives a LinkItem whose link is null.
                        val linkAttribute = item.attributes[it.key] as Map<*, *>?
                        if (linkAttribute != null) {
                            val link =
                                LinkAttributeData(
                                    (linkAttribute["displayText"] as String?),
                                    linkAttribute["url"] as String,
                                )

                            items.add(
                                TableItem.LinkItem(
                                    link = link,
                                    itemId = item.id,
                                    attributeId = it.id,
                                    attributeName = it.name,
                                    attributeKey = it.key,
                                    rawValue = item.attributes[it.key],
                                    backgroundColor =
                                        ConditionalColoringUtil.getColorForCell(
                                            itemColoringRespectingItemTitle,
                                            it.key,
                                        ),
                                    isSubitem = false,
                                    lastField = elementIndex == visibleItemAttributes.lastIndex,
                                ),
                            )
                        } else {
                            items.add(
                                TableItem.LinkItem(
                                    link = null,
                                    itemId = item.id,
                                    attributeId = it.id,
                                    attributeName = it.name,
                                    attributeKey = it.key,
                                    rawValue = item.attributes[it.key],
                                    backgroundColor =
                                        ConditionalColoringUtil.getColorForCell(
                                            itemColoringRespectingItemTitle,
                                            it.key,
                                        ),
                                    isSubitem = false,
                                    lastField = elementIndex == visibleItemAttributes.lastIndex,
                                ),
                            )
                        }
                    }
                    "RICH_TEXT" -> {
                        // text keeps the stored markup, and parsedText is Jsoup's text of it, with
                        // tags removed and whitespace collapsed. Example: "<p>Hi <b>you</b></p>"
                        // gives "Hi you". Null becomes "" for both.
                        val richText = item.attributes[it.key] as String?
                        items.add(
                            TableItem.RichTextItem(
                                text = richText ?: "",
                                parsedText = Jsoup.parse(richText ?: "").text(),
                                itemId = item.id,
                                attributeId = it.id,
                                attributeName = it.name,
                                attributeKey = it.key,
                                rawValue = item.attributes[it.key],
                                backgroundColor =
                                    ConditionalColoringUtil.getColorForCell(
                                        itemColoringRespectingItemTitle,
                                        it.key,
                                    ),
                                isSubitem = false,
                                lastField = elementIndex == visibleItemAttributes.lastIndex,
                            ),
                        )
                    }
                    else -> {
                        // hasValue is true when any non-null value is stored, so the cell can tell
                        // an empty value from a value of a type it cannot show.
                        items.add(
                            TableItem.UnknownAttributeTypeItem(
                                hasValue = item.attributes[it.key] != null,
                                itemId = item.id,
                                attributeId = it.id,
                                attributeName = it.name,
                                attributeKey = it.key,
                                rawValue = item.attributes[it.key],
                                backgroundColor =
                                    ConditionalColoringUtil.getColorForCell(
                                        itemColoringRespectingItemTitle,
                                        it.key,
                                    ),
                                isSubitem = false,
                                lastField = elementIndex == visibleItemAttributes.lastIndex,
                            ),
                        )
                    }
                }
            }
        }

        // Subitems header row, sticky while its subitems are scrolled
        val headerRowCellIds = mutableListOf<Int>()
        // verticalStickinessIndex is rows.lastIndex + 1, the index this header row will have once
        // it is added below. With the group and parent rows present that is 2, otherwise 0.
        rowBottom = rowTop + TABLE_GROUP_ROW_WITH_SHADOW_HEIGHT

        cells.add(
            CellData(
                Rect(0, rowTop, TABLE_EXPANDED_STICKY_COLUMN_WITH_SHADOW_WIDTH, rowBottom),
                verticalStickinessIndex = rows.lastIndex + 1,
                isHorizontallySticky = true,
                minMaxWidthRange =
                    IntRange(
                        TABLE_COLLAPSED_STICKY_COLUMN_WIDTH,
                        TABLE_EXPANDED_STICKY_COLUMN_WITH_SHADOW_WIDTH,
                    ),
            ),
        )
        headerRowCellIds.add(id)
        id++

        cellRight =
            TABLE_EXPANDED_STICKY_COLUMN_WIDTH +
            (if (contentColumnsCount == 2) TABLE_COMMENTS_COLUMN_WIDTH_END else TABLE_COMMENTS_COLUMN_WIDTH)

        cells.add(
            CellData(
                Rect(TABLE_EXPANDED_STICKY_COLUMN_WIDTH, rowTop, cellRight, rowBottom),
                verticalStickinessIndex = rows.lastIndex + 1,
                isHorizontallySticky = false,
            ),
        )
        headerRowCellIds.add(id)
        id++

        visibleItemAttributes.forEachIndexed { elementIndex, _ ->
            cellRight =
                TABLE_EXPANDED_STICKY_COLUMN_WIDTH +
                TABLE_COMMENTS_COLUMN_WIDTH +
                elementIndex * TABLE_FIELD_COLUMN_WIDTH +
                (
                    if (elementIndex == visibleItemAttributes.lastIndex) {
                        TABLE_FIELD_COLUMN_WIDTH_END
                    } else {
                        TABLE_FIELD_COLUMN_WIDTH
                    }
                )
            cells.add(
                CellData(
                    Rect(
                        TABLE_EXPANDED_STICKY_COLUMN_WIDTH +
                            TABLE_COMMENTS_COLUMN_WIDTH +
                            (elementIndex * TABLE_FIELD_COLUMN_WIDTH),
                        rowTop,
                        cellRight,
                        rowBottom,
                    ),
                    verticalStickinessIndex = rows.lastIndex + 1,
                    isHorizontallySticky = false,
                ),
            )
            headerRowCellIds.add(id)
            id++
        }

        // The stickiness range starts empty at rowTop and is replaced after the subitem loop. The
        // RowData is kept in a local so it can be updated after it has been added to rows.
        val subitemsHeaderRow =
            RowData(
                top = rowTop,
                bottom = rowTop + TABLE_COLLAPSED_GROUP_HEIGHT,
                height = TABLE_COLLAPSED_GROUP_HEIGHT,
                columnStructureIndex = 0,
                itemPositions = headerRowCellIds,
                isVerticallySticky = true,
                verticalStickinessRange = IntRange(rowTop, rowTop),
            )
        rows.add(subitemsHeaderRow)

        rowTop += TABLE_COLLAPSED_GROUP_HEIGHT
        // Every subitem row and the add-new row store this index as headerRowIndex, linking them
        // to the sticky header above.
        val subitemsHeaderRowIndex = rows.lastIndex

        // Header content in cell order: subitems header, comments header, one column name per
        // visible attribute, matching the 2 + n cells above.
        items.add(TableItem.SubitemsHeaderItem(group.color, data.board.childEntityName))

        items.add(
            TableItem.CommentsHeaderItem(
                lastColumn = contentColumnsCount == 2,
            ),
        )

        visibleItemAttributes.forEachIndexed { index, it ->
            items.add(
                TableItem.ColumnNameItem(
                    id = it.id,
                    key = it.key,
                    name = it.name,
                    type = if (AttributeType.entries.none { type -> type.name == it.type }) "UNKNOWN" else it.type,
                    lastField = index == visibleItemAttributes.lastIndex,
                    hasDescription = it.description != null,
                ),
            )
        }

        // -1 means no row here belongs to the last-added subitem, and it stays -1 unless the loop
        // finds it.
        var lastAddedItemCellIndex = -1
        for (subitem in sort) {
            // Checked once per subitem. A cancelled run throws away everything laid out so far and
            // returns an empty result without resetting the data markers.
            if (!scope.isActive) {
                return TableSubitemsData()
            }

            val subitemRowCellIds = mutableListOf<Int>()
            // The index recorded is that of the sticky name cell this row is about to add.
            // Example: with 12 cells already placed, it is 12. If the id appeared twice, the later
            // row would win.
            if (lastAddedItemId != -1L && lastAddedItemId == subitem.id) {
                lastAddedItemCellIndex = cells.lastIndex + 1
            }
            // Every subitem row has the same height, so row k (counting from 0) starts at the
            // header's bottom plus k·TABLE_ITEM_ROW_HEIGHT.
            rowBottom = rowTop + TABLE_ITEM_ROW_HEIGHT

            cells.add(
                CellData(
                    Rect(0, rowTop, TABLE_EXPANDED_STICKY_COLUMN_WITH_SHADOW_WIDTH, rowBottom),
                    isHorizontallySticky = true,
                    minMaxWidthRange =
                        IntRange(
                            TABLE_COLLAPSED_STICKY_COLUMN_WIDTH,
                            TABLE_EXPANDED_STICKY_COLUMN_WITH_SHADOW_WIDTH,
                        ),
                ),
            )
            subitemRowCellIds.add(id)
            id++

            cellRight =
                TABLE_EXPANDED_STICKY_COLUMN_WIDTH +
                (if (contentColumnsCount == 2) TABLE_COMMENTS_COLUMN_WIDTH_END else TABLE_COMMENTS_COLUMN_WIDTH)

            cells.add(
                CellData(
                    Rect(TABLE_EXPANDED_STICKY_COLUMN_WIDTH, rowTop, cellRight, rowBottom),
                    isHorizontallySticky = false,
                ),
            )
            subitemRowCellIds.add(id)
            id++

            val subitemColorings: List<ConditionalColoring>? =
                if (FeaturesAccessHolder.isConditionalColoringEnabled() && applyColoringToSubitems) {
                    ConditionalColoringUtil.getColoringsForItem(
                        subitem,
                        (config).conditionalColorings,
                        data.board.itemAttributes,
                        users ?: UsersHolder.users,
                        teams ?: TeamsHolder.teams,
                        data.board.itemGroups,
                        showInactiveUsers,
                        false,
                    )
                } else {
                    null
                }

            // Each subitem's name cell takes the group color and the "item-title" coloring.
            // isSubitem follows the subitem's parentId rather than being fixed to true.
            items.add(
                TableItem.TaskNameItem(
                    id = subitem.id,
                    name = subitem.title.trim(),
                    groupColor = group.color,
                    commentCount = subitem.commentCount,
                    canChangeItem = canEditBoard,
                    entityName = data.board.entityName,
                    childEntityName = data.board.childEntityName,
                    backgroundColor =
                        ConditionalColoringUtil.getColorForCell(
                            subitemColorings,
                            "item-title",
                        ),
                    isSubitem = subitem.parentId != null,
                    parentId = subitem.parentId,
                    groupId = subitem.itemGroupId,
                ),
            )

            // The comments cell asks getColorForCell with a null key, where the parent row used
            // "item-title".
            items.add(
                TableItem.CommentsItem(
                    itemId = subitem.id,
                    commentCount = subitem.commentCount,
                    backgroundColor = ConditionalColoringUtil.getColorForCell(subitemColorings, null),
                    isSubitem = true,
                    lastColumn = contentColumnsCount == 2,
                ),
            )

            // In subitem rows each attribute's cell is added and its content item follows in the
            // same iteration, which keeps the two lists in step even if a branch changes.
            visibleItemAttributes.forEachIndexed { elementIndex, it ->
                cellRight =
                    TABLE_EXPANDED_STICKY_COLUMN_WIDTH +
                    TABLE_COMMENTS_COLUMN_WIDTH +
                    elementIndex * TABLE_FIELD_COLUMN_WIDTH +
                    (
                        if (elementIndex == visibleItemAttributes.lastIndex) {
                            TABLE_FIELD_COLUMN_WIDTH_END
                        } else {
                            TABLE_FIELD_COLUMN_WIDTH
                        }
                    )
                cells.add(
                    CellData(
                        Rect(
                            TABLE_EXPANDED_STICKY_COLUMN_WIDTH +
                                TABLE_COMMENTS_COLUMN_WIDTH +
                                (elementIndex * TABLE_FIELD_COLUMN_WIDTH),
                            rowTop,
                            cellRight,
                            rowBottom,
                        ),
                        isHorizontallySticky = false,
                    ),
                )
                subitemRowCellIds.add(id)
                id++

                when (it.type) {
                    "STRING" -> {
                        // Same rule as the parent row: null becomes "" and a non-String value
                        // throws. Colors come from subitemColorings.
                        val value = subitem.attributes[it.key] as String? ?: ""
                        items.add(
                            TableItem.StringItem(
                                string = value,
                                itemId = subitem.id,
                                attributeId = it.id,
                                attributeName = it.name,
                                attributeKey = it.key,
                                rawValue = subitem.attributes[it.key],
                                backgroundColor =
                                    ConditionalColoringUtil.getColorForCell(
                                        subitemColorings,
                                        it.key,
                                    ),
                                isSubitem = true,
                                lastField = elementIndex == visibleItemAttributes.lastIndex,
                            ),
                        )
                    }
                    "PERSON" -> {
                        // The people list is resolved as for the parent row, with the same
                        // preference for the passed users and teams over the holders and the same
                        // dropping of deleted or hidden inactive users.
                        val peopleAttribute: List<AttributePersonExtended> =
                            (subitem.attributes[it.key] as ArrayList<Any>?)?.mapNotNull { person ->
                                val personId = (person as Map<*, *>)["id"] as Double
                                val isTeam = person["team"] as Boolean

                                // users.find scans the whole list for each person entry, so the
                                // cost grows with subitems × people × users.
                                val user =
                                    if (users != null) {
                                        users.find { user -> user.id.toDouble() == personId }
                                    } else {
                                        UsersHolder.users?.find { user -> user.id.toDouble() == personId }
                                    }

                                val team =
                                    if (teams != null) {
                                        teams.find { team -> team.id.toDouble() == personId }
                                    } else {
                                        TeamsHolder.teams?.find { team -> team.id.toDouble() == personId }
                                    }

                                // Only the person's team flag decides between the team and the
                                // user lookup. A team id that matches a user but no team still
                                // yields nothing.
                                when (isTeam) {
                                    true -> {
                                        team?.let { team ->
                                            AttributePersonExtended(
                                                id = personId.toLong(),
                                                isTeam = isTeam,
                                                name = team.title,
                                                photoBackgroundColor = team.color,
                                                photoUrls = team.iconUrls,
                                            )
                                        }
                                    }
                                    false -> {
                                        if (
                                            user == null ||
                                            user.deleted == true ||
                                            (
                                                user.status == UserStatus.INACTIVE &&
                                                    !showInactiveUsers
                                            )
                                        ) {
                                            null
                                        } else {
                                            AttributePersonExtended(
                                                id = personId.toLong(),
                                                isTeam = isTeam,
                                                name = user.name,
                                                photoBackgroundColor = user.photoBackgroundColor,
                                                photoUrls = user.photoUrls,
                                            )
                                        }
                                    }
                                }
                            } ?: listOf()

                        items.add(
                            TableItem.PersonItem(
                                people = peopleAttribute,
                                itemId = subitem.id,
                                attributeId = it.id,
                                attributeName = it.name,
                                attributeKey = it.key,
                                rawValue = subitem.attributes[it.key],
                                backgroundColor =
                                    ConditionalColoringUtil.getColorForCell(
                                        subitemColorings,
                                        it.key,
                                    ),
                                isSubitem = true,
                                lastField = elementIndex == visibleItemAttributes.lastIndex,
                            ),
                        )
                    }
                    "NUMBER" -> {
                        // The formatted text is for display; rawValue keeps the unformatted stored
                        // value for the same cell.
                        val value = (subitem.attributes[it.key])?.toFormattedNumberString() ?: ""
                        items.add(
                            TableItem.NumberItem(
                                number = value,
                                configuration = it.configuration?.numberConfiguration,
                                itemId = subitem.id,
                                attributeId = it.id,
                                attributeName = it.name,
                                attributeKey = it.key,
                                rawValue = subitem.attributes[it.key],
                                backgroundColor =
                                    ConditionalColoringUtil.getColorForCell(
                                        subitemColorings,
                                        it.key,
                                    ),
                                isSubitem = true,
                                lastField = elementIndex == visibleItemAttributes.lastIndex,
                            ),
                        )
                    }
                    "DATE_TIME" -> {
                        // A date string is passed unformatted; the configuration and time zone go
                        // to the item for later use.
                        val value = (subitem.attributes[it.key] as String?) ?: ""
                        items.add(
                            TableItem.DateItem(
                                date = value,
                                configuration = it.configuration?.dateTimeConfiguration,
                                userTimezone = UsersHolder.me?.user?.timeZone,
                                itemId = subitem.id,
                                attributeId = it.id,
                                attributeName = it.name,
                                attributeKey = it.key,
                                rawValue = subitem.attributes[it.key],
                                backgroundColor =
                                    ConditionalColoringUtil.getColorForCell(
                                        subitemColorings,
                                        it.key,
                                    ),
                                isSubitem = true,
                                lastField = elementIndex == visibleItemAttributes.lastIndex,
                            ),
                        )
                    }
                    "TIMELINE" -> {
                        // A present timeline map must contain both String dates, or the cast
                        // throws for this subitem.
                        val timelineAttribute = subitem.attributes[it.key] as Map<*, *>?
                        if (timelineAttribute != null) {
                            val start = timelineAttribute["start"] as String
                            val end = timelineAttribute["end"] as String
                            items.add(
                                TableItem.TimelineItem(
                                    startDate = start,
                                    endDate = end,
                                    configuration = it.configuration?.timelineConfiguration,
                                    userTimezone = UsersHolder.me?.user?.timeZone,
                                    itemId = subitem.id,
                                    attributeId = it.id,
                                    attributeName = it.name,
                                    attributeKey = it.key,
                                    rawValue = subitem.attributes[it.key],
                                    backgroundColor =
                                        ConditionalColoringUtil.getColorForCell(
                                            subitemColorings,
                                            it.key,
                                        ),
                                    isSubitem = true,
                                    lastField = elementIndex == visibleItemAttributes.lastIndex,
                                ),
                            )
                        } else {
                            items.add(
                                TableItem.TimelineItem(
                                    startDate = "",
                                    endDate = "",
                                    configuration = it.configuration?.timelineConfiguration,
                                    userTimezone = null,
                                    itemId = subitem.id,
                                    attributeId = it.id,
                                    attributeName = it.name,
                                    attributeKey = it.key,
                                    rawValue = subitem.attributes[it.key],
                                    backgroundColor =
                                        ConditionalColoringUtil.getColorForCell(
                                            subitemColorings,
                                            it.key,
                                        ),
                                    isSubitem = true,
                                    lastField = elementIndex == visibleItemAttributes.lastIndex,
                                ),
                            )
                        }
                    }
                    "TAG" -> {
                        // Tag order comes from the attribute configuration, not from the stored
                        // string, so two subitems with the same tags in a different stored order
                        // show the same list.
                        val tags =
                            (subitem.attributes[it.key] as String?)?.split(",")
                                ?: listOf()
                        val tagsItems =
                            it.configuration
                                ?.values
                                ?.mapNotNull { tag ->
                                    if (tags.contains(tag.key) && tag.title != null) {
                                        AttributeTag(
                                            title = tag.title,
                                            color = tag.color,
                                        )
                                    } else {
                                        null
                                    }
                                }
                                ?: listOf()

                        items.add(
                            TableItem.TagItem(
                                tags = tagsItems,
                                itemId = subitem.id,
                                attributeId = it.id,
                                attributeName = it.name,
                                attributeKey = it.key,
                                rawValue = subitem.attributes[it.key],
                                backgroundColor =
                                    ConditionalColoringUtil.getColorForCell(
                                        subitemColorings,
                                        it.key,
                                    ),
                                isSubitem = true,
                                lastField = elementIndex == visibleItemAttributes.lastIndex,
                            ),
                        )
                    }
                    "STATUS" -> {
                        // A subitem with no stored status still shows the default status when the
                        // configuration names one that exists; with neither, the branch below
                        // runs.
                        val statusAttributeKey = subitem.attributes[it.key] as String?
                        val defaultStatusKey = it.configuration?.defaultValue
                        val statusItem =
                            it.configuration?.values?.find { it.key == statusAttributeKey }
                                ?: it.configuration?.values?.find { it.key == defaultStatusKey }

                        if (statusItem != null) {
                            val value = statusItem.title ?: ""
                            items.add(
                                TableItem.StatusItem(
                                    statusName = value,
                                    color = statusItem.color,
                                    key = statusItem.key,
                                    itemId = subitem.id,
                                    attributeId = it.id,
                                    attributeName = it.name,
                                    attributeKey = it.key,
                                    rawValue = subitem.attributes[it.key],
                                    backgroundColor =
                                        ConditionalColoringUtil.getColorForCell(
                                            subitemColorings,
                                            it.key,
                                        ),
                                    isSubitem = true,
                                    lastField = elementIndex == visibleItemAttributes.lastIndex,
                                ),
                            )
                        } else {
                            // Without a status to show, the cell still gets its item, as in the board table.
                            items.add(
                                TableItem.UnknownAttributeTypeItem(
                                    hasValue = false,
                                    itemId = subitem.id,
                                    attributeId = it.id,
                                    attributeName = it.name,
                                    attributeKey = it.key,
                                    rawValue = subitem.attributes[it.key],
                                    isSubitem = true,
                                    lastField = elementIndex == visibleItemAttributes.lastIndex,
                                ),
                            )
                        }
                    }
                    "LINK" -> {
                        // displayText may be null, in which case LinkAttributeData gets null text
                        // and the url is still required.
                        val linkAttribute = subitem.attributes[it.key] as Map<*, *>?
                        if (linkAttribute != null) {
                            val link =
                                LinkAttributeData(
                                    (linkAttribute["displayText"] as String?),
                                    linkAttribute["url"] as String,
                                )

                            items.add(
                                TableItem.LinkItem(
                                    link = link,
                                    itemId = subitem.id,
                                    attributeId = it.id,
                                    attributeName = it.name,
                                    attributeKey = it.key,
                                    rawValue = subitem.attributes[it.key],
                                    backgroundColor =
                                        ConditionalColoringUtil.getColorForCell(
                                            subitemColorings,
                                            it.key,
                                        ),
                                    isSubitem = true,
                                    lastField = elementIndex == visibleItemAttributes.lastIndex,
                                ),
                            )
                        } else {
                            items.add(
                                TableItem.LinkItem(
                                    link = null,
                                    itemId = subitem.id,
                                    attributeId = it.id,
                                    attributeName = it.name,
                                    attributeKey = it.key,
                                    rawValue = subitem.attributes[it.key],
                                    backgroundColor =
                                        ConditionalColoringUtil.getColorForCell(
                                            subitemColorings,
                                            it.key,
                                        ),
                                    isSubitem = true,
                                    lastField = elementIndex == visibleItemAttributes.lastIndex,
                                ),
                            )
                        }
                    }
                    "RICH_TEXT" -> {
                        // Jsoup parses the stored fragment as a full document and text() returns
                        // its readable text only.
                        val richText = subitem.attributes[it.key] as String?
                        items.add(
                            TableItem.RichTextItem(
                                text = richText ?: "",
                                parsedText = Jsoup.parse(richText ?: "").text(),
                                itemId = subitem.id,
                                attributeId = it.id,
                                attributeName = it.name,
                                attributeKey = it.key,
                                rawValue = subitem.attributes[it.key],
                                backgroundColor =
                                    ConditionalColoringUtil.getColorForCell(
                                        subitemColorings,
                                        it.key,
                                    ),
                                isSubitem = true,
                                lastField = elementIndex == visibleItemAttributes.lastIndex,
                            ),
                        )
                    }
                    else -> {
                        // Catches every type string not handled above, including ones that
                        // ColumnNameItem marked "UNKNOWN".
                        items.add(
                            TableItem.UnknownAttributeTypeItem(
                                hasValue = subitem.attributes[it.key] != null,
                                itemId = subitem.id,
                                attributeId = it.id,
                                attributeName = it.name,
                                attributeKey = it.key,
                                rawValue = subitem.attributes[it.key],
                                backgroundColor =
                                    ConditionalColoringUtil.getColorForCell(
                                        subitemColorings,
                                        it.key,
                                    ),
                                isSubitem = true,
                                lastField = elementIndex == visibleItemAttributes.lastIndex,
                            ),
                        )
                    }
                }
            }

            // The subitem row points back to the header through headerRowIndex and uses column
            // structure 0, like the header.
            rows.add(
                RowData(
                    top = rowTop,
                    bottom = rowTop + TABLE_ITEM_ROW_HEIGHT,
                    height = TABLE_ITEM_ROW_HEIGHT,
                    columnStructureIndex = 0,
                    itemPositions = subitemRowCellIds,
                    headerRowIndex = subitemsHeaderRowIndex,
                ),
            )
            // rowTop moves down by exactly one item row, so after n subitems it sits
            // n·TABLE_ITEM_ROW_HEIGHT below the header's bottom.
            rowTop += TABLE_ITEM_ROW_HEIGHT
        }

        // "Add new subitem" row spanning the whole table width
        rows.add(
            RowData(
                top = rowTop,
                bottom = rowTop + TABLE_NEW_ITEM_ROW_HEIGHT,
                height = TABLE_NEW_ITEM_ROW_HEIGHT,
                columnStructureIndex = 1,
                itemPositions = listOf(id),
                headerRowIndex = subitemsHeaderRowIndex,
            ),
        )

        // The summed width from column structure 1. The add-new cell spans the full table, is
        // sticky, and may shrink down to 0 width.
        val tableWidth = columnWidths[1].first()
        // No id++ follows because this is the last cell. cells.size equals id at this point, so
        // the index of this cell is the id listed in the row above.
        cells.add(
            CellData(
                Rect(0, rowTop, tableWidth, TABLE_NEW_ITEM_ROW_HEIGHT + rowTop),
                isHorizontallySticky = true,
                minMaxWidthRange = IntRange(0, tableWidth),
                singleItemRow = true,
            ),
        )
        val tableHeight = TABLE_NEW_ITEM_ROW_HEIGHT + rowTop

        // Carries the parent item's id, not a subitem's, together with the group color and the
        // child entity name.
        items.add(TableItem.AddNewSubitem(item.id, group.color, data.board.childEntityName))

        // The header stays sticky over a range whose length is the number of subitem rows laid out
        // times the row height. For example, 4 subitems at height h give [top, top + 4h].
        val subitemsHeight = sort.size * TABLE_ITEM_ROW_HEIGHT
        // sort.size equals the number of rows laid out here, because the only way to leave the
        // loop early is a return.
        subitemsHeaderRow.verticalStickinessRange =
            IntRange(subitemsHeaderRow.top, subitemsHeaderRow.top + subitemsHeight)

        // Clears the markers on the shared data object, so a later call reads -1 on entry and
        // records no last-added cell. This is reached only after a full, uncancelled layout.
        data.lastAddedItemId = -1L
        data.lastAddedGroupId = -1L
        data.lastAddedAttributeId = -1L
        data.lastAddedAttributeName = null

        // Scroll data is either a cell position or an offset: scrollToOffset is passed on only
        // when no last-added cell was found. Example: found at cell 12 gives position 12 and
        // offset -1; not found with scrollToOffset 300 gives -1 and 300.
        val tableLayoutData =
            TableLayoutDataProvider.TableLayoutData(
                contentColumnsCount,
                columnWidths,
                rows,
                cells,
                1.0f,
                tableHeight,
                tableWidth,
                lastAddedItemCellIndex,
                if (lastAddedItemCellIndex == -1) scrollToOffset else -1,
            )

        // shouldScrollToOffset is true only when an offset was passed on and is not -1. A caller
        // passing -1 with no last-added cell gets false.
        return TableSubitemsData(
            tableContent = items,
            lastAddedItemId = lastAddedItemId,
            scrollToPosition = lastAddedItemCellIndex,
            tableLayoutData = tableLayoutData,
            shouldScrollToOffset = tableLayoutData.scrollToOffset != -1,
        )
    }

    /**
     * Builds the subitems table for an item's tab. There are no board view columns, filters,
     * search, sort, conditional colors, group row or parent row. Attributes come from the board
     * configuration order, and the subitems are laid out in the order given. It is not cached and
     * does not touch the cache fields. Cancellation and the last-added markers are handled as in
     * the preview method.
     */
    fun adaptSubitemsTableForItemFragmentTab(
        data: BoardWithExcludedItems,
        item: TaskItem,
        group: ItemGroup,
        subitems: List<TaskItem> = listOf(),
        scrollToOffset: Int,
        canEditBoard: Boolean,
        showInactiveUsers: Boolean,
        users: List<User>? = null,
        teams: List<Team>? = null,
        scope: CoroutineScope,
    ): TableSubitemsData {
        val lastAddedItemId = data.lastAddedItemId

        // Maps each configured attribute key to its position. Example: configured [b, a] gives {b:
        // 0, a: 1}. It is null when the board has no configuration or attribute list.
        val attributesOrder =
            data.board.configuration?.attributes?.withIndex()?.associate {
                it.value.key to it.index.toLong()
            }
        // sortedBy puts attributes whose key is not configured first, since their null position
        // sorts before any number, and keeps their relative order because the sort is stable.
        // Without a configuration, attributes are ordered by id. No attribute is hidden here.
        val sortedItemAttributes: List<ItemAttribute> =
            if (attributesOrder != null) {
                data.board.itemAttributes.sortedBy { attributesOrder[it.key] }
            } else {
                data.board.itemAttributes.sortedBy { it.id }
            }

        // The only cancellation check before the layout; from here on, only the per-subitem check
        // can stop it.
        if (!scope.isActive) {
            return TableSubitemsData()
        }

        // Same width rules as the preview, applied to every board attribute. Example: 4 attributes
        // give 6 columns.
        val numberOfItemAttributes = sortedItemAttributes.size
        val contentColumnsCount = numberOfItemAttributes + 2

        val columnWidthColumns =
            mutableListOf<Int>().apply {
                add(TABLE_EXPANDED_STICKY_COLUMN_WIDTH)
                if (contentColumnsCount == 2) {
                    add(TABLE_COMMENTS_COLUMN_WIDTH_END)
                } else {
                    add(TABLE_COMMENTS_COLUMN_WIDTH)
                    val fieldColumns =
                        List(numberOfItemAttributes - 1) { TABLE_FIELD_COLUMN_WIDTH }
                    addAll(fieldColumns)
                    add(TABLE_FIELD_COLUMN_WIDTH_END)
                }
            }

        val columnWidths = listOf(columnWidthColumns, listOf(columnWidthColumns.sum()))

        val rows = mutableListOf<RowData>()
        val cells = mutableListOf<CellData>()
        val items = mutableListOf<TableItem>()

        var cellRight: Int
        var id = 0
        var rowTop = 0
        var rowBottom: Int

        // The header is the first row here, at top 0, so its cells get stickiness index 0.
        val headerRowCellIds = mutableListOf<Int>()
        rowBottom = rowTop + TABLE_GROUP_ROW_WITH_SHADOW_HEIGHT

        cells.add(
            CellData(
                Rect(0, rowTop, TABLE_EXPANDED_STICKY_COLUMN_WITH_SHADOW_WIDTH, rowBottom),
                verticalStickinessIndex = rows.lastIndex + 1,
                isHorizontallySticky = true,
                minMaxWidthRange =
                    IntRange(
                        TABLE_COLLAPSED_STICKY_COLUMN_WIDTH,
                        TABLE_EXPANDED_STICKY_COLUMN_WITH_SHADOW_WIDTH,
                    ),
            ),
        )
        headerRowCellIds.add(id)
        id++

        cellRight =
            TABLE_EXPANDED_STICKY_COLUMN_WIDTH +
            (if (contentColumnsCount == 2) TABLE_COMMENTS_COLUMN_WIDTH_END else TABLE_COMMENTS_COLUMN_WIDTH)

        cells.add(
            CellData(
                Rect(TABLE_EXPANDED_STICKY_COLUMN_WIDTH, rowTop, cellRight, rowBottom),
                verticalStickinessIndex = rows.lastIndex + 1,
                isHorizontallySticky = false,
            ),
        )
        headerRowCellIds.add(id)
        id++

        sortedItemAttributes.forEachIndexed { elementIndex, _ ->
            cellRight =
                TABLE_EXPANDED_STICKY_COLUMN_WIDTH +
                TABLE_COMMENTS_COLUMN_WIDTH +
                elementIndex * TABLE_FIELD_COLUMN_WIDTH +
                (
                    if (elementIndex == sortedItemAttributes.lastIndex) {
                        TABLE_FIELD_COLUMN_WIDTH_END
                    } else {
                        TABLE_FIELD_COLUMN_WIDTH
                    }
                )
            cells.add(
                CellData(
                    Rect(
                        TABLE_EXPANDED_STICKY_COLUMN_WIDTH +
                            TABLE_COMMENTS_COLUMN_WIDTH +
                            (elementIndex * TABLE_FIELD_COLUMN_WIDTH),
                        rowTop,
                        cellRight,
                        rowBottom,
                    ),
                    verticalStickinessIndex = rows.lastIndex + 1,
                    isHorizontallySticky = false,
                ),
            )
            headerRowCellIds.add(id)
            id++
        }

        // The placeholder range [0, 0] is replaced after the loop, once the number of subitems is
        // known.
        val subitemsHeaderRow =
            RowData(
                top = rowTop,
                bottom = rowTop + TABLE_COLLAPSED_GROUP_HEIGHT,
                height = TABLE_COLLAPSED_GROUP_HEIGHT,
                columnStructureIndex = 0,
                itemPositions = headerRowCellIds,
                isVerticallySticky = true,
                verticalStickinessRange = IntRange(0, 0),
            )
        rows.add(subitemsHeaderRow)

        // Set directly, not added, because the header starts at 0.
        rowTop = TABLE_COLLAPSED_GROUP_HEIGHT
        val subitemsHeaderRowIndex = rows.lastIndex

        items.add(TableItem.SubitemsHeaderItem(group.color, data.board.childEntityName))

        items.add(
            TableItem.CommentsHeaderItem(
                lastColumn = contentColumnsCount == 2,
            ),
        )

        sortedItemAttributes.forEachIndexed { index, it ->
            items.add(
                TableItem.ColumnNameItem(
                    id = it.id,
                    key = it.key,
                    name = it.name,
                    type = if (AttributeType.entries.none { type -> type.name == it.type }) "UNKNOWN" else it.type,
                    lastField = index == sortedItemAttributes.lastIndex,
                    hasDescription = it.description != null,
                ),
            )
        }

        var lastAddedItemCellIndex = -1
        // Subitems are laid out exactly as passed. An empty list gives only the header and the
        // add-new row.
        for (subitem in subitems) {
            if (!scope.isActive) {
                return TableSubitemsData()
            }

            val subitemRowCellIds = mutableListOf<Int>()
            // The last-added marker is matched the same way as in the preview, against the name
            // cell this row is about to add.
            if (lastAddedItemId != -1L && lastAddedItemId == subitem.id) {
                lastAddedItemCellIndex = cells.lastIndex + 1
            }
            rowBottom = rowTop + TABLE_ITEM_ROW_HEIGHT

            cells.add(
                CellData(
                    Rect(0, rowTop, TABLE_EXPANDED_STICKY_COLUMN_WITH_SHADOW_WIDTH, rowBottom),
                    isHorizontallySticky = true,
                    minMaxWidthRange =
                        IntRange(
                            TABLE_COLLAPSED_STICKY_COLUMN_WIDTH,
                            TABLE_EXPANDED_STICKY_COLUMN_WITH_SHADOW_WIDTH,
                        ),
                ),
            )
            subitemRowCellIds.add(id)
            id++

            cellRight =
                TABLE_EXPANDED_STICKY_COLUMN_WIDTH +
                (if (contentColumnsCount == 2) TABLE_COMMENTS_COLUMN_WIDTH_END else TABLE_COMMENTS_COLUMN_WIDTH)

            cells.add(
                CellData(
                    Rect(TABLE_EXPANDED_STICKY_COLUMN_WIDTH, rowTop, cellRight, rowBottom),
                    isHorizontallySticky = false,
                ),
            )
            subitemRowCellIds.add(id)
            id++

            items.add(
                TableItem.TaskNameItem(
                    id = subitem.id,
                    name = subitem.title.trim(),
                    groupColor = group.color,
                    commentCount = subitem.commentCount,
                    canChangeItem = canEditBoard,
                    entityName = data.board.entityName,
                    childEntityName = data.board.childEntityName,
                    isSubitem = subitem.parentId != null,
                    parentId = subitem.parentId,
                    groupId = subitem.itemGroupId,
                ),
            )

            // No method call here passes a backgroundColor, so conditional colorings play no part
            // in this table.
            items.add(
                TableItem.CommentsItem(
                    itemId = subitem.id,
                    commentCount = subitem.commentCount,
                    isSubitem = true,
                    lastColumn = contentColumnsCount == 2,
                ),
            )

            // Each iteration adds one field cell and then its content item, keeping cell i and
            // item i together.
            sortedItemAttributes.forEachIndexed { elementIndex, it ->
                cellRight =
                    TABLE_EXPANDED_STICKY_COLUMN_WIDTH +
                    TABLE_COMMENTS_COLUMN_WIDTH +
                    elementIndex * TABLE_FIELD_COLUMN_WIDTH +
                    (
                        if (elementIndex == sortedItemAttributes.lastIndex) {
                            TABLE_FIELD_COLUMN_WIDTH_END
                        } else {
                            TABLE_FIELD_COLUMN_WIDTH
                        }
                    )
                cells.add(
                    CellData(
                        Rect(
                            TABLE_EXPANDED_STICKY_COLUMN_WIDTH +
                                TABLE_COMMENTS_COLUMN_WIDTH +
                                (elementIndex * TABLE_FIELD_COLUMN_WIDTH),
                            rowTop,
                            cellRight,
                            rowBottom,
                        ),
                        isHorizontallySticky = false,
                    ),
                )
                subitemRowCellIds.add(id)
                id++

                when (it.type) {
                    "NUMBER" -> {
                        // The when branches are listed in a different order than in the preview.
                        // Matching is by exact string, so the order does not change which branch
                        // runs.
                        val value = (subitem.attributes[it.key])?.toFormattedNumberString() ?: ""
                        items.add(
                            TableItem.NumberItem(
                                number = value,
                                configuration = it.configuration?.numberConfiguration,
                                itemId = subitem.id,
                                attributeId = it.id,
                                attributeName = it.name,
                                attributeKey = it.key,
                                rawValue = subitem.attributes[it.key],
                                isSubitem = true,
                                lastField = elementIndex == sortedItemAttributes.lastIndex,
                            ),
                        )
                    }
                    "PERSON" -> {
                        // Person entries resolve as in the preview, with the same casts and the
                        // same filtering of deleted and hidden inactive users.
                        val peopleAttribute: List<AttributePersonExtended> =
                            (subitem.attributes[it.key] as ArrayList<Any>?)?.mapNotNull { person ->
                                val personId = (person as Map<*, *>)["id"] as Double
                                val isTeam = person["team"] as Boolean

                                val user =
                                    if (users != null) {
                                        users.find { user -> user.id.toDouble() == personId }
                                    } else {
                                        UsersHolder.users?.find { user -> user.id.toDouble() == personId }
                                    }

                                val team =
                                    if (teams != null) {
                                        teams.find { team -> team.id.toDouble() == personId }
                                    } else {
                                        TeamsHolder.teams?.find { team -> team.id.toDouble() == personId }
                                    }

                                when (isTeam) {
                                    true -> {
                                        team?.let { team ->
                                            AttributePersonExtended(
                                                id = personId.toLong(),
                                                isTeam = isTeam,
                                                name = team.title,
                                                photoBackgroundColor = team.color,
                                                photoUrls = team.iconUrls,
                                            )
                                        }
                                    }
                                    false -> {
                                        if (
                                            user == null ||
                                            user.deleted == true ||
                                            (
                                                user.status == UserStatus.INACTIVE &&
                                                    !showInactiveUsers
                                            )
                                        ) {
                                            null
                                        } else {
                                            AttributePersonExtended(
                                                id = personId.toLong(),
                                                isTeam = isTeam,
                                                name = user.name,
                                                photoBackgroundColor = user.photoBackgroundColor,
                                                photoUrls = user.photoUrls,
                                            )
                                        }
                                    }
                                }
                            } ?: listOf()

                        items.add(
                            TableItem.PersonItem(
                                people = peopleAttribute,
                                itemId = subitem.id,
                                attributeId = it.id,
                                attributeName = it.name,
                                attributeKey = it.key,
                                rawValue = subitem.attributes[it.key],
                                isSubitem = true,
                                lastField = elementIndex == sortedItemAttributes.lastIndex,
                            ),
                        )
                    }
                    "STATUS" -> {
                        // The stored key first, the configured default second. With neither found,
                        // the cell gets an item with hasValue false.
                        val statusAttributeKey = subitem.attributes[it.key] as String?
                        val defaultStatusKey = it.configuration?.defaultValue
                        val statusItem =
                            it.configuration?.values?.find { it.key == statusAttributeKey }
                                ?: it.configuration?.values?.find { it.key == defaultStatusKey }

                        if (statusItem != null) {
                            val value = statusItem.title ?: ""
                            items.add(
                                TableItem.StatusItem(
                                    statusName = value,
                                    color = statusItem.color,
                                    key = statusItem.key,
                                    itemId = subitem.id,
                                    attributeId = it.id,
                                    attributeName = it.name,
                                    attributeKey = it.key,
                                    rawValue = subitem.attributes[it.key],
                                    isSubitem = true,
                                    lastField = elementIndex == sortedItemAttributes.lastIndex,
                                ),
                            )
                        } else {
                            // Without a status to show, the cell still gets its item, as in the board table.
                            items.add(
                                TableItem.UnknownAttributeTypeItem(
                                    hasValue = false,
                                    itemId = subitem.id,
                                    attributeId = it.id,
                                    attributeName = it.name,
                                    attributeKey = it.key,
                                    rawValue = subitem.attributes[it.key],
                                    isSubitem = true,
                                    lastField = elementIndex == sortedItemAttributes.lastIndex,
                                ),
                            )
                        }
                    }
                    "STRING" -> {
                        // A null or missing value becomes ""; a non-String value makes the cast
                        // throw.
                        val value = subitem.attributes[it.key] as String? ?: ""
                        items.add(
                            TableItem.StringItem(
                                string = value,
                                itemId = subitem.id,
                                attributeId = it.id,
                                attributeName = it.name,
                                attributeKey = it.key,
                                rawValue = subitem.attributes[it.key],
                                isSubitem = true,
                                lastField = elementIndex == sortedItemAttributes.lastIndex,
                            ),
                        )
                    }
                    "DATE_TIME" -> {
                        // The time zone comes from UsersHolder.me and may be null.
                        val value = (subitem.attributes[it.key] as String?) ?: ""
                        items.add(
                            TableItem.DateItem(
                                date = value,
                                configuration = it.configuration?.dateTimeConfiguration,
                                userTimezone = UsersHolder.me?.user?.timeZone,
                                itemId = subitem.id,
                                attributeId = it.id,
                                attributeName = it.name,
                                attributeKey = it.key,
                                rawValue = subitem.attributes[it.key],
                                isSubitem = true,
                                lastField = elementIndex == sortedItemAttributes.lastIndex,
                            ),
                        )
                    }
                    "TIMELINE" -> {
                        // When present, the timeline map must hold both dates as Strings.
                        val timelineAttribute = subitem.attributes[it.key] as Map<*, *>?
                        if (timelineAttribute != null) {
                            val start = timelineAttribute["start"] as String
                            val end = timelineAttribute["end"] as String
                            items.add(
                                TableItem.TimelineItem(
                                    startDate = start,
                                    endDate = end,
                                    configuration = it.configuration?.timelineConfiguration,
                                    userTimezone = UsersHolder.me?.user?.timeZone,
                                    itemId = subitem.id,
                                    attributeId = it.id,
                                    attributeName = it.name,
                                    attributeKey = it.key,
                                    rawValue = subitem.attributes[it.key],
                                    isSubitem = true,
                                    lastField = elementIndex == sortedItemAttributes.lastIndex,
                                ),
                            )
                        } else {
                            items.add(
                                TableItem.TimelineItem(
                                    startDate = "",
                                    endDate = "",
                                    configuration = it.configuration?.timelineConfiguration,
                                    userTimezone = null,
                                    itemId = subitem.id,
                                    attributeId = it.id,
                                    attributeName = it.name,
                                    attributeKey = it.key,
                                    rawValue = subitem.attributes[it.key],
                                    isSubitem = true,
                                    lastField = elementIndex == sortedItemAttributes.lastIndex,
                                ),
                            )
                        }
                    }
                    "TAG" -> {
                        // Tags are matched against configured keys exactly as split and are
                        // returned in configuration order.
                        val tags =
                            (subitem.attributes[it.key] as String?)?.split(",")
                                ?: listOf()
                        val tagsItems =
                            it.configuration
                                ?.values
                                ?.mapNotNull { tag ->
                                    if (tags.contains(tag.key) && tag.title != null) {
                                        AttributeTag(
                                            title = tag.title,
                                            color = tag.color,
                                        )
                                    } else {
                                        null
                                    }
                                }
                                ?: listOf()

                        items.add(
                            TableItem.TagItem(
                                tags = tagsItems,
                                itemId = subitem.id,
                                attributeId = it.id,
                                attributeName = it.name,
                                attributeKey = it.key,
                                rawValue = subitem.attributes[it.key],
                                isSubitem = true,
                                lastField = elementIndex == sortedItemAttributes.lastIndex,
                            ),
                        )
                    }
                    "LINK" -> {
                        // The url is required when the map is present; a null map gives a null
                        // link.
                        val linkAttribute = subitem.attributes[it.key] as Map<*, *>?
                        if (linkAttribute != null) {
                            val link =
                                LinkAttributeData(
                                    (linkAttribute["displayText"] as String?),
                                    linkAttribute["url"] as String,
                                )

                            items.add(
                                TableItem.LinkItem(
                                    link = link,
                                    itemId = subitem.id,
                                    attributeId = it.id,
                                    attributeName = it.name,
                                    attributeKey = it.key,
                                    rawValue = subitem.attributes[it.key],
                                    isSubitem = true,
                                    lastField = elementIndex == sortedItemAttributes.lastIndex,
                                ),
                            )
                        } else {
                            items.add(
                                TableItem.LinkItem(
                                    link = null,
                                    itemId = subitem.id,
                                    attributeId = it.id,
                                    attributeName = it.name,
                                    attributeKey = it.key,
                                    rawValue = subitem.attributes[it.key],
                                    isSubitem = true,
                                    lastField = elementIndex == sortedItemAttributes.lastIndex,
                                ),
                            )
                        }
                    }
                    "RICH_TEXT" -> {
                        // parsedText holds the markup's plain text, for example "Hi you" for
                        // "<p>Hi <b>you</b></p>".
                        val richText = subitem.attributes[it.key] as String?
                        items.add(
                            TableItem.RichTextItem(
                                text = richText ?: "",
                                parsedText = Jsoup.parse(richText ?: "").text(),
                                itemId = subitem.id,
                                attributeId = it.id,
                                attributeName = it.name,
                                attributeKey = it.key,
                                rawValue = subitem.attributes[it.key],
                                isSubitem = true,
                                lastField = elementIndex == sortedItemAttributes.lastIndex,
                            ),
                        )
                    }
                    else -> {
                        // hasValue reports whether anything non-null is stored for an attribute
                        // type this table does not handle.
                        items.add(
                            TableItem.UnknownAttributeTypeItem(
                                hasValue = subitem.attributes[it.key] != null,
                                itemId = subitem.id,
                                attributeId = it.id,
                                attributeName = it.name,
                                attributeKey = it.key,
                                rawValue = subitem.attributes[it.key],
                                isSubitem = true,
                                lastField = elementIndex == sortedItemAttributes.lastIndex,
                            ),
                        )
                    }
                }
            }

            rows.add(
                RowData(
                    top = rowTop,
                    bottom = rowTop + TABLE_ITEM_ROW_HEIGHT,
                    height = TABLE_ITEM_ROW_HEIGHT,
                    columnStructureIndex = 0,
                    itemPositions = subitemRowCellIds,
                    headerRowIndex = subitemsHeaderRowIndex,
                ),
            )
            rowTop += TABLE_ITEM_ROW_HEIGHT
        }

        // The add-new row spans the full width through column structure 1 and is linked to the
        // header at index 0.
        rows.add(
            RowData(
                top = rowTop,
                bottom = TABLE_NEW_ITEM_ROW_HEIGHT + rowTop,
                height = TABLE_NEW_ITEM_ROW_HEIGHT,
                columnStructureIndex = 1,
                itemPositions = listOf(id),
                headerRowIndex = subitemsHeaderRowIndex,
            ),
        )

        // The full table width, taken from the single summed entry of structure 1.
        val tableWidth = columnWidths[1].first()
        cells.add(
            CellData(
                Rect(0, rowTop, tableWidth, TABLE_NEW_ITEM_ROW_HEIGHT + rowTop),
                isHorizontallySticky = true,
                minMaxWidthRange = IntRange(0, tableWidth),
                singleItemRow = true,
            ),
        )
        // Total height is G + n·I + N: the header, n subitem rows and the add-new row.
        val tableHeight = TABLE_NEW_ITEM_ROW_HEIGHT + rowTop

        items.add(TableItem.AddNewSubitem(item.id, group.color, data.board.childEntityName))

        // Example: 3 subitems keep the header sticky over [0, 3·TABLE_ITEM_ROW_HEIGHT].
        val subitemsHeight = subitems.size * TABLE_ITEM_ROW_HEIGHT
        subitemsHeaderRow.verticalStickinessRange =
            IntRange(subitemsHeaderRow.top, subitemsHeaderRow.top + subitemsHeight)

        // Consumes the markers only after a full layout; a cancelled call leaves them set.
        data.lastAddedItemId = -1L
        data.lastAddedGroupId = -1L
        data.lastAddedAttributeId = -1L
        data.lastAddedAttributeName = null

        // Same scroll rule as the preview: a found last-added cell wins over the passed offset.
        val tableLayoutData =
            TableLayoutDataProvider.TableLayoutData(
                contentColumnsCount,
                columnWidths,
                rows,
                cells,
                1.0f,
                tableHeight,
                tableWidth,
                lastAddedItemCellIndex,
                if (lastAddedItemCellIndex == -1) scrollToOffset else -1,
            )

        return TableSubitemsData(
            tableContent = items,
            lastAddedItemId = lastAddedItemId,
            scrollToPosition = lastAddedItemCellIndex,
            tableLayoutData = tableLayoutData,
            shouldScrollToOffset = tableLayoutData.scrollToOffset != -1,
        )
    }

    /**
     * Returns a one-element list holding NotifyDataSetChanged for any pair of tables, so the
     * consumer always redraws the whole table instead of applying per-row updates.
     */
    fun createUpdatesList(
        tableData: TableSubitemsData,
        lastTableData: TableSubitemsData,
        board: BoardWithExcludedItems,
        boardViewId: Long,
    ): List<TableUpdate> = listOf(TableUpdate.NotifyDataSetChanged)
}
