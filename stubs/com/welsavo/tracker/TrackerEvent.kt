// Stand-in for the maker's tracker library (com.welsavo.tracker), which no registry serves.
// Written from the app's callers: events subclass TrackerEvent and are posted to an EventReceiver.
package com.welsavo.tracker

/**
 * Base of every event the app posts to an [EventReceiver]; the events carry their own fields.
 */
abstract class TrackerEvent
