/*
 * Four entity kinds, declared subitem to board; ordinals follow this order.
 */
package com.valvivik.android.data.model.archive_trash

enum class EntityType {
    SUBITEM,
    ITEM,
    ITEM_GROUP,
    BOARD
}
