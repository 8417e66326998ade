/*
 * Compares elements by their entry in the dispatcher's priorities() map. An element without a
 * stored priority gets defValue written in, and nulls sort before other values.
 */
package com.obdaren.music.tone.player.fragment

import com.rasalexman.kdispatcher.KDispatcher

class SubscribeComparatorB<T> constructor(
    private val event: KDispatcher,
    private val defValue: Int?,
    private val fn: (@JvmSuppressWildcards T) -> Int?,
    private val list: List<T>?): Comparator<T> {

    override fun compare(a: T, b: T): Int {
        val value1 = event.priorities().getOrPut(a) { defValue }
        val value2 = event.priorities().getOrPut(b) { defValue }
        return compareValues(value1, value2)
    }
}
