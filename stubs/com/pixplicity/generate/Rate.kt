// Stand-in for the app-rate prompt library com.pixplicity.generate. The one served version (1.1.2)
// lacks members the app calls (remainingCount, onRateTapped, onRequestDismissed) and needs the
// pre-AndroidX support library, which no registry here serves. This counts launches in shared
// preferences and, once the trigger count and the minimum install time are reached, asks once in
// a Snackbar with its one action, rate (opens the store page); the other button texts are taken
// and not shown.
package com.pixplicity.generate

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import com.google.android.material.snackbar.Snackbar

interface OnFeedbackListener {
    fun onFeedbackTapped()
    fun onRateTapped()
    fun onRequestDismissed(dontAskAgain: Boolean)
}

class Rate private constructor(private val context: Context) {

    private val prefs = context.getSharedPreferences("app-rate", Context.MODE_PRIVATE)
    private var triggerCount = 10
    private var minInstallTime = 0L
    private var message: CharSequence = ""
    private var positive: CharSequence = ""
    private var feedback: OnFeedbackListener? = null
    private var parent: ViewGroup? = null

    val remainingCount: Int
        get() = (triggerCount - prefs.getInt(KEY_COUNT, 0)).coerceAtLeast(0)

    fun count(): Rate = apply {
        if (!prefs.contains(KEY_FIRST_LAUNCH)) prefs.edit().putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis()).apply()
        prefs.edit().putInt(KEY_COUNT, prefs.getInt(KEY_COUNT, 0) + 1).apply()
    }

    /** Shows the request when it is due; true when shown. */
    fun showRequest(): Boolean {
        val installedFor = System.currentTimeMillis() - prefs.getLong(KEY_FIRST_LAUNCH, System.currentTimeMillis())
        val view = parent
        if (view == null || prefs.getBoolean(KEY_ASKED, false) || remainingCount > 0 || installedFor < minInstallTime) return false
        prefs.edit().putBoolean(KEY_ASKED, true).apply()
        Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE)
            .setAction(positive) {
                feedback?.onRateTapped()
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            .addCallback(object : Snackbar.Callback() {
                override fun onDismissed(bar: Snackbar, event: Int) {
                    if (event != DISMISS_EVENT_ACTION) feedback?.onRequestDismissed(false)
                }
            })
            .show()
        return true
    }

    class Builder(context: Context) {
        private val rate = Rate(context)

        fun setTriggerCount(count: Int) = apply { rate.triggerCount = count }
        fun setMinimumInstallTime(millis: Int) = apply { rate.minInstallTime = millis.toLong() }
        fun setMessage(message: CharSequence) = apply { rate.message = message }
        fun setFeedbackAction(listener: OnFeedbackListener) = apply { rate.feedback = listener }
        fun setPositiveButton(resId: Int) = apply { rate.positive = rate.context.getText(resId) }
        fun setNegativeButton(resId: Int) = apply {}
        fun setNeverAgainText(resId: Int) = apply {}
        fun setCancelButton(resId: Int) = apply {}
        fun setSnackBarParent(parent: ViewGroup) = apply { rate.parent = parent }
        fun build() = rate
    }

    private companion object {
        const val KEY_COUNT = "launch-count"
        const val KEY_FIRST_LAUNCH = "first-launch"
        const val KEY_ASKED = "asked"
    }
}
