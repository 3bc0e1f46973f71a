/*
 * Lists the two kinds a space can be, open or closed.
 */
package com.valvivik.android.data.model.space

enum class SpaceKind {
    OPEN,
    CLOSED
}
