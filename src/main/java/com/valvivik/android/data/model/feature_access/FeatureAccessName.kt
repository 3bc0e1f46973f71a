/*
 * Feature-access names marked for kotlinx.serialization, which encodes each constant by its
 * declared name because none has @SerialName, so renaming a constant changes its serialized value.
 */
package com.valvivik.android.data.model.feature_access

import kotlinx.serialization.Serializable

@Serializable
enum class FeatureAccessName {
    USER_FIELDS_CONFIG_UPDATE,
    ORGANIZATION_SLUG_CHANGE,
    BOARD_ATTRIBUTE_CREATE,
    ITEM_COMMENTS,
    ITEM_FILE_STORAGE,
    PHOTO_ICON_STORAGE,
    OAUTH_CLIENTS,
    ITEM_DEFAULT_VALUES,
    ITEM_BULK_ACTIONS,
    ACTIVITY_LOG,
    CLOSED_WORKSPACES,

    PRIVATE_BOARDS,

    BOARD_EDIT_PERMISSIONS,
    BOARD_TEMPLATE_CREATE,
    CUSTOM_USER_FIELDS,
    VIEWERS,
    ITEM_ATTRIBUTE_TIMELINE,
    PRIVATE_VIEWS,
    GANTT_VIEW,
    INVITE_PERMISSIONS,
    TEAM_MANAGEMENT_PERMISSIONS,
    CONDITIONAL_COLORING,
    /**
     * The semicolon closes the constant list, so anything added below it becomes a member of the
     * enum body.
     */
    BOARD_OWNERSHIP_MANAGEMENT;
}
