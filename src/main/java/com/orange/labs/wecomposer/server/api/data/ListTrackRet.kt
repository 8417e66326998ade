/*
 * Reply listing tracks: base code and message, a uid and a non-null list of track strings, which
 * toString appends to the base text.
 */
package com.orange.labs.wecomposer.server.api.data

import com.orange.labs.wecomposer.server.api.BaseApiRet

class ListTrackRet(code: Int, message: String?,
                   val uid: String?,
                   val tracks: List<String>
) : BaseApiRet(code, message)  {

    override fun toString(): String {
        var baseString =  super.toString()

        val uid = ", uid = $uid,"
        val tracks = ", tracks = $tracks"

        return baseString +  uid + tracks
    }
}
