/*
 * A scrollable grid view for composing notes. The user taps a cell to toggle a note, or drags
 * right along a row to lengthen one. The pad also draws other channels' notes, a playback
 * highlight, and a scroll that follows playback. All geometry comes from a PadGrid, which is
 * rebuilt whenever padSettings or padDisplaySettings changes; onLayout gives it the view size, and
 * drawing, hit testing and scroll ranges read from it. Notes live in one TapRegistry for the pad
 * and one per collaborating channel, and exportSequence turns each registry into its own MIDI
 * track. playbackTick is shared under lock with drawing, and Scroller animations only advance when
 * drawContent runs for a frame.
 */
package com.obdaren.music.tone.player.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Scroller

import com.obdaren.devbricksx.ui.DrawingSurfaceView
import com.orange.labs.easycomposer.R
import lib.kit.core.AppContext
import shared.core.app.log.Logger
import shared.core.app.util.ColorHelper
import app.score.config.PageRange
import app.score.config.ScoreSettings
import app.tone.midi.Note

import jp.kshoji.javax.sound.midi.MidiEvent
import jp.kshoji.javax.sound.midi.Sequence
import jp.kshoji.javax.sound.midi.ShortMessage

import kotlin.math.floor
import kotlin.math.roundToInt

class ComposerPad @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    DrawingSurfaceView(context, attrs, defStyle) {

    /**
     * An equal value returns early, so reassigning the same settings rebuilds nothing. The new
     * PadGrid gets its size only when the requested layout runs onLayout, which calls updateSize.
     */
    var padSettings: ScoreSettings = ScoreSettings()
        set(value) {
            if (value == field) {
                Logger.log("[UPDATE]: same padSettings: skip")
                return
            }

            field = value

            padDisplayHelper = PadGrid(padSettings, padDisplaySettings)

            requestLayout()
            invalidate()
        }

    /**
     * Both setters build the grid from the current values of both properties, so the order in
     * which the two are assigned doesn't change the final grid.
     */
    var padDisplaySettings: PageRange = PageRange()
        set(value) {
            if (value == field) {
                Logger.log("[UPDATE]: same padDisplaySettings: skip")
                return
            }

            field = value

            padDisplayHelper = PadGrid(padSettings, padDisplaySettings)

            requestLayout()
            invalidate()
        }

    /**
     * The pad's own notes. They follow the DEFAULT_CHANNEL highlight rule when drawn and are
     * exported on MIDI channel 0.
     */
    private val taps = TapRegistry()
    /**
     * Set on ACTION_DOWN and held until ACTION_UP or ACTION_CANCEL; endTap holds the tap last
     * lengthened by a drag in that gesture.
     */
    private var startTap: Tap? = null
    private var endTap: Tap? = null

    /**
     * Keyed by channel number; setChannelTaps replaces a channel's registry as a whole.
     */
    private val channelTaps: MutableMap<Int, TapRegistry> = mutableMapOf()
    /**
     * Pairs of (short-note color, long-note color); a channel with no entry is drawn in colors
     * derived from noteColor and longNoteColor.
     */
    private val channelColors: MutableMap<Int, Pair<Int, Int>> = mutableMapOf()
    /**
     * Starts at -1, the value of DEFAULT_CHANNEL, so the pad's own notes begin fully opaque and
     * channel notes faded.
     */
    private var highlightedChannel: Int = -1

    private var compositionListener: CompositionListener? = null
    private var padScrollListener: PadScrollListener? = null

    /**
     * Set by onRestoreInstanceState; the next onLayout reports the restored scroll to the listener
     * once, then clears it.
     */
    var restorePadScroll = false

    /**
     * False while a channel is highlighted; onTouchEvent then refuses touches and reports
     * onInteractionBlocked.
     */
    private var autoScroll = true

    var padFrameColor: Int = DEFAULT_PAD_FRAME_COLOR
        set(value) {
            field = value
            framePaint.color = value
            invalidate()
        }

