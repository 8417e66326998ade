/*
 * Sealed set of states for the sign-in flow, most carrying the FirebaseUser they concern; Error
 * defaults to an Unknown type with an empty message.
 */
package app.auth.state

import com.google.firebase.auth.FirebaseUser

/*
 * sign-in
 * signed-in
 * obtain-token
 * confirm-token
 * token-obtained
 * re-authenticate
 * idle
 * error
 */
sealed class AuthState {
    data class SignIn(val anonymously: Boolean) : AuthState()
    data class SignedIn(val user: FirebaseUser, val newUser: Boolean = false) : AuthState()
    data class ObtainToken(val user: FirebaseUser) : AuthState()
    data class ConfirmToken(val user: FirebaseUser) : AuthState()
    data class TokenObtained(val idToken: String? = null) : AuthState()
    /**
     * Reauthenticate and Idle are plain classes, unlike the others, so they compare by identity
     * and two instances with the same user are never equal.
     */
    class Reauthenticate(val user: FirebaseUser) : AuthState()
    class Idle(val user: FirebaseUser? = null) : AuthState()
    data class Error(val error: ErrorType = ErrorType.Unknown, val message: String = "") : AuthState()
}
