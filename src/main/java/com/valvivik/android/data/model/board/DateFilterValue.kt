package com.valvivik.android.data.model.board

/**
 * Periods a date column or a created or removed date can be filtered by; a filter stores the name
 * in lower case.
 */
enum class DateFilterValue(val displayText: String) {
    /**
     * Filters store the lower-cased name, e.g. THIS_WEEK as "this_week", so renaming a constant
     * breaks existing filters.
     */
    TODAY("Today"),
    TOMORROW("Tomorrow"),
    YESTERDAY("Yesterday"),
    THIS_WEEK("This week"),
    NEXT_WEEK("Next week"),
    LAST_WEEK("Last week"),
    THIS_MONTH("This month"),
    NEXT_MONTH("Next month"),
    LAST_MONTH("Last month"),
    THIS_YEAR("This year"),
    LAST_YEAR("Last year"),
    PAST_DATES("Past dates"),
    FUTURE_DATES("Future dates"),
}
