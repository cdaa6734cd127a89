/*
 * Seek, buffer and end bus events, each carrying one integer value.
 */
package app.clips

import app.eventbus.BaseEvent

sealed class SeekState : BaseEvent() {
    class Seeked(val value: Int): SeekState()
    class Buffered(val value: Int): SeekState()
    class Ended(val value: Int): SeekState()
}
