/*
 * Builds the asset URL of the terms page for a language and falls back to the English page when no
 * localized file exists, and names the animation shown with it.
 */
package com.orange.labs.wecomposer.fragment

import android.content.Context
import shared.core.app.log.Logger
import shared.core.app.util.AssetHelper

class TermsFragment: AbsHtmlDocFragment() {
    override fun getAnimationAsset(): String {
        return "lotties/33624-team-of-businessman.json"
    }

    override fun buildHtmlDocUrl(context: Context, lang: String?) : String {
        val urlBuilder = StringBuilder("gcu")
        urlBuilder.append('/').append(lang).append('/').append("gcu_easy_composer.html")
        val path = urlBuilder.toString()
        return if (AssetHelper.exists(context, path)) {
            urlBuilder.insert(0, "file:///android_asset/")
            urlBuilder.toString()
        } else {
            val defaultPath = "file:///android_asset/gcu/en/gcu_easy_composer.html"
            Logger.debug("%s not existed. use default: %s", path, defaultPath)
            defaultPath
        }
    }
}
