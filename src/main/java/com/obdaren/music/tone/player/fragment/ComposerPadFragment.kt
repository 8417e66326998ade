/*
 * Hosts the shared composing pad for one song. It loads the song's grid settings and the authors'
 * tracks from the local store, then syncs from the server and reloads, placing each author's taps
 * on the channel given by their position in the sorted author list. Remote song and track
 * notifications arrive through the event dispatcher and pass through 500 ms debouncers. They rerun
 * the same load path only if they still concern the current song. The current user's taps are
 * packed into a base64 buffer for upload, and a MIDI player is prepared on resume and released on
 * pause, with programs and sequence saved between the two.
 */
package com.obdaren.music.tone.player.fragment

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.obdaren.music.tone.player.ui.ComposerPad
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.firebase.firestore.DocumentChange
import com.orange.labs.easycomposer.R
import com.orange.labs.wecomposer.AnalyticsEvent
import com.orange.labs.wecomposer.ExportStorage
import com.orange.labs.wecomposer.db.Author
import com.orange.labs.wecomposer.db.AuthorManager
import com.orange.labs.wecomposer.db.SongItem
import com.orange.labs.wecomposer.db.TrackItem
import com.orange.labs.wecomposer.event.SongUpdateEvent
import com.orange.labs.wecomposer.event.EventType
import com.orange.labs.wecomposer.event.TrackUpdateEvent
import com.orange.labs.wecomposer.fragment.AuthorsListFragmentExt
import com.orange.labs.wecomposer.fragment.ConfirmKickOffFragment
import com.orange.labs.wecomposer.fragment.KickOffNotificationDialogFragment
import com.orange.labs.wecomposer.fragment.OnConfirmedListener
import com.orange.labs.wecomposer.fragment.ProgramsListFragmentExt
import com.orange.labs.wecomposer.fragment.SelectedAuthor
import com.orange.labs.wecomposer.fragment.SelectedProgram
import com.orange.labs.wecomposer.repository.SongAuthorsViewModel
import com.orange.labs.wecomposer.server.api.ApiService
import com.orange.labs.wecomposer.auth.AnalyticsLogger
import com.orange.labs.wecomposer.auth.AuthManager
import com.orange.labs.wecomposer.auth.FirestoreWatcher
import com.orange.labs.wecomposer.auth.CoroutinesHelper
import com.orange.labs.wecomposer.auth.generateQrBitmap
import com.orange.labs.wecomposer.viewmodel.SongItemSyncViewModel
import com.orange.labs.wecomposer.viewmodel.TrackItemSyncViewModel
import com.orange.labs.wecomposer.viewmodel.UserProfileSyncViewModel
import com.rasalexman.kdispatcher.Notification
import com.rasalexman.kdispatcher.KDispatcher
import common.android.core.ui.BaseFragment
import okio.ByteString.Companion.toByteString
import java.nio.ByteBuffer
import java.nio.ByteOrder
import jp.kshoji.javax.sound.midi.Sequence
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.common.ui.activity.ActivityLauncher
import shared.core.app.log.Logger
import toolkit.android.core.utils.ImageUtils
import shared.core.app.util.ColorHelper
import app.score.config.PageRange
import app.score.config.ScoreSettings
import app.tone.midi.MidiPlayer
import app.tone.midi.Note
import app.tone.midi.PlayEvent
import app.tone.midi.PlayEventType
import app.tone.midi.TapImporter
import app.tone.midi.MidiConstants
import kotlin.math.ceil

/**
 * attachToSong must be given a song id before loads, syncs, kick-off or sharing can act, since the
 * debouncers and those actions all key on songId.
 */
class ComposerPadFragment: BaseFragment() {

    companion object {

        /**
         * Four pairs of color resources, each a short-note color with its long-note counterpart at
         * the same index.
         */
        val noteColorPairs: Array<Pair<Int, Int>> =
            arrayOf(
                Pair(R.color.note_color_variant_1, R.color.long_note_color_variant_1),
                Pair(R.color.note_color_variant_2, R.color.long_note_color_variant_2),
                Pair(R.color.note_color_variant_3, R.color.long_note_color_variant_3),
                Pair(R.color.note_color_variant_4, R.color.long_note_color_variant_4)
            )

    }

    /**
     * Id of the song this pad shows; null until attachToSong, and while null every debounced song
     * or track event is skipped as unrelated.
     */
    private var songId: String? = null
    /**
     * Last song item read by loadSong; its sorted author uids set the channel order used for
     * playback logging, program saving and track watchers.
     */
    internal var song: SongItem? = null

    internal var composerPad: ComposerPad? = null
    private var submitLayout: View? = null

    private var kickOffButton: MaterialButton? = null

    internal lateinit var player: MidiPlayer
    internal var submitButton: MaterialButton? = null
    internal var submitProgress: LinearProgressIndicator? = null
    private var playButton: MaterialButton? = null
    private var barScroller: SeekBar? = null
    private var rangeScroller: SeekBar? = null

