// Stand-in for the KDispatcher event bus, which no registry here serves: events are delivered by
// name to their subscribers, on the caller's thread, in the order of their priorities (lowest
// first, kept in priorities(); SubscribeComparatorA/B of the app order them).
package com.rasalexman.kdispatcher

import com.obdaren.music.tone.player.fragment.SubscribeComparatorA
import com.obdaren.music.tone.player.fragment.SubscribeComparatorB

class Notification<T : Any>(val eventName: String, var data: T? = null)

typealias Subscriber<T> = (Notification<T>) -> Unit

object KDispatcher {

    val subscribers = HashMap<String, ArrayList<Subscriber<Any>>>()
    private val priorityMap = HashMap<Any?, Int?>()

    fun priorities(): MutableMap<Any?, Int?> = priorityMap

    fun <T : Any> call(event: String, data: T? = null) {
        val list = synchronized(this) {
            subscribers[event]?.let { it.sortedWith(SubscribeComparatorB(this, 0, { priorityMap[it] }, it)) }
        } ?: return
        list.forEach { it(Notification(event, data)) }
    }
}

@Suppress("UNCHECKED_CAST")
fun <T : Any> KDispatcher.subscribe(event: String, priority: Int? = null, subscriber: Subscriber<T>) {
    synchronized(this) {
        val list = subscribers.getOrPut(event) { ArrayList() }
        val callback = subscriber as Subscriber<Any>
        if (callback in list) return
        list.add(callback)
        priorities()[callback] = priority ?: 0
        list.sortWith(SubscribeComparatorA(this, 0, { priorities()[it] }, list))
    }
}

@Suppress("UNCHECKED_CAST")
fun <T : Any> KDispatcher.unsubscribe(event: String, subscriber: Subscriber<T>) {
    synchronized(this) {
        val callback = subscriber as Subscriber<Any>
        priorities().remove(callback)
        subscribers[event]?.let { if (it.remove(callback) && it.isEmpty()) subscribers.remove(event) }
    }
}
