/*
 * Pairs an octave key with the label shown for it.
 */
package com.orange.labs.wecomposer.fragment

import app.tone.midi.MidiConstants.Key

class OctaveItem(val octave: Key, val displayLabel: CharSequence)
