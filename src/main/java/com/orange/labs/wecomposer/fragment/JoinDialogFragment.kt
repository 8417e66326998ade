/*
 * Shows a modal dialog that loads one temporary song through an embedded SingleTempItemFragment,
 * lets the user join it, and then opens it in ComposerActivity. onViewCreated adds the child
 * fragment and observes its song LiveData to switch between a loading animation, a no-songs state
 * and an enabled join button. setupDialog takes over the positive button's clicks. The joined flag
 * is the shared state: the first successful join sets it and relabels the button, so the next
 * click opens the composer instead of joining again.
 */
package com.orange.labs.wecomposer.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.orange.labs.easycomposer.R
import com.orange.labs.wecomposer.activity.ComposerActivity
import com.orange.labs.wecomposer.db.TempSongItem
import com.orange.labs.wecomposer.server.api.WeComposerApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.core.app.ui.BaseDialogFragment
import shared.core.app.log.Logger
import app.common.ui.activity.ActivityLauncher
import shared.core.app.util.ColorHelper

class JoinDialogFragment : BaseDialogFragment() {
    private var joinAnimation: LottieAnimationView? = null
    private var joinAnimationLayout: View? = null

    private var resultPrompt: TextView? = null
    private var joinButton: Button? = null
    private var singleTempItemFragment: SingleTempItemFragment? = null

