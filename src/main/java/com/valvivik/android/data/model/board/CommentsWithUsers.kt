/*
 * Holds one board comment with its author's display data, the viewer's id and type, pin and
 * deletion flags, reactions, reply summary and per-action permissions in one value.
 */
package com.valvivik.android.data.model.board

import com.valvivik.android.data.model.icon.IconUrl
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.data.model.users.UserType

/**
 * As a data class, equality and copy use every field; if omitted, canDeleteThread starts false,
 * the other permission flags start true, and reaction and reply lists start empty.
 */
data class CommentsWithUsers(
    val content: String?,
    val createdAt: String,
    val createdById: Long,
    val createdByName: String?,
    val id: Long,
    val updatedAt: String?,

    val pin: PinWithName?,
    val photoBackgroundColor: String?,
    val meType: UserType?,
    val meId: Long?,
    val photoUrls: IconUrl?,
    val deleted: Boolean = false,
    val rootDeleted: Boolean = false,
    val isUserDeleted: Boolean? = false,
    val status: UserStatus? = null,
    val createdAtRelative: String,
    val updatedAtRelative: String?,

    val reactions: List<EmojiReaction> = emptyList(),
    val repliesCount: Int = 0,
    val replyUsers: List<User> = emptyList(),
    val itemTitle: String? = null,
    val canDeleteThread: Boolean = false,
    val canDelete: Boolean = true,
    val canEdit: Boolean = true,
    val canPin: Boolean = true,
    val repliesAndReactionsEnabled: Boolean = true
)
