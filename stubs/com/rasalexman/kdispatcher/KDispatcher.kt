// Stand-in for the KDispatcher event bus, which no registry here serves: events are delivered by
// name to their subscribers, lowest priority first, on the caller's thread.
package com.rasalexman.kdispatcher

class Notification<T : Any>(val eventName: String, var data: T? = null)

typealias Subscriber<T> = (Notification<T>) -> Unit

object KDispatcher {

    val subscribers = HashMap<String, ArrayList<Subscriber<Any>>>()
    val priorities = HashMap<Subscriber<Any>, Int>()

    fun <T : Any> call(event: String, data: T? = null) {
        val list = synchronized(this) { subscribers[event]?.toList() } ?: return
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
        priorities[callback] = priority ?: 0
        list.sortBy { priorities[it] ?: 0 }
    }
}

@Suppress("UNCHECKED_CAST")
fun <T : Any> KDispatcher.unsubscribe(event: String, subscriber: Subscriber<T>) {
    synchronized(this) {
        val callback = subscriber as Subscriber<Any>
        priorities.remove(callback)
        subscribers[event]?.let { if (it.remove(callback) && it.isEmpty()) subscribers.remove(event) }
    }
}
