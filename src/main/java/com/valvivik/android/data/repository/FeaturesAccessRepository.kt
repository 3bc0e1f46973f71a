package com.valvivik.android.data.repository

import com.valvivik.android.data.BaseDataSource
import com.valvivik.android.data.api.ApiInterface
import com.valvivik.android.data.local.FeaturesAccessHolder
import com.valvivik.android.data.local.WorkspaceDataSource
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.feature_access.FeatureAccessResponse
import javax.inject.Inject

class FeaturesAccessRepository @Inject constructor(
    val apiInterface: ApiInterface,
    private val workspaceLocalDataSource: WorkspaceDataSource
) : BaseDataSource() {

    /**
     * The list already held is returned without a call unless refresh is set. A fetched list is
     * put in FeaturesAccessHolder, which the feature checks read, and in the workspace feature
     * access flow; a failed call leaves both as they were.
     */
    suspend fun getFeaturesAccess(refresh: Boolean = false): Resource<List<FeatureAccessResponse>> {
        val cached = FeaturesAccessHolder.accessFeaturesList
        // A cached list is still pushed to the workspace flow, so its observers get the list even
        // when no call is made.
        if (!refresh && cached != null) return Resource.Success(cached).also { workspaceLocalDataSource.setWorkspaceFeatureAccess(cached) }
        val result = doApiBackgroundWork { apiInterface.getFeaturesAccess() }
        // A success with null data leaves the cache untouched, so the next call fetches again.
        if (result is Resource.Success && result.data != null) {
            FeaturesAccessHolder.accessFeaturesList = result.data
            workspaceLocalDataSource.setWorkspaceFeatureAccess(result.data)
        }
        return result
    }
}
