/*
 * Lists the three values a navigation item's optional kind field can take.
 */
package com.valvivik.android.data.model.space

enum class SpaceNavigationItemKind {
    PUBLIC,
    SHARED,
    PRIVATE
}
