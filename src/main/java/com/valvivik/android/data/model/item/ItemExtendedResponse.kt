/*
 * Turns the extended item from restore or duplicate into a plain TaskItem. Every field is copied
 * one to one except subitems, which are never passed on. The extension form only delegates to the
 * top-level function, so there is one mapping to keep in sync with both classes.
 */
package com.valvivik.android.data.model.item

import com.valvivik.android.data.model.board.AttributePerson
import com.valvivik.android.data.model.board.Comment
import com.valvivik.android.data.model.board.TaskItem

/**
 * An item as returned by restore and duplicate, with its subitems.
 */
data class ItemExtendedResponse(
    val attributes: Map<String, Any?>,
    val comments: List<Comment>? = null,
    val createdAt: String,
    val createdById: Long,
    val id: Long,
    val itemGroupId: Long,
    val ranking: String,
    val title: String,
    val commentCount: Int,
    val archived: Boolean,
    val deleted: Boolean,
    val deletedAt: String?,
    val subscriptions: List<AttributePerson>?,
    val parentId: Long?,
    val subitems: List<TaskItem>?,
)

/**
 * The item without its subitems.
 */
fun mapToTaskItem(item: ItemExtendedResponse): TaskItem = TaskItem(
    attributes = item.attributes,
    comments = item.comments,
    createdAt = item.createdAt,
    createdById = item.createdById,
    id = item.id,
    itemGroupId = item.itemGroupId,
    ranking = item.ranking,
    title = item.title,
    commentCount = item.commentCount,
    archived = item.archived,
    deleted = item.deleted,
    deletedAt = item.deletedAt,
    subscriptions = item.subscriptions,
    parentId = item.parentId,
)

/**
 * This JVM name is needed because the extension and the top-level mapToTaskItem would otherwise
 * both compile to a static method taking one ItemExtendedResponse, and their signatures would
 * clash.
 */
@JvmName("toTaskItem")
fun ItemExtendedResponse.mapToTaskItem(): TaskItem = mapToTaskItem(this)
