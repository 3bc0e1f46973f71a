package com.valvivik.android.ui.task.item_card

/**
 * Why the item can't be edited any more: it was deleted or archived while the screen was open.
 */
enum class ItemError {
    DELETED,
    ARCHIVED,
}
