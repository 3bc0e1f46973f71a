/*
 * Holds the table layout passed in through updateTableData and answers viewport queries: which
 * item positions to lay out for a scrolled, scaled window, and which item is the first visible or
 * first completely visible one. Row bounds come from dividing the offset by two scaled row
 * heights, which gives a low and a high index estimate, and passing both to findTopRowIndex or
 * findBottomRowIndex. getVisibleItems stores the resulting row range in verticalPositionCache, and
 * both find methods reuse it when the viewport and scale have not changed. updateTableData clears
 * the cache whenever it replaces the rows.
 */
package com.valvivik.android.ui.board.subitems_preview.table

import com.valvivik.android.data.model.table.CellData
import com.valvivik.android.data.model.table.RowData
import com.valvivik.android.ui.board.table_view.TableLayoutDataProvider
import com.valvivik.android.utils.getPx
import kotlin.math.max
import kotlin.math.min

class TableSubitemsLayoutDataProviderImpl : TableLayoutDataProvider {
    /**
     * updateTableData replaces all of these except scaleFactor, dataVersionCount and
     * dataVersionTime, which this class never writes.
     */
    override var unifiedRowNumberOfItems: Int = 0
    override var columnStructureList: List<List<Int>> = emptyList()
    override var rowData: List<RowData> = emptyList()
    override var cellData: List<CellData> = emptyList()
    override var scaleFactor: Float = 1.0f
    override var dataHeight: Int = 0
    override var dataWidth: Int = 0
    override var dataVersionCount: Int = 0
    override var dataVersionTime: String = ""

    // Row index range computed for the last viewport position and scale
    data class VerticalPositionCache(
        val positionTop: Int,
        val positionBottom: Int,
        val indexTop: Int,
        val indexBottom: Int,
        val scaleFactor: Float,
    ) {
        /**
         * Matches only when top, bottom (top plus screenHeight) and scale are exactly equal, so a
         * one-pixel scroll or any zoom change forces a new search.
         */
        fun isSameViewPort(
            top: Int,
            screenHeight: Int,
            scaleFactor: Float,
        ) = positionTop == top && positionBottom == top + screenHeight && this.scaleFactor == scaleFactor
    }

    /**
     * Only getVisibleItems writes this; the find methods read it but never store their result, so
     * they skip the search only after getVisibleItems has run for the same viewport.
     */
    private var verticalPositionCache: VerticalPositionCache? = null

