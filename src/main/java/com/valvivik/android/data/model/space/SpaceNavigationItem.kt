/*
 * Describes one navigation entry; children holds further entries of the same type, so entries nest
 * into a tree.
 */
package com.valvivik.android.data.model.space

data class SpaceNavigationItem(
    val children: MutableList<SpaceNavigationItem>?,
    val editPermissionsMode: String?,
    val id: Long,
    val isFavorite: Boolean,
    val kind: SpaceNavigationItemKind?,
    val owner: Boolean?,
    val ranking: String,
    val title: String,
    val type: SpaceNavigationItemType
)
