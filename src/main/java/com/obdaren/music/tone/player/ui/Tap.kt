/*
 * One placed note at a grid row and column. Its key joins the row and column with an underscore,
 * matching the keys TapRegistry uses.
 */
package com.obdaren.music.tone.player.ui

import app.tone.midi.Note

class Tap(val row: Int = -1, val column: Int = -1) {

    var cell: Note = Note()

    val key: String
        get() {
            return "${row}_${column}"
        }

    override fun toString(): String {
        return "${Tap::class.java.simpleName}(${hashCode()})[$row, $column]:$cell"
    }

}
