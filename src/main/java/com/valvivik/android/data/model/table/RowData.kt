/*
 * Describes one table row's vertical bounds, column structure index, item positions, and header
 * and stickiness data.
 */
package com.valvivik.android.data.model.table

import kotlin.collections.emptyList
import kotlin.ranges.IntRange

/**
 * Height is stored on its own, and nothing here ties it to bottom minus top; only
 * verticalStickinessRange can be reassigned after construction.
 */
data class RowData(
    val top: Int,
    val bottom: Int,
    val height: Int,
    val columnStructureIndex: Int,
    val itemPositions: List<Int> = emptyList(),
    val headerRowIndex: Int = -1,
    val isVerticallySticky: Boolean = false,
    var verticalStickinessRange: IntRange? = null,
    val horizontallyStickyColumnsIndexes: List<Int>? = null,
)
