package com.orange.labs.wecomposer.server.api

import com.orange.labs.wecomposer.server.api.data.CreateSongRet
import com.orange.labs.wecomposer.server.api.data.ListTrackRet
import com.orange.labs.wecomposer.server.api.data.Profile
import com.orange.labs.wecomposer.server.api.data.SongList
import com.orange.labs.wecomposer.server.api.data.SongRet
import com.orange.labs.wecomposer.server.api.data.TrackRet
import com.orange.labs.wecomposer.server.api.data.UploadTrackRet
import i.j0
import retrofit2.d_2
import retrofit2.z.c_2
import retrofit2.z.e_2
import retrofit2.z.f_2
import retrofit2.z.i_2
import retrofit2.z.o
import retrofit2.z.s
import retrofit2.z.t

interface ApiService {

    companion object ApiConstants {

        private const val appName = "easycomposer"
        private const val port = 2022

        /**
         * The legal page URLs below repeat this prefix instead of reading baseUrl. Changing the
         * host or port means editing all three.
         */
        val baseUrl = "https://${appName}.example:${port}"

        val userAgreementUrl = "https://${appName}.example:${port}" +
                "/gcu/en/gcu_easy_composer.html"
        val privacyPolicyUrl = "https://${appName}.example:${port}" +
                "/privacy/en/privacy_easy_composer.html"

        /**
         * Example: sid "abc" with no title gives baseUrl + "/join?sid=abc". A title adds "&title="
         * followed by its value exactly as passed.
         */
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

    @f_2("v1/track/download")
    suspend fun downloadTrack(
        @t("uid") uid: String,
        @t("sid") sid: String,
    ): TrackRet

    @e_2
    @o("v1/track/upload")
    suspend fun uploadTrack(
        @c_2("sid") sid: String,
        @c_2("data") data: String,
    ): UploadTrackRet

    @e_2
    @o("v1/song/create")
    suspend fun createSong(
        @c_2("title") title: String,
        @c_2("max_composers") maxComposers: Int,
        @c_2("octave") octave: String,
        @c_2("tempo") tempo: Int,
        @c_2("bars") bars: Int,
        @c_2("beats_per_bar") beatsPerBar: Int,
        @c_2("splits_per_beat") splitsPerBeat: Int,
    ): CreateSongRet

    @e_2
    @o("v1/song/join")
    suspend fun joinSong(@c_2("sid") sid: String): SongRet

    @o("v1/song/kickoff")
    suspend fun kickoffSong(
        @t("sid") sid: String,
        @t("uid") uid: String,
    ): SongRet

    @f_2("v1/song/random")
    suspend fun getRandomSongs(@t("limit") limit: Int): SongList

    @f_2("v1/song/list")
    suspend fun listSongs(@t("uid") uid: String): SongList

    /**
     * Unlike most calls here, exportSong and getScore are not suspend functions. They return the
     * raw j0 body wrapped in d_2 instead of a parsed result.
     */
    @f_2("v1/song/export")
    fun exportSong(
        @t("sid") sid: String,
        @t("format") format: String,
        @i_2("progress-identifier") identifier: Long,
    ): d_2<j0>

    @f_2("v1/song/score")
    fun getScore(@t("sid") sid: String): d_2<j0>

    @f_2("v1/song/one")
    suspend fun getSong(@t("sid") sid: String): SongRet

    @f_2("v1/track/list")
    suspend fun listTracks(): ListTrackRet

    @f_2("v1/track/downloadById")
    suspend fun downloadTrackById(@t("tid") tid: String): TrackRet

    /**
     * getProfile and updateUser share the path v1/user/{uid} and differ only in their annotations
     * and form fields.
     */
    @f_2("v1/user/{uid}")
    suspend fun getProfile(@s("uid") uid: String): Profile

    @e_2
    @o("v1/user/{uid}")
    suspend fun updateUser(
        @s("uid") uid: String,
        @c_2("name") name: String,
        @c_2("portrait") portrait: String,
    ): BaseApiRet

    /**
     * The result carries only the shared code and message fields.
     */
    @f_2("v1/token/{uid}")
    suspend fun getToken(@s("uid") uid: String): BaseApiRet
}
