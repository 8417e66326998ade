/*
 * Track reply holding its own code and message; tid is passed on as the Track id.
 */
package com.orange.labs.wecomposer.server.api.data

class TrackRet(val code: Int, val message: String?, uid: String, sid: String, tid: String,
               data: String): Track(tid, uid, sid, data) {

    override fun toString(): String {

        return "${super.toString()} , code = $code, message = $message"
    }
}
