package events

import com.welsavo.tracker.TrackerEvent

/**
 * A session of the app was started; [sessionNumber] counts the sessions so far (UserEventLogger
 * reports it as the operation log's "init_session").
 */
class AccountRepository(val sessionNumber: Long) : TrackerEvent()
