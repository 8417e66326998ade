/*
 * WebView subclass that forwards each scroll change to an optional listener after the normal
 * WebView handling.
 */
package com.orange.labs.wecomposer.ui

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * WebView that reports its scroll changes to [onScrollChangedCallback].
 */
class OverScrollWebView(context: Context?, attrs: AttributeSet?)
    : WebView(context!!, attrs) {

    var onScrollChangedCallback: OnScrollChangedListener? = null

    interface OnScrollChangedListener {
        fun onScrolled(view: WebView, l: Int, t: Int, oldl: Int, oldt: Int)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)

        // Called after super, so the view already holds the new offsets; nothing is sent while no
        // listener is set.
        onScrollChangedCallback?.onScrolled(
                this, l, t, oldl, oldt)
    }
}
