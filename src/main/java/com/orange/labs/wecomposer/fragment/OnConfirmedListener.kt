/*
 * Single no-argument callback invoked when something is confirmed.
 */
package com.orange.labs.wecomposer.fragment

interface OnConfirmedListener {
    fun onConfirmed()
}
