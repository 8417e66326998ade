/*
 * Two no-argument callbacks, one for confirming and one for declining.
 */
package com.orange.labs.wecomposer.fragment

interface OnAnalyticsConfirmedListener {
    fun onConfirmed()
    fun onDeclined()
}
