/*
 * Adds client platform, version and session headers to each outgoing OkHttp request. On the first
 * HTTP 412 response it launches ImmediateUpdateActivity as a fresh task. Because the interceptor
 * is a singleton, the redirected flag is app-wide, and later 412s are ignored until
 * ImmediateUpdateViewModel resets it. The response is returned unchanged in every case.
 */
package com.valvivik.android.ui.app_update

import android.content.Context
import android.content.Intent
import com.valvivik.android.data.local.Preferences
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.Response

@Singleton
class ClientVersionInterceptor @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val preferences: Preferences,
) : Interceptor {
    val redirected = AtomicBoolean(false)

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = proceedWithClientHeaders(chain)
        // compareAndSet lets only one of several concurrent 412 responses start the activity.
        if (response.code == 412 && redirected.compareAndSet(false, true)) {
            appContext.startActivity(
                Intent(appContext, ImmediateUpdateActivity::class.java).apply {
                    // NEW_TASK is needed to start an activity from an application context.
                    // CLEAR_TASK drops the existing back stack.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                },
            )
        }
        return response
    }

    private fun proceedWithClientHeaders(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        requestBuilder.addHeader("x-client-platform", "android")
        requestBuilder.addHeader("x-client-version", "1.5.1")
        // The session id is read on every request, so a changed value applies to the next call.
        requestBuilder.addHeader("x-client-session-id", "${preferences.sessionId}")
        return chain.proceed(requestBuilder.build())
    }
}
