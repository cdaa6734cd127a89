package app.actionlog.model

/**
 * An action-log event with the context it was composed in; the unit the uploader sends.
 */
data class LogRecord(
    val context: LogContext,
    val event: LogEvent
)
