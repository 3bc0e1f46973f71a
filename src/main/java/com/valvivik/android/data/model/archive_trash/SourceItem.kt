/*
 * Item id and title; two instances are equal when both fields match.
 */
package com.valvivik.android.data.model.archive_trash

data class SourceItem(
    val id: Long,
    val title: String,
)
