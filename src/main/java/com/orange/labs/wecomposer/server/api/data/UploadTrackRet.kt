/*
 * Reply to a track upload: base code and message plus nullable uid, sid and tid, which toString
 * appends in that order after the base class text.
 */
package com.orange.labs.wecomposer.server.api.data

import com.orange.labs.wecomposer.server.api.BaseApiRet

class UploadTrackRet(code: Int, message: String?,
                     val uid: String?,
                     val sid: String?,
                     val tid: String?
) : BaseApiRet(code, message)  {

    override fun toString(): String {
        var baseString =  super.toString()

        val uid = ", uid = $uid,"
        val sid = ", sid = $sid,"
        val tid = ", tid = $tid"

        return baseString + uid + sid + tid
    }
}
