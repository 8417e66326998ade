/*
 * Holds one item per key, so adding an item whose key is already present replaces it in place and
 * keeps its first position. Mutations may come from any thread. Each one is made under the items
 * lock, and then every observer is told on the main thread that something changed, without any
 * detail of what.
 */
package app.paging

import android.os.Handler
import android.os.Looper

/**
 * An in-memory list of items, one per key, kept in the order that sortList gives. Observers are
 * told of each change on the main thread.
 */
abstract class PageManager<K, T : PageItem<K>> {

    private val items = LinkedHashMap<K, T>()
    private val observers = mutableListOf<PageObserver>()
    private val mainHandler = Handler(Looper.getMainLooper())

    abstract fun sortList(objects: List<T>): List<T?>

    /**
     * Copies the values under the lock and sorts outside it. Nulls that sortList returns are
     * dropped, so a sorted [a, null, b] gives [a, b].
     */
    fun toList(): List<T> = sortList(synchronized(items) { items.values.toList() }).filterNotNull()

    fun add(item: T) {
        synchronized(items) { items[item.key] = item }
        notifyChanged()
    }

    fun addAll(list: List<T>) {
        synchronized(items) { list.forEach { items[it.key] = it } }
        notifyChanged()
    }

    fun delete(item: T) {
        synchronized(items) { items.remove(item.key) }
        notifyChanged()
    }

    fun removeByKey(key: K) {
        synchronized(items) { items.remove(key) }
        notifyChanged()
    }

    fun clear() {
        synchronized(items) { items.clear() }
        notifyChanged()
    }

    fun addObserver(observer: PageObserver) {
        synchronized(observers) { if (observer !in observers) observers.add(observer) }
    }

    fun removeObserver(observer: PageObserver) {
        synchronized(observers) { observers.remove(observer) }
    }

    private fun notifyChanged() {
        val notify = Runnable { synchronized(observers) { observers.toList() }.forEach { it.onChanged() } }
        // On the main thread this runs at once, so observers see the change before the mutating
        // call returns; on any other thread it is posted and runs later. Observers are copied
        // first, so one may add or remove observers from inside onChanged.
        if (Looper.myLooper() == Looper.getMainLooper()) notify.run() else mainHandler.post(notify)
    }
}
