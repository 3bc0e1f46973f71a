/*
 * Says whether a conditional coloring paints one cell or a whole row.
 */
package com.valvivik.android.data.model.board.conditional_coloring

enum class ColoringType {
    CELL,
    ROW
}
