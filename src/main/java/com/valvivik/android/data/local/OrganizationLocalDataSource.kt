package com.valvivik.android.data.local

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.feature_access.FeatureAccessResponse
import com.valvivik.android.data.model.organization.OrganizationInfoResp
import com.valvivik.android.data.model.organization.SecurityPolicies
import com.valvivik.android.data.ws.events.model.OrganizationInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update

/**
 * OrganizationLocalDataSource is a class that manages organization information and feature access.
 * It holds the data in memory and allows others to access it.
 *
 * Features:
 * - Stores and manages organization data.
 * - Stores feature access for various features.
 * - Provides methods to update both organization info and feature access.
 * - Offers data via read-only flows, so other classes can observe changes.
 *
 * The data management for organizations is done through StateFlow, allowing observers to react to changes.
 * Feature access is also managed using StateFlow to track updates.
 */
class OrganizationLocalDataSource : OrganizationDataSource {

    /**
     * MutableStateFlow holding the organization information.
     * The initial state is set to Loading.
     */
    private val _organizationFlow = MutableStateFlow<Resource<OrganizationInfoResp>>(Resource.Loading())

    /**
     * MutableStateFlow holding the feature access information for the organization.
     */
    private val _orgFeatureAccess = MutableStateFlow<Resource<List<FeatureAccessResponse>>>(Resource.Loading())

    /**
     * Provides the organization information flow for observation.
     * Returns the current state of organization data.
     */
    override fun getOrganizationInfoFlow(): Flow<Resource<OrganizationInfoResp>> = _organizationFlow.asSharedFlow()

    /**
     * Provides the current value of the organization information.
     * Returns null if there is no data available.
     */
    override fun getOrganizationInfo(): OrganizationInfoResp? = _organizationFlow.value.data

    /**
     * Updates the organization information in the local data source.
     * This method updates the value of the organization information flow.
     */
    override fun updateOrganizationInfo(orgInfo: Resource<OrganizationInfoResp>) {
        // Replaces the whole state, Loading and error states included, with no merge.
        _organizationFlow.update { orgInfo }
    }

    //Feature access logic

    /**
     * Provides the feature access flow for observation.
     * Returns the current feature access state.
     */
    override fun getOrganizationFeatureAccessFlow(): Flow<Resource<List<FeatureAccessResponse>>> = _orgFeatureAccess.asSharedFlow()

    /**
     * Updates the feature access for the organization.
     * Sets the feature access information to the provided list.
     */
    override fun setOrganizationFeatureAccess(featureAccess: List<FeatureAccessResponse>?) {
        // A null list is still wrapped as Success, so observers see loading finish with no data
        // rather than Loading.
        _orgFeatureAccess.update { Resource.Success(featureAccess) }
    }

    /**
     * Reads the current value inside update, so the copy is built from the latest state. If data
     * is null the result is Success(null), which drops any Loading or error state.
     */
    override fun setOrganizationSecurityPolicy(securityPolicy: SecurityPolicies) {
        _organizationFlow.update {
            // copy keeps every other field of the organization as it was.
            Resource.Success(it.data?.copy(organizationGlobalSecurityPolicies = securityPolicy))
        }
    }

    /**
     * Handles the organization update from a WebSocket event.
     * Updates the current organization data with the provided changes.
     */
    override fun wsOrgUpdate(changedProps: OrganizationInfo) {
        // An update received before any organization has loaded is dropped, because there is
        // nothing to merge it into. It is not kept for later.
        val oldData = _organizationFlow.value.data ?: return

        // A null field in the event means "unchanged", so an event can never clear a field to
        // null. id and createdBy are never taken from the event.
        val updatedOrganization = oldData.copy(
            name = changedProps.name ?: oldData.name,
            slug = changedProps.slug ?: oldData.slug,
            invitationsLeft = changedProps.invitationsLeft ?: oldData.invitationsLeft,
            pendingUsersLimit = changedProps.pendingUsersLimit ?: oldData.pendingUsersLimit,
            userSeats = changedProps.userSeats ?: oldData.userSeats,
            viewersLimit = changedProps.viewersLimit ?: oldData.viewersLimit,
            pricingPlan = changedProps.pricingPlan ?: oldData.pricingPlan,
            organizationGlobalSecurityPolicies = changedProps.organizationGlobalSecurityPolicies ?: oldData.organizationGlobalSecurityPolicies
            )

        // The merged value was built from a value read earlier, outside update. A write that
        // happens between that read and this call is overwritten.
        _organizationFlow.update { Resource.Success(updatedOrganization) }
    }

    /**
     * Handles the organization's feature access update from a WebSocket event.
     * Updates the feature access with the new list provided.
     */
    override fun wsOrgFeaturesAccessUpdate(featureAccess: List<FeatureAccessResponse>?) {
        // Same as setOrganizationFeatureAccess: the whole list is replaced, never merged, and null
        // becomes Success with no data.
        _orgFeatureAccess.update { Resource.Success(featureAccess) }
    }

}
