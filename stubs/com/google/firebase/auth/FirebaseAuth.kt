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

    /** This device's account for each provider, by the uid it signs in as. */
    private val accounts = mutableMapOf<String, String>()

    /**
     * Always makes a new anonymous user, whereas real Firebase Auth returns the anonymous user
     * already signed in, if there is one.
     */
    fun signInAnonymously(): Task<AuthResult> = signIn(null)

    /**
     * What a provider's sign-in ends in (the FirebaseUI picker stand-in calls it): the provider's
     * account on this device, a new user only the first time; with no provider, a new anonymous
     * user each time.
     */
    fun signIn(provider: String?): Task<AuthResult> {
        val isNewUser = provider == null || provider !in accounts
        val uid = provider?.let { accounts[it] } ?: UUID.randomUUID().toString().replace("-", "")
        provider?.let { accounts[it] = uid }
        val user = FirebaseUser(uid, provider == null, this)
        currentUser = user
        return Tasks.forResult(AuthResult(user, AdditionalUserInfo(isNewUser)))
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

    /**
     * forceRefresh is ignored and a token is issued on every call, whereas the real one reuses its
     * cached, unexpired token unless a refresh is forced.
     */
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
