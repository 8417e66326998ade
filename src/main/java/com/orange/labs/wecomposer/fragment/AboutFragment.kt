/*
 * About screen on BaseInfoFragment. It supplies the layout, icon, title, description and animation
 * resources, styles the title view from an HTML string and logs an analytics page event each time
 * the fragment is created.
 */
package com.orange.labs.wecomposer.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.orange.labs.easycomposer.R
import com.orange.labs.wecomposer.AnalyticsEvent
import com.orange.labs.wecomposer.auth.AnalyticsLogger
import shared.base.core.fragment.BaseInfoFragment

class AboutFragment: BaseInfoFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AnalyticsLogger.logEvent(AnalyticsEvent.PageAbout)
    }

    override fun onBindTitle(title: View?) {
        // app_name_color is parsed as HTML in compact mode, so markup in the string resource
        // becomes styled text. A title view that is null or not a TextView is left unchanged.
        val details = HtmlCompat.fromHtml(getString(R.string.app_name_color),
            HtmlCompat.FROM_HTML_MODE_COMPACT)

        (title as? TextView)?.apply {
            text = details
        }
    }

    override fun onBindContent(content: View?) {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_animated_about
    }

    override fun getIcon(): Int {
        return R.mipmap.ic_launcher
    }

    override fun getTitle(): CharSequence {
        return getString(R.string.app_name)
    }

    override fun getDescription(): CharSequence {
        return getString(R.string.app_desc)
    }

    override fun getAnimationAsset(): Int {
        return R.drawable.asset_app_thumb
    }

}
