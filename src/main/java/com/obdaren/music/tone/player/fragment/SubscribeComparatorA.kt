/*
 * Orders elements by the priority the dispatcher's priorities() map holds for them, and inserts
 * defValue for any element that has none. compareValues sorts null priorities before non-null
 * ones.
 */
package com.obdaren.music.tone.player.fragment

import com.rasalexman.kdispatcher.KDispatcher

class SubscribeComparatorA<T> constructor(
    private val publication: KDispatcher,
    private val defValue: Int?,
    private val fn: (@JvmSuppressWildcards T) -> Int?,
    private val list: List<T>?): Comparator<T> {

    override fun compare(a: T, b: T): Int {
        val value1 = publication.priorities().getOrPut(a) { defValue }
        val value2 = publication.priorities().getOrPut(b) { defValue }
        return compareValues(value1, value2)
    }
}
