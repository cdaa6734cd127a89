/*
 * Holds the current and next program and the offset. Seek records the timestamp, then hands it and
 * the constructor's calculator to the subclass's advance.
 */
package app.fast.schedule

abstract class ScheduleCursor<T, R, P>(private var calculator: ProgramCalculator<T, R>) {
    var current: P? = null
        protected set

    var next: P? = null
        protected set

    var offset: Long = 0
        protected set

    private var lastServerTime: Long = 0

    fun seek(targetTimestamp: Long) {
        lastServerTime = targetTimestamp
        advance(targetTimestamp, calculator)
    }

    abstract fun advance(targetTimestamp: Long, calculator: ProgramCalculator<T, R>)
}
