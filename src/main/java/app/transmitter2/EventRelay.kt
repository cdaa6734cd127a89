/*
 * Shared event hub where transmitters attach to one PublishSubject; touch details pushed in are
 * logged, then passed to every attached transmitter.
 */
package app.transmitter2

import io.reactivex.rxjava3.subjects.PublishSubject
import app.logging.Logger
import ui.touch.TouchDetailEvent

open class EventRelay {

    val subject: PublishSubject<Any> = PublishSubject.create()

    fun connect(transmitter: Transmitter<*, *>){
        transmitter.subscribe(subject)
    }

    fun sendTouchDetail(touchDetailEvents: TouchDetailEvent) {
       Logger.d("TAG", " translatetranslate : $touchDetailEvents ")
       subject.onNext(touchDetailEvents)
    }

}
