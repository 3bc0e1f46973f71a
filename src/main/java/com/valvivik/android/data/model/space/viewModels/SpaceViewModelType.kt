/*
 * Entry types in a space list: a real space or the OTHER_BOARDS entry.
 */
package com.valvivik.android.data.model.space.viewModels

enum class SpaceViewModelType {
    SPACE,
    OTHER_BOARDS
}
