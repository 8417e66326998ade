/*
 * Failure kinds an AuthState.Error can carry; Unknown is its default.
 */
package app.auth.state

enum class ErrorType {
    Unknown, Network, Cancelled
}
