package com.orange.labs.wecomposer.fragment

import android.content.Context
import shared.core.app.log.Logger
import shared.core.app.util.AssetHelper

class PrivacyFragment : AbsHtmlDocFragment() {

    override fun getAnimationAsset(): String =
        "lotties/70522-data-inform-illustration-animation-json.json"

    /**
     * For lang de the path is privacy/de/privacy_easy_composer.html, and a null lang is appended
     * as the text null. If AssetHelper.exists rejects the path, the en path is returned without
     * its own existence check, and both paths are logged.
     */
    override fun buildHtmlDocUrl(context: Context, lang: String?): String {
        val filePath = StringBuilder().apply {
            append("privacy")
            append('/')
            append(lang)
            append('/')
            append("privacy_easy_composer.html")
        }.toString()

        // check to see if asset existed
        return if (AssetHelper.exists(context, filePath)) {
            "file:///android_asset/$filePath"
        } else {
            StringBuilder().apply {
                append("privacy")
                append('/')
                append("en")
                append('/')
                append("privacy_easy_composer.html")
            }.toString().let {
                "file:///android_asset/$it".also { default ->
                    Logger.log("%s not existed. use default: %s", filePath, default)
                }
            }
        }
    }

}
