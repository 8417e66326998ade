/*
 * Asks the user to confirm signing out and passes the answer to the parent fragment manager as a
 * fragment result. OK sends true and Cancel sends false, both as a Boolean under Key.confirmed in
 * a result keyed Key.results, so the caller must listen on that key.
 */
package app.auth.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import lib.core.app.ui.BaseDialogFragment
import com.orange.labs.easycomposer.R

class SignOutDialog: BaseDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return requireContext().let {
            AlertDialog.Builder(it).apply {
                setTitle(R.string.dialog_confirm_title)
                setMessage(R.string.dialog_confirm_sign_out_message)
                setPositiveButton(android.R.string.ok) { dialog, _ -> onPositiveClick(dialog) }
                setNegativeButton(android.R.string.cancel) { dialog, _ -> onNegativeClick(dialog) }
            }.create()
        }
    }

    private fun onPositiveClick(dialog: DialogInterface) {
        sendResult(true)
    }

    private fun onNegativeClick(dialog: DialogInterface) {
        sendResult(false)
    }

    private fun sendResult(confirmed: Boolean) {
        parentFragmentManager.let { manager ->
            val bundle = Bundle()
            bundle.putBoolean(Key.confirmed, confirmed)
            manager.setFragmentResult(Key.results, bundle)
        }
    }

    companion object {
        object Key {
            private const val prefix = "sign-out-"
            /**
             * This resolves to "sign-out-results"; only the request key carries the prefix, and
             * the Boolean's own key inside the bundle does not.
             */
            const val results = "${prefix}results"      // request-key
            const val confirmed = "confirmed"
        }
    }
}
