/*
 * Holds the code and message shared by server replies, with a debug toString.
 */
package com.orange.labs.wecomposer.server.api

open class BaseApiRet(var code: Int? = null, var message: String? = null) {

    override fun toString(): String {
        return String.format("%s(0x%08x): %d(%s)", this.javaClass, this.hashCode(), code, message)
    }
}