    /**
     * Mirror of the submit button's enabled state, restored from the saved bundle and applied to
     * the button when the view is built.
     */
    private var submitEnabled: Boolean = false
    /**
     * True between beginUpload and finishUpload; while set, edits only raise submitPending instead
     * of enabling submit.
     */
    private var uploading: Boolean = false
    /**
     * Set when the composition or program changes during an upload, so that finishUpload turns
     * submit back on once the upload ends.
     */
    private var submitPending : Boolean = false
    internal var programPending: Boolean = false

    internal var songTitleView: TextView? = null
    internal var importedProgram: Int? = null
    /**
     * Program id per channel index, filled from the player just before release and replayed into
     * it after the next prepare.
     */
    private val savedPrograms = mutableMapOf<Int, Int>()
    /**
     * Sequence and tempo held across a release and prepare of the player, so the playback data
     * survives the fragment pausing and resuming.
     */
    private var savedSynthState: Pair<Sequence, Float>? = null
    /**
     * Set when the bar scroller is dragged while playback is paused; the next resume then starts
     * from the leftmost tap's tick instead of passing -1.
     */
    private var seekedWhilePlaying: Boolean = false
    /**
     * Handle of the latest tap-preview job; each new tap replaces it without cancelling the
     * earlier one.
     */
    private var noteJob: Job? = null
    // One at a time and in order, so a quick pause and resume releases before it prepares again.
    private val synthDispatcher = Dispatchers.IO.limitedParallelism(1)

    /**
     * Song events pass through this helper with a 500 ms wait on the lifecycle scope. The id is
     * compared with songId when the block runs, not when the event arrives, so an event for a song
     * left in the meantime is dropped; the reload itself runs on the IO dispatcher.
     */
    private val songUpdateDebouncer = CoroutinesHelper.debounce<Pair<String, Boolean>>(500L, lifecycleScope) {
        val sid = it.first
        val fullUpdate = it.second

        Logger.log("[DEBOUNCE]: do song update: sid = $sid (fullUpdate: $fullUpdate)")

        if (sid != songId) {
            Logger.log("skip unrelated song: $sid, current = $songId")

            return@debounce
        }

        withContext(Dispatchers.IO) {
            songUpdateTask(sid, fullUpdate)
        }
    }

