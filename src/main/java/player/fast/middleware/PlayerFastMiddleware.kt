/*
 * Redux middleware for a FAST channel player that turns fetch, reschedule, channel-change, stop,
 * retry and child-lock actions into calls on the repository, the schedule manager or the
 * child-lock checker, and then dispatches the resulting actions. Repository results move to the
 * main thread, where the schedule manager is updated first and its data is read back, so every
 * dispatched action reflects the new schedule. Channel changes outside ads update the schedule at
 * once but pass the channel id through a subject debounced at 500 ms, so only the last of a quick
 * run of switches loads channel info. Subscriptions live in a composite and two separate slots,
 * which dispose releases.
 */
package player.fast.middleware

import app.logging.Logger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import app.brivetec.player.ChildLockChecker
import app.error.ErrorInfoMapper
import app.ext.addTo
import app.fast.FastRepository
import app.player.event.ChannelEvent
import app.player.event.ChildLockEffect
import app.player.event.ErrorEvent
import app.player.event.FastAction
import com.welsavo.app.brivetec.entity.account.ChildLock
import com.welsavo.app.brivetec.entity.fast.Fast
import com.welsavo.app.brivetec.entity.fast.FastInfo
import com.welsavo.app.brivetec.ui.player.fast.redux.PlayerFastState
import player.redux.PlayerAction
import player.redux.PlayerControlAction
import redux.Action
import redux.Chain
import redux.Middleware
import schedule.FastScheduleManager
import schedule.ScheduleData
import java.util.concurrent.TimeUnit

/**
 * Both suppliers are invoked at each use rather than stored, so every scheduleCenter() call below
 * asks the supplier again.
 */
