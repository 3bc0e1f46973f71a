package com.valvivik.android.data.local

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.feature_access.FeatureAccessResponse
import com.valvivik.android.data.model.organization.OrganizationInfoResp
import com.valvivik.android.data.model.organization.SecurityPolicies
import com.valvivik.android.data.ws.events.model.OrganizationInfo
import kotlinx.coroutines.flow.Flow

/**
 * OrganizationDataSource is an interface for managing organization data and feature access.
 *
 * This interface provides methods to:
 * - Retrieve organization information as a flow.
 * - Update organization information.
 * - Retrieve and update feature access for the organization.
 *
 * It is used to interact with organization data in the app, including data related to features and their access status.
 *
 * The Resource class is used to wrap the requested data.
 *
 */
interface OrganizationDataSource {
    /**
     * Retrieves the organization information as a flow.
     */
    fun getOrganizationInfoFlow(): Flow<Resource<OrganizationInfoResp>>

    /**
     * Retrieves the current organization information.
     */
    fun getOrganizationInfo(): OrganizationInfoResp?

    /**
     * Updates the organization information.
     */
    fun updateOrganizationInfo(orgInfo: Resource<OrganizationInfoResp>)

    /**
     * Retrieves the feature access for the organization as a flow.
     *
     * The feature access is wrapped in a Resource to reflect its loading state.
     */
    fun getOrganizationFeatureAccessFlow(): Flow<Resource<List<FeatureAccessResponse>>>

    /**
     * Sets the feature access for the organization.
     */
    fun setOrganizationFeatureAccess(featureAccess: List<FeatureAccessResponse>?)

    /**
     * Replaces only the security policies of the stored organization. If no organization is stored
     * yet, the stored value becomes a Success with null data.
     */
    fun setOrganizationSecurityPolicy(securityPolicy: SecurityPolicies)

    //WS update
    /**
     * Handles organization updates received via WebSocket.
     */
    fun wsOrgUpdate(changedProps: OrganizationInfo)

    /**
     * Handles feature access updates received via WebSocket.
     */
    fun wsOrgFeaturesAccessUpdate(featureAccess: List<FeatureAccessResponse>?)
}
