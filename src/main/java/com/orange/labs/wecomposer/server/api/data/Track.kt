/*
 * Open track record of id, uid, sid and a data string; toString starts with the runtime class
 * name, so subclasses print their own.
 */
package com.orange.labs.wecomposer.server.api.data

open class Track(
        val id: String, val uid: String, val sid: String, val data: String) {

    override fun toString(): String {
        val type = "${javaClass.simpleName}: "
        val id = "id = $id, "
        val uid = "uid = $uid, "
        val sid = "sid = $sid, "
        val data = "data = $data"

        return type + id + uid + sid + data
    }
}
