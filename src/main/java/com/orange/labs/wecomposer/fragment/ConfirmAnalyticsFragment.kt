/*
 * Asks the user to confirm analytics and passes the answer to an optional listener: Yes calls
 * onConfirmed and Later calls onDeclined. Leaving the dialog any other way calls neither method.
 */
package com.orange.labs.wecomposer.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import com.orange.labs.easycomposer.R
import lib.core.app.ui.BaseDialogFragment

class ConfirmAnalyticsFragment : BaseDialogFragment() {

    /**
     * Held only on this instance; while it is null, either button just closes the dialog.
     */
    var listener: OnAnalyticsConfirmedListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        return AlertDialog.Builder(activity).run {
            setTitle(R.string.dialog_confirm_title)
            setMessage(R.string.dialog_analytics_confirm_message)
            setPositiveButton(R.string.action_yes) { _, _ ->
                listener?.onConfirmed()
            }
            setNegativeButton(R.string.action_later) { _, _ ->
                listener?.onDeclined()
            }

            create()
        }
    }
}
