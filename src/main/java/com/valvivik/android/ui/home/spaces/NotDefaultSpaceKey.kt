/*
 * Sort key that is false for the default space, so it sorts first.
 */
package com.valvivik.android.ui.home.spaces

import com.valvivik.android.data.model.space.Space

internal object NotDefaultSpaceKey : (Space) -> Boolean {
  override fun invoke(space: Space): Boolean {
    return !space.defaultSpace
  }
}
