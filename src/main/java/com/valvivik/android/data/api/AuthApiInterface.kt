/*
 * Declares the Retrofit suspend endpoints for authentication: listing sign-in providers, and two
 * POSTs, refresh and exchange, that both return an ExchangeResp.
 */
package com.valvivik.android.data.api

import com.valvivik.android.data.model.auth_provider.AuthProvider
import com.valvivik.android.data.model.exchange.ExchangeReq
import com.valvivik.android.data.model.exchange.ExchangeResp
import com.valvivik.android.data.model.token.RefreshTokenReq
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AuthApiInterface {

    /**
     * When organizationSlug is null, Retrofit omits the organization query parameter.
     */
    @GET("auth/providers")
    suspend fun getAuthProviders(
        @Query("organization") organizationSlug: String? = null,
    ): List<AuthProvider>

    @POST("auth/refresh")
    suspend fun refreshTokens(
        @Body req: RefreshTokenReq
    ): ExchangeResp

    @POST("auth/exchange")
    suspend fun exchange(
        @Body exchangeReq: ExchangeReq
    ): ExchangeResp
}