    var padFrameWidth: Float = DEFAULT_PAD_FRAME_WIDTH
        set(value) {
            field = value
            framePaint.strokeWidth = value
            invalidate()
        }

    /**
     * Declared after padFrameColor and padFrameWidth, so their defaults are already set when this
     * initializer reads them.
     */
    private val framePaint = Paint().apply {
        isAntiAlias = true
        color = padFrameColor
        strokeWidth = padFrameWidth
        style = Paint.Style.STROKE
    }

    var noteColor: Int = DEFAULT_NOTE_COLOR
        set(value) {
            field = value
            notePaint.color = value
            invalidate()
        }

    /**
     * drawTapList overwrites this paint's color and alpha for every list it draws; noteColor stays
     * the source of the pad's own color.
     */
    private val notePaint = Paint().apply {
        isAntiAlias = true
        color = noteColor
        style = Paint.Style.FILL
    }

    var longNoteColor: Int = DEFAULT_LONG_NOTE_COLOR
        set(value) {
            field = value
            longNotePaint.color = value
            invalidate()
        }

    private val longNotePaint = Paint().apply {
        isAntiAlias = true
        color = longNoteColor
        style = Paint.Style.FILL
    }

    var stripColor1: Int = DEFAULT_STRIP_COLOR_1
        set(value) {
            field = value
            stripPaint1.color = value
            invalidate()
        }

    private val stripPaint1 = Paint().apply {
        isAntiAlias = true
        color = stripColor1
        style = Paint.Style.FILL
    }

    var stripColor2: Int = DEFAULT_STRIP_COLOR_2
        set(value) {
            field = value
            stripPaint2.color = value
            invalidate()
        }

    private val stripPaint2 = Paint().apply {
        isAntiAlias = true
        color = stripColor2
        style = Paint.Style.FILL
    }

    /**
     * Pixels taken off every side of a note's rectangle; for example, a 40-pixel cell with a value
     * of 3 draws a note 34 pixels wide.
     */
    var noteShrinkSize = DEFAULT_NOTE_SHRINK_SIZE
        set(value) {
            field = value
            invalidate()
        }

    var noteRoundCorner = DEFAULT_NOTE_ROUND_CORNER
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Guards playbackTick and firstPlaybackTick, which updatePlaybackTick, drawPlaybackHighlight
     * and autoScrollPlayback all read or write.
     */
    private val lock = Any()
    /**
     * -1 means no tick has arrived yet. firstPlaybackTick keeps the first tick received and is not
     * reset anywhere in this class.
     */
    private var firstPlaybackTick = -1L
    private var playbackTick = -1L

    var playbackHighlightColor: Int = DEFAULT_PLAYBACK_HIGHLIGHT_COLOR
        set(value) {
            field = value
            playbackPaint.color = field
            invalidate()
        }

    private val playbackPaint = Paint().apply {
        isAntiAlias = true
        color = playbackHighlightColor
        style = Paint.Style.FILL
    }

    /**
     * Animates scrolls; drawContent applies its offset on each frame.
     */
    private val scroller = Scroller(context)

    internal var padDisplayHelper: PadGrid =
        PadGrid(padSettings, padDisplaySettings)
        private set

    init {
        setZOrderOnTop(false)
    }

    /**
     * Floors the scroll offset over the cell width, so a partly visible column counts as first.
     * For example, scrollX 250 with 40-pixel cells gives 6.25, which becomes column 6.
     */
    private fun getFirstVisibleCol(): Int {
        return floor((1f * scrollX).toDouble() / padDisplayHelper.cellWidth)
            .toInt().apply {
                Logger.log("first visible col = $this [scrollX: $scrollX]")
            }
    }

    /**
     * Ticks covered by one column; with ppq 480 and 4 splits per beat, each column spans 120
     * ticks.
     */
    private fun getTicksPerCol(): Long {
        return (padSettings.ppq / padSettings.splitsPerBeat).toLong()
    }

