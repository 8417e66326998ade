/*
 * Declares the Retrofit interface for the server's song, track, user and token endpoints, plus a
 * companion that builds the server address and share links. Most calls are suspend functions that
 * return a parsed result type chosen per endpoint, while exportSong and getScore return a raw
 * Call. GET endpoints put their arguments in the query string or path, and form-encoded POSTs send
 * them as body fields. kickoffSong is a POST that carries its arguments only in the query string.
 */
package com.orange.labs.wecomposer.server.api

import com.orange.labs.wecomposer.server.api.data.CreateSongRet
import com.orange.labs.wecomposer.server.api.data.ListTrackRet
import com.orange.labs.wecomposer.server.api.data.Profile
import com.orange.labs.wecomposer.server.api.data.SongList
import com.orange.labs.wecomposer.server.api.data.SongRet
import com.orange.labs.wecomposer.server.api.data.TrackRet
import com.orange.labs.wecomposer.server.api.data.UploadTrackRet
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {

    /**
     * A named companion, so its members can be reached as ApiService.baseUrl or as
     * ApiService.ApiConstants.baseUrl.
     */
    companion object ApiConstants {

        private const val appName = "easycomposer"
        private const val port = 2022

        /**
         * The legal page URLs below repeat this prefix instead of reading baseUrl. The system
         * property "wecomposer.server.url" points the app at another server (runs and tests here).
         */
        val baseUrl: String
            get() = System.getProperty("wecomposer.server.url") ?: "https://${appName}.example:${port}"

        /**
         * These are evaluated once, when the companion is initialised, so a server set through the
         * system property does not reach them.
         */
        val userAgreementUrl = "https://${appName}.example:${port}" +
                "/gcu/en/gcu_easy_composer.html"
        val privacyPolicyUrl = "https://${appName}.example:${port}" +
                "/privacy/en/privacy_easy_composer.html"

        fun buildJoinUrl(sid: String, title: String?) = StringBuilder().apply {
            append(baseUrl)
            append("/join")
            append("?")
            append("sid")
            append('=')
            append(sid)

            if (title != null) {
                append('&')
                append("title")
                append('=')
                append(title)
            }
        }.toString()
    }

    @GET("v1/track/download")
    suspend fun downloadTrack(
        @Query("uid") uid: String,
        @Query("sid") sid: String,
    ): TrackRet

    /**
     * Form-encoded, so sid and data travel as key-value pairs in the request body rather than in
     * the URL.
     */
    @FormUrlEncoded
    @POST("v1/track/upload")
    suspend fun uploadTrack(
        @Field("sid") sid: String,
        @Field("data") data: String,
    ): UploadTrackRet

    /**
     * All seven fields are required, so each call sends the full song layout: octave as text and
     * the rest as integers.
     */
    @FormUrlEncoded
    @POST("v1/song/create")
    suspend fun createSong(
        @Field("title") title: String,
        @Field("max_composers") maxComposers: Int,
        @Field("octave") octave: String,
        @Field("tempo") tempo: Int,
        @Field("bars") bars: Int,
        @Field("beats_per_bar") beatsPerBar: Int,
        @Field("splits_per_beat") splitsPerBeat: Int,
    ): CreateSongRet

    @FormUrlEncoded
    @POST("v1/song/join")
    suspend fun joinSong(@Field("sid") sid: String): SongRet

    @POST("v1/song/kickoff")
    suspend fun kickoffSong(
        @Query("sid") sid: String,
        @Query("uid") uid: String,
    ): SongRet

    @GET("v1/song/random")
    suspend fun getRandomSongs(@Query("limit") limit: Int): SongList

    @GET("v1/song/list")
    suspend fun listSongs(@Query("uid") uid: String): SongList

    /**
     * Unlike most calls here, exportSong and getScore are not suspend functions. They return the
     * raw ResponseBody wrapped in a Call instead of a parsed result.
     */
    @GET("v1/song/export")
    fun exportSong(
        @Query("sid") sid: String,
        @Query("format") format: String,
        @Header("progress-identifier") identifier: Long,
    ): Call<ResponseBody>

    /**
     * As with exportSong, the caller must execute or enqueue the Call and close the returned body.
     */
    @GET("v1/song/score")
    fun getScore(@Query("sid") sid: String): Call<ResponseBody>

    @GET("v1/song/one")
    suspend fun getSong(@Query("sid") sid: String): SongRet

    @GET("v1/track/list")
    suspend fun listTracks(): ListTrackRet

    @GET("v1/track/downloadById")
    suspend fun downloadTrackById(@Query("tid") tid: String): TrackRet

    /**
     * The uid argument fills {uid} in the path. Retrofit URL-encodes path values by default.
     */
    @GET("v1/user/{uid}")
    suspend fun getProfile(@Path("uid") uid: String): Profile

    /**
     * Uses the same path as getProfile, so only the HTTP method separates reading a profile from
     * updating it.
     */
    @FormUrlEncoded
    @POST("v1/user/{uid}")
    suspend fun updateUser(
        @Path("uid") uid: String,
        @Field("name") name: String,
        @Field("portrait") portrait: String,
    ): BaseApiRet

    /**
     * Only the base code and message come back, with no typed payload.
     */
    @GET("v1/token/{uid}")
    suspend fun getToken(@Path("uid") uid: String): BaseApiRet
}
