/*
 * Loads one temporary song item and exposes it as observable data. When the fragment is created it
 * reads a song id from its arguments and starts a background load. With an id, it asks the view
 * model for that song. Without one, it takes the first of the view model's temp songs. The result
 * goes into a private mutable holder that getTempSong exposes as read-only LiveData. The list
 * display comes from the parent class but uses a full-width adapter.
 */
package com.orange.labs.wecomposer.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.orange.labs.wecomposer.db.TempSongItem
import com.orange.labs.wecomposer.ui.TempSongItemAdapter
import com.orange.labs.wecomposer.ui.TempSongItemFullWidthAdapter
import com.orange.labs.wecomposer.viewmodel.TempSongItemQueryViewModel
import shared.core.app.log.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A fragment that display a song at a time.
 */
class SingleTempItemFragment : TempSongItemsListFragment() {

    private var songId: String? = null

    private val tempSongData : MutableLiveData<TempSongItem?> = MutableLiveData<TempSongItem?>(null)

    /**
     * Typed as plain LiveData so that callers of getTempSong cannot set the value.
     */
    private var tempSong: LiveData<TempSongItem?> = tempSongData

    fun getTempSong(): LiveData<TempSongItem?> {
        return tempSong
    }

    // Looked up through a new provider on every access.
    private fun getViewModel(): TempSongItemQueryViewModel {
        return ViewModelProvider(this)[TempSongItemQueryViewModel::class.java]
    }

    private fun loadOrRandomSong(sid : String?) {
        Logger.log("load temp song: id = " + sid)
        // Cleared first so observers see null while the load runs, rather than the song loaded
        // before.
        tempSongData.value = null
        lifecycleScope.launch(Dispatchers.IO) {
            val song: TempSongItem? = if (sid != null) {
                getViewModel().getTempSongById(sid)
            } else {
                val list = getViewModel().getTempSongs()
                Logger.log("random songs: " + list)
                // A null list gives null and an empty list gives the TempSongItem.empty()
                // placeholder. Otherwise the first entry is used: a list of three songs yields
                // list[0].
                if (list == null) {
                    null
                } else if (list.isEmpty()) {
                    TempSongItem.empty()
                } else {
                    list[0]
                }
            }
            Logger.log("loaded song: " + song)
            // LiveData.value must be set on the main thread, so the coroutine switches back from
            // IO.
            withContext(Dispatchers.Main) {
                tempSongData.value = song
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // songId stays null when the argument is missing, and that selects the list path.
        songId = arguments?.getString("wecomposer.intent.EXTRA_SID")
        loadOrRandomSong(songId)
    }


    override fun createAdapter(): TempSongItemAdapter {
        return TempSongItemFullWidthAdapter()
    }
}