    /**
     * Adds one new track to the sequence for each call. Each tap becomes a note-on at its column
     * and a note-off after its length, both at velocity 100. For example, column 3 with length 2
     * at 120 ticks per column plays from tick 360 to tick 600.
     */
    private fun attachTapsToTrack(taps: List<Tap>, channel: Int, sequence: Sequence) {
        Logger.log("[PLAY] attach to channel[$channel]: taps = $taps")
        val track = sequence.createTrack()
        taps.forEach { tap ->
            val noteOn = ShortMessage().apply {
                setMessage(ShortMessage.NOTE_ON, channel, tap.cell.midiValue, 100)
            }

            val noteOff = ShortMessage().apply {
                setMessage(ShortMessage.NOTE_OFF, channel, tap.cell.midiValue, 100)
            }

            val ticksPerCol = (padSettings.ppq / padSettings.splitsPerBeat).toLong()

            track.add(
                MidiEvent(
                    noteOn,
                    ticksPerCol * tap.column
                )
            )

            track.add(
                MidiEvent(
                    noteOff,
                    ticksPerCol * (tap.column + tap.cell.length)
                )
            )
        }
    }

    /**
     * Draws the channel registries first and the pad's own notes last, so the pad's notes sit on
     * top. The highlighted list is drawn at full alpha and every other list at 0.2.
     */
    private fun drawChannelTaps(canvas: Canvas) {
        val defaultNoteColor = Color.argb(
            (255 * 0.2f).roundToInt(),
            Color.red(noteColor),
            Color.green(noteColor),
            Color.blue(noteColor)
        )
        val defaultLongNoteColor = Color.argb(
            (255 * 0.2f).roundToInt(),
            Color.red(longNoteColor),
            Color.green(longNoteColor),
            Color.blue(longNoteColor)
        )

        // mutableMapOf keeps insertion order, so channels added later are drawn over earlier ones.
        channelTaps.forEach { (channel, registry) ->
            val colors = channelColors[channel] ?: (defaultNoteColor to defaultLongNoteColor)

            drawTapList(
                canvas, registry.getAllTaps(), colors.first, colors.second,
                if (channel == highlightedChannel) {
                    1f
                } else {
                    0.2f
                }
            )
        }

        drawTapList(
            canvas, taps.getAllTaps(), noteColor, longNoteColor,
            if (DEFAULT_CHANNEL == highlightedChannel) {
                1f
            } else {
                0.2f
            }
        )
    }

    /**
     * Advances the scroller first, so this frame already uses the new offset. The listener is told
     * the old and new positions before scrollTo applies them. The canvas is then shifted by the
     * scroll, so everything below draws in content coordinates. Later layers paint over earlier
     * ones: strips, column lines, row lines, notes, then the playback highlight.
     */
    private fun drawContent(canvas: Canvas) {
        if (scroller.computeScrollOffset()) {
            notifyScrollChanged(scrollX, scrollY, scroller.currX, scroller.currY)

            scrollTo(scroller.currX, scroller.currY)
        }

        val save = canvas.save()
        canvas.translate(-scrollX.toFloat(), -scrollY.toFloat())

        val columnsPerBar = padSettings.splitsPerBar

        val barsPerStrip = padSettings.beatsPerBar
        // Width of one bar in pixels; for example, 4 splits × 40 pixels × 4 beats gives 640.
        val stripWidth = padSettings.splitsPerBeat *
                padDisplayHelper.cellWidth * padSettings.beatsPerBar

        // The number of bars. Strips alternate two paints, one bar wide each. For example,
        // 64 columns with 4 splits and 4 beats gives 16 columns per bar and 4 strips.
        val bars = padDisplayHelper.columns / columnsPerBar
        // Integer division drops a trailing partial bar, so columns past the last whole bar get no
        // strip.
        if (bars > 0) {
            for (i in 0 until bars) {
                canvas.drawRect(
                    i * stripWidth.toFloat(), 0f,
                    i * stripWidth.toFloat() + stripWidth,
                    padDisplayHelper.gridHeight.toFloat(),
                    if (i % 2 == 0) {
                        stripPaint1
                    } else {
                        stripPaint2
                    }
                )
            }
        }

        val columns = padDisplayHelper.columns
        if (columns > 0) {
            for (i in 0 until columns) {

                val x = padDisplayHelper.cellWidth.toFloat() * i
                val baseline = padDisplayHelper.gridHeight.toFloat()

                if (i == 0) { // first col
                    canvas.drawLine(x, 0f, x, baseline, gridPaint)
                } else {
                    if (i % padSettings.splitsPerBeat == 0) {
                        // end of a beat
                        canvas.drawLine(x, 0f, x, baseline, beatPaint)
                    } else {
                        canvas.drawLine(x, 0f, x, baseline, gridPaint)
                    }
                }
            }
        }

        val rows = padDisplayHelper.rows
        if (rows > 0) {
            for (row in 0 until rows) {

                val y = padDisplayHelper.cellHeight.toFloat() * row
                val baseline = padDisplayHelper.gridWidth.toFloat()

                // Every seventh row line below the top is drawn with rowAccentPaint (4 px); all
                // other row lines use gridPaint.
                if (row % 7 == 0 && row != 0) {
                    if (row == padDisplayHelper.rows - 7) {
                        canvas.drawLine(0f, y, baseline, y, rowAccentPaint)
                    } else {
                        canvas.drawLine(0f, y, baseline, y, rowAccentPaint)
                    }
                } else {
                    canvas.drawLine(0f, y, baseline, y, gridPaint)
                }
            }
        }

        drawChannelTaps(canvas)

        drawPlaybackHighlight(canvas)

        canvas.restoreToCount(save)
    }

