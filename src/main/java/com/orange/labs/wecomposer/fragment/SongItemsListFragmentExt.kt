/*
 * Adds pull-to-refresh, a trailing placeholder row and song update handling to the song list
 * screen. A swipe and an update notification both end in SongItemSyncViewModel.pullSongItems on
 * the IO dispatcher. The list itself comes from the activity-scoped SongItemViewModel flow, which
 * getSongsFlow reshapes. onAttach registers handleSongUpdate with KDispatcher and onDetach removes
 * it, so notifications reach the fragment only between those calls.
 */
package com.orange.labs.wecomposer.fragment

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.orange.labs.easycomposer.R
import com.orange.labs.wecomposer.activity.ComposerActivity
import com.orange.labs.wecomposer.db.SongItem
import com.orange.labs.wecomposer.event.EventType
import com.orange.labs.wecomposer.event.SongUpdateEvent
import com.orange.labs.wecomposer.ui.SongItemAdapter
import com.orange.labs.wecomposer.ui.SongItemPlaceHolderAdapter
import com.orange.labs.wecomposer.auth.AuthManager
import com.orange.labs.wecomposer.auth.CoroutinesHelper
import com.orange.labs.wecomposer.viewmodel.SongItemSyncViewModel
import com.orange.labs.wecomposer.viewmodel.SongItemViewModel
import com.rasalexman.kdispatcher.KDispatcher
import com.rasalexman.kdispatcher.Notification
import app.common.ui.activity.ActivityLauncher
import shared.core.app.log.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapLatest

class SongItemsListFragmentExt : SongItemsListFragment() {

    private var swipeRefreshLayout: SwipeRefreshLayout? = null

    /**
     * Built by CoroutinesHelper.debounce with a 300 ms window and the lifecycleScope; the block
     * logs the song id and runs the sync on IO.
     */
    private val debouncedSongUpdate: (Notification<SongUpdateEvent>) -> Unit =
        CoroutinesHelper.debounce(300L, lifecycleScope) { notification ->
            val viewModel = ViewModelProvider(this)[SongItemSyncViewModel::class.java]
            Logger.log("song [${notification.data?.sid}] is updated, sync items")
            withContext(Dispatchers.IO) {
                viewModel.pullSongItems()
            }
        }

    private fun onRefresh() {
        val viewModel = ViewModelProvider(this)[SongItemSyncViewModel::class.java]
        swipeRefreshLayout?.isRefreshing = true
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.pullSongItems()

            // The spinner is cleared only after pullSongItems returns, and on Main because views
            // must be touched on the main thread.
            withContext(Dispatchers.Main) {
                swipeRefreshLayout?.isRefreshing = false
            }
        }
    }

    override fun setupViews(fragmentView: View) {
        super.setupViews(fragmentView)

        // setup refresh layout
        swipeRefreshLayout = fragmentView.findViewById(R.id.swipe_layout)
        swipeRefreshLayout?.setOnRefreshListener(this::onRefresh)
        swipeRefreshLayout?.setColorSchemeResources(
            R.color.swipe_refresh_layout_color_1,
            R.color.swipe_refresh_layout_color_2)

        loadData()
    }

    override fun getSongsFlow(): Flow<List<SongItem>> {
        val userId = AuthManager.getCurrentUid() ?: ""
        Logger.log("song list for user: [$userId]")
        val viewModel = ViewModelProvider(requireActivity())[SongItemViewModel::class.java]
        // Each emitted list is copied and one placeholder appended only when it has songs: 3 songs
        // give 4 items with the placeholder last, while an empty list stays empty.
        return viewModel.getSongItemsByUserFlow(uid = userId).mapLatest { songs ->
            val songList = mutableListOf<SongItem>()
            songList.addAll(songs)
            if (songList.size > 0) {
                songList.add(SongItem.placeHolderItem(userId))
            }
            songList
        }
    }

    override fun createAdapter(): SongItemAdapter {
        return SongItemPlaceHolderAdapter()
    }

    override fun updateAdapter(adapter: SongItemAdapter, data: List<SongItem>) {
        super.updateAdapter(adapter, data)
        Logger.log("data to submit: $data")
    }

    override fun onItemClick(
        recyclerView: RecyclerView,
        itemView: View,
        position: Int,
        item: SongItem,
        adapterPosition: Long
    ) {
        super.onItemClick(recyclerView, itemView, position, item, adapterPosition)

        val appContext = requireContext().applicationContext
        // An item with the placeholder id does nothing; any other opens ComposerActivity with its
        // id as the EXTRA_SID extra.
        if (item.id == "_place_holder_") {
            // currently do not handle place holder clicks
        } else {
            val intent = Intent(appContext, ComposerActivity::class.java)
            intent.putExtra("wecomposer.intent.EXTRA_SID", item.id)
            ActivityLauncher.launchActivity(appContext, intent)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val dispatcher = KDispatcher
        val event = EventType.SONG_UPDATE_EVENT.name
        val priority = 1
        @Suppress("UNCHECKED_CAST")
        val subscriber = this::handleSongUpdate as (Notification<Any>) -> Unit
        val subscribers = dispatcher.subscribers.getOrPut(event) { ArrayList() }
        if (subscribers.indexOf(subscriber) < 0) {
            subscribers.add(subscriber)
            if (priority > 0) {
                // remember the listener's priority and keep the event's listeners ordered by it
                dispatcher.priorities()[subscriber] = priority
                if (subscribers.size > 1) {
                    // Sorts ascending by stored priority, storing this priority for any listener
                    // without one; the sort is stable, so equal priorities keep registration
                    // order.
                    subscribers.sortWith(compareBy { dispatcher.priorities().getOrPut(it) { priority } })
                }
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        val dispatcher = KDispatcher
        val event = EventType.SONG_UPDATE_EVENT.name
        @Suppress("UNCHECKED_CAST")
        val subscriber = this::handleSongUpdate as? (Notification<Any>) -> Unit
        if (subscriber != null) {
            val subscribers = dispatcher.subscribers
            dispatcher.priorities().remove(subscriber)
            val eventSubscribers = subscribers[event]
            if (eventSubscribers != null) {
                // If this was the last listener, the event entry is removed and its list cleared;
                // otherwise the return leaves the other listeners in place.
                if (eventSubscribers.remove(subscriber) && eventSubscribers.isEmpty()) {
                    subscribers.remove(event)?.clear()
                }
                return
            }
        }
        // Reached when the cast gives null or no list exists for the event.
        dispatcher.subscribers.remove(event)
    }

    private fun handleSongUpdate(notification: Notification<SongUpdateEvent>) {
        // Only forwards to the debounced wrapper, so bursts of notifications are handled there.
        debouncedSongUpdate.invoke(notification)
    }
}
