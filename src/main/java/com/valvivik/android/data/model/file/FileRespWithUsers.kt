package com.valvivik.android.data.model.file

import com.valvivik.android.data.model.icon.IconUrl
import com.valvivik.android.data.model.users.UserStatus

/**
 * A file of an item as the files list shows it: the file with its uploader's name and photo, and
 * the upload time relative to now.
 */
data class FileRespWithUsers(
    val id: Long,
    val name: String,
    val fileType: String,
    val urls: FileResp.Urls,
    val uploadedById: Long,
    val uploadedByName: String?,
    val photoBackgroundColor: String?,
    val photoUrls: IconUrl?,
    val userStatus: UserStatus?,
    val isUserDeleted: Boolean?,
    val createdAt: String,
    val createdAtRelative: String,
)
