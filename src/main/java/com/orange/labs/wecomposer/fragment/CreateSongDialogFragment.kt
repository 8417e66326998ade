/*
 * Collects the settings for a new song in a dialog and, on Create, asks the activity-scoped
 * SongItemSyncViewModel to build it on an IO coroutine. onCreateDialog inflates the form and
 * builds the AlertDialog. onDialogCreated then wires the widgets, and each listener writes into a
 * private field that the Create handler reads when pressed. Create stays disabled while the title
 * is blank, and picking a composer count fades decorative mask views in or out.
 */
package com.orange.labs.wecomposer.fragment

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.slider.Slider
import com.orange.labs.easycomposer.R
import com.orange.labs.wecomposer.ThemeConfig
import com.orange.labs.wecomposer.viewmodel.SongItemSyncViewModel
import app.tone.midi.MidiConstants
import shared.core.app.log.Logger
import lib.core.app.ui.BaseDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CreateSongDialogFragment : BaseDialogFragment() {

    /**
     * Latest text from the title field. Create is enabled only while it is non-blank, and it is
     * the value passed to createSong.
     */
    private var title: CharSequence? = null
    /**
     * Defaults to 2, which is also what the radio listener falls back to for any option other than
     * solo, num_2 and num_3.
     */
    private var numOfComposers: Int = 2
    private var octave: MidiConstants.Key = ThemeConfig.defaultTheme
    private var labelTempo: TextView? = null
    private var tempo: Int = 120
    private var labelBars: TextView? = null
    private var bars = 10
    private var labelBeatsPerBar: TextView? = null
    private var beatsPerBar = 4
    private var labelSplitsPerBeat: TextView? = null
    private var splitsPerBeat = 2
    private var topAnimation: LottieAnimationView? = null
    /**
     * Four mask views filled in onDialogCreated; their slot order, not their ids, decides which
     * ones a composer choice hides.
     */
    private val maskViews = arrayOfNulls<View>(4)

    override fun onStart() {
        super.onStart()
        // super.onStart shows the dialog, so the positive button can be looked up here; this
        // re-applies the blank-title rule each time the fragment starts.
        val button: Button? = (dialog as? AlertDialog)?.getButton(AlertDialog.BUTTON_POSITIVE)
        button?.isEnabled = !title.isNullOrBlank()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val activity = requireActivity()

        val viewModel = ViewModelProvider(activity)
            .get(SongItemSyncViewModel::class.java)

        // Elvis binds tighter than <=, so a missing arguments bundle or count is treated as 0. For
        // example, a count of 3 gives false and the regular title.
        val isFirstSong = arguments?.getInt("wecomposer.intent.EXTRA_COUNT")?: 0 <= 0
        val dialogTitle = getString(if (isFirstSong)
            R.string.dialog_title_create_song_first_time
        else
            R.string.dialog_title_create_song
        )

        val layout = LayoutInflater.from(context)
            .inflate(R.layout.dialog_create_song, null)

        registerPage(layout)

        return AlertDialog.Builder(context)
            .setTitle(dialogTitle)
            .setView(layout)
            .setNegativeButton(android.R.string.cancel) { dialog, which ->
                // cancelable
            }
            .setPositiveButton(R.string.action_create) { dialog, which ->
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.createSong(
                        title.toString(),
                        numOfComposers,
                        octave,
                        tempo,
                        bars,
                        beatsPerBar,
                        splitsPerBeat
                    )
                }
            }
            .create()
            .apply {
                getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = false
            }
    }

    override fun onDialogCreated(dialog: Dialog) {
        super.onDialogCreated(dialog)

        val context  = requireContext()
        // Without a view there is nothing to wire, and every field keeps its default.
        val layout = dialogView?: return

        // Captured once. If it is null, typing still updates title, but only onStart can toggle
        // the button.
        val button = (dialog as? AlertDialog)?.getButton(AlertDialog.BUTTON_POSITIVE)
        topAnimation = layout.findViewById<LottieAnimationView>(R.id.create_song_top)
        maskViews[0] = layout.findViewById(R.id.top_mask_2)
        maskViews[1] = layout.findViewById(R.id.top_mask_3)
        maskViews[2] = layout.findViewById(R.id.top_mask_1)
        maskViews[3] = layout.findViewById(R.id.top_mask_4)
        // Only onTextChanged does work, and it runs on every edit, so title and the button state
        // track the field character by character.
        layout.findViewById<EditText>(R.id.input_title)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(title: CharSequence?, start: Int, before: Int, count: Int) {
                this@CreateSongDialogFragment.title = title
                button?.isEnabled = !title.isNullOrBlank()
            }
        })

        layout.findViewById<RadioGroup>(R.id.composers_number_options)?.apply {
            setOnCheckedChangeListener { _, id ->
                numOfComposers = when(id) {
                    R.id.option_solo -> 1
                    R.id.option_num_2 -> 3
                    R.id.option_num_3 -> 4
                    else -> 2
                }
                // masks up to this index are hidden, the others are shown
                val num = when (id) {
                    R.id.option_num_1 -> 1
                    R.id.option_num_2 -> 2
                    R.id.option_num_3 -> 3
                    else -> 0
                }
                val alphaIn = AnimationUtils.loadAnimation(context, R.anim.alpha_in)
                val alphaOut = AnimationUtils.loadAnimation(context, R.anim.alpha_out)
                // For example, option_num_2 gives num 2, so slots 0 to 2 fade out and slot 3 fades
                // in; solo gives num 0 and hides only slot 0.
                for (i in maskViews.indices) {
                    when {
                        (i <= num) -> maskViews[i]?.let {
                            // The visibility checks skip masks already in their target state, so
                            // reselecting an option replays no animation.
                            if (it.visibility != View.INVISIBLE) {
                                maskViews[i]?.startAnimation(alphaOut)
                                maskViews[i]?.visibility = View.INVISIBLE
                            }
                        }
                        else -> maskViews[i]?.let {
                            if (it.visibility != View.VISIBLE) {
                                maskViews[i]?.visibility = View.VISIBLE
                                maskViews[i]?.startAnimation(alphaIn)
                            }
                        }
                    }
                }
            }
        }

        layout.findViewById<Spinner>(R.id.octaves)?.apply {
            adapter = ArrayAdapter(
                context,
                android.R.layout.simple_spinner_dropdown_item,
                MidiConstants.octaves.map { it.displayLabel }
            )
        }?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The row id is used as the index into MidiConstants.octaves. ArrayAdapter ids equal
                // positions, and out-of-range ids leave the octave unchanged.
                if (id >= 0 && id < MidiConstants.octaves.size) {
                    // Stores the entry's octave, not its label. Until a selection arrives, octave
                    // keeps ThemeConfig.defaultTheme.
                    octave = MidiConstants.octaves[id.toInt()].octave
                    Logger.debug("octave [$octave] is selected.")
                }
            }
            override fun onNothingSelected(adapterView: AdapterView<*>?) {
            }
        }

        labelTempo = layout.findViewById(R.id.label_tempo)
        // Each label starts from the field's default, not from the slider's starting value; the
        // field changes only once the slider reports a change.
        labelTempo?.text = getString(R.string.label_tempo, tempo)
        layout.findViewById<Slider>(R.id.tempo)?.addOnChangeListener {
                // The slider value is a float and is truncated before being stored and shown, for
                // example 119.9 becomes 119.
                _, value, _ -> tempo = value.toInt()
            labelTempo?.text = getString(R.string.label_tempo, tempo)
        }
        labelBars = layout.findViewById(R.id.label_bars)
        labelBars?.text = getString(R.string.label_bars, bars)
        layout.findViewById<Slider>(R.id.bars)?.addOnChangeListener {
                _, value, _ -> bars = value.toInt()
            labelBars?.text = getString(R.string.label_bars, bars)
        }
        labelBeatsPerBar = layout.findViewById(R.id.label_beats_per_bar)
        labelBeatsPerBar?.text = getString(R.string.label_beats, beatsPerBar)
        layout.findViewById<Slider>(R.id.beats_per_bar)?.addOnChangeListener {
                _, value, _ -> beatsPerBar = value.toInt()
            labelBeatsPerBar?.text = getString(R.string.label_beats, beatsPerBar)
        }
        labelSplitsPerBeat = layout.findViewById(R.id.label_splits_per_beat)
        labelSplitsPerBeat?.text = getString(R.string.label_splits, splitsPerBeat)
        // Same pattern as the sliders above: store the truncated value, then reformat the label
        // from its string resource.
        layout.findViewById<Slider>(R.id.splits_per_beat)?.addOnChangeListener {
            _, value, _ -> splitsPerBeat = value.toInt()
            labelSplitsPerBeat?.text = getString(R.string.label_splits, splitsPerBeat)
        }
    }
}
