package com.valvivik.android.data.model.icon

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Links to one uploaded picture: the original file and its two thumbnails.
 */
@Serializable
@Parcelize
data class IconUrl(
    val original: String?,
    val thumbnailNormal: String?,
    val thumbnailSmall: String?,
) : Parcelable

/**
 * True when no link is set, as in the empty value a websocket event sends for "no change".
 */
fun IconUrl.isEmpty(): Boolean =
    original.isNullOrEmpty() && thumbnailNormal.isNullOrEmpty() && thumbnailSmall.isNullOrEmpty()
