package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * The player's cut button was clicked (Firebase "player_function_cp_cut").
 */
class CpCutClickEvent : TrackerEvent()
