/*
 * Works out which adapter item positions fall inside a scrolled and scaled table viewport, and
 * which item counts as first at its top edge. updateTableData swaps in the row, cell and column
 * data and clears the cached vertical range. Each query estimates starting row pointers by
 * dividing the offset by fixed pixel heights times scaleFactor, then hands them to findTopRowIndex
 * or findBottomRowIndex. Only getVisibleItems writes VerticalPositionCache; the two find methods
 * read it when offset, screen height and scale match. Rows are indexes into rowData, and
 * non-sticky rows bring in the items of their header row.
 */
package com.valvivik.android.ui.board.table_view

import com.valvivik.android.data.model.table.CellData
import com.valvivik.android.data.model.table.RowData
import com.valvivik.android.utils.getPx
import kotlin.math.max
import kotlin.math.min

class TableLayoutDataProviderImpl : TableLayoutDataProvider {
    override var columnStructureList: List<List<Int>> = emptyList()
    override var rowData: List<RowData> = emptyList()
    override var cellData: List<CellData> = emptyList()
    override var unifiedRowNumberOfItems: Int = 0
    override var dataHeight: Int = 0
    override var dataWidth: Int = 0
    override var dataVersionTime: String = ""
    override var dataVersionCount: Int = 0
    override var scaleFactor: Float = 1f
    /**
     * Holds the last row range from getVisibleItems; it is null after construction and after each
     * updateTableData.
     */
    private var verticalPositionCache: VerticalPositionCache? = null

    /**
     * Sizes are converted by getPx once, and every layout calculation multiplies them by
     * scaleFactor before the integer division.
     */
    companion object {
        val TABLE_ITEM_ROW_HEIGHT = 44.getPx()
        val TABLE_NEW_ITEM_ROW_HEIGHT = 52.getPx()
        val TABLE_COLLAPSED_GROUP_HEIGHT = 56.getPx()
        val TABLE_COLLAPSED_GROUP_WITH_PADDING_HEIGHT = 64.getPx()
        val TABLE_GROUP_ROW_WITH_SHADOW_HEIGHT = 72.getPx()
        val TABLE_SUBITEMS_COLUMN_WIDTH = 76.getPx()
        val TABLE_COMMENTS_COLUMN_WIDTH = 78.getPx()
        val TABLE_COLLAPSED_STICKY_COLUMN_WIDTH = 104.getPx()
        val TABLE_EXPANDED_STICKY_COLUMN_WITH_SHADOW_WIDTH = 304.getPx()
        val TABLE_FIELD_COLUMN_WIDTH = 164.getPx()
        val TABLE_EXPANDED_STICKY_COLUMN_WIDTH = 288.getPx()
        val TABLE_ADD_NEW_FIELD_WIDTH = 202.getPx()
    }