    /**
     * Runs under lock so playbackTick can't change mid-draw. The tick is divided into a column. If
     * one of the pad's own taps starts in that column, the highlight stretches over its length.
     * For example, tick 600 at 120 ticks per column gives column 5, and a length-3 tap there gives
     * a highlight three cells wide. Channel registries are not consulted.
     */
    private fun drawPlaybackHighlight(canvas: Canvas) {
        synchronized(lock) {
            if (playbackTick == -1L) {
                return
            }

            val ticksPerCol = padSettings.ppq / padSettings.splitsPerBeat
            val playbackCol = (playbackTick / ticksPerCol).toInt()
            val width = taps.getTapsByColumn()[playbackCol]?.let {
                it.cell.length * padDisplayHelper.cellWidth
            } ?: padDisplayHelper.cellWidth

            val x = playbackCol * padDisplayHelper.cellWidth.toFloat()
            canvas.drawRect(
                x,
                0f,
                x + width,
                padDisplayHelper.gridHeight.toFloat(),
                playbackPaint
            )
        }
    }

    private fun drawTapList(
        canvas: Canvas,
        taps: List<Tap>,
        color: Int,
        longColor: Int,
        alpha: Float
    ) {
        // The color is set before the alpha, so the alpha argument replaces any alpha carried by
        // the color.
        notePaint.color = color
        notePaint.alpha = (255 * alpha).roundToInt()

        longNotePaint.color = longColor
        longNotePaint.alpha = (255 * alpha).roundToInt()

        taps.forEach {

            val left = it.column * padDisplayHelper.cellWidth.toFloat()
            val top = it.row * padDisplayHelper.cellHeight.toFloat()

            // The rectangle spans the tap's length in cells, then noteShrinkSize is taken off each
            // side.
            val fullRectF = RectF(
                left, top,
                left + it.cell.length * padDisplayHelper.cellWidth.toFloat(),
                top + padDisplayHelper.cellHeight
            )

            fullRectF.left = fullRectF.left + noteShrinkSize
            fullRectF.right = fullRectF.right - noteShrinkSize
            fullRectF.top = fullRectF.top + noteShrinkSize
            fullRectF.bottom = fullRectF.bottom - noteShrinkSize

            canvas.drawRoundRect(
                fullRectF,
                noteRoundCorner.toFloat(),
                noteRoundCorner.toFloat(),
                if (it.cell.length > 1) {
                    longNotePaint
                } else {
                    notePaint
                }
            )
        }
    }

