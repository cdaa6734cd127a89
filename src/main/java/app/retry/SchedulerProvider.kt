package app.retry

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The scheduler the repositories subscribe their network calls on.
 */
object SchedulerProvider {
    fun io(): Scheduler = Schedulers.io()
}
