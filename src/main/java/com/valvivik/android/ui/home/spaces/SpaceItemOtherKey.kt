/*
 * Predicate matching space items flagged otherSpaceItem, so they can be removed before boards are
 * added again.
 */
package com.valvivik.android.ui.home.spaces

import com.valvivik.android.data.model.space.viewModels.SpaceItemViewModel

internal object SpaceItemOtherKey : (SpaceItemViewModel) -> Boolean {
  override fun invoke(spaceItem: SpaceItemViewModel): Boolean {
    return spaceItem.otherSpaceItem
  }
}