    /**
     * x here is the row's vertical offset from the visible top. If the row lies below half the
     * view height, the view scrolls so the row sits a third of the way down, clamped to
     * getSpareHeight. For example, 30-pixel rows, row 40, scrollY 0 and height 900 give an offset
     * of 1200 > 450, so dx is 900; with 600 of spare height, dx is cut to 600. Rows in the upper
     * half or above the view leave the scroll unchanged.
     */
    private fun ensureRowVisible(visibleRow: Int) {
        val x = visibleRow * padDisplayHelper.cellHeight - scrollY
        val threshold = height / 2

        val needScroll = x > threshold

        Logger.log("MRV: [$needScroll] row = $visibleRow [x: $x, threshold = $threshold, scrollY = $scrollY]")

        if (needScroll) {
            var dx = x - height / 3

            if (scrollY + dx > padDisplayHelper.getSpareHeight()) {
                dx = padDisplayHelper.getSpareHeight() - scrollY
            }

            Logger.log("MRV: scroll delta = $dx")

            scroller.startScroll(scrollX, scrollY, 0, dx)
        }
    }

    /**
     * A null registry returns at once and an empty one does nothing; otherwise the view scrolls to
     * the tap with the smallest row.
     */
    private fun ensureTapVisible(registry: TapRegistry?) {
        val min =
            registry?.getAllTaps()?.sortedWith(compareBy { it.row })
                ?: return

        if (min.isNotEmpty()) {
            ensureRowVisible(min[0].row)
        }
    }

    /**
     * Touch coordinates are relative to the view; adding the scroll offset turns them into grid
     * coordinates for hitTest.
     */
    private fun tapAt(event: MotionEvent): Tap {
        val x = event.x + scrollX
        val y = event.y + scrollY

        return padDisplayHelper.hitTest(x, y)
    }

    /**
     * Posting runs the listener later on the view's message queue rather than in the middle of
     * drawing.
     */
    private fun notifyScrollChanged(oldX: Int, oldY: Int, newX: Int, newY: Int) {
        padScrollListener?.also { listener ->
            post {
                listener.onPadScrolled(this, oldX, oldY, newX, newY)
            }
        }
    }

    /**
     * Only stores the colors; nothing is invalidated, so they show on the next redraw.
     */
    fun setChannelNotes(channel: Int, note: Int, longNote: Int) {
        Logger.log("channel[$channel]: note = $note, longNote = $longNote")

        channelColors[channel] = note to longNote
    }

    /**
     * Removing the pending runnable before posting it again debounces the ticks: a burst of
     * updates produces one auto-scroll step, 50 ms after the last update. Nothing is invalidated
     * here.
     */
    fun updatePlaybackTick(tick: Long) {
        synchronized(lock) {
            playbackTick = tick

            if (firstPlaybackTick == -1L) {
                firstPlaybackTick = tick
            }

            removeCallbacks(autoScrollRunnable)
            postDelayed(autoScrollRunnable, 50L)
        }
    }

    /**
     * The frame is drawn after drawContent restores the canvas, so it stays fixed to the view
     * edges rather than scrolling.
     */
    override fun drawOnCanvas(canvas: Canvas) {
        drawContent(canvas)

        val frame = RectF(
            0f, 0f,
            canvas.width.toFloat(), canvas.height.toFloat()
        )

        canvas.drawRect(frame, framePaint)
    }

    override fun computeHorizontalScrollExtent(): Int {
        return width
    }

    /**
     * The range is the full grid size and the extent is the view size; the scrollbar math uses
     * both.
     */
    override fun computeHorizontalScrollRange(): Int {
        return padDisplayHelper.gridWidth
    }

    override fun computeVerticalScrollExtent(): Int {
        return height
    }

    override fun computeVerticalScrollRange(): Int {
        return padDisplayHelper.gridHeight
    }

