/*
 * Lists the kinds of event that MidiPlayer posts; None covers messages that have no specific kind.
 */
package app.tone.midi

enum class PlayEventType {
    Start,
    NoteOn,
    NoteOff,
    Stop,
    Pause,
    Resume,
    None
}
