/*
 * Holds one lazily built Retrofit service per remote host, each created on its first get call with
 * its own OkHttpClient and converter and then reused. Scalar services return bodies as plain
 * strings and Gson services parse JSON, so callers choose a getter by the response type they need.
 * The peek methods read a cache field without building anything. The set methods replace it, and
 * setting null makes the next get rebuild. The create methods bypass this cache and build a new
 * client and service on every call.
 */
package com.player.bear.network

import android.content.Context
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class ServiceProvider {

    /**
     * Gson-converting service on the raw GitHub host; BearApi sends uploads and PUT requests
     * through it.
     */
    private var githubService: BearApiService? = null
    // Scalar converter for OpenSubtitles raw responses
    private var openSubtitlesScalars: BearApiService? = null
    // Scalar converter for GitHub raw files
    private var githubScalars: BearApiService? = null
    // OpenSubtitles REST service with 10-second timeouts
    private var openSubtitlesTimeout: BearApiService? = null
    // OpenSubtitles.com API service
    private var openSubtitlesCom: BearApiService? = null
    // Subsource API service
    private var subsource: BearApiService? = null

    /**
     * Built with default OkHttp settings, so no timeouts are set explicitly here, unlike
     * getOpenSubtitlesTimeout.
     */
    fun getOpenSubtitlesScalars(): BearApiService? {
        if (openSubtitlesScalars == null) {
            val client = OkHttpClient.Builder().build()
            openSubtitlesScalars = Retrofit.Builder()
                .baseUrl("https://rest.opensubtitles.org")
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(client)
                .build()
                .create(BearApiService::class.java)
        }
        return openSubtitlesScalars
    }

    /**
     * Return the scalars service if already created; otherwise null.
     */
    fun peekOpenSubtitlesScalars(): BearApiService? = openSubtitlesScalars

    /**
     * The context is read only on the first call, to find the cache directory; later calls return
     * the cached service whatever context they pass.
     */
    fun getGithubScalars(context: Context): BearApiService? {
        if (githubScalars == null) {
            // Response cache in the app's cache directory
            val cacheSize = 10 * 1024 * 1024 // 10 MB
            val cache = Cache(context.cacheDir, cacheSize.toLong())
            val client = OkHttpClient.Builder()
                .cache(cache)
                .connectTimeout(10000, TimeUnit.SECONDS)
                .readTimeout(10000, TimeUnit.SECONDS)
                .build()
            githubScalars = Retrofit.Builder()
                .baseUrl("https://raw.githubusercontent.com")
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(client)
                .build()
                .create(BearApiService::class.java)
        }
        return githubScalars
    }

    /**
     * Same base URL as getGithubScalars, but with a Gson converter and no disk cache, so responses
     * are parsed as JSON.
     */
    fun getGithubService(): BearApiService? {
        if (githubService == null) {

            val gson = GsonConverterFactory.create()

            // Rebuilds each request with its own method and body
            val requestInterceptor = Interceptor { chain ->
                val original = chain.request()
                // newBuilder copies the URL and headers, so the request passed on carries the
                // original's method, body, URL and headers.
                val request = original.newBuilder()
                    .method(original.method, original.body)
                    .build()
                chain.proceed(request)
            }

            val httpClient = OkHttpClient.Builder().addInterceptor(requestInterceptor)

            val client = httpClient.build()

            githubService = Retrofit.Builder()
                .baseUrl("https://raw.githubusercontent.com")
                .addConverterFactory(gson)
                .client(client)
                .build()
                .create(BearApiService::class.java)
        }
        return githubService
    }

    /**
     * Return the github raw service if already created; otherwise null.
     */
    fun peekGithubService(): BearApiService? = githubService

    /**
     * The BearApi searches, getJson and postJson depend on this getter; a connect or a single read
     * that takes longer than 10 seconds fails with a timeout exception.
     */
    fun getOpenSubtitlesTimeout(): BearApiService? {
        if (openSubtitlesTimeout == null) {
            // 10-second connect and read timeouts
            val client = OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build()
            openSubtitlesTimeout = Retrofit.Builder()
                .baseUrl("https://rest.opensubtitles.org")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
                .create(BearApiService::class.java)
        }
        return openSubtitlesTimeout
    }

    /**
     * Has its own client, separate from the rest.opensubtitles services; BearApi routes login,
     * logout, subtitle listing and download requests through it.
     */
    fun getOpenSubtitlesCom(): BearApiService? {
        if (openSubtitlesCom == null) {
            val client = OkHttpClient.Builder().build()
            openSubtitlesCom = Retrofit.Builder()
                .baseUrl("https://api.opensubtitles.com")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
                .create(BearApiService::class.java)
        }
        return openSubtitlesCom
    }

    /**
     * Built like getOpenSubtitlesCom but for the Subsource host; within BearApi, only
     * postSubSource calls it.
     */
    fun getSubsource(): BearApiService? {
        if (subsource == null) {
            val client = OkHttpClient.Builder().build()
            subsource = Retrofit.Builder()
                .baseUrl("https://api.subsource.net")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
                .create(BearApiService::class.java)
        }
        return subsource
    }

    /**
     * Like the other peek methods, this returns null until the matching get has run or a set has
     * stored a service.
     */
    fun peekOpenSubtitlesCom(): BearApiService? = openSubtitlesCom

    fun peekOpenSubtitlesTimeout(): BearApiService? = openSubtitlesTimeout

    fun peekSubsource(): BearApiService? = subsource

    companion object {
        /**
         * Holder is initialized on first access, so every caller receives the same provider and
         * therefore the same cached services.
         */
        val instance by lazy { Holder.instance }
    }

    private object Holder {
        val instance = ServiceProvider()
    }

    // Fresh instances (not cached)
    fun createOpenSubtitlesRxService(): BearApiService {
        val client = OkHttpClient.Builder().build()
        return Retrofit.Builder()
            .baseUrl("https://rest.opensubtitles.org")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(client)
            .build()
            .create(BearApiService::class.java)
    }

    fun createOpenSubtitlesService(): BearApiService {
        val client = OkHttpClient.Builder().build()
        return Retrofit.Builder()
            .baseUrl("https://rest.opensubtitles.org")
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
            .create(BearApiService::class.java)
    }

    /**
     * Adds the coroutine call adapter for Deferred return types; like the other create methods,
     * the result is never stored in a field.
     */
    fun createOpenSubtitlesCoroutineService(): BearApiService {
        val client = OkHttpClient.Builder().build()
        return Retrofit.Builder()
            .baseUrl("https://rest.opensubtitles.org")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .client(client)
            .build()
            .create(BearApiService::class.java)
    }

    // Setters to override the cached service instances.
    fun setOpenSubtitlesScalars(service: BearApiService?) {
        // Passing null clears the cache, so the next getOpenSubtitlesScalars call builds a new
        // service.
        openSubtitlesScalars = service
    }

    fun setSubsource(service: BearApiService?) {
        // A stored non-null service is returned as is by later getSubsource calls, so its base URL
        // and converter replace the defaults above.
        subsource = service
    }

    fun setOpenSubtitlesTimeout(service: BearApiService?) {
        // Replacing this one affects every BearApi search and the getJson and postJson calls,
        // since they all read it.
        openSubtitlesTimeout = service
    }

    fun setOpenSubtitlesCom(service: BearApiService?) {
        // Passing null forces getOpenSubtitlesCom to rebuild with a fresh default client on its
        // next call.
        openSubtitlesCom = service
    }

    fun setGithubService(service: BearApiService?) {
        // The stored service is used for both uploadSubtitles and putJson in BearApi.
        githubService = service
    }
}
