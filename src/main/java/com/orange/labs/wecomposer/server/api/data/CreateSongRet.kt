/*
 * Reply to a song-creation request: the base code and message plus uid and sid, which toString
 * appends to the base class text.
 */
package com.orange.labs.wecomposer.server.api.data

import com.orange.labs.wecomposer.server.api.BaseApiRet

class CreateSongRet(code: Int, message: String?,
                    val uid: String?,
                    val sid: String?
) : BaseApiRet(code, message)  {

    override fun toString(): String {
        var baseString =  super.toString()

        val uid = ", uid = $uid,"
        val sid = ", sid = $sid"

        return baseString +  uid + sid
    }
}
