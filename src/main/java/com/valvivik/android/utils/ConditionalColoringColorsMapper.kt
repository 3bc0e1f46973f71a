/*
 * Maps conditional-coloring names to theme attribute ids rather than to color resources, so
 * callers must resolve the result against the current theme to get an actual color. There are 19
 * names, including light and dark shades of several hues. A null or unknown name falls back to the
 * Material colorPrimary attribute, which also has to be resolved through the theme.
 */
package com.valvivik.android.utils

import com.valvivik.android.R

object ConditionalColoringColorsMapper {
    private const val RED = "red"
    private const val PINK = "pink"
    private const val PURPLE = "purple"
    private const val PURPLE_DARK = "purple-dark"
    private const val PURPLE_LIGHT = "purple-light"
    private const val INDIGO = "indigo"
    private const val BLUE = "blue"
    private const val BLUE_STEEL = "blue-steel"
    private const val GREEN_LIGHT = "green-light"
    private const val GREEN = "green"
    private const val GREEN_DARK = "green-dark"
    private const val GREEN_OLIVE = "green-olive"
    private const val YELLOW = "yellow"
    private const val ORANGE_LIGHT = "orange-light"
    private const val ORANGE = "orange"
    private const val ORANGE_DARK = "orange-dark"
    private const val BROWN = "brown"
    private const val GRAY = "gray"
    private const val GRAY_BLUE = "gray-blue"

    /**
     * All values are R.attr ids, so the color each name shows can differ from one theme to
     * another.
     */
    private val COLORS = mapOf(
        RED to R.attr.cond_coloring_red,
        PINK to R.attr.cond_coloring_pink,
        PURPLE_LIGHT to R.attr.cond_coloring_purple_light,
        PURPLE to R.attr.cond_coloring_purple,
        PURPLE_DARK to R.attr.cond_coloring_purple_dark,
        INDIGO to R.attr.cond_coloring_indigo,
        BLUE to R.attr.cond_coloring_blue,
        BLUE_STEEL to R.attr.cond_coloring_blue_steel,
        GREEN_LIGHT to R.attr.cond_coloring_green_light,
        GREEN to R.attr.cond_coloring_green,
        GREEN_DARK to R.attr.cond_coloring_green_dark,
        GREEN_OLIVE to R.attr.cond_coloring_green_olive,
        YELLOW to R.attr.cond_coloring_yellow,
        ORANGE_LIGHT to R.attr.cond_coloring_orange_light,
        ORANGE to R.attr.cond_coloring_orange,
        ORANGE_DARK to R.attr.cond_coloring_orange_dark,
        BROWN to R.attr.cond_coloring_brown,
        GRAY to R.attr.cond_coloring_gray,
        GRAY_BLUE to R.attr.cond_coloring_gray_blue
    )

    /**
     * Exposes the private name to attribute map read-only, for callers that list every available
     * choice.
     */
    val colors: Map<String, Int>
        get() = COLORS

    /**
     * For example, "blue-steel" gives R.attr.cond_coloring_blue_steel, while "steel-blue" or null
     * gives colorPrimary.
     */
    fun getColorRes(color: String?) = COLORS[color] ?: com.google.android.material.R.attr.colorPrimary
}
