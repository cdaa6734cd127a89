/*
 * RxJava consumer that accepts any ApiResponse and discards it unread.
 */
package com.welsavo.app.brivetec.player

import api.model5.ApiResponse
import io.reactivex.functions.Consumer

internal object ResponseConsumer : Consumer<ApiResponse<*>> {

    override fun accept(t: ApiResponse<*>) {
        // Do nothing
    }
}
