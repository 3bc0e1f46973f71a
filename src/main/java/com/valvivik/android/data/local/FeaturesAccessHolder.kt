/*
 * Answers feature-availability questions from a feature access list held in this process-wide
 * singleton. Callers must assign accessFeaturesList first; until then, and for any feature missing
 * from the list, each check returns a fixed default. That default is true for some features and
 * false or zero for others. Limit checks need the matching record to be enabled, while the plain
 * toggles read only its enabled flag.
 */
package com.valvivik.android.data.local

import com.valvivik.android.data.model.feature_access.FeatureAccessName
import com.valvivik.android.data.model.feature_access.FeatureAccessResponse

object FeaturesAccessHolder {
    /**
     * Stays null until assigned, and every check below then falls back to its default.
     */
    var accessFeaturesList: List<FeatureAccessResponse>? = null
    fun isAddColumnsFeatureEnabled(currentColumnCount: Long): Boolean {
        val response = accessFeaturesList?.find {
            it.name == FeatureAccessName.BOARD_ATTRIBUTE_CREATE && it.enabled
        }

        // With limit 5, a count of 4 gives true and a count of 5 gives false; a missing, disabled
        // or limitless record gives false.
        return response?.limit?.let { limit ->
            currentColumnCount < limit
        } ?: false
    }

    fun getMaxFileSize(): Long {
        val response = accessFeaturesList?.find { it.name == FeatureAccessName.ITEM_FILE_STORAGE && it.enabled }

        // Returns 0 when the list is unset, the feature is absent or disabled, or it has no limit.
        return response?.limit ?: 0
    }

    fun getMaxPhotoIconSize(): Long {
        val response = accessFeaturesList?.find { it.name == FeatureAccessName.PHOTO_ICON_STORAGE && it.enabled }

        return response?.limit ?: 0
    }

    fun isViewerRoleAvailable(): Boolean {
        // An absent record counts as available; if a record exists, its enabled flag decides.
        val response = accessFeaturesList?.find { it.name == FeatureAccessName.VIEWERS }

        return response?.enabled ?: true
    }

    fun areCustomUserFieldsAvailable(): Boolean {
        val response = accessFeaturesList?.find { it.name == FeatureAccessName.CUSTOM_USER_FIELDS }

        return response?.enabled ?: true
    }

    fun isTimelineColumnAvailable(): Boolean {
        val response = accessFeaturesList?.find { it.name == FeatureAccessName.ITEM_ATTRIBUTE_TIMELINE }

        return response?.enabled ?: true
    }

    fun canMakePrivateBoards(): Boolean {
        val response = accessFeaturesList?.find { it.name == FeatureAccessName.PRIVATE_BOARDS }

        // Unlike the toggles above, an absent record here counts as unavailable.
        return response?.enabled ?: false
    }

    fun hasEditBoardPermission(): Boolean {
        val response = accessFeaturesList?.find { it.name == FeatureAccessName.BOARD_EDIT_PERMISSIONS }

        return response?.enabled ?: false
    }

    fun isPrivateViewAvailable(): Boolean {
        val response = accessFeaturesList?.find { it.name == FeatureAccessName.PRIVATE_VIEWS }

        return response?.enabled ?: true
    }

    fun isBoardTemplateCreateAvailable(): Boolean {
        val response = accessFeaturesList?.find { it.name == FeatureAccessName.BOARD_TEMPLATE_CREATE }

        return response?.enabled ?: false
    }

    fun isConditionalColoringEnabled() : Boolean {
        val response = accessFeaturesList?.find { it.name == FeatureAccessName.CONDITIONAL_COLORING }

        return response?.enabled ?: true
    }
    fun isItemBulkActionsEnabled() : Boolean {
        val response = accessFeaturesList?.find { it.name == FeatureAccessName.ITEM_BULK_ACTIONS }

        return response?.enabled ?: true
    }
}
