/*
 * Shows temp song items in a RecyclerView, fed by a flow that getTempSongsFlow takes from the
 * activity-scoped view model. The base class calls bindData, which cancels any earlier collection
 * and starts a new one that runs only while the fragment is resumed. Each emitted list goes to
 * updateAdapter, which submits it to the adapter built by createAdapter. Subclasses can override
 * getTempSongsFlow to list a different flow through the same path.
 */
package com.orange.labs.wecomposer.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.orange.labs.easycomposer.R
import com.orange.labs.wecomposer.db.TempSongItem
import com.orange.labs.wecomposer.ui.TempSongItemAdapter
import com.orange.labs.wecomposer.viewmodel.TempSongItemViewModel
import shared.core.app.log.Logger
import shared.core.app.fragment.BaseListFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

open class TempSongItemsListFragment :
    BaseListFragment<TempSongItem, List<TempSongItem>, Flow<List<TempSongItem>>, TempSongItemAdapter>() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_temp_songs, container, false)
    }

    /**
     * Holds the running collection so that calling bindData again replaces it instead of adding a
     * second collector.
     */
    private var collectJob : Job? = null

    override fun bindData() {
        val flow = getTempSongsFlow()
        Logger.debug( "collectJob to cancel: $collectJob")
        // Cancelling first keeps two collectors from ever writing to the same adapter.
        collectJob?.cancel()
        collectJob = lifecycleScope.launch {
            // Collection stops when the lifecycle drops below RESUMED and starts again from the
            // beginning on every resume.
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                Logger.debug("repeat collect on flow [${flow}]")
                // collectLatest abandons the handling of an older list as soon as a newer one
                // arrives.
                flow.collectLatest {
                    Logger.debug("collected new data for flow [${flow}]: $it")
                    // If the base class has no adapter yet, the emitted list is skipped.
                    this@TempSongItemsListFragment.adapter?.let { listAdapter ->
                        updateAdapter(
                            listAdapter, it)
                    }
                }
            }
        }
    }

    override fun updateAdapter(adapter: TempSongItemAdapter, data: List<TempSongItem>) {
        adapter.submitList(data)
        adapter.notifyDataSetChanged()
    }
    override fun createAdapter(): TempSongItemAdapter {
        return TempSongItemAdapter()
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    open fun getTempSongsFlow(): Flow<List<TempSongItem>> {
        // Scoping the provider to the activity shares one view model and flow with the activity's
        // other fragments, and it outlives this fragment being recreated.
        val vm = ViewModelProvider(requireActivity()).get(TempSongItemViewModel::class.java)
        return vm.tempSongsFlow
    }

}
