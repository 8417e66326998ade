/*
 * Single process-wide current auth state, starting as Idle with no user; setState replaces it, and
 * StateFlow skips a value equal to the current one.
 */
package app.auth.state

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object AuthStateHolder {
    private val mutableState = MutableStateFlow<AuthState>(AuthState.Idle())
    val state: StateFlow<AuthState> = mutableState
    fun setState(state: AuthState) {
        mutableState.value = state
    }
}
