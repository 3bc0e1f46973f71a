/*
 * Fronts the workspace API calls and mirrors their results into a local WorkspaceDataSource, which
 * exposes the observable flows that screens read. Fetches that feed shared state write Loading
 * into that source, then the API result, so every observer sees progress and outcome. One-shot
 * calls such as the token exchange, deletion and the auth-user listing return cold flows that emit
 * Loading and then the result, without storing it. The ws-prefixed methods hand incoming change
 * objects straight to the local source without a network call. Refreshing workspace info always
 * fetches the security policy afterwards.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.BaseDataSource
import com.valvivik.android.data.api.ApiInterface
import com.valvivik.android.data.local.WorkspaceDataSource
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.exchange.TokenResp
import com.valvivik.android.data.model.feature_access.FeatureAccessResponse
import com.valvivik.android.data.model.pricing_plans.PricingPlanSubscriptionsResponse
import com.valvivik.android.data.model.workspace.AuthUserWorkspacesAndCakeOrganizationsResp
import com.valvivik.android.data.model.workspace.GetAuthUserExchangeTokenForWorkspaceSlugRequest
import com.valvivik.android.data.model.workspace.WorkspaceInfoResp
import com.valvivik.android.data.model.workspace.WorkspaceUpdateRequest
import com.valvivik.android.data.model.workspace.WorkspacesAndCakeOrganizationsResp
import com.valvivik.android.data.ws.events.model.WorkspaceInfo
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class WorkspaceRepository @Inject constructor(
    val apiInterface: ApiInterface,
    private val workspaceLocalDataSource: WorkspaceDataSource
) : BaseDataSource() {

    /**
     * The network call happens before the flow is returned, so a refreshing caller waits for the
     * round trip. With refresh false and info already stored, no API call is made and the existing
     * flow comes back.
     */
    suspend fun getWorkspaceInfo(refresh: Boolean = false): Flow<Resource<WorkspaceInfoResp>> {
        if (refresh || workspaceLocalDataSource.getWorkspaceInfo() == null) {
            refreshWorkspaceInfo()
        }

        return workspaceLocalDataSource.getWorkspaceInfoFlow()
    }

    private suspend fun refreshWorkspaceInfo() {
        // Loading goes in first so collectors of the shared flow can show progress. The result
        // then replaces it, whether it succeeded or failed.
        workspaceLocalDataSource.updateWorkspaceInfo(Resource.Loading())
        val result = doApiBackgroundWork {
            apiInterface.getWorkspaceInfo()
        }
        workspaceLocalDataSource.updateWorkspaceInfo(result)

        // Runs only after the info result is stored. Its own outcome is not reported back to the
        // caller.
        getWorkspaceSecurityPolicy()
    }

    fun updateWorkspace(workspaceUpdateRequest: WorkspaceUpdateRequest) =
        flow<Resource<WorkspaceInfoResp>> {
            val result = doApiBackgroundWork {
                apiInterface.updateWorkspace(workspaceUpdateRequest)
            }
            workspaceLocalDataSource.updateWorkspaceInfo(result)
            emit(result)
        }

    fun getUserWorkspacesAndCakeOrganizationsV2(code: String) =
        flow<Resource<WorkspacesAndCakeOrganizationsResp>> {
            emit(Resource.Loading())

            // Loading is pushed both to this collector and to the shared flow, so screens that
            // observe getUserWorkspacesAndCakeOrganizationsFlow also see the request in progress.
            workspaceLocalDataSource.updateUserWorkspacesAndCakeOrganizationsFlow(Resource.Loading())

            val result = doApiBackgroundWork {
                apiInterface.getUserWorkspacesAndCakeOrganizationsV2(code)
            }

            workspaceLocalDataSource.updateUserWorkspacesAndCakeOrganizationsFlow(result)


            emit(result)
        }

    fun getUserWorkspacesAndCakeOrganizationsFlow() =
        workspaceLocalDataSource.getUserWorkspacesAndCakeOrganizationsFlow()

    fun getAuthUserWorkspacesAndCakeOrganizations() =
        flow<Resource<AuthUserWorkspacesAndCakeOrganizationsResp>> {

            emit(Resource.Loading())
            val result =
                doApiBackgroundWork { apiInterface.getAuthUserWorkspacesAndCakeOrganizations() }

            emit(result)
        }

    fun getExchangeTokenForWorkspace(workspaceSlug: String) =
        flow<Resource<TokenResp>> {

            emit(Resource.Loading())
            val result =
                doApiBackgroundWork {
                    apiInterface.exchangeWorkspace(
                        GetAuthUserExchangeTokenForWorkspaceSlugRequest(
                            workspaceSlug
                        )
                    )
                }

            emit(result)
        }

    /**
     * Emits Loading and then the deletion result. The locally stored workspace state is left
     * unchanged here.
     */
    fun deleteWorkspace() = flow<Resource<Unit>> {
        emit(Resource.Loading())
        val result = doApiBackgroundWork { apiInterface.deleteWorkspace() }
        emit(result)
    }

    fun getWorkspaceInfoFlow() = workspaceLocalDataSource.getWorkspaceInfoFlow()

    fun getWorkspaceFeatureAccessFlow() = workspaceLocalDataSource.getWorkspaceFeatureAccessFlow()

    // Callers read these flows both as properties and through their getters.
    @get:JvmName("workspaceInfoFlow") val workspaceInfoFlow get() = getWorkspaceInfoFlow()
    @get:JvmName("workspaceFeatureAccessFlow") val workspaceFeatureAccessFlow get() = getWorkspaceFeatureAccessFlow()

    fun wsWorkspaceUpdate(changedProps: WorkspaceInfo) {
        workspaceLocalDataSource.wsWorkspaceUpdate(changedProps)
    }

    fun wsWorkspaceFeaturesAccessUpdate(featuresAccess: List<FeatureAccessResponse>?) {
        workspaceLocalDataSource.wsWorkspaceFeaturesAccessUpdate(featuresAccess)
    }

    private suspend fun getWorkspaceSecurityPolicy() {
        val result = doApiBackgroundWork { apiInterface.getSecurityPolicy() }
        // Only a success with non-null data is stored. Any other result leaves the previously
        // stored policy in place.
        if (result is Resource.Success && result.data != null) {
            workspaceLocalDataSource.setWorkspaceSecurityPolicy(result.data)
        }
    }

    fun getPricingPlanSubscriptions() =
        flow<Resource<PricingPlanSubscriptionsResponse>> {
            emit(Resource.Loading())
            val result = doApiBackgroundWork { apiInterface.getPricingPlanSubscriptions() }
            // A failed or empty result still reaches the collector but does not overwrite the
            // stored subscriptions.
            if (result is Resource.Success && result.data != null) {
                workspaceLocalDataSource.updatePricingPlanSubscriptions(result)
            }
            emit(result)
        }

    fun getPricingPlanSubscriptionsFlow() =
        workspaceLocalDataSource.getPricingPlanSubscriptionsFlow()

    fun wsWorkspacePricingPlanSubscriptionUpdate(pricingPlanSubs: PricingPlanSubscriptionsResponse?) {
        // The pushed value is always wrapped as Success, so a null argument is stored as a Success
        // whose data is null.
        workspaceLocalDataSource.updatePricingPlanSubscriptions(Resource.Success(pricingPlanSubs))
    }
}
