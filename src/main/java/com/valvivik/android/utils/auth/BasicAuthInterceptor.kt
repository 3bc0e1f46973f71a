/*
 * Adds the stored access token as a bearer header to each request without retrying or refreshing;
 * a request header addAuthorizationToken set to "false" skips it, and that marker header is
 * removed before sending.
 */
package com.valvivik.android.utils.auth

import com.valvivik.android.data.local.Preferences
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

class BasicAuthInterceptor @Inject constructor(private val preferences: Preferences) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val requestBuilder = originalRequest.newBuilder()
        val useToken = originalRequest.headers["addAuthorizationToken"] != "false"
        requestBuilder.removeHeader("addAuthorizationToken")
        if (useToken) requestBuilder.header("authorization", "Bearer ${preferences.accessToken}")
        val newRequest = requestBuilder.build()
        return chain.proceed(newRequest)
    }
}
