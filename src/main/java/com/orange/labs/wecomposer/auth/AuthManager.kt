package com.orange.labs.wecomposer.auth

import app.common.util.log.Logger
import com.google.android.gms.tasks.c_2
import com.google.android.gms.tasks.d_2
import com.google.android.gms.tasks.e_2
import com.google.android.gms.tasks.g_2
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.o
import com.google.firebase.auth.q
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object AuthManager {

    private val firebaseAuth = FirebaseAuth.getInstance()

    suspend fun getIdToken(): String? {
        Logger.logInfo("current uid: ${getCurrentUid()}")

        // If the chain yields null, as when there is no current user, the continuation is resumed
        // with null at once. Otherwise one of the two listeners below resumes it.
        return suspendCoroutine { continuation ->
            getCurrentUser()
                ?.L1(true)
                ?.i(IdTokenSuccessListener(continuation))
                ?.f(IdTokenFailureListener(continuation))
                ?: continuation.resume(null)
        }
    }

    fun getCurrentUser(): o? {
        return firebaseAuth?.h()
    }

    fun getCurrentUid(): String? {
        return getCurrentUser()?.R1()
    }

    fun isSignedIn() = getCurrentUser() != null

    fun signOut() {
        firebaseAuth?.v()
    }

    /**
     * A null user returns false without any call. Otherwise the callback's result decides the
     * answer.
     */
    suspend fun deleteUser(user: o?): Boolean {
        return suspendCoroutine { continuation ->
            user?.I1()?.c(DeleteUserCallback(continuation)) ?: continuation.resume(false)
        }
    }

    private class IdTokenSuccessListener(private val continuation: Continuation<String?>) :
        e_2<q> {

        override fun c(t: q) {
            val idToken = t.c()

            // The token itself is a credential and is kept out of the log
            Logger.logInfo("idToken: ${if (idToken == null) "null" else "<redacted>"}")

            continuation.resume(idToken)
        }
    }

    private class IdTokenFailureListener(private val continuation: Continuation<String?>) :
        d_2 {

        /**
         * A failure reaches the caller as a null token, not as a thrown exception.
         */
        override fun d(exception: Exception) {
            Logger.logWarning("failed to gain token: $exception")

            continuation.resume(null)
        }
    }

    private class DeleteUserCallback<TResult>(private val continuation: Continuation<Boolean>) :
        c_2<TResult> {
        /**
         * The same t() result both decides whether to log and becomes the resumed value.
         */
        override fun a(task: g_2<TResult>) {
            if (!task.t()) {
                Logger.logError("delete user error: ${task.o()}")
            }
            continuation.resume(task.t())
        }
    }
}