    /**
     * Returns the item positions of rows indexTop..indexBottom, clipped to a column range, plus
     * the header row of a non-sticky top row.
     */
    override fun getVisibleItems(
        horizontalOffset: Int,
        verticalOffset: Int,
        screenWidth: Int,
        screenHeight: Int
    ): List<Int> {
        val visibleItems = mutableListOf<Int>()

        val cache = verticalPositionCache
        val (indexTop, indexBottom) = if (cache == null || !cache.isSameViewPort(
                verticalOffset,
                screenHeight,
                scaleFactor
            )
        ) {
            // The same 8.getPx() shift is applied to the top and bottom edges before every row
            // search, but not to the cached positions.
            val positionTop = verticalOffset - 8.getPx()
            // With a group height of 64 px and scale 1, offset 648 gives (648 - 8) / 64 = 10 as
            // the first group guess; it is clamped to 0 but not to lastIndex.
            val startingGroupPointer = max(
                (positionTop / (TABLE_COLLAPSED_GROUP_WITH_PADDING_HEIGHT * scaleFactor).toInt()),
                0
            )
            val startingItemPointer = min(
                ((verticalOffset - 8.getPx()) / (TABLE_ITEM_ROW_HEIGHT * scaleFactor).toInt()),
                rowData.lastIndex
            )
            val indexTop = findTopRowIndex(
                verticalOffset - 8.getPx(),
                rowData,
                startingGroupPointer,
                startingItemPointer,
                scaleFactor
            )
            // This is the bottom edge in content coordinates; the cache stores it so that
            // isSameViewPort can compare it with top + screenHeight.
            val positionBottom = screenHeight + verticalOffset
            val endingGroupPointer = min(
                ((positionBottom - 8.getPx()) / (TABLE_COLLAPSED_GROUP_WITH_PADDING_HEIGHT * scaleFactor).toInt()),
                rowData.lastIndex
            )
            val endingItemPointer = min(
                ((positionBottom - 8.getPx()) / (TABLE_ITEM_ROW_HEIGHT * scaleFactor).toInt()),
                rowData.lastIndex
            )
            val indexBottom = findBottomRowIndex(
                positionBottom - 8.getPx(),
                rowData,
                endingGroupPointer,
                endingItemPointer,
                scaleFactor
            )
            // The raw verticalOffset is stored, not the shifted one, because callers pass the raw
            // offset to isSameViewPort.
            verticalPositionCache =
                VerticalPositionCache(verticalOffset, positionBottom, indexTop, indexBottom, scaleFactor)
            indexTop to indexBottom
        } else {
            cache.indexTop to cache.indexBottom
        }

        // Find the first and last column positions we need to examine;
        // the area we care about is horizontalOffset to horizontalOffset + screenWidth
        val adjustedLeftOffset = (horizontalOffset - (TABLE_SUBITEMS_COLUMN_WIDTH * scaleFactor).toInt())
        // With scale 1, offset 400, a 76 px subitems column and 164 px field columns, (400 - 76) /
        // 164 = 1 is the first column index.
        val indexLeft = max(adjustedLeftOffset / (TABLE_FIELD_COLUMN_WIDTH * scaleFactor).toInt(), 0)
        // It divides by the narrower subitems width and adds 2, so it overshoots. For example,
        // offset 400 and width 1080 give (1480 - 288) / 76 + 2 = 17, which is then capped at
        // unifiedRowNumberOfItems.
        val indexRight = min(
            (horizontalOffset + screenWidth - (TABLE_EXPANDED_STICKY_COLUMN_WIDTH * scaleFactor).toInt()) / (TABLE_SUBITEMS_COLUMN_WIDTH * scaleFactor).toInt() + 2,
            unifiedRowNumberOfItems
        )
        for (i in indexTop..indexBottom) {
            // Rows whose columnStructureIndex is 1 add only their first item and skip the column
            // range.
            if (rowData[i].columnStructureIndex == 1) {
                visibleItems.add(rowData[i].itemPositions.first())
            } else {
                // The first item lies outside subList(indexLeft, ...) once indexLeft > 0, so it is
                // added on its own to keep the leading column present.
                if (indexLeft != 0) {
                    val element = rowData[i].itemPositions.first()
                    visibleItems.add(element)
                }
                // subList throws IndexOutOfBoundsException unless indexLeft <= indexRight <=
                // itemPositions.size for this row.
                val subList = rowData[i].itemPositions.subList(indexLeft, indexRight)
                visibleItems.addAll(subList)
            }
        }
        // The header row of the top row is added with the same column range, so it stays laid out
        // while its rows scroll beneath.
        if (!rowData[indexTop].isVerticallySticky) {
            val rowHeaderPosition = rowData[indexTop].headerRowIndex
            if (indexLeft != 0) {
                val element = rowData[rowHeaderPosition].itemPositions.first()
                visibleItems.add(element)
            }
            val subList = rowData[rowHeaderPosition].itemPositions.subList(indexLeft, indexRight)
            visibleItems.addAll(subList)
        }
        return visibleItems
    }

    /**
     * scaleFactor and the version fields are left unchanged here; only the layout data is
     * replaced.
     */
    override fun updateTableData(tableLayoutData: TableLayoutDataProvider.TableLayoutData) {
        this.unifiedRowNumberOfItems = tableLayoutData.unifiedRowNumberOfItems
        this.columnStructureList = tableLayoutData.columnStructureList
        this.rowData = tableLayoutData.rowData
        this.cellData = tableLayoutData.cellData
        this.dataHeight = tableLayoutData.dataHeight
        this.dataWidth = tableLayoutData.dataWidth
        // we have to reset cache on each data load
        verticalPositionCache = null
    }

    /**
     * Uses the default in which sticky handling maps the row to its header item.
     */
    override fun findFirstCompletelyVisibleItemPosition(
        verticalOffset: Int,
        screenHeight: Int
    ): Int = findFirstCompletelyVisibleItemPosition(verticalOffset, screenHeight, false)

