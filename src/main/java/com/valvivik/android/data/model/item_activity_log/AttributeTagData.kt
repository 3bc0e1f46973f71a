/*
 * A two-state enum telling whether a tag was added or removed.
 */
package com.valvivik.android.data.model.item_activity_log

enum class AttributeTagData {
    ADDED,
    REMOVED
}
