/*
 * Filter choices for items with or without subitems, with their labels.
 */
package com.valvivik.android.data.model.board

enum class ItemsFilterValue(val displayText: String) {
    WITH_SUBITEMS("With subitems"),
    WITHOUT_SUBITEMS("Without subitems"),
}
