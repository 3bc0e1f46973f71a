/*
 * Builds the app's HTTP stack for Hilt: a shared logging OkHttp client and three named Retrofit
 * instances that differ in which request-rewriting and auth interceptors they carry. Every
 * Retrofit comes from createRetrofit, which fixes the Gson adapters, 60-second timeouts, a
 * 20-per-host dispatcher and certificate pinning, then appends the optional workspace and auth
 * interceptors. The workspace interceptor reads the stored access token on each request and moves
 * the request to a host built from the token's workspace claim. AuthInterceptor is given the
 * Retrofit that lacks it, and ApiInterface is created from the one that has both.
 */
package com.valvivik.android.di

import com.google.gson.GsonBuilder
import com.valvivik.android.data.api.ApiInterface
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.data.model.board.ItemAttributePatchReq
import com.valvivik.android.data.model.board.ItemAttributePatchReqAdapter
import com.valvivik.android.data.model.board.board_view.BoardViewConfiguration
import com.valvivik.android.data.model.board.board_view.BoardViewConfigurationDeserializer
import com.valvivik.android.ui.app_update.ClientVersionInterceptor
import com.valvivik.android.utils.JWTUtils
import com.valvivik.android.utils.auth.AuthInterceptor
import com.valvivik.android.utils.auth.BasicAuthInterceptor
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.net.URL
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.CertificatePinner
import okhttp3.Dispatcher
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetModule {

    /**
     * Interceptors run in the order they are added: the client-version one first, then the
     * workspace host rewrite, then whatever is passed as basicAuthInterceptor, so that last one
     * sees the already rewritten URL.
     */
    private fun createRetrofit(
        baseUrl: String,
        certificatePinner: CertificatePinner,
        clientVersionInterceptor: ClientVersionInterceptor,
        customBaseUrlInterceptor: Interceptor,
        basicAuthInterceptor: Interceptor? = null,
        workspaceInterceptor: Interceptor? = null
    ): Retrofit {
        // Lenient parsing accepts JSON that strict Gson would reject, and the two adapters take
        // over conversion of those model types for every call through this Retrofit.
        val gsonBuilder = GsonBuilder()
            .setLenient()
            .registerTypeAdapter(BoardViewConfiguration::class.java, BoardViewConfigurationDeserializer())
            .registerTypeAdapter(ItemAttributePatchReq::class.java, ItemAttributePatchReqAdapter())

        val gson = gsonBuilder.create()
        // A new dispatcher per client; raising the per-host limit from OkHttp's default of 5 to 20
        // lets more parallel calls reach one API host.
        val dispatcher = Dispatcher().also { it.maxRequestsPerHost = 20 }
        var retrofitBuilder = Retrofit.Builder()
            .baseUrl(baseUrl)

        val okHttpClientBuilder = OkHttpClient.Builder()

        okHttpClientBuilder.dispatcher(dispatcher)
        okHttpClientBuilder.addInterceptor(clientVersionInterceptor)
        okHttpClientBuilder.connectTimeout(60, TimeUnit.SECONDS)
        okHttpClientBuilder.readTimeout(60, TimeUnit.SECONDS)
        okHttpClientBuilder.writeTimeout(60, TimeUnit.SECONDS)
        // callTimeout caps the whole call, including connecting, redirects and reading the body,
        // at the same 60 seconds as each phase.
        okHttpClientBuilder.callTimeout(60, TimeUnit.SECONDS)

        // Either interceptor is skipped when null, as it is for the universal Retrofit.
        if(workspaceInterceptor != null) okHttpClientBuilder.addInterceptor(workspaceInterceptor)
        if(basicAuthInterceptor != null) okHttpClientBuilder.addInterceptor(basicAuthInterceptor)

        okHttpClientBuilder.certificatePinner(certificatePinner)

        val okHttpClient = okHttpClientBuilder.build()

        retrofitBuilder = retrofitBuilder.client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))

        return retrofitBuilder.build()
    }

    @Provides
    @Singleton
    fun provideBasicAuthInterceptor(
        preferences: Preferences
    ) = BasicAuthInterceptor(preferences)

    /**
     * The injected Retrofit carries no AuthInterceptor; taking the org Retrofit, which itself
     * needs this interceptor, would make this binding depend on itself.
     */
    @Provides
    @Singleton
    fun provideAuthInterceptor(
        preferences: Preferences,
        @Named("basic-org-base-url-retrofit")
        retrofit: Retrofit
    ) = AuthInterceptor(
        preferences = preferences,
        retrofit = retrofit
    )

    /**
     * The token is read from preferences on every request, so a login or workspace change applies
     * to the next call without rebuilding any client.
     */
    @Provides
    @Named("workspace-interceptor")
    @Singleton
    fun provideWorkspaceInterceptor(
        preferences: Preferences
    ) = Interceptor { chain ->
        val original = chain.request()

        val requestBuilder = original.newBuilder()

        // A "useWorkspaceSlug: false" header keeps the request on its original host
        var useWorkspaceSlugHeaderValue = true
        // Only the exact value "false" opts out; a missing header or any other value keeps the
        // rewrite on.
        if(original.headers.get("useWorkspaceSlug") == "false") {
            useWorkspaceSlugHeaderValue = false
        }
        // The marker header is stripped in every case, so it never reaches the server.
        requestBuilder.removeHeader("useWorkspaceSlug")

        val accessToken = preferences.accessToken
        // With no stored token, or when decoding yields null, the URL is left as it was.
        val tokenPayload = accessToken?.let { JWTUtils.decode(it) }

        if (useWorkspaceSlugHeaderValue && tokenPayload != null) {
            // Only the host changes; scheme, port, path and query stay from the original URL.
            // Example: a workspace claim of "acme" passes "acme.api.taskhub.example" to
            // ServerSetting.workspaceHost.
            requestBuilder.url(
                original.url.newBuilder()
                    .host(ServerSetting.workspaceHost("${tokenPayload.workspace}.api.taskhub.example"))
                    .build()
            )
        }

        val request = requestBuilder.build()
        chain.proceed(request)
    }

    /**
     * A separate client that logs request and response headers; it is not the client inside any
     * Retrofit built here, and as it sets no timeouts it keeps OkHttp's defaults.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(
        certificatePinner: CertificatePinner,
        preferences: Preferences,
        authInterceptor: BasicAuthInterceptor,
        clientVersionInterceptor: ClientVersionInterceptor
    ): OkHttpClient {
        val httpLoggingInterceptor = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.HEADERS
            // The Authorization header value is masked in the log output.
            redactHeader("Authorization")
        }

        // Same rewrite as the named workspace interceptor, but built as its own instance for this
        // client.
        val workspaceInterceptor = Interceptor { chain ->
            val original = chain.request()

            val requestBuilder = original.newBuilder()

            var useWorkspaceSlugHeaderValue = true
            if(original.headers.get("useWorkspaceSlug") == "false") {
                useWorkspaceSlugHeaderValue = false
            }
            requestBuilder.removeHeader("useWorkspaceSlug")

            val accessToken = preferences.accessToken
            val tokenPayload = accessToken?.let { JWTUtils.decode(it) }

            if (useWorkspaceSlugHeaderValue && tokenPayload != null) {
                requestBuilder.url(
                    original.url.newBuilder()
                        .host(ServerSetting.workspaceHost("${tokenPayload.workspace}.api.taskhub.example"))
                        .build()
                )
            }

            val request = requestBuilder.build()
            chain.proceed(request)
        }

        val dispatcher = Dispatcher().also { it.maxRequestsPerHost = 20 }
        // Logging is added last, so it records the request after the version, auth and workspace
        // interceptors have changed it.
        return OkHttpClient.Builder()
            .dispatcher(dispatcher)
            .addInterceptor(clientVersionInterceptor)
            .addInterceptor(authInterceptor)
            .addInterceptor(workspaceInterceptor)
            .addInterceptor(httpLoggingInterceptor)
            .certificatePinner(certificatePinner)
            .build()
    }

    /**
     * Carries neither the workspace nor an auth interceptor, so its requests stay on the base
     * URL's host.
     */
    @Provides
    @Named("universal-base-url-retrofit")
    @Singleton
    fun provideUniversalBaseUrlRetrofit(
        certificatePinner: CertificatePinner,
        clientVersionInterceptor: ClientVersionInterceptor,
        @Named("debug-custom-base-url-interceptor")
        customBaseUrlInterceptor: Interceptor
    ): Retrofit {
        val baseUrl = ServerSetting.baseUrl("https://app.api.taskhub.example")
        return createRetrofit(baseUrl, certificatePinner, clientVersionInterceptor, customBaseUrlInterceptor)
    }

    /**
     * Host rewritten per workspace, then AuthInterceptor applied; this is the instance
     * ApiInterface uses.
     */
    @Provides
    @Named("org-base-url-retrofit")
    @Singleton
    fun provideWorkspaceBaseUrlRetrofit(
        certificatePinner: CertificatePinner,
        clientVersionInterceptor: ClientVersionInterceptor,
        authInterceptor: AuthInterceptor,
        @Named("workspace-interceptor")
        workspaceInterceptor: Interceptor,
        @Named("debug-custom-base-url-interceptor")
        customBaseUrlInterceptor: Interceptor
    ): Retrofit {
        val baseUrl = ServerSetting.baseUrl("https://app.api.taskhub.example")
        return createRetrofit(
            baseUrl,
            certificatePinner,
            clientVersionInterceptor,
            customBaseUrlInterceptor,
            authInterceptor,
            workspaceInterceptor
        )
    }

    /**
     * Workspace rewrite but no AuthInterceptor; this is the instance AuthInterceptor itself
     * receives.
     */
    @Provides
    @Named("basic-org-base-url-retrofit")
    @Singleton
    fun provideBasicWorkspaceBaseUrlRetrofit(
        certificatePinner: CertificatePinner,
        clientVersionInterceptor: ClientVersionInterceptor,
        @Named("workspace-interceptor")
        workspaceInterceptor: Interceptor,
        @Named("debug-custom-base-url-interceptor")
        customBaseUrlInterceptor: Interceptor
    ): Retrofit {
        val baseUrl = ServerSetting.baseUrl("https://app.api.taskhub.example")
        return createRetrofit(baseUrl, certificatePinner, clientVersionInterceptor, customBaseUrlInterceptor, workspaceInterceptor = workspaceInterceptor)
    }

    /**
     * Rebuilds the URL for a debug environment from scratch, keeping only the original scheme,
     * port, path and query; a null or empty setting, or a last path segment of "providers", lets
     * the request through unchanged.
     */
    @Provides
    @Named("debug-custom-base-url-interceptor")
    @Singleton
    fun provideCustomBaseUrlInterceptor(
        preferences: Preferences
    ) = Interceptor { chain ->
        val original = chain.request()
        val requestBuilder = original.newBuilder()

        val debugCustomBaseUrl = preferences.debugCustomBaseUrl
            ?.takeIf { it.isNotEmpty() }

        // Redirects requests to a custom environment, except for the "providers" endpoint
        if(debugCustomBaseUrl != null) {
            if(original.url.pathSegments.lastOrNull() != "providers") {
                val urlBuilder = HttpUrl.Builder()
                    .scheme(original.url.scheme)
                    .port(original.url.port)
                // Hosts ending in the stage suffix get "app.api." in front, others get "app.";
                // e.g. "x.stage.ops.taskhub.example" becomes "app.api.x.stage.ops.taskhub.example"
                // and "dev.example" becomes "app.dev.example".
                if(debugCustomBaseUrl.endsWith("stage.ops.taskhub.example")) {
                    urlBuilder.host("app.api.$debugCustomBaseUrl")
                } else {
                    urlBuilder.host("app.$debugCustomBaseUrl")
                }

                if(debugCustomBaseUrl.endsWith("stage.ops.taskhub.example")) {
                    // substring(1) drops the leading slash so no empty first segment is added; on
                    // stage a leading "api" segment is then removed, so "/api/boards" becomes
                    // "/boards".
                    urlBuilder.addPathSegments(original.url.encodedPath.substring(1))
                    if(original.url.pathSegments.firstOrNull() == "api") {
                        urlBuilder.removePathSegment(0)
                    }
                } else {
                    // Elsewhere the path must start with "api": "/boards" becomes "/api/boards",
                    // while "/api/boards" is kept as is.
                    if(original.url.pathSegments.firstOrNull() != "api") {
                        urlBuilder.addPathSegment("api")
                        urlBuilder.addPathSegments(original.url.encodedPath.substring(1))
                    } else {
                        urlBuilder.addPathSegments(original.url.encodedPath.substring(1))
                    }
                }

                // The query is copied explicitly because the builder started from an empty URL.
                urlBuilder.query(original.url.query)
                requestBuilder.url(urlBuilder.build())
            }
        }
        val request = requestBuilder.build()

        chain.proceed(request)
    }

    /**
     * Pins only the app.api.taskhub.example host to three SHA-256 public-key hashes; a TLS chain
     * for that host must match one of them, while other hosts, such as workspace or debug hosts,
     * are not checked by this pinner.
     */
    @Provides
    @Singleton
    internal fun provideCertificatePinner(): CertificatePinner {
        val builder = CertificatePinner.Builder()
        val host = URL("https://app.api.taskhub.example").host
        builder.add(
            host,
            "${SHA256_PREFIX}W+yDC+QW2sYHnFD1Pn5/yLc2FlLz9XaJQ0cEbq3ua/M=",
            "${SHA256_PREFIX}JSMzqOOrtyOT1kmau6zKhgT676hGgczD5VMdRMyJZFA=",
            "${SHA256_PREFIX}++MBgDH5WGvL9Bcn5Be30cRcL0f5O+NyoXuWtQdX1aI="
        )
        return builder.build()
    }

    /**
     * Every ApiInterface call therefore passes through the workspace rewrite and AuthInterceptor.
     */
    @Provides
    @Singleton
    fun provideApi(@Named("org-base-url-retrofit") retrofit: Retrofit): ApiInterface {
        return retrofit.create(ApiInterface::class.java)
    }
}
