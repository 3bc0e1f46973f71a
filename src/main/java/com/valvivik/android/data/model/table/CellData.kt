/*
 * Holds one table cell's rectangle with stickiness and width hints; by default the vertical index
 * is -1 and the width range null.
 */
package com.valvivik.android.data.model.table

import android.graphics.Rect
import kotlin.ranges.IntRange

data class CellData(
    val rect: Rect,
    val verticalStickinessIndex: Int = -1,
    val isHorizontallySticky: Boolean,
    val minMaxWidthRange: IntRange? = null,
    val singleItemRow: Boolean = false,
)
