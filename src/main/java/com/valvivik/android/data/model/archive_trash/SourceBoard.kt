/*
 * Board id and title; data class, so equality compares both fields.
 */
package com.valvivik.android.data.model.archive_trash

data class SourceBoard(
    val id: Long,
    val title: String,
)
