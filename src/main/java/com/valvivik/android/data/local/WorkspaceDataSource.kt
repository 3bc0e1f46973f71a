/*
 * Declares the store for workspace information, feature access, pricing plan subscriptions and the
 * user's workspaces with their organizations. Each area exposes a flow of Resource values; setters
 * replace or update that state. The ws-prefixed methods take socket event payloads to patch
 * already loaded data.
 */
package com.valvivik.android.data.local

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.feature_access.FeatureAccessResponse
import com.valvivik.android.data.model.pricing_plans.PricingPlanSubscriptionsResponse
import com.valvivik.android.data.model.workspace.SecurityPolicies
import com.valvivik.android.data.model.workspace.WorkspaceInfoResp
import com.valvivik.android.data.model.workspace.WorkspacesAndCakeOrganizationsResp
import com.valvivik.android.data.ws.events.model.WorkspaceInfo
import kotlinx.coroutines.flow.Flow

interface WorkspaceDataSource {

    fun getWorkspaceInfoFlow(): Flow<Resource<WorkspaceInfoResp>>
    /**
     * Returns a bare nullable value rather than a Resource, so callers cannot tell loading from
     * error through it.
     */
    fun getWorkspaceInfo(): WorkspaceInfoResp?
    fun updateWorkspaceInfo(orgInfo: Resource<WorkspaceInfoResp>)
    /**
     * Takes the event's changed properties, which are a different type from the WorkspaceInfoResp
     * held in the flow.
     */
    fun wsWorkspaceUpdate(changedProps: WorkspaceInfo)

    fun getWorkspaceFeatureAccessFlow(): Flow<Resource<List<FeatureAccessResponse>>>
    fun setWorkspaceFeatureAccess(featureAccess: List<FeatureAccessResponse>?)
    /**
     * Both feature access methods accept null, which a caller may pass when no list is available.
     */
    fun wsWorkspaceFeaturesAccessUpdate(featureAccess: List<FeatureAccessResponse>?)
    fun setWorkspaceSecurityPolicy(securityPolicy: SecurityPolicies)

    fun getPricingPlanSubscriptionsFlow(): Flow<Resource<PricingPlanSubscriptionsResponse>>
    fun updatePricingPlanSubscriptions(pricingPlanSubs: Resource<PricingPlanSubscriptionsResponse>)

    fun getUserWorkspacesAndCakeOrganizationsFlow(): Flow<Resource<WorkspacesAndCakeOrganizationsResp>>
    fun updateUserWorkspacesAndCakeOrganizationsFlow(userWorkspacesAndCakeOrganizations: Resource<WorkspacesAndCakeOrganizationsResp>)

}