    /**
     * False until the server answers 200 to a join; from then on the positive button opens the
     * composer instead of joining.
     */
    private var joined = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        @SuppressLint("InflateParams")
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_temp_songs, null)

        registerPage(contentView)
        // Close finishes the host activity rather than only the dialog; the positive callback is
        // left empty because setupDialog replaces that button's click handling.
        return AlertDialog.Builder(context)
                .setView(contentView)
                .setNegativeButton(R.string.action_close) { _, _ ->
                    activity?.finish()
                }
                .setPositiveButton(R.string.action_join) { _, _ ->
                    // auto-dismiss will be override in setupDialog
                }
                .create()
    }

    override fun onViewCreated(view: View?) {
        super.onViewCreated(view)

        val context = requireContext()

        joinAnimation = view?.findViewById(R.id.join_animation)
        joinAnimationLayout = view?.findViewById(R.id.join_animation_layout)

        resultPrompt = view?.findViewById<TextView>(R.id.result_prompt)?.also {
            it.visibility = View.GONE
        }

        singleTempItemFragment = childFragmentManager
                .fragmentFactory
                .instantiate(context.classLoader, SingleTempItemFragment::class.java.name)
                .let { it as? SingleTempItemFragment }
                ?.also {
                    // Passes this dialog's arguments on unchanged to the child fragment.
                    it.arguments = arguments
                    // Observed with the child as lifecycle owner, so updates stop when the child
                    // is destroyed. A null value means still loading, so the button stays disabled
                    // and the network animation plays. An item with EMPTY_ID means nothing is
                    // available, so the button is hidden for good. Any other item stops the
                    // animation and enables joining.
                    it.getTempSong().observe(it, Observer { item ->
                        joinButton?.isEnabled = item != null
                        if (item == null) {
                            joinAnimationLayout?.visibility = View.VISIBLE
                            joinAnimation?.setAnimation("lotties/68731-isp-networks_modified.json")
                            joinAnimation?.playAnimation()
                        } else if (item.id == TempSongItem.EMPTY_ID) {
                            joinAnimationLayout?.visibility = View.VISIBLE
                            joinAnimation?.setAnimation("lotties/70332-no-data-animation.json")
                            joinAnimation?.playAnimation()
                            showSuccessPrompt(it.getString(R.string.prompt_no_songs_available))
                            joinButton?.visibility = View.GONE
                        } else {
                            joinAnimationLayout?.visibility = View.INVISIBLE
                            joinAnimation?.cancelAnimation()
                        }
                    })

                    childFragmentManager.beginTransaction()
                            .add(R.id.songs_fragment_holder, it)
                            .commit()
                }

    }

    override fun setupDialog(dialog: Dialog?) {
        super.setupDialog(dialog)

        // Taps outside the dialog do not cancel it.
        dialog?.setCanceledOnTouchOutside(false)

        // Setting the positive button's own listener drops AlertDialog's automatic dismiss after a
        // click, so the dialog stays open across the join request; the button starts disabled
        // until the observer sees a song.
        joinButton = ((dialog as? AlertDialog)?.getButton(AlertDialog.BUTTON_POSITIVE) as Button)
                .also {
                    it.isEnabled = false
                }
                .also {
                    it.setOnClickListener {
                        if (!joined) {
                            // hide result prompt
                            hidePrompt()

                            // set joined result
                            joinSong()
                        } else {
                            // open composer
                            openComposer()
                        }
                    }
                }
    }

    /**
     * Does nothing when no song has been loaded. The button is disabled and an animation plays
     * while the request runs on the IO dispatcher, and UI changes happen back on Main. Every
     * outcome re-enables the button: 200 marks the song joined and relabels the button, 409
     * reports an earlier join and leaves joined false, and any other code or a null result shows
     * the generic error.
     */
    private fun joinSong() {
        val tempSong = singleTempItemFragment?.getTempSong()?.value ?: return

        joinButton?.isEnabled = false
        joinAnimationLayout?.visibility = View.VISIBLE
        joinAnimation?.setAnimation("lotties/20546-i-stay-at-home_modified.json")
        joinAnimation?.playAnimation()
        lifecycleScope.launch(Dispatchers.IO) {
            val result = WeComposerApi().joinSong(tempSong.id)
            Logger.log("ret of join: $result")
            withContext(Dispatchers.Main) {
                joinAnimationLayout?.visibility = View.INVISIBLE
                joinAnimation?.cancelAnimation()
                joinButton?.isEnabled = true
                if (result != null) {
                    when (result.code) {
                        200 -> {
                            joined = true
                            showSuccessPrompt(getString(R.string.prompt_joined))
                            joinButton?.text = getString(R.string.action_open)
                        }
                        409 -> {
                            showErrorPrompt(getString(R.string.prompt_already_joined))
                        }
                        else -> {
                            showErrorPrompt(getString(R.string.prompt_unknown_error))
                        }
                    }
                } else {
                    showErrorPrompt(getString(R.string.prompt_unknown_error))
                }
            }
        }
    }

    /**
     * Launches the composer with the song id as the EXTRA_SID extra when a song is loaded; the
     * dialog and host activity close even when none is.
     */
    private fun openComposer() {
        singleTempItemFragment?.getTempSong()?.value?.let { item ->
            val intent = Intent(context, ComposerActivity::class.java)
                    .also {
                        it.putExtra("wecomposer.intent.EXTRA_SID", item.id)
                    }
            ActivityLauncher.launchActivity(requireContext(), intent)
        }
        // finish dialog
        dialog?.dismiss()

        // finish activity
        activity?.finish()

    }

    /**
     * Both prompt helpers return without changes once the fragment has no context, since the
     * colour lookup needs one; errors use tomato red and successes black.
     */
    private fun showErrorPrompt(message: CharSequence?) {
        val context = context ?: return
        resultPrompt?.setTextColor(ColorHelper.getColor(context, R.color.tomato_red))
        showPrompt(message)
    }

    private fun showSuccessPrompt(message: CharSequence?) {
        val context = context ?: return
        resultPrompt?.setTextColor(ColorHelper.getColor(context, R.color.black))
        showPrompt(message)
    }

    private fun showPrompt(message: CharSequence?) {
        resultPrompt?.visibility = View.VISIBLE
        resultPrompt?.text = message
    }

    private fun hidePrompt() {
        resultPrompt?.visibility = View.GONE
    }
}
