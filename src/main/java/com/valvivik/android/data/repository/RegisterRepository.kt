/*
 * Sends a registration request as a cold flow on the IO dispatcher.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.BaseDataSource
import com.valvivik.android.data.api.ApiInterface
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.register.RegisterReq
import com.valvivik.android.data.model.register.RegisterResp
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class RegisterRepository @Inject constructor(val apiInterface: ApiInterface) : BaseDataSource() {

    /**
     * Emits Loading, then the result of the registration call.
     */
    suspend fun register(registerReq: RegisterReq): Flow<Resource<RegisterResp>> = flow {
        // The call runs only when the flow is collected. Marking register as suspend adds nothing,
        // because building the flow does not suspend.
        emit(Resource.Loading())
        emit(doApiBackgroundWork { apiInterface.register(registerReq) })
    }.flowOn(Dispatchers.IO)
}
