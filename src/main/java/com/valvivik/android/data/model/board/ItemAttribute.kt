/*
 * Holds one board attribute; @Serializable lets kotlinx.serialization read and write it, and
 * @Parcelize generates Parcelable.
 */
package com.valvivik.android.data.model.board

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Configuration and description are nullable, so either may be absent.
 */
@Parcelize
@Serializable
data class ItemAttribute(
    val configuration: ConfigurationX?,
    val id: Long,
    val key: String,
    val name: String,
    val type: String,
    val description: String?
) : Parcelable
