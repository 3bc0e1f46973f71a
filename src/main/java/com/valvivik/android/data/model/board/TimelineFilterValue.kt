/*
 * Fixed list of timeline filter choices, each paired with a readable label.
 */
package com.valvivik.android.data.model.board

/**
 * Each constant passes its own label here, so renaming a constant leaves its label unchanged.
 */
enum class TimelineFilterValue(val displayText: String) {
    CURRENT("Current"),
    ENDED("Ended"),
    FUTURE("Future"),
    STARTS_TODAY("Starts today"),
    ENDS_TODAY("Ends today"),
    STARTS_THIS_WEEK("Starts this week"),
    ENDS_THIS_WEEK("Ends this week"),
    STARTS_NEXT_WEEK("Starts next week"),
    ENDS_NEXT_WEEK("Ends next week"),
    STARTS_NEXT_MONTH("Starts next month"),
    ENDS_NEXT_MONTH("Ends next month")
}
