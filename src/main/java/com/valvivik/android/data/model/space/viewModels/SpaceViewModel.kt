/*
 * Wraps a space for display in a list, adding a selected flag and a type that separates real
 * spaces from the OTHER_BOARDS entry. One constructor copies a Space, and the other builds a typed
 * entry that carries no space data.
 */
package com.valvivik.android.data.model.space.viewModels

import com.valvivik.android.data.model.icon.IconUrl
import com.valvivik.android.data.model.space.Space
import com.valvivik.android.data.model.space.SpaceKind

data class SpaceViewModel(
    val color: String?,
    val defaultSpace: Boolean,
    val description: String?,
    val iconUrls: IconUrl?,
    val id: Long,
    val initial: Boolean,
    val kind: SpaceKind?,
    val organizationId: Long,
    val owner: Boolean,
    val title: String,
    val selected: Boolean = false,
    val spaceViewModelType: SpaceViewModelType = SpaceViewModelType.SPACE
) {
    /**
     * organizationId is taken from the space's workspaceId, and spaceViewModelType stays SPACE.
     */
    constructor(
        space: Space,
        selected: Boolean = false
    ) : this(
        color = space.color,
        defaultSpace = space.defaultSpace,
        description = space.description,
        iconUrls = space.iconUrls,
        id = space.id,
        initial = space.initial,
        kind = space.kind,
        organizationId = space.workspaceId,
        owner = space.owner,
        title = space.title,
        selected = selected,
    )

    /**
     * Every entry built here has id and organizationId 0, an empty title and kind OPEN, so only
     * spaceViewModelType and selected vary.
     */
    constructor(
        spaceViewModelType: SpaceViewModelType,
        selected: Boolean = false
    ) : this(
        color = null,
        defaultSpace = false,
        description = "",
        iconUrls = null,
        id = 0,
        initial = false,
        kind = SpaceKind.OPEN,
        organizationId = 0,
        owner = false,
        title = "",
        selected = selected,
        spaceViewModelType = spaceViewModelType
    )
}
