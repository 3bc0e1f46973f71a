/*
 * Exposes the exchange API calls as cold flows run on Dispatchers.IO, each turning its response
 * into a Resource through the inherited doApiBackgroundWork. The exchange flow emits Loading
 * first, then sends the request with the stored firebase token and installation id; the token flow
 * emits only the call's result.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.BaseDataSource
import com.valvivik.android.data.api.ApiInterface
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.exchange.ExchangeReq
import com.valvivik.android.data.model.exchange.ExchangeResp
import com.valvivik.android.data.model.exchange.TokenResp

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ExchangeRepository @Inject
constructor(val apiInterface: ApiInterface,private val preferences: Preferences) : BaseDataSource() {

    suspend fun exchange(exchangeReq: ExchangeReq): Flow<Resource<ExchangeResp>> = flow<Resource<ExchangeResp>> {
        emit(Resource.Loading())
        // These are read each time the flow is collected, not when it is created; null values are
        // sent as empty strings.
        val firebaseToken = preferences.firebaseToken
        val installationId = preferences.installationId
        emit(doApiBackgroundWork{ apiInterface.exchange(exchangeReq,firebaseToken.orEmpty(),installationId.orEmpty()) })
    }.flowOn(Dispatchers.IO)

suspend fun generateExchangeToken(): Flow<Resource<TokenResp>> = flow<Resource<TokenResp>> {
    emit(doApiBackgroundWork{ apiInterface.generateExchangeToken() })
}.flowOn(Dispatchers.IO)
}