    override fun getVisibleItems(
        horizontalOffset: Int,
        verticalOffset: Int,
        screenWidth: Int,
        screenHeight: Int,
    ): List<Int> {
        val list = ArrayList<Int>()
        val indexTop: Int
        val indexBottom: Int

        verticalPositionCache.let {
            if (it != null && it.isSameViewPort(verticalOffset, screenHeight, scaleFactor)) {
                indexTop = it.indexTop
                indexBottom = it.indexBottom
            } else {
                // Dividing by the taller collapsed-group height gives a smaller index than
                // dividing by the item-row height; e.g. at scale 1, if those heights come out as
                // 64 and 44, an adjusted offset of 1320 gives estimates of 20 and 30.
                val indexTopEstimate =
                    max(
                        (verticalOffset - (getPx(8))) / (TABLE_COLLAPSED_GROUP_WITH_PADDING_HEIGHT * scaleFactor).toInt(),
                        0,
                    )
                // Only this upper estimate is capped at lastIndex; the lower one is floored at 0.
                val indexTopEstimateFinal =
                    min(
                        (verticalOffset - (getPx(8))) / (TABLE_ITEM_ROW_HEIGHT * scaleFactor).toInt(),
                        rowData.lastIndex,
                    )

                // The search uses the same getPx(8)-reduced offset that the estimates were
                // computed from.
                indexTop =
                    findTopRowIndex(
                        verticalOffset - (getPx(8)),
                        rowData,
                        indexTopEstimate,
                        indexTopEstimateFinal,
                        scaleFactor,
                    )

                // The bottom search starts from the viewport's lower edge, verticalOffset +
                // screenHeight, reduced by the same getPx(8).
                val indexBottomEndPosition = verticalOffset + screenHeight
                val indexBottomEstimate =
                    min(
                        (indexBottomEndPosition - (getPx(8))) / (TABLE_COLLAPSED_GROUP_WITH_PADDING_HEIGHT * scaleFactor).toInt(),
                        rowData.lastIndex,
                    )
                val indexBottomEstimateFinal =
                    min(
                        (indexBottomEndPosition - (getPx(8))) / (TABLE_ITEM_ROW_HEIGHT * scaleFactor).toInt(),
                        rowData.lastIndex,
                    )

                indexBottom =
                    findBottomRowIndex(
                        indexBottomEndPosition - (getPx(8)),
                        rowData,
                        indexBottomEstimate,
                        indexBottomEstimateFinal,
                        scaleFactor,
                    )

                // The bottom is stored as verticalOffset + screenHeight, the same value
                // isSameViewPort checks against.
                verticalPositionCache =
                    VerticalPositionCache(verticalOffset, verticalOffset + screenHeight, indexTop, indexBottom, scaleFactor)
            }
        }

        // Index of the first field column under the left edge: the offset minus one scaled
        // subitems column width, divided by a scaled field column width and floored at 0; e.g. at
        // scale 1 with widths 76 and 164, offset 500 gives 424 / 164 = 2.
        val horizontalIndexStart =
            max(
                (horizontalOffset - (TABLE_SUBITEMS_COLUMN_WIDTH * scaleFactor).toInt()) / (TABLE_FIELD_COLUMN_WIDTH * scaleFactor).toInt(),
                0,
            )
        // Exclusive end for subList: the width past the expanded sticky column, divided by the
        // narrower subitems column width, plus 2, and capped at unifiedRowNumberOfItems; e.g.
        // offset 500, screen 1080, sticky 288 and column 76 give 1292 / 76 + 2 = 19.
        val predictedHorizontalIndexEnd =
            min(
                (
                    horizontalOffset + screenWidth - (TABLE_EXPANDED_STICKY_COLUMN_WIDTH * scaleFactor).toInt()
                ) / (TABLE_SUBITEMS_COLUMN_WIDTH * scaleFactor).toInt() + 2,
                unifiedRowNumberOfItems,
            )

        // The range is inclusive. A row whose columnStructureIndex is 1 adds only its first item,
        // and every other row adds its first item plus the horizontal slice.
        for (i in indexTop..indexBottom) {
            if (rowData[i].columnStructureIndex == 1) {
                list.add(rowData[i].itemPositions.first())
            } else {
                // When the start is 0 the slice already begins with the first item, so the first
                // item is added on its own only in the other case, which keeps it in the list
                // without a duplicate.
                if (horizontalIndexStart != 0) {
                    list.add(rowData[i].itemPositions.first())
                }
                // subList throws unless horizontalIndexStart <= predictedHorizontalIndexEnd <=
                // itemPositions.size, so each such row needs at least predictedHorizontalIndexEnd
                // positions.
                list.addAll(rowData[i].itemPositions.subList(horizontalIndexStart, predictedHorizontalIndexEnd))
            }
        }

        // When the top row is not sticky and has a header, that header row's items are added over
        // the same horizontal range, whether or not the header falls inside indexTop..indexBottom.
        if (!rowData[indexTop].isVerticallySticky && rowData[indexTop].headerRowIndex != -1) {
            val headerIndex = rowData[indexTop].headerRowIndex

            if (horizontalIndexStart != 0) {
                list.add(rowData[headerIndex].itemPositions.first())
            }
            list.addAll(rowData[headerIndex].itemPositions.subList(horizontalIndexStart, predictedHorizontalIndexEnd))
        }

        return list
    }

    /**
     * The cache is cleared because the indices it holds refer to the previous rowData.
     */
    override fun updateTableData(tableLayoutData: TableLayoutDataProvider.TableLayoutData) {
        unifiedRowNumberOfItems = tableLayoutData.unifiedRowNumberOfItems
        columnStructureList = tableLayoutData.columnStructureList
        rowData = tableLayoutData.rowData
        cellData = tableLayoutData.cellData
        dataHeight = tableLayoutData.dataHeight
        dataWidth = tableLayoutData.dataWidth
        verticalPositionCache = null
    }

    override fun findFirstCompletelyVisibleItemPosition(
        verticalOffset: Int,
        screenHeight: Int,
    ): Int {
        // Passes false, so the header-row substitution in the overload below applies.
        return findFirstCompletelyVisibleItemPosition(verticalOffset, screenHeight, false)
    }

