/*
 * Dialog that shows an HTML document in a WebView, optionally above a Lottie animation. Subclasses
 * give the URL through buildHtmlDocUrl and may give an animation asset name. onCreateDialog
 * inflates the layout, sets up and loads the WebView, shows or hides the animation, and builds an
 * AlertDialog with an OK button.
 */
package com.orange.labs.wecomposer.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import com.airbnb.lottie.LottieAnimationView
import com.orange.labs.easycomposer.R
import lib.core.app.ui.BaseDialogFragment
import shared.core.app.log.Logger
import java.util.Locale

abstract class AbsHtmlDocFragment : BaseDialogFragment() {

    private var alertDialog: AlertDialog? = null


    protected open fun getHtmlDocUrl(context: Context, lang: String = Locale.getDefault().language): String? {
        // Defaults to the device language, and an empty code is replaced by "en", so
        // buildHtmlDocUrl receives a non-empty lang when called through here.
        return buildHtmlDocUrl(context, if (lang.isEmpty()) "en" else lang)
    }

    protected open fun getAnimationAsset(): String? {
        return null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        val inflater = activity.layoutInflater
        val builder = AlertDialog.Builder(activity)

        val dialogView = inflater.inflate(R.layout.fragment_htmldoc, null)
        Logger.debug("dialogView = %s", dialogView)

        val htmlDocContent = dialogView.findViewById<WebView>(R.id.html_doc_content)

        // If the layout has no such WebView, or buildHtmlDocUrl returns null, the dialog still
        // opens with no page loaded.
        if (htmlDocContent != null) {
            htmlDocContent.run {
                // disable the horizontal scroll bar
                isHorizontalScrollBarEnabled = false

                settings.apply {
                    layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
                }
            }

            val url = getHtmlDocUrl(activity)
            if (url != null) {
                htmlDocContent.loadUrl(url)
            }
        }

        val htmlDocTop = dialogView.findViewById<LottieAnimationView>(R.id.html_doc_top)
        val animationAsset = getAnimationAsset()
        // A null or empty asset hides the animation view and cancels any playback; otherwise
        // setAnimation loads the asset by name and plays it.
        if (!animationAsset.isNullOrEmpty()) {
            htmlDocTop?.apply {
                visibility = View.VISIBLE

                setAnimation(animationAsset)
                playAnimation()
            }
        } else {
            htmlDocTop?.apply {
                visibility = View.GONE

                cancelAnimation()
            }
        }

        builder.apply {
            setView(dialogView)
            // AlertDialog dismisses itself on the positive button; onOkClicked adds nothing to
            // that.
            setPositiveButton(android.R.string.ok) { di, i ->
                onOkClicked(di, i)
            }
        }

        return builder.create().apply {
            alertDialog = this

        }
    }

    abstract fun buildHtmlDocUrl(context: Context, lang: String?): String?

    private fun onOkClicked(dialog: DialogInterface, which: Int) {

    }

}
