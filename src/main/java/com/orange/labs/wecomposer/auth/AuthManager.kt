/*
 * Wraps the shared Firebase authentication instance in a singleton and turns its callback-based
 * tasks into suspend functions. getIdToken and deleteUser each suspend on suspendCoroutine and
 * hand the continuation to a small listener class, which resumes it once with the result or with a
 * fallback of null or false. When no user is signed in, or a null user is passed, the continuation
 * is resumed at once and no task is started. The other methods read or clear the current user
 * synchronously.
 */
package com.orange.labs.wecomposer.auth

import shared.core.app.log.Logger
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GetTokenResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object AuthManager {

    /**
     * Obtained when the object is first used. Every method reads the current user from it, so
     * sign-in state is never cached here.
     */
    private val firebaseAuth = FirebaseAuth.getInstance()

    /**
     * Forces a fresh ID token instead of a cached one. It yields null both when nobody is signed
     * in and when the request fails, so callers cannot tell those cases apart.
     */
    suspend fun getIdToken(): String? {
        Logger.info("current uid: ${getCurrentUid()}")

        // The elvis branch runs only when there is no current user, because the listener calls
        // return the task itself. Without that branch the coroutine would never resume.
        return suspendCoroutine { continuation ->
            getCurrentUser()
                ?.getIdToken(true)
                ?.addOnSuccessListener(IdTokenSuccessListener(continuation))
                ?.addOnFailureListener(IdTokenFailureListener(continuation))
                ?: continuation.resume(null)
        }
    }

    fun getCurrentUser(): FirebaseUser? {
        return firebaseAuth.currentUser
    }

    fun getCurrentUid(): String? {
        return getCurrentUser()?.uid
    }

    fun isSignedIn() = getCurrentUser() != null

    fun signOut() {
        firebaseAuth.signOut()
    }

    /**
     * Returns true only when the delete task succeeds. A null user gives false without any network
     * call.
     */
    suspend fun deleteUser(user: FirebaseUser?): Boolean {
        return suspendCoroutine { continuation ->
            user?.delete()?.addOnCompleteListener(DeleteUserCallback(continuation)) ?: continuation.resume(false)
        }
    }

    private class IdTokenSuccessListener(private val continuation: Continuation<String?>) :
        OnSuccessListener<GetTokenResult> {

        override fun onSuccess(t: GetTokenResult) {
            val idToken = t.token

            // The token itself is a credential and is kept out of the log
            Logger.info("idToken: ${if (idToken == null) "null" else "<redacted>"}")

            continuation.resume(idToken)
        }
    }

    private class IdTokenFailureListener(private val continuation: Continuation<String?>) :
        OnFailureListener {

        override fun onFailure(exception: Exception) {
            Logger.warn("failed to gain token: $exception")

            // A failure becomes a null token instead of an exception, the same result as the
            // no-user case.
            continuation.resume(null)
        }
    }

    private class DeleteUserCallback<TResult>(private val continuation: Continuation<Boolean>) :
        OnCompleteListener<TResult> {
        /**
         * The same isSuccessful result both decides whether to log and becomes the resumed value.
         */
        override fun onComplete(task: Task<TResult>) {
            if (!task.isSuccessful) {
                Logger.error("delete user error: ${task.exception}")
            }
            continuation.resume(task.isSuccessful)
        }
    }
}
