/*
 * Reports a user's name, asset and new-user flag with an optional message, where null becomes
 * empty; post dispatches it through KDispatcher as USER_PROFILE_EVENT.
 */
package com.orange.labs.wecomposer.event

import com.rasalexman.kdispatcher.KDispatcher

class UserProfileEvent(private val newUser: Boolean,
    val name: String?, private val asset: String?, message: String?) : BaseEvent(message ?: "") {

    fun isNewUser(): Boolean {
        return newUser
    }

    companion object {

        fun post(newUser: Boolean, name: String?, asset: String?, message: String?) {
            val event = UserProfileEvent(newUser, name, asset, message)
            KDispatcher.call(EventType.USER_PROFILE_EVENT.name, event)
        }
    }

}