    /**
     * Scrolls toward the topmost note of that channel and turns off touch editing until
     * clearHighlight.
     */
    fun setHighlightedChannel(channel: Int) {
        highlightedChannel = channel

        ensureTapVisible(channelTaps[channel])

        autoScroll = false
    }

    /**
     * Counts channel registries only; the pad's own notes are not included.
     */
    fun getCollaborativeChannels(): Int {
        return channelTaps.size
    }

    /**
     * Brings the pad's own notes back to full opacity, scrolls to their topmost row and turns
     * touch editing back on.
     */
    fun clearHighlight() {
        highlightedChannel = DEFAULT_CHANNEL

        ensureTapVisible(taps)

        autoScroll = true
    }

    /**
     * Works from the first visible column whether or not a tap is there; for example, column 6 at
     * 120 ticks per column gives 720.
     */
    fun getTickOfLeftmostTap(): Long {
        val col = getFirstVisibleCol()
        val ticksPerCol = (padSettings.ppq / padSettings.splitsPerBeat).toLong()
        val ticks = col * ticksPerCol

        Logger.log("ticks of left-most tap: ticks = $ticks, [ticksByCol: $ticksPerCol, col = $col]")

        return ticks
    }

    /**
     * Builds a fresh registry on each call, so earlier taps for that channel are dropped. No
     * redraw is requested here.
     */
    fun setChannelTaps(channel: Int, taps: List<Tap>) {
        channelTaps[channel] = TapRegistry().also {
            it.reload(taps)
        }
    }

    /**
     * Removes the channel's notes and colors together; no redraw is requested here.
     */
    fun clearChannel(channel: Int) {
        Logger.log("clear channel: $channel")

        channelTaps.remove(channel)

        Logger.log("remained channels: $channelTaps")

        channelColors.remove(channel)
    }