class PlayerFastMiddleware(
    private val errorTransformer: () -> ErrorInfoMapper,
    private val fastRepo: FastRepository,
    private val gradeManager: ChildLockChecker,
    private val scheduleCenter: () -> FastScheduleManager
) : Middleware<PlayerFastState> {
    private val tag = PlayerFastMiddleware::class.java.simpleName
    private val compositeDisposable = CompositeDisposable()
    /**
     * loadFastInfo keeps its request here, and both initFast and loadFastInfo dispose it before
     * starting, so an older info load cannot dispatch after a newer one has begun.
     */
    private var fastInfoDisposable: Disposable? = null
    /**
     * Stays null until the first pending channel change and is set back to null only in dispose,
     * so the debounced pipeline is built at most once between disposals.
     */
    private var debounceDisposable: Disposable? = null
    /**
     * Pairs the channel id with the dispatch function of the action that queued it, so the
     * debounced load dispatches through the latest caller.
     */
    private val actionSubject = PublishSubject.create<Pair<(Action) -> Unit, Int>>()

    override fun handle(
        state: PlayerFastState,
        action: Action,
        dispatchFunction: (Action) -> Unit,
        next: Chain<PlayerFastState>
    ): Action {
        // Side effects are started here, before next.proceed, so immediate dispatches such as the
        // reschedule error below are issued before this action moves on; repository results arrive
        // later.
        when (action) {
            is FastAction.FetchFastAll -> initFast(dispatchFunction, action.initFastId)
            is FastAction.FetchFastInfo -> loadFastInfo(dispatchFunction, action.fastId)
            is FastAction.FetchNewSchedule -> {
                // A reschedule for a channel other than the current one is rejected with code
                // 90007. Otherwise reloadFast loads info marked as a reschedule and then
                // dispatches FetchedNewSchedule.
                if (action.fastId != state.fastId) {
                    dispatchFunction(ErrorEvent.Throw("Rescheduling with different fast id", 90007))
                } else {
                    reloadFast(dispatchFunction, action.fastId)
                }
            }
            is FastAction.StopSchedule -> refreshFastChannels(dispatchFunction)
            is PlayerAction.PlayerEndAction -> {
                // The refresh comes before the data read, so UpdateProgramData carries the
                // refreshed schedule.
                scheduleCenter().refresh()
                dispatchFastData(dispatchFunction, scheduleCenter().data)
            }
            is ChannelEvent.ChangeChannel -> {
                // fastIndexes maps a channel id to its position in fastList. For example, indexes
                // {7→0, 9→1} with fastId 9 select fastList[1]. An unknown id, or a null map or
                // list, gives null, and nothing is dispatched.
                val targetFast = state.fastIndexes?.let { indexes ->
                    indexes[action.fastId]?.let { index ->
                        state.fastList?.get(index)
                    }
                }

                targetFast?.let {
                    // While an ad is showing, only the schedule and channel metadata are updated.
                    // Otherwise program data is dispatched and a debounced info load is queued.
                    when (state.isAdShowing) {
                        true -> dispatchFastSchedule(dispatchFunction, it)
                        false -> dispatchPendingFast(dispatchFunction, it)
                    }
                }
            }
            is PlayerControlAction.PlayerStopAction -> {
                // Switch to the fastId from intent unless it is already the current one
                var fastId = state.intentFastId
                // Intent id 5 with current id 5 does nothing, and intent id 5 with current id 3
                // dispatches FetchFastInfo(5, null). A null intent id does nothing.
                state.fastId?.let {
                    if (fastId == it) fastId = null
                }
                fastId?.let { dispatchFunction(FastAction.FetchFastInfo(it, null)) }
            }
            is ErrorEvent.ErrorRetry -> initFast(dispatchFunction, state.fastId ?: 1)
            is ChildLockEffect.Cancel -> {
                /*
                 Since child lock cancelled, we have to find another FAST channel to play.
                 We replace the channel of next feast in the fast channels list.
                 If the channel is at the bottom, replace it with the first channel.
                  */
                state.fastIndexes?.get(state.fastId)?.let {
                    // With three channels, current index 0 picks index 1, and current index 2
                    // finds nothing at 3, so it falls back to index 0. If the current id is not in
                    // fastIndexes, nothing is dispatched.
                    val fast = state.fastList?.getOrNull(it + 1) ?: state.fastList?.get(0)
                    fast?.let { dispatchPendingFast(dispatchFunction, it) }
                }
            }
            is ChildLockEffect.CheckChildLock -> checkChildLock(dispatchFunction)
            is ChildLockEffect.VerifyInput -> verifyPin(dispatchFunction, action.pin)
        }

        // Every action, handled or not, is passed on, and the chain's result is returned.
        return next.proceed(state, action, dispatchFunction)
    }

    private fun dispatchPendingFast(dispatchFunction: (Action) -> Unit, fast: Fast) {
        // The schedule is updated and program data is dispatched at once, so the UI changes before
        // channel info is loaded.
        scheduleCenter().apply {
            updateFast(
                fast.id,
                fast.scheduleType,
                fast.currentSchedule,
                fast.nextSchedule
            )
            dispatchFastData(dispatchFunction, data)
        }

        // The debounced subscription must exist before onNext, because a PublishSubject does not
        // replay items to later subscribers and the id would otherwise be lost.
        if (debounceDisposable == null) scheduleRetry()
        actionSubject.onNext(Pair(dispatchFunction, fast.id))
    }

    /**
     * Used during ads: it dispatches only index, id, title and current program as
     * UpdateChannelData, with no program data and no info load.
     */
    private fun dispatchFastSchedule(dispatchFunction: (Action) -> Unit, fast: Fast) {
        scheduleCenter().apply {
            updateFast(
                fast.id,
                fast.scheduleType,
                fast.currentSchedule,
                fast.nextSchedule
            )

            data.also {
                dispatchFunction(
                    FastAction.UpdateChannelData(
                        it.fastIndex,
                        it.fastId,
                        it.fastTitle,
                        it.currentProgram
                    )
                )
            }
        }
    }

    /**
     * The result comes back through the callback. SKIP counts as verified, and any other alert
     * type asks the UI to show that alert.
     */
    private fun checkChildLock(dispatchFunction: (Action) -> Unit) =
        gradeManager.checkChildLock { onChildLockAlert(dispatchFunction, it) }

    private fun onChildLockAlert(dispatchFunction: (Action) -> Unit, type: ChildLock.AlertType) =
        when (type) {
            ChildLock.AlertType.SKIP -> dispatchFunction(ChildLockEffect.VerifySuccess)
            else -> dispatchFunction(ChildLockEffect.Show(type))
        }

    private fun initFast(dispatchFunction: (Action) -> Unit, initFastId: Int) {
        fastInfoDisposable?.dispose()
        // zip emits only when both the channel list and the info succeed, and a failure in either
        // goes to the error handler. This subscription goes into the composite, not
        // fastInfoDisposable, so a later loadFastInfo does not cancel it.
        val disposable =
            Single.zip(fastRepo.getAllFasts(),
                fastRepo.getFastInfo(initFastId),
                BiFunction<List<Fast>, FastInfo, Pair<List<Fast>, FastInfo>> { list, info -> Pair(list, info) })
                .observeOn(Schedulers.io())
                .map {
                    val fastList = it.first
                    val fastInfo = it.second
                    // Ids [12, 4, 30] give {12→0, 4→1, 30→2}. With duplicate ids, toMap keeps the
                    // last index.
                    val indexes = fastList.mapIndexed { index, fast ->
                        fast.id to index
                    }.toMap().toMutableMap()
                    Triple(indexes, fastList.toMutableList(), fastInfo)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    val indexes = it.first
                    val fastList = it.second
                    val fastInfo = it.third
                    // The manager receives the list and indexes and then schedules the initial
                    // channel on the main thread. Its data is read afterwards, in the Triple
                    // below.
                    with(scheduleCenter()) {
                        setFasts(indexes, fastList)
                        scheduleFast(
                            initFastId,
                            fastInfo.scheduleType,
                            fastInfo.currentSchedule,
                            fastInfo.nextSchedule
                        )
                    }
                    Triple(indexes to fastList, fastInfo, scheduleCenter().data)
                }
                .subscribe({
                    // Dispatch order is the full list first, then the channel info with index and
                    // position from the manager, then program data.
                    dispatchFunction(FastAction.FetchedFastAll(it.first.first, it.first.second))
                    dispatchFunction(
                        FastAction.FetchedFastInfo(
                            it.third.fastIndex,
                            initFastId,
                            it.second,
                            it.third.currentProgram,
                            it.third.currentPosition,
                            false // Not from reschedule
                        )
                    )
                    dispatchFastData(dispatchFunction, it.third)
                }) {
                    Logger.error(tag, "Fetch FAST channels occur exception.", it)
                    // Failures are mapped to a message and a code and dispatched as
                    // ErrorEvent.Throw after being logged.
                    errorTransformer().toErrorInfo(it).also { error ->
                        dispatchFunction(ErrorEvent.Throw(error.buildDefaultMessage(), error.code))
                    }
                }
        disposable.addTo(compositeDisposable)
    }

    private fun loadFastInfo(
        dispatchFunction: (Action) -> Unit,
        fastId: Int,
        isFromReschedule: Boolean = false,
        onFinish: (() -> Unit)? = null
    ) {
        fastInfoDisposable?.dispose()
        fastInfoDisposable =
            fastRepo.getFastInfo(fastId)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { onFinish?.invoke() }
                .map {
                    scheduleCenter().scheduleFast(
                        fastId,
                        it.scheduleType,
                        it.currentSchedule,
                        it.nextSchedule
                    )
                    Pair(it, scheduleCenter().data)
                }
                .subscribe({
                    // isFromReschedule separates reschedule loads from plain channel fetches in
                    // the dispatched action.
                    dispatchFunction(
                        FastAction.FetchedFastInfo(
                            it.second.fastIndex,
                            fastId,
                            it.first,
                            it.second.currentProgram,
                            it.second.currentPosition,
                            isFromReschedule
                        )
                    )
                    dispatchFastData(dispatchFunction, it.second)
                }) {
                    Logger.error(tag, "Fetch Fast Info by fastId exception.", it)
                    errorTransformer().toErrorInfo(it).also { error ->
                        dispatchFunction(ErrorEvent.Throw(error.buildDefaultMessage(), error.code))
                    }
                }
    }

    private fun reloadFast(dispatchFunction: (Action) -> Unit, fastId: Int) {
        loadFastInfo(dispatchFunction, fastId, true) {
            dispatchFunction(FastAction.FetchedNewSchedule(fastId))
        }
    }

    // Loads the info of the last pending FAST channel once channel switching settles
    private fun scheduleRetry() {
        // debounce emits only after 500 ms with no newer item. Switches 1→2→3 made 200 ms apart
        // therefore load only channel 3, 500 ms after the last switch. The timed debounce emits on
        // the computation scheduler, and loadFastInfo moves its results to the main thread.
        debounceDisposable =
            actionSubject
                .debounce(500, TimeUnit.MILLISECONDS)
                .subscribe { loadFastInfo(it.first, it.second) }
    }

    /**
     * On StopSchedule, only the channel list and its id-to-index map are rebuilt. Errors are only
     * logged, and no error event is dispatched.
     */
    private fun refreshFastChannels(dispatchFunction: (Action) -> Unit) {
        val disposable =
            fastRepo.getAllFasts()
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.toMutableList() }
                .subscribe({
                    val indexes = it.mapIndexed { index, fast ->
                        fast.id to index
                    }.toMap().toMutableMap()
                    dispatchFunction(FastAction.FetchedFastAll(indexes, it))
                }) {
                    Logger.error(tag, "Refresh FAST channels occur exception.", it)
                }
        disposable.addTo(compositeDisposable)
    }

    private fun dispatchFastData(dispatchFunction: (Action) -> Unit, data: ScheduleData) =
        dispatchFunction(FastAction.UpdateProgramData(data))

    private fun verifyPin(dispatchFunction: (Action) -> Unit, pin: String) =
        gradeManager.verifyPin(pin) {
            when (it) {
                true -> dispatchFunction(ChildLockEffect.VerifySuccess)
                else -> dispatchFunction(ChildLockEffect.VerifyError)
            }
        }

    fun dispose() {
        // clear keeps the composite usable afterwards. debounceDisposable is reset to null so the
        // next pending channel change builds a new debounced pipeline.
        compositeDisposable.clear()
        fastInfoDisposable?.dispose()
        debounceDisposable?.dispose()
        debounceDisposable = null
    }
}
