/*
 * Shows the terms page in a dialog and keeps the confirm button locked until the reader has
 * scrolled to the bottom and ticked the terms box. The page is a local HTML asset chosen by the
 * device language, with English as the fallback. Three sources update the positive button: the web
 * view's scroll callback, which sets reachDown and hides the blinking hint; the two check box
 * listeners, which set whether the button is enabled and its label; and onStart, which applies the
 * current state again. onCreateDialog must run first, because it builds alertDialog and wires
 * every listener. Confirming dispatches GCU_EVENT only when the terms box is ticked. The back
 * button opens MainActivity.
 */
package com.orange.labs.wecomposer.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.webkit.WebView
import android.widget.CheckBox
import com.orange.labs.easycomposer.R
import com.orange.labs.wecomposer.MainActivity
import com.orange.labs.wecomposer.event.EventType
import com.orange.labs.wecomposer.ui.OverScrollWebView
import shared.core.app.log.Logger
import app.common.ui.activity.ActivityLauncher
import lib.core.app.ui.BaseDialogFragment
import shared.core.app.util.AssetHelper
import com.rasalexman.kdispatcher.KDispatcher
import java.util.Locale

/**
 * 隐私政策和GCU
 *
 */
class GCUsFragment : BaseDialogFragment() {
    /**
     * Holds the built dialog so the listeners and onStart can reach its buttons; it is null until
     * onCreateDialog assigns it.
     */
    private var alertDialog: AlertDialog? = null
    private var termsCheckBox: CheckBox? = null
    private var pdCheckBox: CheckBox? = null
    private var scrollLayout: View? = null
    /**
     * Only the scroll callback sets this to true, and nothing here sets it back to false, so once
     * the bottom is reached the check box listeners can enable the button.
     */
    private var reachDown: Boolean = false   //用于标记是否下拉到底部

    private fun getLocalizedUrl(context: Context) : String {
        // The language code of the default locale, such as "fr", picks the asset folder.
        val language = Locale.getDefault().language
        return resolveAssetUrl(context, language)
    }

    private fun resolveAssetUrl(context: Context, language: String): String{
        val assetPath = "gcu" + "/" + language + "/" + "gcu_easy_composer.html"
        if (AssetHelper.exists(context, assetPath)) {
            return "file:///android_asset/" + assetPath
        } else {
            // A language without its own folder falls back to the English page.
            val defaultUrl = "file:///android_asset/gcu/en/gcu_easy_composer.html"
            Logger.debug("%s not existed. use default: %s", assetPath, defaultUrl)
            return defaultUrl
        }
    }

