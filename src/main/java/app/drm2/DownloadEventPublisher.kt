/*
 * Broadcasts download lifecycle events for drama episodes to Rx subscribers through one shared
 * subject. Each emit method wraps its arguments in an Event with a fixed numeric type code and
 * pushes it synchronously on the caller's thread. Subscribers get only events emitted after they
 * subscribe. Completion additionally posts a DownloadCompleteEvent to the event receiver.
 */
package app.drm2

import android.content.Context
import app.event2.DownloadCompleteEvent
import com.welsavo.tracker.EventReceiver
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class DownloadEventPublisher(
    private val eventReceiver: EventReceiver,
    context: Context
) {
    /**
     * A PublishSubject keeps no history, so a late subscriber misses any start or progress event
     * sent before it subscribed.
     */
    private val eventSubject: PublishSubject<Event> = PublishSubject.create()

    data class Event(
        val type: Int,
        val dramaId: String,
        val episodeId: Int,
        val progress: Int,
        val isRenewSuccess: Boolean = false,
        val error: Exception? = null
    ) {
        // Matches on dramaId alone, so events for every episode of that drama return true.
        fun isSameDrama(dramaId: String): Boolean {
            return dramaId == this.dramaId
        }
    }

    /**
     * The return type is Observable, so callers cannot call onNext on it without a cast.
     */
    fun getEvents(): Observable<Event> {
        return eventSubject
    }

    fun emitStart(dramaId: String, episodeId: Int) {
        eventSubject.onNext(
            Event(
                1,
                dramaId,
                episodeId,
                0
            )
        )
    }

    fun emitPause(dramaId: String, episodeId: Int) {
        eventSubject.onNext(
            Event(
                2,
                dramaId,
                episodeId,
                0
            )
        )
    }

    fun emitProgress(dramaId: String, episodeId: Int, progress: Int) {
        eventSubject.onNext(
            Event(
                3,
                dramaId,
                episodeId,
                progress
            )
        )
    }

    fun emitRenew(dramaId: String, episodeId: Int) {
        eventSubject.onNext(
            Event(
                5,
                dramaId,
                episodeId,
                0
            )
        )
    }

    fun emitRenewResult(
        dramaId: String,
        episodeId: Int,
        isSuccess: Boolean,
        error: Exception?
    ) {
        eventSubject.onNext(
            Event(
                6,
                dramaId,
                episodeId,
                0,
                isSuccess,
                error
            )
        )
    }

    /**
     * isRenewSuccess stays at its default of false, so only type and error separate this event
     * from a failed renew result.
     */
    fun emitError(dramaId: String, episodeId: Int, error: Exception?) {
        eventSubject.onNext(
            Event(
                -1,
                dramaId,
                episodeId,
                0,
                error = error
            )
        )
    }

    /**
     * Progress is set to 100 here. The subject emits first, and the separate completion event is
     * posted to the receiver afterwards.
     */
    fun emitComplete(dramaId: String, episodeId: Int) {
        eventSubject.onNext(
            Event(
                4,
                dramaId,
                episodeId,
                100
            )
        )
        eventReceiver.post(
            DownloadCompleteEvent()
        )
    }

    companion object {
        const val QUEUE_SIZE = 8
    }
}
