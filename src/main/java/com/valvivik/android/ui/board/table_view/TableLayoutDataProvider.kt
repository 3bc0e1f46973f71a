package com.valvivik.android.ui.board.table_view

import com.valvivik.android.data.model.table.CellData
import com.valvivik.android.data.model.table.RowData
import kotlin.math.max
import kotlin.math.min

interface TableLayoutDataProvider {

    /**
     * Snapshot passed to updateTableData.
     */
    data class TableLayoutData(
        val unifiedRowNumberOfItems: Int,
        val columnStructureList: List<List<Int>>,
        val rowData: List<RowData>,
        val cellData: List<CellData>,
        val scaleFactor: Float,
        val dataHeight: Int,
        val dataWidth: Int,
        val scrollToPosition: Int,
        val scrollToOffset: Int,
    )

    var unifiedRowNumberOfItems: Int
    var columnStructureList: List<List<Int>>
    var rowData: List<RowData>
    var cellData: List<CellData>
    var scaleFactor: Float
    var dataHeight: Int
    var dataWidth: Int
    var dataVersionCount: Int
    var dataVersionTime: String

    fun getVisibleItems(
        horizontalOffset: Int,
        verticalOffset: Int,
        screenWidth: Int,
        screenHeight: Int
    ): List<Int>

    fun findFirstVisibleItemPosition(verticalOffset: Int, screenHeight: Int): Int

    fun findFirstCompletelyVisibleItemPosition(
        verticalOffset: Int,
        screenHeight: Int,
        ignoreVerticallySticky: Boolean = false,
    ): Int

    fun findFirstCompletelyVisibleItemPosition(
        verticalOffset: Int,
        screenHeight: Int,
    ): Int

    fun updateTableData(tableLayoutData: TableLayoutData)

    /**
     * Binary search for the row containing [position]; on a hit returns the row before it
     * (at least 0), otherwise the last probed index.
     */
    fun findTopRowIndex(
        position: Int,
        rows: List<RowData>,
        minIndex: Int = 0,
        maxIndex: Int = rows.lastIndex,
        scaleFactor: Float = 1f
    ): Int {
        // Stays -1 only when minIndex > maxIndex, since the loop never runs.
        var r = -1

        var msx = minIndex

        var mxx = maxIndex
        while (msx <= mxx) {
            // Written as an offset from msx rather than (msx + mxx) / 2 so the sum cannot overflow
            // Int.
            r = (mxx - msx) / 2 + msx
            // Rows must be sorted by top so halving the range is valid; positions are compared in
            // scaled space, e.g. top 100 at scaleFactor 0.5 counts as 50.
            if (rows[r].top * scaleFactor > position) {
                mxx = r - 1
            } else if (rows[r].bottom * scaleFactor < position) {
                msx = r + 1
            } else {
                // One row of padding above the hit, clamped at 0; with rows 0..9 and a hit on row
                // 0 the result is still 0.
                r = max(r - 1, 0)
                break
            }
        }
        return r
    }

    /**
     * Binary search for the row containing [position]; on a hit returns the row after it
     * (at most the last index), otherwise the last probed index.
     */
    fun findBottomRowIndex(
        position: Int,
        rows: List<RowData>,
        minIndex: Int = 0,
        maxIndex: Int = rows.lastIndex,
        scaleFactor: Float = 1f
    ): Int {
        // This early exit compares the bottom scaled by scaleFactor against position, like the
        // loop; rows must be non-empty or rows[maxIndex] throws.
        if (rows[maxIndex].bottom * scaleFactor < position) return maxIndex

        var r = -1

        var msx = minIndex

        var mxx = maxIndex
        while (msx <= mxx) {
            r = (mxx - msx) / 2 + msx
            if (rows[r].top * scaleFactor > position) {
                mxx = r - 1
            } else if (rows[r].bottom * scaleFactor < position) {
                msx = r + 1
            } else {
                // One row of padding below the hit, clamped to rows.lastIndex rather than
                // maxIndex.
                r = min(r + 1, rows.lastIndex)
                break
            }
        }
        return r
    }
}
