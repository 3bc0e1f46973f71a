/*
 * Holds a colour, key and optional title that can go into Android bundles and be serialized with
 * kotlinx.serialization.
 */
package com.valvivik.android.data.model.board

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Keep
@Serializable
@Parcelize
data class ValueX(
    val color: String,
    val key: String,
    val title: String?
): Parcelable
