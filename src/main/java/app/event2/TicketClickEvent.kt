package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * The ticket entry was clicked (Firebase "app_function_ticket").
 */
class TicketClickEvent : TrackerEvent()
