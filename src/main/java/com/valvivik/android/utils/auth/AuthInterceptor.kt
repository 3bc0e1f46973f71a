/*
 * Adds the stored access token as a bearer header to outgoing OkHttp requests, and on a 401 from
 * any path but the refresh endpoint tries a token refresh and replays the request. On such a 401,
 * intercept keeps an empty-bodied copy of the response, closes the original and runs
 * refreshAndProceed under a shared Mutex. Inside the lock the access token is compared with its
 * value before waiting, so requests queued behind a successful refresh reuse the new token instead
 * of refreshing again. A failed refresh clears the access token and time offset and returns the
 * bodyless 401 copy.
 */
package com.valvivik.android.utils.auth

import android.util.Log
import com.valvivik.android.data.api.AuthApiInterface
import com.valvivik.android.data.error.ErrorNetworkManager
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.token.RefreshTokenReq
import com.valvivik.android.utils.JWTUtils
import java.net.HttpURLConnection
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Retrofit

@Singleton
class AuthInterceptor
@Inject
constructor(private val preferences: Preferences, private val retrofit: Retrofit) : Interceptor {
    // Built from the injected Retrofit only when the first refresh needs it.
    private val authApi: AuthApiInterface by lazy { retrofit.create(AuthApiInterface::class.java) }

    // Held for the whole refresh and replay, so only one refresh runs at a time.
    val lock = Mutex()

    override fun intercept(chain: Interceptor.Chain): Response {
        val currentToken = preferences.accessToken
        // With no stored token the header is still sent, as a bearer value with nothing after it.
        var response = proceedWithToken(chain, currentToken.orEmpty())

        // Excluding the refresh call itself stops a rejected refresh token from starting another
        // refresh.
        if (response.code == HttpURLConnection.HTTP_UNAUTHORIZED && !chain.request().url.encodedPath.endsWith("/auth/refresh")) {
            val refreshToken = preferences.refreshToken
            // Without a refresh token the 401 response is returned as received.
            if (!refreshToken.isNullOrEmpty()) {
                // Important to close the opened stream on the caught response
                // Without closing the response (stream), the following request will fail!

                // Create fallbackResponse as new instance, to allow closing the old one
                val fallbackResponse = createFallbackResponse(response)
                response.close()
                // intercept is not a suspend function, so runBlocking parks this network thread
                // until the lock is free and the refresh ends.
                response = runBlocking { refreshAndProceed(chain, fallbackResponse) }
            }
        }

        return response
    }

    // Keeps status, headers and timing of the 401 but with an empty body, so it stays returnable
    // after the original is closed.
    private fun createFallbackResponse(originalResponse: Response): Response =
        Response.Builder()
            .request(originalResponse.request)
            .protocol(originalResponse.protocol)
            .handshake(originalResponse.handshake)
            .code(originalResponse.code)
            .message(originalResponse.message)
            .body("".toResponseBody())
            .headers(originalResponse.headers)
            .receivedResponseAtMillis(originalResponse.receivedResponseAtMillis)
            .sentRequestAtMillis(originalResponse.sentRequestAtMillis)
            .build()

    private fun proceedWithToken(chain: Interceptor.Chain, token: String): Response {
        val originalRequest = chain.request()
        val requestBuilder = originalRequest.newBuilder()
        // A request header addAuthorizationToken equal to "false" opts out of the bearer header,
        // and the marker header is removed either way.
        val useToken = originalRequest.headers["addAuthorizationToken"] != "false"
        requestBuilder.removeHeader("addAuthorizationToken")
        if (useToken) requestBuilder.header("authorization", "Bearer $token")
        val newRequest = requestBuilder.build()
        return chain.proceed(newRequest)
    }

    private suspend fun refreshAndProceed(chain: Interceptor.Chain, fallbackResponse: Response): Response {
        Log.d("AuthInterceptor", "AUTH: Token expired, trying to refresh it!")
        // Example: requests A and B both fail with token t1; A refreshes to t2; B then reads t2
        // inside the lock, sees it differs from t1 and only replays.
        val requestToRefreshToken = preferences.accessToken
        return lock.withLock {
            Log.d("AuthInterceptor", "AUTH: Refreshing...")
            val freshToken = preferences.accessToken
            // A null token inside the lock also forces a refresh, for instance after an earlier
            // refresh failed.
            if (requestToRefreshToken == freshToken || freshToken == null) {
                // token unchanged since the failed request, so refresh it
                val refreshResponse = requestNewCredentials()
                if (refreshResponse) {
                    return proceedWithToken(chain, preferences.accessToken.orEmpty())
                }
                // Clear tokens locally
                preferences.timeOffset = 0
                preferences.accessToken = null
                return fallbackResponse
            } else {
                Log.d("AuthInterceptor", "AUTH: Already refreshed!")
                // token changed, already refreshed by a previous request
                return proceedWithToken(chain, freshToken)
            }
        }
    }

    // Any thrown error becomes Resource.Error and gives false, as does a null body.
    private suspend fun requestNewCredentials(): Boolean =
        when (val response = try {
            Resource.Success(authApi.refreshTokens(RefreshTokenReq(preferences.refreshToken.orEmpty())))
        } catch (e: Throwable) {
            Resource.Error(ErrorNetworkManager(e).getErrorType())
        }) {
            is Resource.Success -> {
                response.data?.let { body ->
                    preferences.timeOffset = JWTUtils.calculateTimeOffset(body.accessToken)
                    preferences.accessToken = body.accessToken
                    preferences.refreshToken = body.refreshToken
                    Log.d("AuthInterceptor", "AUTH: Token refreshed successfully!")
                    true
                } ?: false
            }
            is Resource.Error -> false
            is Resource.Loading -> false
        }
}
