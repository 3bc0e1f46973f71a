/*
 * Fetches, updates and deletes organization data through the API, and copies fetched or updated
 * organization info into a local data source that callers observe as flows. The network-backed
 * methods return cold flows, so no request runs until a collector starts. The read-only flows and
 * websocket updates go straight to the local source. Fetching the info also refreshes the security
 * policy before the result is emitted.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.BaseDataSource
import com.valvivik.android.data.api.ApiInterface
import com.valvivik.android.data.local.OrganizationDataSource
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.feature_access.FeatureAccessResponse
import com.valvivik.android.data.model.organization.OrganizationInfoResp
import com.valvivik.android.data.model.organization.OrganizationUpdateRequest
import com.valvivik.android.data.model.organization.SecurityPolicies
import com.valvivik.android.data.ws.events.model.OrganizationInfo
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class OrganizationRepository @Inject constructor(
    val apiInterface: ApiInterface,
    private val organizationLocalDataSource: OrganizationDataSource
) : BaseDataSource() {

    /**
     * Emits Loading and then the API result, and passes both to the local store, so observers of
     * getOrganizationInfoFlow follow the same fetch.
     */
    fun getOrganizationInfo(): Flow<Resource<OrganizationInfoResp>> = flow {
        emit(Resource.Loading())
        organizationLocalDataSource.updateOrganizationInfo(Resource.Loading())
        val res: Resource<OrganizationInfoResp> = doApiBackgroundWork { apiInterface.getOrganizationInfo() }
        organizationLocalDataSource.updateOrganizationInfo(res)
        // Runs before the final emit, so collectors get the info result only after the policy
        // request finishes.
        getOrganizationSecurityPolicy()
        emit(res)
    }

    fun updateOrganization(organizationUpdateRequest: OrganizationUpdateRequest): Flow<Resource<OrganizationInfoResp>> = flow {
        val res: Resource<OrganizationInfoResp> = doApiBackgroundWork { apiInterface.updateOrganization(organizationUpdateRequest) }
        // Passes the result to the local store whatever its state, and no Loading is emitted or
        // stored first.
        organizationLocalDataSource.updateOrganizationInfo(res)
        emit(res)
    }

    fun getUserOrganizations(code: String): Flow<Resource<List<OrganizationInfoResp>>> = flow {
        val response = doApiBackgroundWork { apiInterface.getUserOrganizations(code) }
        emit(response)
    }

    /**
     * The result is only emitted, and the local store is not touched here.
     */
    fun deleteOrganization(): Flow<Resource<Unit>> = flow {
        emit(Resource.Loading())
        val response = doApiBackgroundWork { apiInterface.deleteOrganization() }
        emit(response)
    }

    fun getOrganizationInfoFlow(): Flow<Resource<OrganizationInfoResp>?> {
        return organizationLocalDataSource.getOrganizationInfoFlow()
    }

    fun getOrganizationFeatureAccessFlow(): Flow<Resource<List<FeatureAccessResponse>>?> {
        return organizationLocalDataSource.getOrganizationFeatureAccessFlow()
    }

    fun wsOrgUpdate(changedProps: OrganizationInfo) = organizationLocalDataSource.wsOrgUpdate(changedProps)

    fun wsOrgFeaturesAccessUpdate(featuresAccess: List<FeatureAccessResponse>?) {
        organizationLocalDataSource.wsOrgFeaturesAccessUpdate(featuresAccess)
    }

    private suspend fun getOrganizationSecurityPolicy() {
        val res: Resource<SecurityPolicies?> = doApiBackgroundWork { apiInterface.getSecurityPolicy() }
        // A failed response or null policy skips the setter call entirely.
        if (res is Resource.Success && res.data != null)
            organizationLocalDataSource.setOrganizationSecurityPolicy(res.data)
    }
}
