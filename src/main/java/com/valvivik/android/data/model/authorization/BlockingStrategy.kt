/*
 * Offers two constants, HIDE and DISABLE, for how blocking is applied.
 */
package com.valvivik.android.data.model.authorization

enum class BlockingStrategy {
    HIDE,
    DISABLE,
}
