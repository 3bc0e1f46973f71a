/*
 * Declares a two-constant enum, DEFAULT and CONFIGURED, with no fields or methods.
 */
package com.valvivik.android.data.model.workspace

enum class SourceType {
    DEFAULT,
    CONFIGURED,
}
