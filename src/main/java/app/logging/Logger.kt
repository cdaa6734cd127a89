package app.logging

interface Logger {
    /**
     * The level value is a constructor argument only and is not stored as a property.
     */
    enum class LogLevel(level: Int) { DEBUG(1), INFO(2), WARN(3), ERROR(4), OFF(5) }

    val logMode: LogLevel

    fun info(message: String)

    fun debug(message: String)

    fun warn(message: String)

    fun error(message: String)
}
