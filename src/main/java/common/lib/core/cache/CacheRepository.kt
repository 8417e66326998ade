/*
 * Every read and write goes straight to the PageManager, so all views of the data share one
 * source. add and insert make the same call.
 */
package common.lib.core.cache

import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.paging.PageItem
import app.paging.PageLiveData
import app.paging.PageManager
import app.paging.PageObserver
import app.paging.PositionalPagingSource
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * A repository over a PageManager: its items as a list, LiveData, paged LiveData (pages of
 * pageSize) and Flow, and the changes made through it.
 */
open class CacheRepository<K, T : PageItem<K>>(private val manager: PageManager<K, T>, private val pageSize: Int) {

    val all: List<T>
        get() = manager.toList()

    fun add(item: T) = manager.add(item)

    fun insert(item: T) = manager.add(item)

    fun delete(item: T) = manager.delete(item)

    fun clear() = manager.clear()

    fun getAllLive(): LiveData<List<T>> = PageLiveData(manager)

    @Suppress("DEPRECATION")
    fun getAllLivePaged(): LiveData<PagedList<T>> =
        LivePagedListBuilder({ PositionalPagingSource(manager) }, pageSize).build()

    /**
     * The current list is sent first, then every change sends a fresh snapshot; trySend does not
     * suspend, so it can run inside the observer callback.
     */
    fun getAllFlow(): Flow<List<T>> = callbackFlow {
        val observer = object : PageObserver {
            override fun onChanged() {
                trySend(manager.toList())
            }
        }
        trySend(manager.toList())
        manager.addObserver(observer)
        // The observer is removed when the collector stops, so an abandoned flow no longer listens
        // to the manager.
        awaitClose { manager.removeObserver(observer) }
    }
}
