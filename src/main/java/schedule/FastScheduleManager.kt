/*
 * Tracks the current and next program of a Fast from its pair of FastSchedule values and, for
 * Entertainment schedules, runs a countdown that rolls the next schedule in. setFasts must come
 * first: scheduleFast and updateFast return early while the list is null or empty. Both store the
 * schedules, fill the shared ScheduleData through applySchedule and applyFastIndex, and set a
 * state; only scheduleFast starts a CountDownTimer whose ticks promote nextSchedule to current and
 * call the listener. refresh re-seeks the stored schedules without touching state or timer, and
 * clear resets everything.
 */
package schedule

import android.os.CountDownTimer
import app.fast.schedule.ScheduleCursorFactory
import app.logging.Logger
import com.welsavo.app.brivetec.entity.fast.Fast
import com.welsavo.app.brivetec.entity.fast.FastSchedule
import com.welsavo.app.brivetec.entity.fast.FastScheduleType
import kotlin.random.Random

class FastScheduleManager {

    companion object

    private val tag = FastScheduleManager::class.java.simpleName

    /**
     * Maps a fastId to its position in fasts; applyFastIndex needs both to fill fastIndex and
     * fastTitle.
     */
    private var indexMap: Map<Int, Int>? = null
    private var fasts: List<Fast>? = null
    /**
     * Volatile makes a replaced ScheduleData, as clear creates, visible to other threads at once.
     */
    @Volatile
    var data = ScheduleData()
        private set

    private var scheduleType: String? = null
    private var currentSchedule: FastSchedule? = null
    private var nextSchedule: FastSchedule? = null

    /**
     * Set when the under-a-minute warning has been sent, so onCountdownTick fires once per timer;
     * cancelTimer resets it.
     */
    private var notified: Boolean = false
    private var timer: CountDownTimer? = null
    private var listener: ScheduleListener? = null

    private fun cancelTimer() {
        timer?.cancel()
        notified = false
    }

    private fun logState() {
        val message = "state:${data.state}, fastId:${data.fastId}, scheduleType:$scheduleType, indexOf:${data.fastIndex}, title:${data.fastTitle} hasCurrent:${data.currentProgram != null}, hasNext:${data.nextProgram != null}"
        Logger.log(tag, message)
    }

    private fun startScheduling() {
        // Called only from a timer tick, after scheduleFast has stored scheduleType. The stored
        // next schedule is applied as the current one with no following schedule, and the fields
        // are then shifted to match.
        applySchedule(data.fastId, scheduleType!!, nextSchedule, null)
        updateState(ScheduleState.Scheduling)
        currentSchedule = nextSchedule
        nextSchedule = null
        logState()
    }

    private fun applyFastIndex(fastId: Int)
    {
        // If the id is unmapped or fasts is unset, fastIndex and fastTitle keep their old values.
        indexMap?.get(fastId)?.let { index ->
            fasts?.get(index)?.let {
                data.apply {
                    fastIndex = index
                    fastTitle = it.title
                }
            }
        }
    }

    private fun applySchedule(fastId: Int, scheduleType: String, currentSchedule: FastSchedule?, nextSchedule: FastSchedule?) {
        // A null current schedule leaves data untouched, fastId included.
        if (currentSchedule == null) {
            return
        }

        // Live: the first program counts as current only once startedAt has passed, with position
        // 0 and no next. Other types let a cursor seek to now and read current, offset and next.
        if (FastScheduleType.from(scheduleType) is FastScheduleType.Live) {
            data.apply {
                currentProgram = if (System.currentTimeMillis() >= (currentSchedule.startedAt)) {
                    currentSchedule.programs.firstOrNull()
                } else {
                    null
                }
                currentPosition = 0
                nextProgram = null
            }
        } else {
            data.apply {
                val schedule = ScheduleCursorFactory.create(scheduleType, currentSchedule, nextSchedule)
                schedule.seek(System.currentTimeMillis())
                currentProgram = schedule.current
                currentPosition = schedule.offset
                nextProgram = schedule.next
            }
        }

        data.fastId = fastId
    }

    private fun updateState(state: ScheduleState) {
        data.state = state
    }

