/*
 * Mirrors a PageManager's list as LiveData: while active it is registered as a PageObserver and
 * republishes manager.toList() on each change, then unregisters when inactive.
 */
package app.paging

import androidx.lifecycle.LiveData
import shared.core.app.log.Logger

class PageLiveData<T : PageItem<*>>(private val manager: PageManager<*, T>) : LiveData<List<T>>(), PageObserver {
    override fun onChanged() {
        this.value = manager.toList()
    }

    override fun onActive() {
        super.onActive()

        Logger.log("livedata: $this, current value: ${value}")

        // Only the first activation seeds a value; later activations keep the last list.
        if (value == null) {
            val item = manager.toList()
            Logger.log("post value at initialization: $item")
            value = item
        }

        manager.addObserver(this)
    }

    override fun onInactive() {
        super.onInactive()
        manager.removeObserver(this)
    }

}
