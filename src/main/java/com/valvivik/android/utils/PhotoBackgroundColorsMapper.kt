/*
 * Maps photo background color names to theme attribute ids, not to color values, so callers must
 * resolve the result against a theme. A name missing from the map, or null, falls back to the
 * Material colorPrimary attribute.
 */
package com.valvivik.android.utils

import com.valvivik.android.R

object PhotoBackgroundColorsMapper {
    private const val PINK = "pink"
    private const val PURPLE = "purple"
    private const val DEEP_PURPLE = "deep-purple"
    private const val BLUE = "blue"
    private const val BLUE_LIGHT = "blue-light"
    private const val GREEN_DARK = "green-dark"
    private const val GREEN_OLIVE = "green-olive"
    private const val ORANGE = "orange"
    private const val BROWN = "brown"

    private val COLORS: Map<String, Int> = mapOf(
        PINK to R.attr.photo_background_pink,
        PURPLE to R.attr.photo_background_purple,
        DEEP_PURPLE to R.attr.photo_background_deep_purple,
        BLUE to R.attr.photo_background_blue,
        BLUE_LIGHT to R.attr.photo_background_light_blue,
        GREEN_DARK to R.attr.photo_background_green_dark,
        GREEN_OLIVE to R.attr.photo_background_green_olive,
        ORANGE to R.attr.photo_background_orange,
        BROWN to R.attr.photo_background_brown,
    )

    /**
     * Exposes the whole name-to-attribute map, for example to list every choice.
     */
    fun getColors(): Map<String, Int> = COLORS

    fun getColorRes(color: String?): Int {
        // Example: "teal" or null gives colorPrimary.
        return COLORS[color] ?: com.google.android.material.R.attr.colorPrimary
    }
}
