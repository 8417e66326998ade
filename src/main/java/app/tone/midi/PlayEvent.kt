/*
 * Holds one event posted by MidiPlayer; data is a short message's first data byte and stays 0 for
 * other events.
 */
package app.tone.midi

class PlayEvent(
        val event: PlayEventType = PlayEventType.None,
        val data: Int = 0,
        val timestamp: Long = 0L) {

    override fun toString(): String {
        return "[${timestamp}]: ${event} (data: $data)"
    }

}
