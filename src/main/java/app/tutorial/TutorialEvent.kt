/*
 * Sealed event type for tutorial bus messages, holding the ZoomTeachEvent object.
 */
package app.tutorial

import app.eventbus.BaseEvent

sealed class TutorialEvent : BaseEvent() {
    object ZoomTeachEvent : TutorialEvent()
}