    /**
     * Works like the song debouncer but for track events; the track id is only logged, and
     * trackUpdateTask decides what to reload.
     */
    private val trackUpdateDebouncer = CoroutinesHelper.debounce<Pair<String, String>>(500L, lifecycleScope) {
        val sid = it.first
        val tid = it.second

        Logger.log("[DEBOUNCE]: do track update: sid = $sid, tid = $tid")

        if (sid != songId) {
            Logger.log("skip unrelated song: $sid, current = $songId")

            return@debounce
        }

        withContext(Dispatchers.IO) {
            trackUpdateTask()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_composer_pad, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The bundle exists only after recreation; on a first launch submitEnabled stays false.
        if (savedInstanceState != null) {
            submitEnabled = savedInstanceState.getBoolean("submit_enabled")
            Logger.log("restore state: submitEnabled = $submitEnabled")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Reads the live button rather than submitEnabled, since onSubmitClicked disables the
        // button without clearing the field.
        val enabled = submitButton?.isEnabled ?: false
        Logger.log("saved state: submitEnabled = $enabled")

        outState.putBoolean("submit_enabled", enabled)
    }

    override fun onResume() {
        super.onResume()

        prepareSynthesizer()
    }

    override fun onPause() {
        super.onPause()

        closeSynthesizer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = requireContext()
        val resources = context.resources

        // An empty uid stands in when signed out; it is captured once here and passed to every
        // author-selection callback.
        val me = AuthManager.getCurrentUid() ?: ""

        songTitleView = view.findViewById(R.id.song_title)

        // The player's event state drives the pad highlight and play button, and its ready flag
        // reapplies the selected program each time the synthesizer comes up.
        player = MidiPlayer(view.context, "GeneralUser GS MuseScore v1.sf2").apply {
            state.observe(viewLifecycleOwner) {
                onSynthEvent(it)
            }

            playingState.observe(viewLifecycleOwner) {
                onSynthReady(it)
            }
        }

        composerPad = view.findViewById(R.id.composer_pad)
        composerPad?.apply {
            noteColor = ColorHelper.getColor(context, R.color.pad_note_color)
            longNoteColor = ColorHelper.getColor(context, R.color.pad_long_note_color)
            noteShrinkSize = resources.getDimensionPixelSize(R.dimen.note_shrink_size)
            noteRoundCorner = resources.getDimensionPixelSize(R.dimen.note_round_corner)
            stripColor1 = ColorHelper.getColor(context, R.color.pad_strip_color_1)
            stripColor2 = ColorHelper.getColor(context, R.color.pad_strip_color_2)
            playbackHighlightColor = ColorHelper.getColor(context, R.color.pad_highlight_color)
            // The seek bars reach the pad's spare size in their unit; the range scroller, upright
            // in its column, is as long as the pad is high. Its new width is asked for after this
            // layout pass, which would otherwise clear the request.
            addOnLayoutChangeListener { pad, _, _, _, _, _, _, _, _ ->
                barScroller?.max = padDisplayHelper.getSpareWidth() * 100 / padDisplayHelper.cellWidth
                rangeScroller?.max = padDisplayHelper.getSpareHeight() * 100 / padDisplayHelper.cellHeight
                rangeScroller?.takeIf { it.width != pad.height }?.let { it.layoutParams.width = pad.height; it.post(it::requestLayout) }
            }
            setOnPadScrollChangedListener(object : ComposerPad.PadScrollListener {
                override fun onPadScrolled(
                    view: View,
                    left: Int,
                    top: Int,
                    scrollX: Int,
                    scrollY: Int
                ) {
                    Logger.log("AS scroll: scrollX = $scrollX, scrollY = $scrollY")

                    val dh = composerPad?.padDisplayHelper ?: return
                    // Progress is in hundredths of a cell: with cellWidth 40 and scrollX 100 the
                    // bar shows 250, and dragging back to 250 scrolls to 250 * 40 / 100 = 100.
                    barScroller?.progress = scrollX * 100 / dh.cellWidth
                    rangeScroller?.progress = scrollY * 100 / dh.cellHeight
                }

            })
            setOnCompositionChangedListener(object : ComposerPad.CompositionListener {
                override fun onTapAdded(pad: ComposerPad, note: Note) {
                    // A new tap plays a preview of the note on IO using the pad's timing, then
                    // offers submit.
                    val settings = composerPad?.padSettings ?: return

                    val mpt = settings.msPerTick
                    // Ticks per grid unit: with ppq 480 and 4 splits per beat, one unit is 120
                    // ticks.
                    val tpu = settings.ppq / settings.splitsPerBeat
                    Logger.log("play note: $note (ticksPerUnit: $tpu, mpt: $mpt ms)")

                    noteJob = lifecycleScope.launch(Dispatchers.IO) {
                        tapNoteTask(note, tpu, mpt)
                    }

                    enableSubmitWhenIdle()
                }

                override fun onTapChanged(pad: ComposerPad, note: Note) {
                    enableSubmitWhenIdle()
                }

                override fun onInteractionBlocked(pad: ComposerPad) {
                    // Falls back to the current user's entry at index 0, whose selection handler
                    // clears the highlight and shows the submit area again.
                    getAuthorsList()?.selectAuthor(0, false)
                    pad.clearHighlight()
                }

            })
        }

        barScroller = view.findViewById(R.id.barScroller)
        barScroller?.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags move the pad; progress set from onPadScrolled arrives with
                // fromUser false, which keeps the two listeners from feeding each other.
                if (!fromUser) {
                    return
                }

                val dh = composerPad?.padDisplayHelper ?: return

                composerPad?.let { scroller ->
                    scroller.scrollTo(dh.cellWidth * progress / 100, scroller.scrollY)
                }

                // Only a paused playback records the seek; a running one keeps its own position.
                if (player.isPlaying && player.isPaused) {
                    seekedWhilePlaying = true
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }

        })

        rangeScroller = view.findViewById(R.id.rangeScroller)
        rangeScroller?.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (!fromUser) {
                    return
                }

                val dh = composerPad?.padDisplayHelper ?: return

                // Vertical counterpart of the bar scroller: progress 150 with cellHeight 30
                // scrolls to y = 45.
                composerPad?.let { scroller ->
                    scroller.scrollTo(scroller.scrollX, dh.cellHeight * progress / 100)
                }

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }

        })

        // Program and author selections come from the child list fragments; if either is not
        // attached yet, its observer is never set.
        getProgramsList()?.getSelectedProgramLiveData()?.observe(viewLifecycleOwner, this::onProgramChanged)
        getAuthorsList()?.selectedAuthorData?.observe(viewLifecycleOwner) {
            onAuthorActivated(me, it)
        }

        playButton = view.findViewById(R.id.play)
        playButton?.setOnClickListener {
            onPlayClicked(it)
        }

        submitLayout = view.findViewById(R.id.submit_layout)
        submitProgress = view.findViewById(R.id.submit_prgoress)

        submitButton = view.findViewById(R.id.submit)
        submitButton?.let {
            it.isEnabled = submitEnabled
            it.setOnClickListener {
                onSubmitClicked(it)
            }
        }

        kickOffButton = view.findViewById(R.id.kick_off)
        kickOffButton?.setOnClickListener {
            onKickOffClicked(it)
        }
    }

    private fun onKickOffClicked(v: View) {
        // Kick-off needs both a selected author and an attached song; otherwise the click does
        // nothing.
        val selectedAuthor = getAuthorsList()?.selectedAuthorData?.value ?: return
        val uid = selectedAuthor.authorUid
        val sid = this.songId ?: return

        val fragment = ConfirmKickOffFragment()

        val args = Bundle()

        args.putString("wecomposer.intent.EXTRA_SID", sid)
        args.putString("wecomposer.intent.EXTRA_UID", uid)

        fragment.arguments = args
        // Only after the dialog confirms is the author dropped locally: their manager entry and
        // pad channel are cleared, and the selection returns to the current user.
        fragment.listener = (object: OnConfirmedListener {

            override fun onConfirmed() {
                AuthorManager.removeByKey(selectedAuthor.authorIndex)
                composerPad?.clearChannel(selectedAuthor.authorIndex)
                getAuthorsList()?.selectAuthor(0, false)
            }

        })
        fragment.show(parentFragmentManager, "kick-off")
    }

    private fun onPlayClicked(view: View) {
        val pad = composerPad ?: return

        // Three cases: stopped starts a fresh export from the pad, paused resumes, and running
        // pauses.
        val isPlaying = player.isPlaying
        val isPaused = player.isPaused
        Logger.log("player status: playing = $isPlaying, paused = $isPaused")

        if (!isPlaying) {
            Logger.log("play the sequence")

            val sequence = pad.exportSequence()
            val tempo = pad.padSettings.tempo

            // Without a loaded song nothing plays; the loop below only logs which program each
            // author's channel carries.
            val authors = song?.getSortedUidOfAuthors() ?: return
            Logger.log("[PLAY] current authors: $authors")
            for ((pos, uid) in authors.withIndex()) {
                val pid = player.getProgram(pos)
                Logger.log("[PLAY] channel [$pos]: author = $uid, program = $pid")
            }

            player.start(sequence, tempo)

            playButton?.setIconResource(R.drawable.ic_action_pause)
            playButton?.text = getString(R.string.action_pause)
        } else {
            if (player.isPaused) {
                Logger.log("resume the sequence")

                val sequence = pad.exportSequence()
                // After a seek during a pause, playback restarts at the leftmost tap's tick;
                // otherwise -1 is passed.
                val tick = if (seekedWhilePlaying) {
                    composerPad?.getTickOfLeftmostTap() ?: -1L
                } else {
                    -1L
                }

                player.resume(sequence, tick)

                playButton?.setIconResource(R.drawable.ic_action_pause)
                playButton?.text = getString(R.string.action_pause)
            } else {
                Logger.log("pause the sequence")

                player.pause()
                // A pause opens a new seek window, so any earlier seek no longer counts.
                seekedWhilePlaying = false

                playButton?.setIconResource(R.drawable.ic_action_play)
                playButton?.text = getString(R.string.action_play)

            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Both handlers are registered directly in the dispatcher's subscriber map with priority
        // 1. A handler already in the list is not added twice, and a list holding more than one
        // handler is sorted by ascending priority, with handlers lacking a priority counting as 0.
        val dispatcher = KDispatcher
        val priority = 1

        val songEvent = EventType.SONG_UPDATE_EVENT.name
        @Suppress("UNCHECKED_CAST")
        val songHandler = this::handleSongEvent as (Notification<Any>) -> Unit
        val songSubscribers = dispatcher.subscribers.getOrPut(songEvent) { ArrayList() }
        if (songSubscribers.indexOf(songHandler) < 0) {
            songSubscribers.add(songHandler)
            priority.takeIf { it > 0 }?.let {
                dispatcher.priorities()[songHandler] = priority
                if (songSubscribers.size > 1) {
                    songSubscribers.sortWith(compareBy { subscriber -> dispatcher.priorities()[subscriber] ?: 0 })
                }
            }
        }

        val trackEvent = EventType.TRACK_UPDATE_EVENT.name
        @Suppress("UNCHECKED_CAST")
        val trackHandler = this::handleTrackEvent as (Notification<Any>) -> Unit
        val trackSubscribers = dispatcher.subscribers.getOrPut(trackEvent) { ArrayList() }
        if (trackSubscribers.indexOf(trackHandler) < 0) {
            trackSubscribers.add(trackHandler)
            priority.takeIf { it > 0 }?.let {
                dispatcher.priorities()[trackHandler] = priority
                if (trackSubscribers.size > 1) {
                    trackSubscribers.sortWith(compareBy { subscriber -> dispatcher.priorities()[subscriber] ?: 0 })
                }
            }
        }
    }

    override fun onDetach() {
        super.onDetach()

        // Stops the per-author track watchers that syncSong started, for the authors of the last
        // loaded song.
        song?.let {
            removeAuthorLinks(it)
        }

        val dispatcher = KDispatcher

        val songEvent = EventType.SONG_UPDATE_EVENT.name
        @Suppress("UNCHECKED_CAST")
        val songHandler = this::handleSongEvent as? (Notification<Any>) -> Unit
        // Drops the handler's priority and its subscription; an event key whose list ends up empty
        // is removed from the map, and a key with no list is removed as well.
        if (songHandler != null) {
            val subscribers = dispatcher.subscribers
            dispatcher.priorities().remove(songHandler)
            subscribers[songEvent]?.let { list ->
                if (list.remove(songHandler) && list.isEmpty()) {
                    subscribers.remove(songEvent)?.clear()
                }
            } ?: dispatcher.subscribers.remove(songEvent)
        } else {
            dispatcher.subscribers.remove(songEvent)
        }

        val trackEvent = EventType.TRACK_UPDATE_EVENT.name
        @Suppress("UNCHECKED_CAST")
        val trackHandler = this::handleTrackEvent as? (Notification<Any>) -> Unit
        if (trackHandler != null) {
            val subscribers = dispatcher.subscribers
            dispatcher.priorities().remove(trackHandler)
            subscribers[trackEvent]?.let { list ->
                if (list.remove(trackHandler) && list.isEmpty()) {
                    subscribers.remove(trackEvent)?.clear()
                }
            } ?: dispatcher.subscribers.remove(trackEvent)
        } else {
            dispatcher.subscribers.remove(trackEvent)
        }
    }

    private fun enableSubmit() {
        submitButton?.isEnabled = true
        submitEnabled = true
    }

    /**
     * The id is stored first so that debounced events and syncSong's reload target this song. The
     * cached load and the remote sync then run as separate coroutines, and the sync reloads once
     * more after it has pulled data.
     */
    fun attachToSong(sid: String) {
        this.songId = sid

        loadSong(sid, true)

        lifecycleScope.launch(Dispatchers.IO) {
            syncSong(sid)
        }
    }

    /**
     * Clears every pad channel above maxChannel: with maxChannel 2 and the pad reporting 5,
     * channels 3, 4 and 5 are cleared; nothing happens when maxChannel is at least the reported
     * number.
     */
    private fun removeUnusedChannels(maxChannel: Int) {
        val channels = composerPad?.getCollaborativeChannels() ?: return

        Logger.log("clean useless: existChannels = $channels, maxChannel = $maxChannel")

        if (maxChannel < channels) {
            for (i in maxChannel+1..channels) {
                composerPad?.clearChannel(i)
            }
        }
    }

    /**
     * A null id returns at once, and an id missing from the local store ends the load without any
     * change.
     */
    internal fun loadSong(sid: String?, fullUpdate: Boolean) {
        if (sid == null) return

        Logger.log("[RELOAD] load song: $sid, fullUpdate = $fullUpdate")

        lifecycleScope.launch(Dispatchers.IO) {
            val si = getSongDataModel().getSongItemById(sid) ?: return@launch

            Logger.log("song of [$sid]: $si")

            // Grid settings come straight from the song item, with the tempo turned into a float.
            val padSettings = ScoreSettings(
                bars = si.bars,
                beatsPerBar = si.beatsPerBar,
                splitsPerBeat = si.splitsPerBeat,
                baseOctave = si.octave,
                tempo = si.tempo.toFloat()
            )
            // Two bars per page, rounded up: 5 bars give 3 pages and 4 give 2.
            val pageRange = PageRange(
                barPages = ceil(si.bars / 2.0).toInt()
            )

            Logger.log("new padding settings: $padSettings")
            // Settings are applied on the main thread before the song is stored and before any
            // taps are imported, so tracks land on a grid of the right size.
            withContext(Dispatchers.Main) {
                applyPadSettings(padSettings, pageRange)
            }

            song = si

            withContext(Dispatchers.Main) {
                showSongTitle(si)
            }

            // Profiles are refreshed on every load, while the author list is redrawn only on a
            // full update.
            updateProfiles(si)
            if (fullUpdate) {
                withContext(Dispatchers.Main) {
                    showAuthors(si)
                }
            }

            // Tracks come last, once settings and authors are in place.
            loadCachedTracks(si, fullUpdate)
        }
    }

    private suspend fun loadCachedTracks(si: SongItem, fullUpdate: Boolean) {
        // The channel index is the author's position in the sorted uid list; when two cached
        // tracks share a uid, the later one wins.
        val tis = getTrackDataModel().getTracksOfSong(si.id)

        val uids = si.getSortedUidOfAuthors()

        val uidTidMap = mutableMapOf<String, TrackItem>()
        tis.forEach {
            Logger.log("[RELOAD]: cached track: tid = ${it.id}, user = ${it.uid}")

            uidTidMap[it.uid] = it
        }

        // authors without a cached track keep their channel position as null
        importTracksData(uids.map { uidTidMap[it] }, fullUpdate)

    }

    internal suspend fun syncSong(sid: String, fullUpdate: Boolean = true) {

        // A null result from the remote load ends the sync with nothing changed.
        val songResult = getSongDataModel().loadSongItem(sid)

        if (songResult == null) {
            return
        }

        Logger.log("[RELOAD]: synced song = $songResult, fullUpdate = $fullUpdate")

        val me = AuthManager.getCurrentUid()
        // A signed-out user, or one no longer among the authors, is shown the kick-off notice and
        // nothing is pulled.
        if (me.isNullOrEmpty() || !songResult.hasAuthor(me)) {
            Logger.warn("you [$me] are not the author of [${songResult.id}]. exit")

            withContext(Dispatchers.Main) {
                val fragment = KickOffNotificationDialogFragment()
                fragment.show(parentFragmentManager, "kick-off-notification")
            }

            return
        }

        val profileResult = getProfileDataModel().pullProfilesOfSong(songResult)
        Logger.log("[RELOAD]: profile result = $profileResult")

        // On a partial update the current user's uid is skipped in the pull, so only other
        // authors' tracks are refreshed.
        val skipUids = if (!fullUpdate) {AuthManager.getCurrentUid()?.let {
            arrayOf(it)
        } } else { null }

        val trackResult = getTrackDataModel().pullTracksOfSong(songResult, skipUids)

        Logger.log("[RELOAD]: track result = $trackResult")

        // Reloads from the store using the field songId rather than sid, then starts a track
        // watcher for each author of the synced song.
        loadSong(songId, fullUpdate)
        addAuthorLinks(songResult)

    }

    private suspend fun importTracksData(tis: List<TrackItem?>, fullUpdate: Boolean) {
        val uid = AuthManager.getCurrentUid()
        // The index is the channel; null entries, for authors with no track, are skipped but still
        // count toward the channel total.
        tis.forEachIndexed { index, ti ->
            if (ti != null) {
                Logger.log("[RELOAD]: import track [$index]: tid = ${ti.id}, user = ${ti.uid}")

                // A partial update skips the current user's own track, leaving the taps on the pad
                // as they are.
                if (fullUpdate || ti.uid != uid) {
                    importTrackData(index, ti, fullUpdate)
                } else {
                    Logger.log("due to NOT full update, skip [${ti.uid}]'s track]")
                }
            }
        }

        Logger.log("clean useless: tracks = $tis")
        // The list holds one slot per author, so the highest used channel is its size minus one;
        // an empty list passes -1, which clears every channel from 0 up.
        withContext(Dispatchers.Main) { removeUnusedChannels(tis.size - 1) }
    }

    private suspend fun importTrackData(channel: Int, ti: TrackItem, fullUpdate: Boolean) {
        Logger.log("[RELOAD]: import to channel [$channel]: uid = ${ti.uid}, data = ${ti.data}")
        // Ends without importing if the fragment is detached, nobody is signed in, or the track
        // data cannot be decoded.
        context ?: return

        val id = AuthManager.getCurrentUid() ?: return

        val tapsData = TapImporter.importTaps(ti.data) ?: return

        // The decoded pair holds the track's program first and its taps second.
        val program = tapsData.first
        val taps = tapsData.second

        withContext(Dispatchers.Main) {
            Logger.log("[RELOAD]: import track: program = $program, count = ${taps.size}")

            // A full update or the user's own track always imports; on a partial update another
            // author's track is imported only if it has taps.
            if (fullUpdate || id == ti.uid || (id.isNotEmpty() && taps.isNotEmpty())) {
                importTrackDataTask(ti, program, taps, id, fullUpdate, requireContext(), channel)
            }
        }
    }

    private fun updateProfiles(si: SongItem) {
        // Profiles are keyed by id for the authors view model, and a repeated id keeps the last
        // profile.
        val profileResult = getProfileDataModel().getSongAuthorProfiles(si)
        getSongAuthorsViewModel().saveSongAuthors(si, profileResult.map { it.id to it }.toMap())
    }

    private fun beginUpload() {
        uploading = true
    }

    /**
     * Ends the upload state; if anything changed in the meantime, submit is offered again, and the
     * pending flag is cleared either way.
     */
    internal fun finishUpload() {
        uploading = false

        if (submitPending) {
            enableSubmit()
        }
        submitPending = false
    }

    private fun onSubmitClicked(view: View) {
        // The button is disabled and the progress is shown before the upload starts, so the button
        // cannot be tapped again during the upload.
        val sid = songId ?: return

        Logger.log("upload track: sid = $sid")
        submitButton?.text = getString(R.string.label_uploading)
        submitButton?.isEnabled = false

        submitProgress?.visibility = View.VISIBLE

        beginUpload()

        val viewModel = ViewModelProvider(this).get(TrackItemSyncViewModel::class.java)
        // Runs in the track view model's scope rather than the fragment's lifecycle scope, and the
        // result is handed back on the main thread.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            val trackData = exportSongData()

            Logger.log("track data: $trackData")

            val result = viewModel.uploadTrack(sid, trackData)

            withContext(Dispatchers.Main) {
                finishSubmit(result)
            }

        }
    }

    private fun onAuthorActivated(me: String, selectedAuthor: SelectedAuthor) {
        Logger.log("author activated: $selectedAuthor")

        // The invite entry shares the song and 0 is the current user. Any other index is another
        // author, whose channel is highlighted. Kick-off is offered only when the current user is
        // the song owner.
        when (selectedAuthor.authorIndex) {
            Author.AUTHOR_ID_INVITE -> {
                shareSong()
            }
            0 -> {
                composerPad?.clearHighlight()
                submitLayout?.visibility = View.VISIBLE
                kickOffButton?.visibility = View.GONE

                fragmentNavigateIn(R.id.fragment_programs, R.anim.alpha_in)
            }
            else -> {
                composerPad?.setHighlightedChannel(selectedAuthor.authorIndex)
                submitLayout?.visibility = View.GONE
                kickOffButton?.visibility = if (me != song?.owner ) { View.GONE } else { View.VISIBLE }

                fragmentNavigate(R.id.fragment_programs, R.anim.alpha_out)
            }
        }
    }

    private fun shareSong() {
        // The context is read before the coroutine starts, and that same context builds the file
        // URI and launches the chooser.
        val ctx = requireContext()
        val sid = songId ?: return

        val content = ApiService.buildJoinUrl(sid, song?.title)
        Logger.info("share content: $content")

        lifecycleScope.launch(Dispatchers.IO) {
            val size = resources.getDimensionPixelSize(R.dimen.qr_code_size)

            // Any failure, whether no bitmap, no file or a failed write, ends the share silently.
            val bmp = content.generateQrBitmap(size) ?: return@launch
            val qrcodeFile = ExportStorage.createQrcodeFile() ?: return@launch
            val success = ImageUtils.exportToFile(bmp, qrcodeFile)

            val shareUri = if (success) {
                FileProvider.getUriForFile(ctx, "com.orange.labs.easycomposer.fileprovider", qrcodeFile)
            } else {
                null
            }

            shareUri?.let { uri ->
                Logger.log("[QRCODE]: share uri = $uri")

                // The URI goes into both the clip data and the stream extra, with a read grant, so
                // the receiving app can open the image.
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "image/png"
                    clipData = ClipData(
                        getString(R.string.label_share_qrcode_desc),
                        arrayOf("image/png"),
                        ClipData.Item(uri)
                    )
                    putExtra(Intent.EXTRA_STREAM, uri)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                val shareIntent = Intent.createChooser(sendIntent, getString(R.string.label_share_qrcode))
                ActivityLauncher.launchActivity(ctx, shareIntent)
            }

        }

        // Logged as soon as the share starts, whether or not the chooser ever opens.
        AnalyticsLogger.logEvent(AnalyticsEvent.ActionShare)
    }

    private fun onProgramChanged(program: SelectedProgram) {
        Logger.log("program changed: $program")

        // Every change reaches the player, but only a selected program counts as an edit that
        // offers submit.
        player.setProgram(program.pid)

        if (program.isSelected) {
            enableSubmitWhenIdle()
            programPending = true
        }
    }

    private fun onSynthReady(ready: Boolean) {
        if (ready) {
            // Uses the selected program if the list has one, and the default program otherwise.
            val program = (getProgramsList()
                ?.getSelectedProgramLiveData()
                ?.value?.pid ?: MidiConstants.defaultProgram().value)

            player.setProgram(program)
        }
    }

    private fun onSynthEvent(event: PlayEvent) {
        Logger.log("$event")

        when (event.event) {
            PlayEventType.Start -> {
                // The playback tick drives the pad highlight: 0 at start, each note's timestamp as
                // it sounds, and -1 at stop.
                composerPad?.updatePlaybackTick(0L)
            }

            PlayEventType.NoteOn -> {
                composerPad?.updatePlaybackTick(event.timestamp)
            }

            PlayEventType.Stop -> {
                composerPad?.updatePlaybackTick(-1L)

                playButton?.setIconResource(R.drawable.ic_action_play)
                playButton?.text = getString(R.string.action_play)
            }

            else -> {}
        }
    }

    private fun closeSynthesizer() {
        // Programs and sequence are read from the player before release, because the player is the
        // source of both.
        lifecycleScope.launch(synthDispatcher) {
            saveProgramsPerChannel()

            saveSynthState()
            player.release()
        }
    }

    private fun prepareSynthesizer() {
        lifecycleScope.launch(synthDispatcher) {
            // Programs and sequence are put back only after prepare, into the freshly prepared
            // player.
            player.prepare()

            restorePrograms()
            restoreSynthState()
        }
    }

    private fun handleSongEvent(n: Notification<SongUpdateEvent>) {
        val sid = n.data?.sid ?: return
        val type = n.data?.type ?: return

        Logger.log("[DEBOUNCE]: handle song event: sid = $sid")

        // An added or removed song document needs a full reload that redraws authors; any other
        // change reloads without them and leaves the user's own track out.
        val fullUpdate = when (type) {
            DocumentChange.Type.ADDED, DocumentChange.Type.REMOVED -> {
                true
            }
            else -> {
                false
            }
        }

        songUpdateDebouncer(Pair(sid, fullUpdate))
    }

    private fun handleTrackEvent(n: Notification<TrackUpdateEvent>) {
        val sid = n.data?.sid ?: return
        val tid = n.data?.tid ?: return

        Logger.log("[DEBOUNCE]: handle track event: sid = $sid, tid = $tid")

        trackUpdateDebouncer(Pair(sid, tid))
    }

    private fun saveSynthState() {
        // Nothing is saved without a sequence, which leaves any earlier saved state in place.
        val seq = player.sequence ?: return
        val tempo = player.tempo

        savedSynthState = Pair(seq, tempo)
    }

    private fun restoreSynthState() {
        val playerState = savedSynthState ?: return

        player.updateSequence(playerState.first, playerState.second)
    }

    private fun saveProgramsPerChannel() {
        // One entry per author channel: with 3 authors, channels 0 to 2 are read. The map is
        // cleared first, so channels of authors who have left are not replayed.
        val authors = song?.getSortedUidOfAuthors() ?: return

        savedPrograms.clear()
        for (pos in 0..(authors.size - 1)) {
            val pid = player.getProgram(pos)

            Logger.log("[SAVE PROGRAM] channel [$pos]: program = $pid")

            savedPrograms[pos] = pid
        }
    }

    private fun restorePrograms() {
        savedPrograms.forEach { key, value ->
            Logger.log("[RESTORE PROGRAM] channel [$key]:  program = $value")

            player.changeProgram(key, value)
        }
    }

    /**
     * Packs the current taps for upload as program id, tap count, and then row, column, octave,
     * pitch and length for each tap, big-endian and base64 encoded.
     */
    private fun exportSongData(): String {
        // Without a selected program, the export falls back to the electric grand piano program.
        val programId = (getProgramsList()?.getSelectedProgramLiveData()?.value?.pid)
            ?: MidiConstants.Program.ElectricGrandPiano.value

        // With no pad, an empty string is returned rather than an empty buffer.
        val taps = composerPad?.getTaps() ?: return ""
        val countOfTaps = taps.size

        Logger.log("[EXPORT] buffer: program = $programId")
        Logger.log("[EXPORT] buffer: countOfTaps = $countOfTaps")

        // program (1 byte) + count of taps (2 bytes) + 5 bytes per tap
        val bufferSize = Byte.SIZE_BYTES * (Byte.SIZE_BYTES * 1 + Byte.SIZE_BYTES * 5 * taps.size + Short.SIZE_BYTES * 1)
        val buffer = ByteBuffer.allocate(bufferSize).apply {
            order(ByteOrder.BIG_ENDIAN)
        }
        Logger.log("[EXPORT] buffer: endian = ${buffer.order()}")
        Logger.log("[EXPORT] buffer: size = ${buffer.remaining()}")

        buffer.apply {
            // toByte and toShort keep only the low bits, so each value must fit one signed byte
            // and the count must fit one signed short.
            put(programId.toByte())
            putShort(countOfTaps.toShort())
            for (tap in taps) {
                put(tap.row.toByte())
                put(tap.column.toByte())
                put(tap.cell.octave.value.toByte())
                put(tap.cell.pitch.value.toByte())
                put(tap.cell.length.toByte())
            }
            // Rewind moves the position back to 0 so that the whole buffer is encoded.
            rewind()
        }

        return buffer.toByteString().base64()
    }

    /**
     * Enables submit at once, or defers it while an upload is running.
     */
    private fun enableSubmitWhenIdle() {
        if (uploading) {
            submitPending = true
            return
        }

        enableSubmit()
    }

    internal fun getProgramsList(): ProgramsListFragmentExt? {
        // Null when the child is absent or of another type.
        return findChildFragment(R.id.fragment_programs) as? ProgramsListFragmentExt
    }

    internal fun getAuthorsList(): AuthorsListFragmentExt? {
        return findChildFragment(R.id.fragment_authors) as? AuthorsListFragmentExt
    }

    private fun getSongAuthorsViewModel(): SongAuthorsViewModel {
        // Each call asks the provider again, and the same fragment-scoped instance comes back
        // while the fragment lives.
        return ViewModelProvider(this).get(SongAuthorsViewModel::class.java)
    }

    private fun getProfileDataModel(): UserProfileSyncViewModel {
        return ViewModelProvider(this).get(UserProfileSyncViewModel::class.java)
    }

    internal fun getTrackDataModel(): TrackItemSyncViewModel {
        return ViewModelProvider(this).get(TrackItemSyncViewModel::class.java)
    }

    private fun getSongDataModel(): SongItemSyncViewModel {
        return ViewModelProvider(this).get(SongItemSyncViewModel::class.java)
    }

    private fun removeAuthorLinks(si: SongItem) {
        for (uid in si.getSortedUidOfAuthors()) {
            FirestoreWatcher.stopTrackWatcher(si.id, uid)
        }
    }

    /**
     * Starts one track watcher per author; removeAuthorLinks stops the same set on detach, for
     * whichever song was loaded last.
     */
    private fun addAuthorLinks(si: SongItem) {
        for (uid in si.getSortedUidOfAuthors()) {
            FirestoreWatcher.watchTrack(si.id, uid)
        }
    }

}
