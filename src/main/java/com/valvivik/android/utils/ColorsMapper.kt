/*
 * Maps color names found in data to color resources for list items and chips. Both maps use the
 * same 18 names, and a null or unknown name falls back to R.color.seed. Numeric ids are turned
 * into a color by cycling through the item colors in a fixed order.
 */
package com.valvivik.android.utils

import com.valvivik.android.R

object ColorsMapper {
    const val INDIGO = "indigo"
    const val PURPLE = "purple"
    const val DEEP_PURPLE = "deep-purple"
    const val RED = "red"
    const val PINK = "pink"
    const val LIME = "lime"
    const val YELLOW = "yellow"
    const val AMBER = "amber"
    const val ORANGE = "orange"
    const val DEEP_ORANGE = "deep-orange"
    const val BROWN = "brown"
    const val LIGHT_GREEN = "light-green"
    const val GREEN = "green"
    const val TEAL = "teal"
    const val CYAN = "cyan"
    const val BLUE = "blue"
    const val BLUE_GRAY = "blue-gray"
    const val GRAY = "gray"

    /**
     * mapOf keeps insertion order, and that order matches COLORS_RES_ARRAY, so both getColorById
     * overloads pick the same color for the same id.
     */
    val COLORS = mapOf(
        RED to R.color.item_red,
        PINK to R.color.item_pink,
        PURPLE to R.color.item_purple,
        DEEP_PURPLE to R.color.item_deep_purple,
        INDIGO to R.color.item_indigo,
        BLUE to R.color.item_blue,
        CYAN to R.color.item_cyan,
        TEAL to R.color.item_teal,
        GREEN to R.color.item_green,
        LIGHT_GREEN to R.color.item_light_green,
        LIME to R.color.item_lime,
        YELLOW to R.color.item_yellow,
        AMBER to R.color.item_amber,
        ORANGE to R.color.item_orange,
        DEEP_ORANGE to R.color.item_deep_orange,
        BROWN to R.color.item_brown,
        GRAY to R.color.item_gray,
        BLUE_GRAY to R.color.item_blue_gray
    )

    /**
     * Returns the same map as COLORS, giving read access to the name to item color mapping.
     */
    val colors: Map<String, Int>
        get() = COLORS

    /**
     * Chip colors use the same keys as COLORS, so a name resolves to matching item and chip
     * shades.
     */
    private val CHIP_COLORS = mapOf(
        RED to R.color.chip_red,
        PINK to R.color.chip_pink,
        PURPLE to R.color.chip_purple,
        DEEP_PURPLE to R.color.chip_deep_purple,
        INDIGO to R.color.chip_indigo,
        BLUE to R.color.chip_blue,
        CYAN to R.color.chip_cyan,
        TEAL to R.color.chip_teal,
        GREEN to R.color.chip_green,
        LIGHT_GREEN to R.color.chip_light_green,
        LIME to R.color.chip_lime,
        YELLOW to R.color.chip_yellow,
        AMBER to R.color.chip_amber,
        ORANGE to R.color.chip_orange,
        DEEP_ORANGE to R.color.chip_deep_orange,
        BROWN to R.color.chip_brown,
        GRAY to R.color.chip_gray,
        BLUE_GRAY to R.color.chip_blue_gray
    )

    /**
     * For example, "teal" gives R.color.item_teal, while null or "magenta" gives R.color.seed.
     */
    fun getColorRes(name: String?) = COLORS[name] ?: R.color.seed

    fun getChipColorRes(name: String?) = CHIP_COLORS[name] ?: R.color.seed

    private val COLORS_RES_ARRAY = intArrayOf(
        R.color.item_red,
        R.color.item_pink,
        R.color.item_purple,
        R.color.item_deep_purple,
        R.color.item_indigo,
        R.color.item_blue,
        R.color.item_cyan,
        R.color.item_teal,
        R.color.item_green,
        R.color.item_light_green,
        R.color.item_lime,
        R.color.item_yellow,
        R.color.item_amber,
        R.color.item_orange,
        R.color.item_deep_orange,
        R.color.item_brown,
        R.color.item_gray,
        R.color.item_blue_gray
    )

    /**
     * Builds a fresh array from the map on every call. For example, id 20 gives 20 % 18 = 2, which
     * is item_purple. A negative id leaves a negative remainder, so the ids passed in are expected
     * to be non-negative.
     */
    fun getColorById(id: Int) = COLORS.values.toIntArray()[id % COLORS.size]

    /**
     * Indexes the fixed array directly. The Long remainder is always below 18 in size, so toInt
     * cannot overflow; id 38 gives index 2, which is item_purple.
     */
    fun getColorById(id: Long) = COLORS_RES_ARRAY[(id % COLORS.size).toInt()]
}