    private fun startCountdown(scheduleType :String, currentSchedule: FastSchedule?, nextSchedule: FastSchedule?): Boolean {
        cancelTimer()
        if (scheduleType != FastScheduleType.Entertainment.value)
            return false

        currentSchedule ?: return false
        if (currentSchedule.programs.isEmpty())
            return false

        // A missing next schedule counts as startedAt 0, which is already past, so no countdown
        // starts without a future next schedule.
        if (System.currentTimeMillis() >= (nextSchedule?.startedAt ?: 0))
            return false

        // random extra delay of up to 300 seconds after the next schedule starts
        val delayMillis = Random.nextInt(300) * 1000L
        val untilTime = (nextSchedule?.startedAt ?: 0) + delayMillis
        val untilSeconds = (delayMillis / 1000)
        val countdownTime = untilTime - System.currentTimeMillis()
        // Ticks once a second; CountDownTimer delivers its callbacks on the Looper of the thread
        // that created it.
        timer = object : CountDownTimer(countdownTime, 1000) {
            // Fires at next startedAt plus the random delay: state becomes Completed and the
            // listener gets the fastId.
            override fun onFinish() {
                updateState(ScheduleState.Completed)
                listener?.onFastCompleted(data.fastId)
            }

            override fun onTick(millisUntilFinished: Long) {
                val couuntdownSeconds = (millisUntilFinished / 1000)
                // The difference is the seconds left until the next schedule starts: 100 s left
                // with untilSeconds 42 gives 58, so the first tick within 60 s reports that time,
                // without the random delay, once.
                if (couuntdownSeconds - untilSeconds <= 60 && !notified) {
                    notified = true
                    listener?.onCountdownTick(data.fastId, millisUntilFinished - delayMillis)
                }

                // -1 is about one second after the next schedule started: it becomes current, and
                // the listener gets data.nextProgram as startScheduling left it.
                if (couuntdownSeconds - untilSeconds == -1L) {
                    startScheduling()
                    listener?.onNextProgram(data.fastId, data.nextProgram)
                }
            }
        }.start()
        return true
    }

    fun scheduleFast(fastId: Int, scheduleType: String, currentSchedule: FastSchedule?, nextSchedule: FastSchedule?) {
        if (fasts.isNullOrEmpty())
            return

        this.scheduleType = scheduleType
        this.currentSchedule = currentSchedule
        this.nextSchedule = nextSchedule

        applySchedule(fastId, scheduleType, currentSchedule, nextSchedule)
        applyFastIndex(fastId)
        // Only Entertainment gets a timer: Scheduled when startCountdown started one,
        // UnscheduledWithError when it refused, and Unscheduled for every other type.
        when (FastScheduleType.from(scheduleType) == FastScheduleType.Entertainment) {
            true -> if (startCountdown(scheduleType, currentSchedule, nextSchedule)) updateState(ScheduleState.Scheduled) else updateState(ScheduleState.UnscheduledWithError)
            false -> updateState(ScheduleState.Unscheduled)
        }

        logState()
    }

    fun updateFast(fastId: Int, scheduleType: String, currentSchedule: FastSchedule?, nextSchedule: FastSchedule?) {
        if (fasts.isNullOrEmpty())
            return

        // Stops any running countdown, so no tick or finish callback fires after updateFast until
        // scheduleFast runs again.
        cancelTimer()

        this.scheduleType = scheduleType
        this.currentSchedule = currentSchedule
        this.nextSchedule = nextSchedule

        applySchedule(fastId, scheduleType, currentSchedule, nextSchedule)
        applyFastIndex(fastId)
        updateState(ScheduleState.Updated)
        logState()
    }

    fun clear() {
        indexMap = null
        fasts = null
        // A fresh ScheduleData puts fastId back to 1 and state back to Idle.
        data = ScheduleData()
        scheduleType = null
        currentSchedule = null
        nextSchedule = null
        timer?.cancel()
        timer = null
        listener = null
    }

    fun setFasts(indexMap: Map<Int, Int>, fasts: List<Fast>) {
        this.indexMap = indexMap
        this.fasts = fasts
    }

    fun setListener(updateListener: ScheduleListener) {
        listener = updateListener
    }

    /**
     * Does nothing until a type and current schedule are stored. Unlike applySchedule it leaves
     * currentPosition, fastId and state as they are.
     */
    fun refresh() {
        scheduleType?.let { scheduleType ->
            currentSchedule?.let { currentSchedule ->
                if (FastScheduleType.from(scheduleType) is FastScheduleType.Live) {
                    data.apply {
                        currentProgram = if (System.currentTimeMillis() >= (currentSchedule.startedAt)) {
                            currentSchedule.programs.firstOrNull()
                        } else {
                            null
                        }
                        nextProgram = null
                    }
                } else {
                    data.apply {
                        val schedule = ScheduleCursorFactory.create(scheduleType, currentSchedule, nextSchedule)
                        schedule.seek(System.currentTimeMillis())
                        currentProgram = schedule.current
                        nextProgram = schedule.next
                    }
                }
                logState()
            }
        }
    }
}
