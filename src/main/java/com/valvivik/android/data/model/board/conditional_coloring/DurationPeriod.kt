/*
 * A length such as period 2 with unit WEEK; both may be null.
 */
package com.valvivik.android.data.model.board.conditional_coloring

data class DurationPeriod(
    val period: Int?,
    val unit: DurationUnit?,
    ) {
        enum class DurationUnit {
            DAY,
            WEEK,
            MONTH
        }
}
