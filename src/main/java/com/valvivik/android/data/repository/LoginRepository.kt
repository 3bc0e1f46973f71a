/*
 * Runs the login API call as a cold Flow. The flow first emits a Loading resource, then the
 * Resource returned by doApiBackgroundWork. flowOn moves the flow body to Dispatchers.IO.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.BaseDataSource
import com.valvivik.android.data.api.ApiInterface
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.login.LoginReq
import com.valvivik.android.data.model.login.LoginResp
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

@Singleton
class LoginRepository @Inject constructor(val apiInterface: ApiInterface) : BaseDataSource() {
    suspend fun login(loginReq: LoginReq): Flow<Resource<LoginResp>> {
        // Nothing runs until the flow is collected, and each collection sends a new login request.
        return flow {
            emit(Resource.Loading())
            val resource = doApiBackgroundWork {
                apiInterface.login(loginReq)
            }
            emit(resource)
        }.flowOn(Dispatchers.IO)
    }
}
