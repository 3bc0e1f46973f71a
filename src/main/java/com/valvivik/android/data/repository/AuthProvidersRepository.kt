/*
 * Supplies authentication providers as a cold flow that runs on the IO dispatcher: a loading
 * state, then the cached list if one exists, then the API result, whose data also refreshes the
 * cache.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.BaseDataSource
import com.valvivik.android.data.api.ApiInterface
import com.valvivik.android.data.local.AuthProviders
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.auth_provider.AuthProvider
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class AuthProvidersRepository @Inject constructor(
    private val apiInterface: ApiInterface,
    private val authProvidersCache: AuthProviders
) : BaseDataSource() {

    suspend fun getAuthProviders(): Flow<Resource<List<AuthProvider>>> = flow {

        emit(Resource.Loading())

        // Serve cached providers first, then refresh from the API
        authProvidersCache.authProviders?.let {
            emit(Resource.Success(it))
        }


        val resource = doApiBackgroundWork { apiInterface.getAuthProviders() }

        // Only a result with data overwrites the cache; a result without data leaves the previous
        // list in place.
        resource.data?.let {
            authProvidersCache.authProviders = it
        }

        // Emitted whatever its outcome, so it always follows any cached Success.
        emit(resource)


    }.flowOn(Dispatchers.IO)

}
