/*
 * Returns the lowercased title, so sorting ignores case, e.g. "apple" before "Banana".
 */
package com.valvivik.android.ui.home.spaces

import com.valvivik.android.data.model.space.Space

internal object SpaceTitleLowercaseKey : (Space) -> String {
  override fun invoke(space: Space): String {
    return space.title.lowercase()
  }
}
