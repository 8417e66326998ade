// Stand-in for Firebase Auth, which no registry here serves (a sign-in service): users, anonymous
// or not, are created on this device, and their ID tokens are issued by stubserver.IdTokens, which
// the stub server checks. Tasks are the real play-services-tasks ones, already complete.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import stubserver.IdTokens
import java.util.UUID

class FirebaseAuth private constructor() {

    var currentUser: FirebaseUser? = null
        private set

    fun signInAnonymously(): Task<AuthResult> = signIn(true)

    /** What a provider's sign-in ends in (the FirebaseUI picker stand-in calls it). */
    fun signIn(anonymous: Boolean): Task<AuthResult> {
        val user = FirebaseUser(UUID.randomUUID().toString().replace("-", ""), anonymous, this)
        currentUser = user
        return Tasks.forResult(AuthResult(user, AdditionalUserInfo(true)))
    }

    fun signOut() {
        currentUser = null
    }

    internal fun forget(user: FirebaseUser) {
        if (currentUser === user) currentUser = null
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}

class FirebaseUser internal constructor(val uid: String, val isAnonymous: Boolean, private val auth: FirebaseAuth) {

    private var deleted = false

    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> =
        if (deleted) Tasks.forException(IllegalStateException("user deleted"))
        else Tasks.forResult(GetTokenResult(IdTokens.issue(uid, isAnonymous)))

    fun delete(): Task<Void> {
        deleted = true
        auth.forget(this)
        return Tasks.forResult(null)
    }

    override fun toString() = "FirebaseUser($uid, anonymous = $isAnonymous)"
}

class GetTokenResult(val token: String?)

class AuthResult(val user: FirebaseUser?, val additionalUserInfo: AdditionalUserInfo?)

class AdditionalUserInfo(val isNewUser: Boolean)
