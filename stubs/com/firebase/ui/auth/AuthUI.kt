// Stand-in for FirebaseUI Auth, which is served only with Firebase Auth (not served here): the
// sign-in intent opens AuthMethodPickerActivity, a plain picker that shows the app's picker layout
// and signs the user in through the sign-in stand-in (com.google.firebase.auth) when a provider
// button is tapped. The picker answers as the real one does: RESULT_OK with a response, or
// cancelled with none.
package com.firebase.ui.auth

import android.content.Context
import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth

class AuthUI private constructor() {

    /**
     * Signs out at once and returns a completed task, whereas FirebaseUI's signOut also signs out
     * of providers such as Google and its task completes later.
     */
    fun signOut(context: Context): Task<Void> {
        FirebaseAuth.getInstance().signOut()
        return Tasks.forResult(null)
    }

    fun createSignInIntentBuilder() = SignInIntentBuilder()

    class IdpConfig internal constructor(val providerId: String) {
        class GoogleBuilder {
            fun build() = IdpConfig("google.com")
        }

        class PhoneBuilder {
            fun build() = IdpConfig("phone")
        }
    }

    class SignInIntentBuilder internal constructor() {
        private val intent = Intent(AuthMethodPickerActivity.ACTION_SIGN_IN)

        fun setAuthMethodPickerLayout(layout: AuthMethodPickerLayout) = apply {
            intent.putExtra(AuthMethodPickerActivity.EXTRA_LAYOUT, layout.layoutId)
            intent.putExtra(AuthMethodPickerActivity.EXTRA_BUTTONS, layout.buttonIds.values.toIntArray())
            intent.putExtra(AuthMethodPickerActivity.EXTRA_BUTTON_PROVIDERS, layout.buttonIds.keys.toTypedArray())
            intent.putExtra(AuthMethodPickerActivity.EXTRA_TOS_VIEW, layout.tosPpViewId)
        }

        /**
         * Only stored: the picker here builds its buttons from the layout's map and never reads
         * this list, whereas FirebaseUI offers exactly the listed providers.
         */
        fun setAvailableProviders(providers: List<IdpConfig>) = apply {
            intent.putExtra(AuthMethodPickerActivity.EXTRA_PROVIDERS, providers.map { it.providerId }.toTypedArray())
        }

        fun setTosAndPrivacyPolicyUrls(tosUrl: String, privacyPolicyUrl: String) = apply {
            intent.putExtra(AuthMethodPickerActivity.EXTRA_TOS_URLS, arrayOf(tosUrl, privacyPolicyUrl))
        }

        fun setLogo(logo: Int) = apply {}

        fun setTheme(theme: Int) = apply {
            intent.putExtra(AuthMethodPickerActivity.EXTRA_THEME, theme)
        }

        fun build(): Intent = Intent(intent)
    }

    companion object {
        private val instance = AuthUI()

        @JvmStatic
        fun getInstance(): AuthUI = instance
    }
}

class AuthMethodPickerLayout private constructor(val layoutId: Int, val buttonIds: Map<String, Int>, val tosPpViewId: Int) {

    class Builder(private val layoutId: Int) {
        private val buttons = LinkedHashMap<String, Int>()
        private var tos = 0

        fun setGoogleButtonId(id: Int) = apply { buttons["google.com"] = id }

        fun setPhoneButtonId(id: Int) = apply { buttons["phone"] = id }

        fun setTosAndPrivacyPolicyId(id: Int) = apply { tos = id }

        fun build() = AuthMethodPickerLayout(layoutId, buttons, tos)
    }
}

object ErrorCodes {
    const val UNKNOWN_ERROR = 0
    const val NO_NETWORK = 1
}

class FirebaseUiException(val errorCode: Int, message: String) : Exception(message)

class IdpResponse(val isNewUser: Boolean, val error: FirebaseUiException?) {

    companion object {
        @JvmStatic
        fun fromResultIntent(intent: Intent?): IdpResponse? {
            if (intent == null || !intent.hasExtra(AuthMethodPickerActivity.EXTRA_NEW_USER)) return null
            val code = intent.getIntExtra(AuthMethodPickerActivity.EXTRA_ERROR, -1)
            return IdpResponse(intent.getBooleanExtra(AuthMethodPickerActivity.EXTRA_NEW_USER, false),
                if (code < 0) null else FirebaseUiException(code, "sign-in failed"))
        }
    }
}
