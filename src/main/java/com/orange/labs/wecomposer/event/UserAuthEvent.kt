/*
 * Auth outcome event with an empty message. The constructor is protected, and type and newUser can
 * change only inside the class; they start as null and false, and toString appends both.
 */
package com.orange.labs.wecomposer.event

class UserAuthEvent protected constructor() : BaseEvent("") {

    enum class AuthResult {
        USER_SIGNED_IN,
        USER_CANCELLED,
        USER_SIGNED_OUT,
        USER_ERROR,
    }

    var type: AuthResult? = null
        private set
    private var newUser = false

    fun isNewUser(): Boolean {
        return newUser
    }

    override fun toString(): String {
        return super.toString() +
                ", type = [" + type + "]" +
                ", newUser = [" + isNewUser() + "]"
    }

}
