/*
 * Three edit permission modes; ordinals follow declaration order, so EVERYTHING is zero.
 */
package com.valvivik.android.data.model.board

enum class BoardEditPermissionMode {
    EVERYTHING,
    CONTENT,
    UPDATES,
}
