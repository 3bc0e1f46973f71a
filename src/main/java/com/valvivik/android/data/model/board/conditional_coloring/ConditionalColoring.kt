/*
 * Links a Condition to a color string and a cell or row target.
 */
package com.valvivik.android.data.model.board.conditional_coloring

data class ConditionalColoring (
    val uuid: String,
    val coloringType: ColoringType,
    val color: String,
    val condition: Condition
)