    override fun findFirstCompletelyVisibleItemPosition(
        verticalOffset: Int,
        screenHeight: Int,
        ignoreVerticallySticky: Boolean,
    ): Int {
        val indexTop: Int

        verticalPositionCache.let {
            if (it != null && it.isSameViewPort(verticalOffset, screenHeight, scaleFactor)) {
                indexTop = it.indexTop
            } else {
                // Unlike in getVisibleItems, the lower estimate here divides by the
                // collapsed-group height without the padding.
                val indexTopEstimate =
                    max(
                        (verticalOffset - (getPx(8))) / (TABLE_COLLAPSED_GROUP_HEIGHT * scaleFactor).toInt(),
                        0,
                    )
                val indexTopEstimateFinal =
                    min(
                        (verticalOffset - (getPx(8))) / (TABLE_ITEM_ROW_HEIGHT * scaleFactor).toInt(),
                        rowData.lastIndex,
                    )

                indexTop =
                    findTopRowIndex(
                        verticalOffset - (getPx(8)),
                        rowData,
                        indexTopEstimate,
                        indexTopEstimateFinal,
                        scaleFactor,
                    )
            }
        }
        // An indexTop outside rowData returns -1 rather than indexing out of bounds.
        if (indexTop >= 0 && indexTop < rowData.size) {
            return if (ignoreVerticallySticky) {
                // Scans forward from indexTop for the first row whose top is at or below the
                // viewport's top edge, ignoring stickiness and headers, and returns -1 if no row
                // matches.
                rowData.drop(indexTop).firstOrNull { it.top >= verticalOffset }?.itemPositions?.first() ?: -1
            } else {
                // A row at indexTop that starts above the offset is cut off, so the next row is
                // taken instead, clamped to the last row; e.g. offset 1000 with the top row at 980
                // moves to indexTop + 1.
                rowData[indexTop].top.let {
                    val topRow =
                        if (it >= verticalOffset) {
                            rowData[indexTop]
                        } else {
                            rowData[min(indexTop + 1, rowData.lastIndex)]
                        }

                    if (topRow.isVerticallySticky || topRow.headerRowIndex == -1) {
                        topRow.itemPositions.first()
                    } else {
                        // For a non-sticky row with a header row, the item of its header row is
                        // returned.
                        rowData[topRow.headerRowIndex].itemPositions.first()
                    }
                }
            }
        } else {
            return -1
        }
    }

    override fun findFirstVisibleItemPosition(
        verticalOffset: Int,
        screenHeight: Int,
    ): Int {
        val indexTop: Int

        verticalPositionCache.let {
            if (it != null && it.isSameViewPort(verticalOffset, screenHeight, scaleFactor)) {
                indexTop = it.indexTop
            } else {
                // This uses the same estimates and search as
                // findFirstCompletelyVisibleItemPosition.
                val indexTopEstimate =
                    max(
                        (verticalOffset - (getPx(8))) / (TABLE_COLLAPSED_GROUP_HEIGHT * scaleFactor).toInt(),
                        0,
                    )
                val indexTopEstimateFinal =
                    min(
                        (verticalOffset - (getPx(8))) / (TABLE_ITEM_ROW_HEIGHT * scaleFactor).toInt(),
                        rowData.lastIndex,
                    )

                indexTop =
                    findTopRowIndex(
                        verticalOffset - (getPx(8)),
                        rowData,
                        indexTopEstimate,
                        indexTopEstimateFinal,
                        scaleFactor,
                    )
            }
        }
        if (indexTop >= 0 && indexTop < rowData.size) {
            // A row counts as visible once its bottom passes the offset, so a row that is only
            // partly shown still qualifies; e.g. offset 1000 with a row spanning 980 to 1024
            // returns that row's first item.
            return rowData.drop(indexTop).firstOrNull { it.bottom > verticalOffset }?.itemPositions?.first() ?: -1
        } else {
            return -1
        }
    }

    /**
     * Sizes converted through getPx. Where this class uses them, they are multiplied by
     * scaleFactor and truncated to Int, and as divisors they must stay above zero after that.
     */
    companion object {
        val TABLE_ITEM_ROW_HEIGHT = getPx(44)
        val TABLE_NEW_ITEM_ROW_HEIGHT = getPx(52)

        val TABLE_COLLAPSED_GROUP_HEIGHT = getPx(56)
        val TABLE_COLLAPSED_GROUP_WITH_PADDING_HEIGHT = getPx(64)

        val TABLE_GROUP_ROW_WITH_SHADOW_HEIGHT = getPx(72)

        val SUBITEMS_TABLE_PARENT_ITEM_ROW_HEIGHT = getPx(60)

        val TABLE_SUBITEMS_COLUMN_WIDTH = getPx(76)

        val TABLE_COMMENTS_COLUMN_WIDTH = getPx(78)
        val TABLE_COMMENTS_COLUMN_WIDTH_END = getPx(92)

        val TABLE_COLLAPSED_STICKY_COLUMN_WIDTH = getPx(104)
        val TABLE_EXPANDED_STICKY_COLUMN_WITH_SHADOW_WIDTH = getPx(304)

        val TABLE_FIELD_COLUMN_WIDTH = getPx(164)
        val TABLE_FIELD_COLUMN_WIDTH_END = getPx(176)
        val TABLE_EXPANDED_STICKY_COLUMN_WIDTH = getPx(288)

        val TABLE_ADD_NEW_FIELD_WIDTH = getPx(202)
    }
}
