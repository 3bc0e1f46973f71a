/*
 * Two-valued enum. Declaration order fixes the ordinals: DEFAULT is 0 and CONFIGURED is 1.
 */
package com.valvivik.android.data.model.organization

enum class SourceType {
    DEFAULT,
    CONFIGURED
}
