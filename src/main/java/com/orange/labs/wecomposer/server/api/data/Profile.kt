/*
 * Profile reply holding the base code and message plus a nullable name and portrait, which
 * toString appends after the base class text.
 */
package com.orange.labs.wecomposer.server.api.data

import com.orange.labs.wecomposer.server.api.BaseApiRet

class Profile(code: Int, message: String?, val name: String?,
              val portrait: String?
) : BaseApiRet(code, message)  {

    override fun toString(): String {
        var baseString =  super.toString()

        val name = ", name = $name,"
        val portrait = ", portrait = $portrait"

        return baseString +  name + portrait
    }
}
