/*
 * Field-less tracker event; its class name is the only information.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class PlayerEpisodeListEvent : TrackerEvent()
