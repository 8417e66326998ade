/*
 * Adds server-facing song actions to SongItemViewModel, handing work to the inherited repository
 * or to WeComposerApi. Creating a song asks the server first. The SongItem is stored locally and
 * CreateSongEvent posted only after a 200 reply carrying a sid.
 */
package com.orange.labs.wecomposer.viewmodel

import android.app.Application
import com.orange.labs.easycomposer.R
import app.tone.midi.MidiConstants.Key
import com.orange.labs.wecomposer.auth.AuthManager
import com.orange.labs.wecomposer.db.SongItem
import com.orange.labs.wecomposer.event.CreateSongEvent
import com.orange.labs.wecomposer.server.api.WeComposerApi
import shared.core.app.log.Logger
import java.util.Date

class SongItemSyncViewModel (application: Application) : SongItemViewModel(application) {

    private val remoteApi = WeComposerApi()

    /**
     * Returns 0 without touching the repository when AuthManager has no signed-in uid.
     */
    suspend fun countSongItems(): Int {
        val uid = AuthManager.getCurrentUid() ?: return 0

        Logger.info("sync song items for user: $uid")
        return repository.countOfSongsByUsers(uid)
    }

    suspend fun createSong(title: String,
                           maxComposers: Int,
                           key: Key, tempo: Int, bars: Int, beatsPerBar: Int, splitsPerBeat: Int) {
        val app = getApplication<Application>()
        // Without a signed-in user, nothing is sent and no event is posted.
        val uid = AuthManager.getCurrentUid() ?: return
        Logger.info("create song for [$uid]: title = $title, maxComposers = $maxComposers")
        val ret = remoteApi.createSong(title, maxComposers, key.toString(), tempo, bars, beatsPerBar, splitsPerBeat)

        // A null reply or any code other than 200 takes the error branch, which posts the event
        // with a null sid and the prompt_error string.
        if (ret != null && ret.code == 200) {
            // A 200 reply without a sid ends the call with nothing stored and no event posted.
            val sid = ret.sid ?: return
            val now = System.currentTimeMillis()

            val item = SongItem(sid, uid, title, arrayOf(), maxComposers, uid, key,
                bars, beatsPerBar, splitsPerBeat, tempo)
            item.created = Date(now)
            item.lastModified = Date(now)
            // The row is stored before the event is posted, so it already exists locally when the
            // event goes out.
            val entryid = repository.insert(item)
            Logger.debug("[$entryid] insert locally: $item")
            CreateSongEvent.post(sid, uid, title, maxComposers)
        } else {
            CreateSongEvent.post(null, uid, title, maxComposers, app.getString(R.string.prompt_error))
        }
    }

    /**
     * True whenever kickOff returns any non-null value.
     */
    suspend fun kickOffSong(sid: String, uid: String): Boolean = (repository.kickOff(sid, uid) != null)

    suspend fun loadSongItem(sid: String): SongItem? {
        return repository.fetchAndStoreSong(sid)
    }

    /**
     * Returns 0 with no user signed in; otherwise it returns the count from syncSongItems.
     */
    suspend fun pullSongItems(): Int {
        val uid = AuthManager.getCurrentUid() ?: return 0

        Logger.info("sync song items for user: $uid")
        return repository.syncSongItems(uid)
    }
}