    /**
     * Width and height come from the layout bounds and go to the grid before any drawing or hit
     * testing uses it.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        padDisplayHelper.updateSize(right - left, bottom - top)

        Logger.log("new pad dimension: $padDisplayHelper")

        if (restorePadScroll) {
            notifyScrollChanged(scrollX, scrollY, scrollX, scrollY)

            restorePadScroll = false
        }
    }

    /**
     * The settings go through their setters, which rebuild the grid and request layout. The saved
     * taps are added to whatever the registry already holds. The scroll is applied now, but the
     * listener hears of it only after the next onLayout.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        Logger.log("restored state: $state")

        if (state is PadViewState) {
            Logger.log("restored composePad state: $state")

            super.onRestoreInstanceState(state.superState)

            padSettings = state.padSettings
            padDisplaySettings = state.padDisplaySettings

            state.taps.forEach {
                taps.addTap(it)
            }

            restorePadScroll = true
            scrollTo(state.scrollX, state.scrollY)

        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * Saves settings, the pad's own taps and the scroll offset; channel registries and colors are
     * not saved.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val superState: Parcelable? = super.onSaveInstanceState()

        return PadViewState(superState).also { padState ->
            padState.padSettings = padSettings
            padState.padDisplaySettings = padDisplaySettings
            padState.taps.addAll(taps.getAllTaps())
            padState.scrollX = scrollX
            padState.scrollY = scrollY

            Logger.log("saved composePad state: $padState")
        }
    }

    /**
     * A gesture edits one note. Releasing on the cell where it began toggles that note. Dragging
     * right along the same row sets the note's length instead; for example, down on column 2 and
     * move to column 5 gives length 4, capped at splitsPerBar. Returning true claims the gesture
     * so that MOVE and UP events keep arriving.
     */
    public override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!autoScroll) {
            compositionListener?.onInteractionBlocked(this)

            return false
        }

        val tapOfEvent = tapAt(event)
        Logger.log("[${event.action}]: tapOfEvent: $tapOfEvent, startTap: $startTap")

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A second DOWN with no UP in between keeps the first start cell.
                if (startTap == null) {
                    startTap = tapOfEvent
                }
            }

            MotionEvent.ACTION_UP -> {
                val start = startTap
                    ?: return false

                // Same cell: an existing tap is removed and reported through onTapChanged;
                // otherwise the tap is added and reported through onTapAdded.
                if (tapOfEvent.key == start.key) {
                    val existing = taps.findTap(start)
                    if (existing != null) {
                        taps.removeTap(existing)

                        compositionListener?.onTapChanged(this, existing.cell)

                    } else {
                        taps.addTap(tapOfEvent)

                        compositionListener?.onTapAdded(this, start.cell)
                    }
                } else {
                    // Released elsewhere: if a drag lengthened a tap, that tap is reported as
                    // added; otherwise nothing changes.
                    endTap?.also {
                        compositionListener?.onTapAdded(this, it.cell)
                    }
                }

                startTap = null
                endTap = null
            }

            // A cancelled gesture (a parent took it over) leaves nothing pending either.
            MotionEvent.ACTION_CANCEL -> {
                startTap = null
                endTap = null
            }

            MotionEvent.ACTION_MOVE -> {
                startTap?.also { founded ->
                    tapOfEvent.also {
                        // Only moves further right on the same row count; moving left or to
                        // another row keeps the last length.
                        if (it.row == founded.row && it.column > founded.column) {
                            var len = it.column - founded.column + 1
                            len = len.coerceAtMost(padSettings.splitsPerBar)

                            Logger.log("len = $len")

                            // The start tap's existing registry entry is used if there is one. The
                            // new length is written to its cell and the tap re-added, so the note
                            // grows while the drag goes on.
                            val baseTap = taps.findTap(founded) ?: founded
                            baseTap.cell.length = len

                            taps.addTap(baseTap)

                            endTap = baseTap
                        }
                    }

                    invalidate()
                }
            }
        }

        return true
    }

    /**
     * The sequence uses PPQ timing with the pad's ppq. The pad's own taps go on channel 0, and
     * each collaborating channel gets its own track on its own number.
     */
    fun exportSequence(): Sequence {
        return Sequence(Sequence.PPQ, padSettings.ppq).also {
            val taps = taps.getAllTaps()
            Logger.log("[EXPORT]: taps[size = ${taps.size}: $taps")

            attachTapsToTrack(taps, 0, it)

            channelTaps.forEach { (channel, registry) ->
                attachTapsToTrack(registry.getAllTaps(), channel, it)
            }
        }
    }

    fun getTaps(): List<Tap> {
        return taps.getAllTaps()
    }

    /**
     * clearImport is passed through to TapRegistry.reload unchanged.
     */
    fun setTaps(taps: List<Tap>, clearImport: Boolean) {
        this.taps.reload(taps, clearImport)
    }

    fun setOnCompositionChangedListener(listener: CompositionListener) {
        compositionListener = listener
    }

    fun setOnPadScrollChangedListener(listener: PadScrollListener) {
        padScrollListener = listener
    }

    /**
     * Must be the same instance each time so removeCallbacks in updatePlaybackTick can cancel the
     * pending run.
     */
    private val autoScrollRunnable = Runnable {
        autoScrollPlayback()
    }

    /**
     * Reads the tick under lock and releases it before scrolling. Tick 0 scrolls back to the left
     * edge. Otherwise it acts only when no scroll animation is running, using the same half/third
     * rule as ensureRowVisible, but horizontal and clamped to getSpareWidth. For example, 40-pixel
     * cells, tick 2400 and 120 ticks per column give column 20, x = 800 at scrollX 0; with width
     * 1000, 800 > 500, so dx = 800 − 333 = 467.
     */
    private fun autoScrollPlayback() {
        val playbackTick = synchronized(lock) { playbackTick }
        Logger.log("AS: playbackTick = $playbackTick")

        if (playbackTick == 0L) {
            scroller.startScroll(
                scrollX, scrollY, -scrollX, 0
            )

            return
        }

        if (scroller.isFinished) {
            val ticksPerCol = getTicksPerCol()
            val playbackCol = (playbackTick / ticksPerCol).toInt()
            val x = padDisplayHelper.cellWidth * playbackCol - scrollX
            val threshold = width / 2

            val needScroll = x > threshold

            Logger.log("AS: [$needScroll] col = $playbackCol [x: $x, threshold = $threshold, scrollX = $scrollX]")

            if (needScroll) {
                var dx = x - width / 3

                if (scrollX + dx > padDisplayHelper.getSpareWidth()) {
                    dx = padDisplayHelper.getSpareWidth() - scrollX
                }

                Logger.log("AS: scroll delta = $dx")

                scroller.startScroll(scrollX, scrollY, dx, 0)
            }
        }
    }

    /**
     * onTapAdded fires for a tapped or dragged note, onTapChanged when a tap is removed by tapping
     * it again, and onInteractionBlocked when touches are refused during a highlight.
     */
    interface CompositionListener {
        fun onTapAdded(view: ComposerPad, note: Note)
        fun onTapChanged(view: ComposerPad, note: Note)
        fun onInteractionBlocked(view: ComposerPad)
    }

    /**
     * Called through post, both while a scroll animates and once after a restored layout.
     */
    interface PadScrollListener {
        fun onPadScrolled(view: View, oldX: Int, oldY: Int, newX: Int, newY: Int)
    }

    /**
     * These values are computed once, when the class is first initialized, so a context set later
     * doesn't change them. The paints below are shared by every pad.
     */
    companion object {

        /**
         * Highlight key for the pad's own notes; -1 keeps it apart from real channel numbers.
         */
        private const val DEFAULT_CHANNEL = -1

        private const val DEFAULT_NOTE_SHRINK_SIZE = 0
        private const val DEFAULT_NOTE_ROUND_CORNER = 0

        private const val DEFAULT_PAD_FRAME_WIDTH = 5f

        /**
         * Each default falls back to a platform color when AppContext.context is null.
         */
        private val DEFAULT_PAD_FRAME_COLOR = AppContext.context?.let {
            ColorHelper.getColor(it, R.color.black)
        } ?: Color.BLACK

        private val DEFAULT_STRIP_COLOR_1 = AppContext.context?.let {
            ColorHelper.getColor(it, R.color.white)
        } ?: Color.WHITE

        private val DEFAULT_STRIP_COLOR_2 = AppContext.context?.let {
            ColorHelper.getColor(it, R.color.light_white)
        } ?: Color.LTGRAY

        private val DEFAULT_NOTE_COLOR = AppContext.context?.let {
            ColorHelper.getColor(it, R.color.gold_yellow)
        } ?: Color.YELLOW

        private val DEFAULT_LONG_NOTE_COLOR = AppContext.context?.let {
            ColorHelper.getColor(it, R.color.see_green)
        } ?: Color.GREEN

        private val DEFAULT_PLAYBACK_HIGHLIGHT_COLOR = AppContext.context?.let {
            ColorHelper.getColor(it, R.color.semi_black)
        } ?: Color.BLACK

        /**
         * No stroke width is set, so Paint's default width of 0 draws hairlines.
         */
        private val gridPaint = Paint().apply {
            color = AppContext.context?.let {
                ColorHelper.getColor(it, R.color.royal_blue)
            } ?: Color.BLUE
        }

        /**
         * Copies gridPaint's color and sets a 2-pixel stroke as the base for the thicker line
         * paints.
         */
        private val basePaint = Paint(gridPaint).apply {
            strokeWidth = 2f
        }

        private val barLinePaint = Paint(basePaint).apply {
            strokeWidth = 4f
            color = AppContext.context?.let {
                ColorHelper.getColor(it, R.color.tomato_red)
            } ?: Color.RED
        }

        private val rowAccentPaint = Paint(basePaint).apply {
            strokeWidth = 4f
        }

        private val beatPaint = Paint(basePaint).apply {
            strokeWidth = 3f
        }

        private val thickPaint = Paint(gridPaint).apply {
            strokeWidth = 8f
        }

    }

}
