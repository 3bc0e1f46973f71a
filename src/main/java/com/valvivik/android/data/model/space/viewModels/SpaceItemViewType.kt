/*
 * Kinds of row a SpaceItemViewModel can carry as its viewType.
 */
package com.valvivik.android.data.model.space.viewModels

enum class SpaceItemViewType {
    BOARD,
    FOLDER,
    NESTED_BOARD
}
