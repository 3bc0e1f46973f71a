/*
 * Factory functions that fill the long positional constructors of TaskItem, User and ItemAttribute
 * with fixed filler values, so a test passes only the fields its case sorts or checks on.
 */
package com.valvivik.android.utils

import com.valvivik.android.data.model.board.ConfigurationX
import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.board.ValueX
import com.valvivik.android.data.model.users.Language
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.model.users.UserStatus

/** Board rows as the API's JSON gives them (numbers as Double, persons as maps), for the utility tests. */
fun task(id: Long, title: String = "Task $id", attributes: Map<String, Any?> = emptyMap(), ranking: String = "a",
         createdById: Long = 1, createdAt: String = "2024-01-01T10:00:00", parentId: Long? = null) =
    TaskItem(attributes, null, createdAt, createdById, id, 1, ranking, title, 0, false, false, null, null, parentId)

fun user(id: Long, name: String, status: UserStatus = UserStatus.ACTIVE, deleted: Boolean = false) = User(
    null, null, "u$id@acme.test", id, Language("en"), null, null, name, null, null, null, null, null, status, null, null, null,
    null, true, deleted, false,
)

/**
 * team = true marks the id as a team's, which SortingTest resolves through TeamsHolder.
 */
fun person(id: Long, team: Boolean = false) = mapOf("id" to id.toDouble(), "team" to team)

/**
 * The attribute id is the key's length, so keys of equal length share an id; each value string v
 * is wrapped with #000000 and "v-title".
 */
fun attribute(key: String, type: String, values: List<String> = emptyList(), default: String? = null) = ItemAttribute(
    ConfigurationX(default, values.map { ValueX("#000000", it, "$it-title") }), key.length.toLong(), key, key, type, null,
)
