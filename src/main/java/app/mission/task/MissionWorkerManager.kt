/*
 * Runs Worker objects one at a time on a dedicated HandlerThread, all against one shared
 * MissionState. enqueueWorkers wraps each worker in a WorkableTask, calls its finish hook, adds
 * the task to pendingWorkables and posts it to the handler. When a task runs, startWorkable marks
 * it current and drops it from the queue, the worker executes, and finishWorkable calls prepare
 * and reset before clearing references. Worker events reach subscribers through each worker's
 * listener and the PublishSubject returned by getOnEvent, while stateView gives read-only access
 * to the state.
 */
package app.mission.task

import app.logging.Logger
import io.reactivex.rxjava3.core.Observable
import android.os.Handler
import android.os.HandlerThread
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import io.reactivex.rxjava3.subjects.PublishSubject

class MissionWorkerManager {

    private val tag: String = MissionWorkerManager::class.java.simpleName
    @Volatile
    private var missionState = MissionState()
    private val workerThread: HandlerThread
    private val handler: Handler
    private val eventSubject: PublishSubject<WorkerEvent>

    @Volatile
    private var currentWorkable: WorkableTask? = null

    @Volatile
    private var pendingWorkables: Queue<WorkableTask>

    fun getOnEvent(): Observable<WorkerEvent> {
        return eventSubject
    }

    interface StateReader {
        fun isDirty(): Boolean
        fun getMissions(filterProcessing: Boolean): List<MissionData>
        fun getAccumulators(): List<MissionAccumulator>
        fun isProcessing(id: Int) : Boolean
        fun isReady() : Boolean
    }

    /**
     * Reads through to the same MissionState instance; shutdown resets that instance in place, so
     * the view stays attached to it.
     */
    private class MissionStateView(private val state: MissionState): StateReader {
        override fun isDirty(): Boolean {
            return state.dirty
        }

        override fun getMissions(filterProcessing: Boolean): List<MissionData> {
            return state.getMissions(filterProcessing)
        }

        override fun getAccumulators(): List<MissionAccumulator> {
            return state.getAccumulators()
        }

        override fun isProcessing(id: Int): Boolean {
            return state.isProcessing(id)
        }

        override fun isReady(): Boolean {
            return state.ready
        }
    }

    val stateView: StateReader = MissionStateView(missionState)

    /**
     * Single-use: finishWorkable nulls both manager and worker once a run ends, and run relies on
     * both being set.
     */
    private class WorkableTask(stateManager: MissionWorkerManager, worker: Worker) : Runnable, Worker.EventListener {
        private val tag: String = WorkableTask::class.java.simpleName
        var manager: MissionWorkerManager? = stateManager
        var worker: Worker? = worker
        val workerName: String = worker.javaClass.simpleName
        val flags: Int = worker.flags
        private var durationMs: Long = 0L

        val duration: Long get() = durationMs

        override fun run() {
            val beginOfStart = System.currentTimeMillis()
            try {
                manager!!.startWorkable(this)
                worker!!.listener = this
                worker!!.execute(manager!!.missionState)
            } catch (e: InterruptedException) {
                Logger.debug(tag, "$workerName has been interrupted by outer")
            } catch (e: Exception) {
                Logger.error(tag, "$workerName occur unexpected exception.", e)
            } finally {
                // Stored before finishWorkable so its log line can report the duration, which
                // covers every run, including failed ones.
                durationMs = System.currentTimeMillis() - beginOfStart
                worker!!.listener = null
                manager!!.finishWorkable(this)
            }
        }

        override fun toString(): String {
            val flagHex = String.format("0x%08X", flags)
            return "$worker, flags:$flagHex"
        }

        override fun onEvent(event: WorkerEvent) {
            // Safe calls because finishWorkable clears manager, so events emitted after that are
            // dropped.
            manager?.eventSubject?.onNext(event)
        }
    }

    init {
        workerThread = HandlerThread("${tag}_Thread")
        workerThread.start()
        handler = Handler(workerThread.looper)
        pendingWorkables = ConcurrentLinkedQueue<WorkableTask>()
        eventSubject = PublishSubject.create()
    }

    private fun finishWorkable(workable: WorkableTask) {
        try {
            // Runs after execute whether or not it succeeded; an exception here is logged and sent
            // to Crashlytics rather than stopping the thread.
            workable.worker?.prepare(missionState)
            workable.worker?.reset()
        } catch (e: Exception) {
            Logger.error(tag, "${workable.workerName} occur unexpected exception when destroying.", e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        Logger.debug(tag, "+- done workable for $workable in ${workable.duration} ms")
        Logger.debug(tag, "| waiting ${if (pendingWorkables.isNotEmpty()) pendingWorkables else "nothing..."}")
        Logger.debug(tag, "|- state '$missionState'")
        Logger.debug(tag, "| size:${missionState.getMissions().size} | ready:${missionState.ready} | dirty:${missionState.dirty}")
        Logger.debug(tag, "| mission ids: ${
            missionState.getMissions().map { it.missionId }}")
        Logger.debug(tag, "| idle ids: ${
            missionState.getMissions(true).map { it.missionId }}")
        Logger.debug(tag, "| processing ids: ${missionState.getProcessingIds()}")
        workable.manager = null
        workable.worker = null
        currentWorkable = null
    }

    private fun startWorkable(workable: WorkableTask) {
        currentWorkable = workable
        pendingWorkables.remove(workable)
        Logger.debug(tag, "+- current workable is $currentWorkable")
        Logger.debug(tag, "| waiting ${if (pendingWorkables.isNotEmpty()) pendingWorkables else "nothing..."}")
    }

    @Synchronized
    fun enqueueWorkers(workers: List<Worker>) {
        val workables = workers.map { WorkableTask(this, it) }

        // reschedule or interrupt task first
        for (workable in workables) {
            val name = workable.workerName
            val flags = workable.flags
            // A repeat worker replaces the first queued task with the same class name: that task
            // is unposted and dequeued here, and the new one is appended to the rear below.
            if ((flags and Worker.FLAG_INTERRUPT_REPEAT) != 0x00000000) {
                pendingWorkables.firstOrNull() { it.workerName == name }?.run {
                    Logger.debug(tag, "Re-add $name to rear of the task queue")
                    handler.removeCallbacks(this)
                    pendingWorkables.remove(this)
                }
            }
            if ((flags and Worker.FLAG_INTERRUPT_EXISTS) != 0x00000000) {
                currentWorkable?.workerName?.let { currentName ->
                    if (currentName == name) {
                        Logger.debug(tag, "Shutdown current workable. $workable")
                        // Interrupts the whole worker thread, which the running worker notices
                        // only if it checks for interruption or blocks on it.
                        workerThread.interrupt()
                    }
                }
            }
        }
        // Every task enters pendingWorkables before any is posted, so a task that starts at once
        // is already queued when startWorkable removes it.
        for (workable in workables) {
            Logger.debug(tag, "Add a workable in task queue. $workable")
            // The finish hook runs here on the calling thread before the task is queued, not after
            // it executes.
            workable.worker!!.finish(missionState)
            pendingWorkables.add(workable)
        }
        for (workable in workables) {
            handler.post(workable)
        }
    }

    fun shutdown() {
        pendingWorkables.clear()
        // Quitting the looper discards messages not yet delivered, so queued tasks never run; the
        // shared state is then cleared.
        handler.looper.quit()
        workerThread.interrupt()
        missionState.reset()
    }
}
