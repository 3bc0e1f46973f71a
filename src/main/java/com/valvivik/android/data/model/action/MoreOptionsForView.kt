/*
 * Enumerates the more-options entries for a view, from adding it to status fields.
 */
package com.valvivik.android.data.model.action

enum class MoreOptionsForView {
    ADD_VIEW, RENAME_VIEW, FIELD_VISIBILITY, COLLAPSE_ALL_GROUPS,
    EXPAND_ALL_GROUPS, DUPLICATE_VIEW, SET_AS_DEFAULT,
    ADD_TO_FAVORITES, SET_AS_PRIVATE, DELETE_VIEW, CHOOSE_STATUS_FIELD, ADD_STATUS_FIELD
}
