/*
 * Each request passes through the application interceptor, which asks every HeaderProvider afresh,
 * so changed header values apply from the next request on. When reporting is on, it then passes
 * through the network interceptor, which wraps tagged response bodies so that one shared listener
 * can forward their progress through KDispatcher.
 */
package com.orange.labs.wecomposer.server.api

import com.rasalexman.kdispatcher.KDispatcher
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import shared.core.app.log.Logger

/**
 * Builds the Retrofit clients of an API: JSON through Gson, with the headers of the given
 * providers on every request. The plain client also reports the progress of each response that
 * carries a "progress-identifier" header, as ProgressInfo on "event-response-progress".
 */
open class BaseApi<T> {

    abstract class HeaderProvider {
        abstract fun getHeaders(): Map<String, String>
    }

    fun createApi(baseUrl: String, service: Class<T>, reportProgress: Boolean,
                  headerProviders: List<HeaderProvider>): T {
        // Providers are asked in list order, and header replaces any earlier value of the same
        // name, including one the service method set. If two providers both give Authorization,
        // the later one's value is sent.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request().newBuilder()
            headerProviders.forEach { provider ->
                provider.getHeaders().forEach { (name, value) -> request.header(name, value) }
            }
            chain.proceed(request.build())
        }
        if (reportProgress) {
            // As a network interceptor it runs after the header interceptor and sees the response
            // as it comes off the network.
            client.addNetworkInterceptor { chain ->
                val response = chain.proceed(chain.request())
                val identifier = chain.request().header("progress-identifier")
                val body = response.body
                // Responses without the identifier header or without a body pass through
                // unchanged.
                if (identifier == null || body == null) response
                else response.newBuilder().body(ProgressResponseBody(identifier, body, progressReporter)).build()
            }
        }
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client.build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(service)
    }

    /**
     * Always turns progress reporting on.
     */
    fun createPlainApi(baseUrl: String, service: Class<T>, headerProviders: List<HeaderProvider>): T =
        createApi(baseUrl, service, true, headerProviders)

    companion object {

        // Shared by every client this class builds.
        private val progressReporter = object : ProgressListener {
            override fun onProgress(identifier: String, bytesRead: Long, contentLength: Long, done: Boolean) {
                KDispatcher.call("event-response-progress", ProgressInfo(identifier, bytesRead, contentLength, done))
            }
        }

        fun log(msg: String, vararg args: Any?) {
            Logger.debug(msg, *args)
        }
    }
}
