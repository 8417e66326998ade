/*
 * Wraps the server's Retrofit service for song, track, profile and export calls, handing back null
 * or an empty string instead of throwing. Most public methods first make sure a bearer token is
 * stored, taking AuthManager's id token when none is, then run the request through safeApiCall.
 * The token and both cached service instances live in the companion object, so every instance
 * shares them.
 */
package com.orange.labs.wecomposer.server.api

import android.text.TextUtils

import shared.core.app.log.Logger

import com.orange.labs.wecomposer.auth.AuthManager
import com.orange.labs.wecomposer.server.api.data.CreateSongRet
import com.orange.labs.wecomposer.server.api.data.ListTrackRet
import com.orange.labs.wecomposer.server.api.data.Profile
import com.orange.labs.wecomposer.server.api.data.SongList
import com.orange.labs.wecomposer.server.api.data.SongRet
import com.orange.labs.wecomposer.server.api.data.TrackRet
import com.orange.labs.wecomposer.server.api.data.UploadTrackRet

import java.io.IOException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.HttpException

@Suppress("UNUSED", "BlockingMethodInNonBlockingContext")
class WeComposerApi : BaseApi<ApiService>() {

    // On a 403 the auth token is refreshed and the call is tried once more.
    private suspend fun <T : Any?> safeApiCall(context: CoroutineDispatcher = Dispatchers.Default, retry: Boolean = false,
            block: suspend () -> T?): T? {
        // Runs on Dispatchers.Default unless told otherwise; any throwable, not only HTTP errors,
        // is logged and turns into a null result.
        return withContext(context) {
            try {
                block.invoke()
            } catch (e: Throwable) {
                Logger.error("failed to call api [${block.javaClass.enclosingMethod.name}]: $e")
                // The retry flag stops a second 403 from looping: the nested call passes true, so
                // a repeated 403 returns null. If AuthManager has no id token, the call gives up
                // with null without retrying.
                if (!retry && e is HttpException && e.code() == 403) {
                    val idToken = AuthManager.getIdToken() ?: return@withContext null
                    // The id token itself is stored as the bearer token that AuthHeaderProvider
                    // sends.
                    updateAuthToken(idToken)
                    safeApiCall(context, true, block)
                } else {
                    null
                }
            }
        }
    }

    @Synchronized
    private fun getAuthApi(): ApiService? {
        // Built once and cached in the companion; later calls return the same instance whichever
        // WeComposerApi asks.
        if (authApi == null)
            authApi = createApi(ApiService.baseUrl, ApiService::class.java, false, listOf(authHeaders))
        return authApi
    }

    @Synchronized
    private fun getPlainApi(): ApiService? {
        if (plainApi == null)
            plainApi = createPlainApi(ApiService.baseUrl, ApiService::class.java, listOf(authHeaders))
        return plainApi
    }

    /**
     * An already stored token is used as is; a stale one is replaced only when safeApiCall sees a
     * 403. Returns false only when no token is stored and AuthManager yields no id token.
     */
    private suspend fun ensureApiToken(): Boolean {
        if (hasAuthToken())
            return true

        val idToken = AuthManager.getIdToken() ?: return false

        updateAuthToken(idToken)
        return true
    }

    /**
     * Runs synchronously on the caller's thread and outside safeApiCall, so a 403 gets no token
     * refresh. A Retrofit non-2xx response has a null body, giving null here; only IOException is
     * caught.
     */
    private fun fetchExportBytes(songId: String, fileFormat: String, localTime: Long): ByteArray? {
        return try {
            val response = getPlainApi()?.exportSong(songId, fileFormat, localTime)?.execute()
            Logger.debug("export response: $response")
            val body = response?.body() ?: return null
            BaseApi.log("content-length: ${body.contentLength()}")
            BaseApi.log("content-type: ${body.contentType()}")
            val bytes = body.bytes()
            BaseApi.log("bytes: $bytes", bytes)
            bytes
        } catch (e: IOException) {
            Logger.error("read bytes from response failed: $e")
            null
        }
    }

    private fun fetchScoreBytes(songId: String): ByteArray? {
        return try {
            val response = getAuthApi()?.getScore(songId)?.execute()
            val body = response?.body() ?: return null
            BaseApi.log("content-length: ${body.contentLength()}")
            BaseApi.log("content-type: ${body.contentType()}")
            val bytes = body.bytes()
            BaseApi.log("bytes: $bytes")
            bytes
        } catch (e: IOException) {
            Logger.error("read bytes from response failed: $e")
            null
        }
    }

