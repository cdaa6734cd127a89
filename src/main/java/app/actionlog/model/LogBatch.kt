package app.actionlog.model

/**
 * The records of one upload, sent as one request body.
 */
data class LogBatch(
    val records: List<LogRecord>
)
