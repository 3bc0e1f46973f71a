/*
 * Holds three Boolean sort flags, empty, sorted and unsorted; nothing in the class keeps them
 * consistent.
 */
package com.valvivik.android.data.model.notification

data class Sort(
    val empty: Boolean,
    val sorted: Boolean,
    val unsorted: Boolean
)
