package com.valvivik.android.data.model.file

import kotlinx.serialization.Serializable

/**
 * A file attached to an item. fileType is the upper-case extension, e.g. "PNG" or "MP4".
 */
@Serializable
data class FileResp(
    val id: Long,
    val name: String,
    val description: String?,
    val fileType: String,
    val urls: Urls,
    val createdById: Long,
    val createdAt: String,
) {
    /**
     * thumbnailVeryLarge defaults to null, so a file without a thumbnail still parses. original is
     * required.
     */
    @Serializable
    data class Urls(
        val original: String,
        val thumbnailVeryLarge: String? = null,
    )
}
