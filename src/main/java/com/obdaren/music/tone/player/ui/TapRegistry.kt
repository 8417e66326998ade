/*
 * Tracks which grid cells taps occupy, keyed by "row_column" strings. Each tap fills its row from
 * its start column across cell.length columns, so one Tap object can appear under several keys.
 * Every method locks the same map, so readers never see a half-applied add, reload or removal. A
 * tap whose length is zero or less occupies no cells and is invisible to every lookup.
 */
package com.obdaren.music.tone.player.ui

import shared.core.app.log.Logger

class TapRegistry {

    private val occupied = HashMap<String, Tap>()

    fun addTap(tap: Tap) {
        synchronized(occupied) {
            val row = tap.row

            // A later tap overwrites any cells it shares with an earlier one. E.g. row 2, column
            // 4, length 3 fills 2_4, 2_5 and 2_6.
            for (column in tap.column..<(tap.column + tap.cell.length)) {
                occupied["${row}_${column}"] = tap
            }
        }
    }

    fun findTap(tap: Tap): Tap? {
        // Looks up the tap's start cell, so the result is whichever tap now covers that cell,
        // which may be a different object.
        return getTapByKey(tap.key)
    }

    fun getTapByKey(key: String): Tap? {
        return synchronized(occupied) {
            occupied[key]
        }
    }

    fun getAllTaps(): List<Tap> {
        synchronized(occupied) {
            // Each tap once, however many cells it spans.
            return occupied.values.distinct().sortedBy {
                it.column
            }
        }
    }

    fun reload(taps: List<Tap>, clearImport: Boolean = true) {
        Logger.log("[RELOAD] ${taps.size} taps, clearImport = ${clearImport}")
        // addTap takes the same lock again inside this block. Java monitors are reentrant, so the
        // whole reload runs as one locked step.
        synchronized(occupied) {
            if (clearImport) {
                occupied.clear()
            }

            taps.forEach {
                addTap(it)
            }
        }
    }

    fun getTapsByColumn(): Map<Int, Tap> {
        val column2tap = mutableMapOf<Int, Tap>()

        synchronized(occupied) {
            for (key in occupied.keys) {
                val tap = occupied[key] ?: continue
                // Keyed by start column, so a tap spanning several cells is met once per cell.
                if (!column2tap.containsKey(tap.column)) {
                    column2tap[tap.column] = tap
                    continue
                }

                // A column keeps its shortest tap
                column2tap[tap.column]?.let { currentTap ->
                    if (currentTap.cell.length <= tap.cell.length) {
                        return@let
                    }

                    column2tap[tap.column] = tap
                }
            }
        }

        return column2tap
    }

    fun removeTap(tap: Tap) {
        Logger.log("remove tap: $tap")
        synchronized(occupied) {
            val row = tap.row
            // Clears only the cells its current length covers that no later tap took over.
            for (column in (tap.column..< (tap.column + tap.cell.length))) {
                // Two-argument remove deletes only while the key still maps to this exact tap.
                occupied.remove("${row}_${column}", tap)
            }
        }
    }

}
