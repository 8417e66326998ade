// Stand-in part of FirebaseUI Auth (see AuthUI.kt): the provider picker. It shows the app's picker
// layout; a provider button signs its user in through the sign-in stand-in and returns RESULT_OK
// with a response; back returns RESULT_CANCELED with none.
package com.firebase.ui.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth

class AuthMethodPickerActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getIntExtra(EXTRA_THEME, 0).takeIf { it != 0 }?.let { setTheme(it) }
        setContentView(intent.getIntExtra(EXTRA_LAYOUT, 0))
        setResult(RESULT_CANCELED)
        val providers = intent.getStringArrayExtra(EXTRA_BUTTON_PROVIDERS)
        intent.getIntArrayExtra(EXTRA_BUTTONS)?.forEachIndexed { i, id ->
            findViewById<android.view.View>(id)?.setOnClickListener { signIn(providers!![i]) }
        }
        // The URLs themselves are shown, one per line, whereas FirebaseUI puts linked terms and
        // privacy text in this view.
        intent.getStringArrayExtra(EXTRA_TOS_URLS)?.let { urls ->
            findViewById<TextView>(intent.getIntExtra(EXTRA_TOS_VIEW, 0))?.text = urls.joinToString("\n")
        }
    }

    private fun signIn(provider: String) {
        FirebaseAuth.getInstance().signIn(provider).addOnCompleteListener { task ->
            val newUser = task.result?.additionalUserInfo?.isNewUser ?: false
            setResult(if (task.isSuccessful) RESULT_OK else RESULT_CANCELED, Intent().apply {
                putExtra(EXTRA_NEW_USER, newUser)
                if (!task.isSuccessful) putExtra(EXTRA_ERROR, ErrorCodes.UNKNOWN_ERROR)
            })
            finish()
        }
    }

    companion object {
        const val ACTION_SIGN_IN = "com.firebase.ui.auth.SIGN_IN"
        const val EXTRA_LAYOUT = "picker.layout"
        const val EXTRA_BUTTONS = "picker.buttons"
        const val EXTRA_BUTTON_PROVIDERS = "picker.button.providers"
        const val EXTRA_TOS_VIEW = "picker.tos"
        const val EXTRA_TOS_URLS = "picker.tos.urls"
        const val EXTRA_PROVIDERS = "picker.providers"
        const val EXTRA_THEME = "picker.theme"
        const val EXTRA_NEW_USER = "picker.new.user"
        const val EXTRA_ERROR = "picker.error"
    }
}
