/*
 * Base for relay stages: subscribe filters the shared subject with matches, casts matching events
 * unchecked to INPUT, and pushes each transform output back into the same subject for other
 * transmitters.
 */
package app.transmitter2

import android.annotation.SuppressLint
import app.eventbus.BaseEvent
import io.reactivex.rxjava3.subjects.PublishSubject

abstract class Transmitter<INPUT : Any, OUTPUT : BaseEvent> {

    protected var worker: PublishSubject<Any>? = null
        private set

    @SuppressLint("CheckResult")
    fun subscribe(worker: PublishSubject<Any>) {

        this.worker = worker

        worker
            .filter { matches(it) }
            .map { it as INPUT }
            .subscribe { input ->
                transform(input).forEach(worker::onNext)
            }
    }

    abstract fun matches(event: Any): Boolean
    abstract fun transform(event: INPUT): List<OUTPUT>
}