    suspend fun createSong(title: String, maxComposers: Int, octave: String, tempo: Int, bars: Int, beatsPerBar: Int,
            splitsPerBeat: Int): CreateSongRet? {
        if (!ensureApiToken())
            return null
        return safeApiCall {
            getAuthApi()?.createSong(title, maxComposers, octave, tempo, bars, beatsPerBar, splitsPerBeat)
        }
    }

    suspend fun downloadTrack(uid: String, sid: String): TrackRet? {
        if (!ensureApiToken())
            return null
        return safeApiCall {
            // The HttpException is caught inside the block, so safeApiCall never sees it: a 403
            // here yields a TrackRet carrying the code and message, with empty strings for its
            // last two fields, and no token refresh or retry.
            try {
                getAuthApi()?.downloadTrack(uid, sid)
            } catch (e: HttpException) {
                Logger.error("download track failed: $e")
                TrackRet(e.code(), e.message(), uid, sid, "", "")
            }
        }
    }

    suspend fun downloadTrackById(trackId: String): TrackRet? {
        if (!ensureApiToken())
            return null
        return safeApiCall {
            getAuthApi()?.downloadTrackById(trackId)
        }
    }

    suspend fun exportTo(songId: String, fileFormat: String, localTime: Long): ByteArray? {
        Logger.debug("export song [$songId] to $fileFormat")
        // Any format other than these two exact lowercase strings returns null before a token is
        // checked; for example "MP3" or "mid" gives null.
        if (fileFormat != "midi" && fileFormat != "mp3")
            return null
        if (!ensureApiToken())
            return null
        return fetchExportBytes(songId, fileFormat, localTime)
    }

    suspend fun getProfile(userId: String): Profile? {
        if (!ensureApiToken())
            return null
        return safeApiCall {
            getAuthApi()?.getProfile(userId)
        }
    }

    /**
     * Unlike the other calls this never returns null: a missing token or a failed fetch both give
     * an empty string, and the bytes are decoded as UTF-8.
     */
    suspend fun getScores(songId: String): String {
        if (!ensureApiToken())
            return ""
        return fetchScoreBytes(songId)?.let {
            String(it, Charsets.UTF_8)
        } ?: ""
    }

    suspend fun getSong(songId: String): SongRet? {
        if (!ensureApiToken())
            return null
        return safeApiCall {
            getAuthApi()?.getSong(songId)
        }
    }

    suspend fun joinSong(songId: String): SongRet? {
        if (!ensureApiToken())
            return null
        return safeApiCall {
            getAuthApi()?.joinSong(songId)
        }
    }

    suspend fun kickOff(songId: String, userId: String): SongRet? {
        if (!ensureApiToken())
            return null
        return safeApiCall {
            getAuthApi()?.kickoffSong(songId, userId)
        }
    }

    suspend fun listSongs(userId: String): SongList? {
        if (!ensureApiToken())
            return null
        return safeApiCall {
            getAuthApi()?.listSongs(userId)
        }
    }

    suspend fun listTracks(): ListTrackRet? {
        if (!ensureApiToken())
            return null
        return safeApiCall {
            getAuthApi()?.listTracks()
        }
    }

    suspend fun randomSongs(limit: Int): SongList? {
        if (!ensureApiToken())
            return null
        return safeApiCall {
            getAuthApi()?.getRandomSongs(limit)
        }
    }

    suspend fun updateProfile(uid: String, name: String, portrait: String): BaseApiRet? {
        if (!ensureApiToken())
            return null
        return safeApiCall {
            getAuthApi()?.updateUser(uid, name, portrait)
        }
    }

    suspend fun uploadTrack(uid: String, sid: String, data: String): UploadTrackRet? {
        if (!ensureApiToken())
            return null
        return safeApiCall {
            getAuthApi()?.uploadTrack(sid, data)
        }
    }

    /**
     * The token to check is sent through the auth service, so a bearer token must already be
     * stored or obtainable.
     */
    suspend fun validateToken(token: String): BaseApiRet? {
        if (!ensureApiToken())
            return null
        return safeApiCall {
            getAuthApi()?.getToken(token)
        }
    }

    companion object {
        internal var authToken: String? = null
            private set
        private var authApi: ApiService? = null
        private var plainApi: ApiService? = null

        @Synchronized
        fun hasAuthToken(): Boolean {
            // TextUtils.isEmpty treats both null and an empty string as no token.
            return !TextUtils.isEmpty(authToken)
        }

        @Synchronized
        fun updateAuthToken(newToken: String?) {
            Logger.info("authToken changed")
            authToken = newToken
        }
    }

    /**
     * The provider holds no state of its own; whichever instance first builds a cached service
     * passes its provider in, and that provider still reads the shared token.
     */
    private val authHeaders: AuthHeaderProvider =
            AuthHeaderProvider()
}
