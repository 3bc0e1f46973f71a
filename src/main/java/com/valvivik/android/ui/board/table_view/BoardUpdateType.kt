/*
 * Defines the closed set of board change events, each naming the affected item, group, attribute
 * or view and carrying a BoardUpdateSource. Because the interface is sealed, a `when` over it can
 * be exhaustive, so adding a variant forces every such `when` to handle it. Single-entity variants
 * carry the changed object, while the Multiple* variants and BoardConfigurationChanged carry only
 * the source.
 */
package com.valvivik.android.ui.board.table_view

import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.ItemGroup
import com.valvivik.android.data.model.board.TaskItem

sealed interface BoardUpdateType {
    /**
     * Every variant overrides this, so a consumer can read the source without matching on the
     * concrete type.
     */
    val source: BoardUpdateSource

    data class NewItem(
        val item: TaskItem,
        override val source: BoardUpdateSource
    ) : BoardUpdateType

    /**
     * Holds no item list, so a consumer learns only that several items were created, not which
     * ones.
     */
    data class MultipleItemsCreated(
        override val source: BoardUpdateSource
    ) : BoardUpdateType

    data class ItemUpdated(
        val item: TaskItem,
        override val source: BoardUpdateSource
    ) : BoardUpdateType

    data class MultipleItemsUpdated(
        override val source: BoardUpdateSource
    ) : BoardUpdateType

    data class ItemDeleted(
        val item: TaskItem,
        override val source: BoardUpdateSource
    ) : BoardUpdateType

    data class MultipleItemsDeleted(
        override val source: BoardUpdateSource
    ) : BoardUpdateType

    /**
     * Besides the item itself, records the id of the group the item left.
     */
    data class ItemMovedToGroup(
        val item: TaskItem,
        val oldGroupId: Long,
        override val source: BoardUpdateSource
    ) : BoardUpdateType

    data class NewGroup(
        val group: ItemGroup,
        override val source: BoardUpdateSource
    ) : BoardUpdateType

    data class GroupInfoChanged(
        val group: ItemGroup,
        override val source: BoardUpdateSource
    ) : BoardUpdateType

    data class GroupDeleted(
        val group: ItemGroup,
        override val source: BoardUpdateSource
    ) : BoardUpdateType

    data class GroupRestored(
        val group: ItemGroup,
        override val source: BoardUpdateSource
    ) : BoardUpdateType

    data class NewAttribute(
        val attribute: ItemAttribute,
        override val source: BoardUpdateSource
    ) : BoardUpdateType

    data class AttributeDeleted(
        val attribute: ItemAttribute,
        override val source: BoardUpdateSource
    ) : BoardUpdateType

    data class AttributeInfoChanged(
        val attribute: ItemAttribute,
        override val source: BoardUpdateSource
    ) : BoardUpdateType

    /**
     * Identifies the view only by its id, not by an object.
     */
    data class BoardViewChanged(
        val boardViewId: Long,
        override val source: BoardUpdateSource
    ) : BoardUpdateType

    /**
     * Both ids default to null. Because source has no default and comes after them, a call that
     * omits them must pass source by name.
     */
    data class ItemParentChanged(
        val previousParentId: Long? = null,
        val newParentId: Long? = null,
        override val source: BoardUpdateSource
    ) : BoardUpdateType

    data class BoardConfigurationChanged(
        override val source: BoardUpdateSource
    ) : BoardUpdateType
}