    override fun onStart() {
        super.onStart()
        this.alertDialog?.let {
            val context = requireContext()
            // The confirm button starts disabled. Scrolling to the bottom and ticking the terms
            // box both unlock it; a start after a return to the app keeps what the boxes say.
            val positiveButton = it.getButton(DialogInterface.BUTTON_POSITIVE)
            positiveButton?.let {
                it.isEnabled = reachDown && termsCheckBox?.isChecked == true
                // The label is anonymous only when the terms box is ticked and the data box is
                // not; every other combination shows the normal label.
                it.setText (if (termsCheckBox?.isChecked != true || pdCheckBox?.isChecked == true) R.string.dialog_confirm_sign_in_normal else R.string.dialog_confirm_sign_in_anonymous)
            }

            val negativeButton = it.getButton(DialogInterface.BUTTON_NEGATIVE)
            negativeButton?.foregroundTintList = ColorStateList.valueOf(context.resources.getColor(R.color.light_black, context.theme))
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        val builder = AlertDialog.Builder(activity)
        val inflater = activity.layoutInflater
        val dialogView = inflater.inflate(R.layout.fragment_gcu, null)
        Logger.debug("dialogView = %s", dialogView)
        dialogView.findViewById<OverScrollWebView>(R.id.gcu_content)!!.run {
            val gcuUrl = getLocalizedUrl(activity)
            onScrollChangedCallback = (object : OverScrollWebView.OnScrollChangedListener {
                override fun onScrolled(webview: WebView,
                                        left: Int,
                                        top: Int,
                                        oldLeft: Int,
                                        oldTop: Int) {
                    // The furthest possible scroll offset is the scaled content height minus the
                    // view height; for example, content 2000 at scale 1.5 in an 800px view gives
                    // 2200, so any top of 2190 or more counts as the end.
                    val maxScrollTop = Math.floor((webview.contentHeight * webview.scale).toDouble()).toInt() - webview.height
                    // anything within 10px of the bottom counts as the end
                    if(top >= maxScrollTop-10){
                        Logger.debug("reach the end")
                        alertDialog?.let {
                            val confirmButton = it.getButton(DialogInterface.BUTTON_POSITIVE)
                            confirmButton?.let {
                                // The bottom has now been reached, so the button depends only on
                                // the terms box.
                                it.isEnabled = termsCheckBox?.isChecked == true
                            }
                        }
                        // This is set after the button update above, which does not read it, and
                        // later check box changes use it.
                        reachDown = true

                        // The hint has done its job once the bottom is reached, so it is hidden
                        // and its animation stopped.
                        this@GCUsFragment.scrollLayout?.let {
                            if(it.visibility == View.VISIBLE) {
                                this@GCUsFragment.scrollLayout?.visibility = View.GONE
                                this@GCUsFragment.scrollLayout?.clearAnimation()
                            }
                        }
                        webview.setOnScrollChangeListener(null)
                    }
                }
            })
            // The page loads only after the scroll callback is attached, so no scroll is missed.
            loadUrl(gcuUrl)
        }
        scrollLayout = dialogView.findViewById(R.id.gcu_scroll_layout)
        scrollLayout?.let {
            // The twinkle animation draws attention to the scroll hint until the scroll callback
            // hides it.
            val scrollAnim = AnimationUtils.loadAnimation(requireContext(), R.anim.twinkle)
            scrollAnim?.let {
                scrollLayout?.startAnimation(scrollAnim)
            }
        }
        pdCheckBox = dialogView.findViewById(R.id.gcu_agree_check_pd)
        // Ticking the data box switches the label to normal and unticking it switches to
        // anonymous; enabling here checks only reachDown.
        pdCheckBox?.setOnCheckedChangeListener {
                buttonView, isChecked ->
            alertDialog?.let {
                val rightButton = it.getButton(DialogInterface.BUTTON_POSITIVE)
                if(rightButton != null){
                    rightButton.isEnabled = reachDown
                    rightButton.setText(if (isChecked) R.string.dialog_confirm_sign_in_normal else R.string.dialog_confirm_sign_in_anonymous)
                }
            }
        }
        termsCheckBox = dialogView.findViewById(R.id.gcu_agree_check_terms)
        // Ticking the terms box unlocks the data box and enables the button if the bottom was
        // reached. Unticking disables both the data box and the button, but leaves the data box's
        // tick as it was.
        termsCheckBox?.setOnCheckedChangeListener {
                buttonView, isChecked ->
            alertDialog?.let {
                val rightButton = it.getButton(DialogInterface.BUTTON_POSITIVE)
                if (isChecked) {
                    pdCheckBox?.isEnabled = true
                    pdCheckBox?.let {
                        rightButton?.let {
                                rightButton->rightButton.isEnabled = reachDown
                        // Here it is still the data check box from the outer let, because the
                        // inner lambda names its parameter rightButton.
                        rightButton.setText(if (it.isChecked) R.string.dialog_confirm_sign_in_normal else R.string.dialog_confirm_sign_in_anonymous)
                    }
                    }
                } else {
                    pdCheckBox?.isEnabled = false
                    rightButton?.isEnabled = false
                }
            }
        }
        builder.setView(dialogView)
                .setPositiveButton(R.string.dialog_confirm_sign_in_normal) { dialog, id ->
                    val agreedGCU = termsCheckBox?.isChecked ?: false
                    val agreedDataExporting = pdCheckBox?.isChecked ?: false
                    if (agreedGCU) {
                        // Nothing is dispatched without the terms box; the payload tells listeners
                        // whether the data box was ticked.
                        KDispatcher.call(EventType.GCU_EVENT.name, agreedDataExporting)
                    }
                }
                .setNegativeButton(R.string.dialog_back) { dialog, id ->
                    val intent = Intent()
                    // Backing out does not dispatch any event; it opens MainActivity instead.
                    intent.setClass(activity.applicationContext, MainActivity::class.java)
                    ActivityLauncher.launchActivity(activity, intent)
                }
        // The positive button is switched off right after creation; onStart and the listeners then
        // take over its state.
        alertDialog = builder.create().also {
            it.getButton(DialogInterface.BUTTON_POSITIVE)?.let {
                it.isEnabled = false
            }
        }
        // This cannot be null, because it was assigned just above.
        return alertDialog!!
    }
}
