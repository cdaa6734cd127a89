package com.welsavo.app.brivetec.player

import io.reactivex.functions.Consumer

/**
 * Discards every throwable it receives; nothing is logged or rethrown.
 */
internal object ErrorIgnoringConsumer : Consumer<Throwable> {

    /**
     * Consume the given value.
     * @param t the value
     */
    override fun accept(t: Throwable) {
        // Do nothing
    }
}
