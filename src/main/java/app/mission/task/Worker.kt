/*
 * Base class for a unit of work run by MissionWorkerManager: finish is called when it is enqueued,
 * execute on the worker thread, then prepare and reset.
 */
package app.mission.task

abstract class Worker {
    interface EventListener {
        fun onEvent(event: WorkerEvent)
    }

    companion object {
        // REQUEST_SHUTDOWN
        // 00000001 00000000 00000000 00000000
        val FLAG_INTERRUPT_EXISTS = 1 shl 24
        // INTERRUPT_REPEAT
        // 00010000 00000000 00000000 00000000
        val FLAG_INTERRUPT_REPEAT = 1 shl 28
    }

    var flags: Int = 0
        private set

    var listener: EventListener? = null

    /**
     * Flags can only be added, never cleared; adding FLAG_INTERRUPT_EXISTS and then
     * FLAG_INTERRUPT_REPEAT leaves both bit 24 and bit 28 set.
     */
    fun addFlags(f: Int) {
        flags = f or flags
    }

    abstract fun execute(state: MissionState)

    @Throws(IllegalAccessException::class)
    open fun prepare(state: MissionState) {

    }

    open fun finish(state: MissionState) {

    }

    open fun reset() {
        listener = null
    }
}
