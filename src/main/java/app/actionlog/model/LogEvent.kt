package app.actionlog.model

/**
 * One action-log event as ActionLogEventBuilder builds it: its name, the schema it follows and
 * its properties.
 */
data class LogEvent(
    val name: String,
    val schema: String,
    val properties: Map<String, Any>
)
