/*
 * Reply with base code and message plus a nullable song list, which toString appends, printing
 * null when absent.
 */
package com.orange.labs.wecomposer.server.api.data

import com.orange.labs.wecomposer.server.api.BaseApiRet

class SongList(code: Int, message: String?, val songs: List<Song>?): BaseApiRet(code, message) {
    override fun toString(): String {
        return "${super.toString()}, songs = $songs"
    }
}
