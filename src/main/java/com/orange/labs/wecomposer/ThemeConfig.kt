package com.orange.labs.wecomposer

import lib.kit.music.tone.base.midi.MidiKeys

object ThemeConfig {

    /**
     * Fixed default key, C5; a val, so it is never changed at runtime.
     */
    val defaultTheme: MidiKeys.Key = MidiKeys.Key.C5

}
