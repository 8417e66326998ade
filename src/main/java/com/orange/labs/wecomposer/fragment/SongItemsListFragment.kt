/*
 * Shows a scrolling list of song items fed by a flow of song lists. bindData cancels any earlier
 * collection, then collects the flow only while the fragment is resumed. Each emitted list goes to
 * updateAdapter, which submits it and forces a full redraw. By default the flow comes from a view
 * model scoped to the host activity, so fragments in that activity share it. Subclasses can
 * override getSongsFlow to supply another source.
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
import com.orange.labs.wecomposer.db.SongItem
import com.orange.labs.wecomposer.ui.SongItemAdapter
import com.orange.labs.wecomposer.viewmodel.SongItemViewModel
import shared.core.app.log.Logger
import shared.core.app.fragment.BaseListFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * A fragment representing a list of Items.
 */
open class SongItemsListFragment : BaseListFragment<SongItem, List<SongItem>, Flow<List<SongItem>>, SongItemAdapter>() {

    /**
     * Holds the running collection so that calling bindData again replaces it instead of adding a
     * second collector.
     */
    private var collectJob : Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_songs, container, false)
    }

    override fun bindData() {
        val flow = getSongsFlow()
        Logger.log("collectJob to cancel: " + collectJob)
        collectJob?.cancel()
        collectJob = lifecycleScope.launch {
            // Collection stops when the fragment drops below RESUMED and starts over when it
            // resumes.
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                Logger.log("repeat collect on flow [" + flow + "]")
                // collectLatest cancels work on an older list if a newer one arrives first. While
                // adapter is null, an emitted list is dropped.
                flow.collectLatest { entries ->
                    Logger.log("collected new data for flow [" + flow + "]: " + entries)
                    adapter?.run { updateAdapter(this, entries) }
                }
            }
        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    open fun getSongsFlow(): Flow<List<SongItem>> {
        // requireActivity throws if the fragment is not attached to an activity.
        val vm = ViewModelProvider(requireActivity())[SongItemViewModel::class.java]
        return vm.songItemsFlow
    }

    override fun createAdapter(): SongItemAdapter {
        return SongItemAdapter()
    }

    override fun updateAdapter(adapter: SongItemAdapter, data: List<SongItem>) {
        adapter.submitList(data)
        // Forces every row to rebind, even when submitList finds no difference.
        adapter.notifyDataSetChanged()
    }
}
