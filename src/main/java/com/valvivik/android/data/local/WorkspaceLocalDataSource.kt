/*
 * Keeps workspace state in memory as four MutableStateFlows of Resource, each starting as Loading
 * until a caller supplies a value. Setters replace or patch the current value, and getters hand
 * out read-only shared views that give new collectors the latest value. The workspace flow is
 * written three ways: full replacement, a security-policy patch and a merge of changed properties.
 * The last two build on whatever workspace data is already held.
 */
package com.valvivik.android.data.local

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.feature_access.FeatureAccessResponse
import com.valvivik.android.data.model.pricing_plans.PricingPlanSubscriptionsResponse
import com.valvivik.android.data.model.workspace.SecurityPolicies
import com.valvivik.android.data.model.workspace.WorkspaceInfoResp
import com.valvivik.android.data.model.workspace.WorkspacesAndCakeOrganizationsResp
import com.valvivik.android.data.ws.events.model.WorkspaceInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update

class WorkspaceLocalDataSource : WorkspaceDataSource {
    /**
     * Written by updateWorkspaceInfo, setWorkspaceSecurityPolicy and wsWorkspaceUpdate; the two
     * patching methods read its data, so they rely on an earlier full update having stored a
     * workspace.
     */
    private val _workspaceFlow = MutableStateFlow<Resource<WorkspaceInfoResp>>(Resource.Loading())
    private val _orgFeatureAccess = MutableStateFlow<Resource<List<FeatureAccessResponse>>>(Resource.Loading())
    private val _pricingPlanSubsFlow = MutableStateFlow<Resource<PricingPlanSubscriptionsResponse>>(Resource.Loading())
    private val _userWorkspacesAndCakeOrganizationsFlow =
        MutableStateFlow<Resource<WorkspacesAndCakeOrganizationsResp>>(Resource.Loading())

    override fun getWorkspaceInfoFlow() = _workspaceFlow.asSharedFlow()

    override fun getWorkspaceInfo(): WorkspaceInfoResp? {
        // Null while the flow holds Loading or Error, since only Success carries data.
        return _workspaceFlow.value.data
    }

    override fun updateWorkspaceInfo(orgInfo: Resource<WorkspaceInfoResp>) {
        _workspaceFlow.update {
            orgInfo
        }
    }

    override fun getWorkspaceFeatureAccessFlow() = _orgFeatureAccess.asSharedFlow()
    /**
     * A null list is stored as Success(null), not reset to Loading.
     */
    override fun setWorkspaceFeatureAccess(featureAccess: List<FeatureAccessResponse>?) {
        _orgFeatureAccess.update {
            Resource.Success(featureAccess)
        }
    }

    override fun setWorkspaceSecurityPolicy(securityPolicy: SecurityPolicies) {
        _workspaceFlow.update {
            // With no workspace held yet, copy is skipped and the flow moves from Loading to
            // Success(null).
            val updatedOrg =
                it.data?.copy(
                    workspaceGlobalSecurityPolicies = securityPolicy,
                )

            // Always wrapped as Success with no id, whatever Resource type was held before.
            Resource.Success(updatedOrg)
        }
    }

    override fun wsWorkspaceUpdate(changedProps: WorkspaceInfo) {
        // Nothing happens unless workspace data is held. Each non-null field of changedProps wins
        // and a null one keeps the current value, so changedProps carrying only name = "A" renames
        // the workspace and leaves every other field as it was.
        _workspaceFlow.value.data?.let { curWorkspace ->
            _workspaceFlow.update {
                val updatedWorkspace =
                    curWorkspace.copy(
                        name = changedProps.name ?: curWorkspace.name,
                        slug = changedProps.slug ?: curWorkspace.slug,
                        invitationsLeft = changedProps.invitationsLeft ?: curWorkspace.invitationsLeft,
                        pendingUsersLimit = changedProps.pendingUsersLimit ?: curWorkspace.pendingUsersLimit,
                        userSeats = changedProps.userSeats ?: curWorkspace.userSeats,
                        viewersLimit = changedProps.viewersLimit ?: curWorkspace.viewersLimit,
                        showInactiveUsers = changedProps.showInactiveUsers ?: curWorkspace.showInactiveUsers,
                        migratedToCake = changedProps.migratedToCake ?: curWorkspace.migratedToCake,
                        pricingPlan = changedProps.pricingPlan ?: curWorkspace.pricingPlan,
                        workspaceGlobalSecurityPolicies =
                            changedProps.workspaceGlobalSecurityPolicies ?: curWorkspace.workspaceGlobalSecurityPolicies,
                    )

                // The result is a fresh Success with no id, even if the previous Resource had one.
                Resource.Success(updatedWorkspace)
            }
        }
    }

    override fun wsWorkspaceFeaturesAccessUpdate(featureAccess: List<FeatureAccessResponse>?) {
        // Same effect as setWorkspaceFeatureAccess, so a null list also becomes Success(null).
        _orgFeatureAccess.update {
            Resource.Success(featureAccess)
        }
    }

    override fun updatePricingPlanSubscriptions(pricingPlanSubs: Resource<PricingPlanSubscriptionsResponse>) {
        // Replaces the whole Resource, so callers can push Loading or Error as well as data.
        _pricingPlanSubsFlow.update {
            pricingPlanSubs
        }
    }

    override fun getPricingPlanSubscriptionsFlow() = _pricingPlanSubsFlow.asSharedFlow()

    override fun getUserWorkspacesAndCakeOrganizationsFlow() = _userWorkspacesAndCakeOrganizationsFlow.asSharedFlow()
    override fun updateUserWorkspacesAndCakeOrganizationsFlow(
        userWorkspacesAndCakeOrganizations: Resource<WorkspacesAndCakeOrganizationsResp>,
    ) {
        _userWorkspacesAndCakeOrganizationsFlow.update {
            userWorkspacesAndCakeOrganizations
        }
    }
}
