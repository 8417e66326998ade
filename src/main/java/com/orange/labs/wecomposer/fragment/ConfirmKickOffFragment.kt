/*
 * Confirms removing a user from a song, taking the song and user ids from the fragment arguments.
 * On OK it notifies the listener and runs the removal through the activity's shared
 * SongItemSyncViewModel on an IO coroutine. It also logs an analytics event. Cancel just closes
 * the dialog.
 */
package com.orange.labs.wecomposer.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.firestore.DocumentChange
import com.orange.labs.easycomposer.R
import com.orange.labs.wecomposer.AnalyticsEvent
import com.orange.labs.wecomposer.auth.AnalyticsLogger
import com.orange.labs.wecomposer.event.SongUpdateEvent
import com.orange.labs.wecomposer.viewmodel.SongItemSyncViewModel
import shared.core.app.log.Logger
import lib.core.app.ui.BaseDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ConfirmKickOffFragment : BaseDialogFragment() {

    var listener: OnConfirmedListener? = null

    private var songId: String? = null
    private var userId: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        songId = arguments?.getString("wecomposer.intent.EXTRA_SID")
        userId = arguments?.getString("wecomposer.intent.EXTRA_UID")
        return AlertDialog.Builder(activity).run {
            setTitle(R.string.dialog_confirm_title)
            setMessage(R.string.dialog_confirm_kick_off_message)
            setPositiveButton(android.R.string.ok) { dialog, which ->
                val sid = songId ?: return@setPositiveButton
                val uid = userId ?: return@setPositiveButton
                val model = ViewModelProvider(activity).get(SongItemSyncViewModel::class.java)
                // The listener hears of the confirmation before the removal runs, not after it
                // finishes.
                listener?.onConfirmed()
                // GlobalScope keeps the removal going after this dialog is dismissed.
                GlobalScope.launch(Dispatchers.IO) {
                    val ret = model.kickOffSong(sid, uid)
                    Logger.info("[song: $sid] kick off user: $uid, ret = $ret")
                    // only sending notification if it fails to kick off the user.
                    if (!ret) SongUpdateEvent.post(sid, DocumentChange.Type.REMOVED)
                }
                // Logged as soon as OK is pressed, whatever the removal later returns.
                AnalyticsLogger.logEvent(AnalyticsEvent.ActionKickOff)
            }
            setNegativeButton(android.R.string.cancel, null)
            create()
        }
    }
}
