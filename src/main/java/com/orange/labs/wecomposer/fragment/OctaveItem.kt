package com.orange.labs.wecomposer.fragment

import shared.core.music.theory.model.pitch.Pitch

/**
 * Pairs an octave with the label shown for it.
 */
class OctaveItem(val octave: Pitch.Octave, val displayLabel: CharSequence)
