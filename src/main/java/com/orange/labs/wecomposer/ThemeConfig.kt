/*
 * Supplies the default theme value, the MidiConstants key C5, from a singleton.
 */
package com.orange.labs.wecomposer

import app.tone.midi.MidiConstants

object ThemeConfig {

    val defaultTheme: MidiConstants.Key = MidiConstants.Key.C5

}