    /**
     * Returns -1 when the top index is outside rowData or when no later row starts at or below
     * verticalOffset.
     */
    override fun findFirstCompletelyVisibleItemPosition(
        verticalOffset: Int,
        screenHeight: Int,
        ignoreVerticallySticky: Boolean
    ): Int {
        val cache = verticalPositionCache
        val indexTop = if (cache == null || !cache.isSameViewPort(
                verticalOffset,
                screenHeight,
                scaleFactor
            )
        ) {
            // This divides by the 56 px group height rather than 64 px, so offset 648 gives 640 /
            // 56 = 11 instead of 10 in getVisibleItems.
            val startingGroupPointer = max(
                ((verticalOffset - 8.getPx()) / (TABLE_COLLAPSED_GROUP_HEIGHT * scaleFactor).toInt()),
                0
            )
            val startingItemPointer = min(
                ((verticalOffset - 8.getPx()) / (TABLE_ITEM_ROW_HEIGHT * scaleFactor).toInt()),
                rowData.lastIndex
            )
            val indexTop = findTopRowIndex(
                verticalOffset - 8.getPx(),
                rowData,
                startingGroupPointer,
                startingItemPointer,
                scaleFactor
            )
            indexTop
        } else {
            cache.indexTop
        }
        if (indexTop >= 0 && indexTop < rowData.size) {
            val activePosition: Int = if (ignoreVerticallySticky) {
                // drop builds a new list from indexTop, and the scan returns the first row whose
                // top edge is not above the viewport.
                val rowItem = rowData.drop(indexTop).firstOrNull {
                    it.top >= verticalOffset
                }
                rowItem?.itemPositions?.first() ?: -1
            } else {
                // If the top row starts above the offset (for example top 600 at offset 620), it
                // is partly hidden, so the next row is used, capped at lastIndex.
                if (rowData[indexTop].top < verticalOffset) {
                    min((indexTop + 1), rowData.lastIndex)
                } else {
                    indexTop
                }.let {
                    // A non-sticky row resolves to the first item of its header row; a sticky row
                    // resolves to its own first item.
                    if (!rowData[it].isVerticallySticky) {
                        val rowHeaderPosition = rowData[it].headerRowIndex
                        rowData[rowHeaderPosition].itemPositions.first()
                    } else {
                        rowData[it].itemPositions.first()
                    }
                }
            }
            return activePosition
        } else  return  -1
    }

    /**
     * Uses the same top-row lookup as findFirstCompletelyVisibleItemPosition with the 56 px group
     * height, and never writes the cache.
     */
    override fun findFirstVisibleItemPosition(verticalOffset: Int, screenHeight: Int): Int {
        val cache = verticalPositionCache
        val indexTop = if (cache == null || !cache.isSameViewPort(
                verticalOffset,
                screenHeight,
                scaleFactor
            )
        ) {
            val startingGroupPointer = max(
                ((verticalOffset - 8.getPx()) / (TABLE_COLLAPSED_GROUP_HEIGHT * scaleFactor).toInt()),
                0
            )
            val startingItemPointer = min(
                ((verticalOffset - 8.getPx()) / (TABLE_ITEM_ROW_HEIGHT * scaleFactor).toInt()),
                rowData.lastIndex
            )
            val indexTop = findTopRowIndex(
                verticalOffset - 8.getPx(),
                rowData,
                startingGroupPointer,
                startingItemPointer,
                scaleFactor
            )
            indexTop
        } else {
            cache.indexTop
        }
        if (indexTop >= 0 && indexTop < rowData.size) {
            // The row must end strictly below the offset, so a row whose bottom equals
            // verticalOffset (both 620) is skipped as fully scrolled away.
            return rowData.drop(indexTop).firstOrNull { it.bottom > verticalOffset }?.itemPositions?.first()
                ?: -1
        } else  return  -1
    }

    data class VerticalPositionCache(
        val positionTop: Int,
        val positionBottom: Int,
        val indexTop: Int,
        val indexBottom: Int,
        val scaleFactor: Float,
    ) {
        /**
         * The scale is compared with exact float equality, so any change in scaleFactor forces a
         * new search.
         */
        fun isSameViewPort(top: Int, screenHeight: Int, scaleFactor: Float): Boolean {
            return positionTop == top && positionBottom == top + screenHeight && this.scaleFactor == scaleFactor
        }
    }
}
