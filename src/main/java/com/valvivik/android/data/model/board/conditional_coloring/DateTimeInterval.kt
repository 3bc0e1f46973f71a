/*
 * An explicit date range whose start and end strings may each be absent.
 */
package com.valvivik.android.data.model.board.conditional_coloring

data class DateTimeInterval(
    val start :String?,
    val end: String?
)
