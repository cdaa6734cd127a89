/*
 * Calls onRequest on a fixed interval until onResponse accepts a result, the timeout passes, or an
 * error is refused a retry. start adds two subscriptions to one CompositeDisposable: the polling
 * stream, and a one-shot timer that disposes everything after timeout milliseconds. Once dispose
 * has run, the composite stays disposed and disposes anything added later, so a stopped Poller
 * cannot poll again. Timing out calls neither onFinish nor onErrorFinish.
 */
package polling

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.ext.addTo
import app.logging.Logger
import java.util.concurrent.TimeUnit

class Poller<T : Any>(
    private val interval: Long,
    private val timeout: Long,
    private val onRequest: () -> Observable<T>,
    private val onResponse: (T) -> Boolean,
    private val onErrorToRetry: ((Throwable) -> Boolean)?,
    private val onFinish: ((T) -> Unit)?,
    private val onErrorFinish: ((Throwable) -> Unit)?,
) {
    private val TAG = Poller::class.java.simpleName

    private val disposables = CompositeDisposable()

    fun start() {
        startInterval()
        startTimeout()
    }

    fun dispose() {
        disposables.dispose()
        disposables.clear()
    }

    private fun startInterval() {
        // The first tick comes at 0 ms, so a request goes out at once. flatMap lets a slow request
        // overlap later ticks, and every item a request emits reaches handleResponse.
        Observable.interval(0L, interval, TimeUnit.MILLISECONDS)
            .flatMap { requestOnTick() }
            .retryWhen { it.flatMapWithRetry() }
            .subscribe(::notifyNext, ::notifyFinish)
            .addTo(disposables)
    }

    /**
     * Emits once after timeout milliseconds, and the dispose it triggers ends polling with no
     * callback.
     */
    private fun startTimeout() {
        Observable
            .fromCallable { Unit }
            .delay(timeout, TimeUnit.MILLISECONDS)
            .subscribe { dispose() }
            .addTo(disposables)
    }

    private fun requestOnTick() = onRequest()

    // Waits one interval before retrying; stops polling when the error must not be retried.
    private fun Observable<Throwable>.flatMapWithRetry(): Observable<Long> {
        // A null onErrorToRetry retries every error. A retry resubscribes the whole interval
        // stream after one interval, so ticks restart from 0 and a request follows at once.
        return this
            .flatMap { error: Throwable ->
                if (onErrorToRetry?.invoke(error) == false) {
                    return@flatMap Observable.error<Long>(error)
                }
                Observable.timer(interval, TimeUnit.MILLISECONDS)
            }
    }

    /**
     * Disposes before calling onFinish, so once a response is accepted no later tick reaches
     * onResponse.
     */
    private fun handleResponse(response: T): T {
        if (onResponse(response)) {
            dispose()
            onFinish?.invoke(response)
        }
        return response
    }

    private fun notifyNext(mixed: T) {
        handleResponse(mixed)
    }

    /**
     * Receives errors the retry rule refused, logs them, then passes them to onErrorFinish if one
     * was given.
     */
    private fun notifyFinish(error: Throwable) {
        Logger.e(TAG, "polling interrupted cause by unexpected exception.", error)
        onErrorFinish?.invoke(error)
    }

    companion object
}
