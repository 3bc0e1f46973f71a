/*
 * Names relative date ranges, from single days through weeks, months and years, plus empty, past
 * and future.
 */
package com.valvivik.android.data.model.board.conditional_coloring

enum class DateInterval {
    TODAY,
    TOMORROW,
    YESTERDAY,
    THIS_WEEK,
    LAST_WEEK,
    NEXT_WEEK,
    THIS_MONTH,
    LAST_MONTH,
    NEXT_MONTH,
    PAST_DATES,
    FUTURE_DATES,
    EMPTY,
    CURRENT,
    DUE_TODAY,
    FUTURE,
    PAST,
    BLANK,
    LAST_YEAR,
    THIS_YEAR,
}
