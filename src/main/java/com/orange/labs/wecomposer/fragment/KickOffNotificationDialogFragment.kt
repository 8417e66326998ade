/*
 * Builds a titled dialog around the not-authorized layout, whose single OK button finishes the
 * host activity.
 */
package com.orange.labs.wecomposer.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import com.orange.labs.easycomposer.R
import lib.core.app.ui.BaseDialogFragment

class KickOffNotificationDialogFragment : BaseDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated with a null parent because the dialog supplies its own container.
        val contentView = LayoutInflater.from(context).inflate(R.layout.fragment_not_authorized, null)

        registerPage(contentView)

        return AlertDialog.Builder(activity)
                .setTitle(R.string.dialog_not_authorized_title)
                .setView(contentView)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    activity?.finish()
                }
                .create()
    }
}
