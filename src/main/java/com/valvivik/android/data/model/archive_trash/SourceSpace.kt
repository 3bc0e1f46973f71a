/*
 * Space id and title with optional color and icons; private and default stay null unless passed.
 */
package com.valvivik.android.data.model.archive_trash

import com.valvivik.android.data.model.icon.IconUrl

data class SourceSpace(
    val id: Long,
    val title: String,
    val color: String?,
    val iconUrls: IconUrl?,
    val `private`: Boolean? = null,
    val `default`: Boolean? = null,
)
