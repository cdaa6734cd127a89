package com.welsavo.app.brivetec.player

import com.welsavo.app.brivetec.network.api.model.ApiResponse
import io.reactivex.functions.Consumer

internal object ResponseConsumer : Consumer<ApiResponse> {

    /**
     * Ignores the response; nothing is read from the ApiResponse.
     */
    override fun accept(t: ApiResponse) {
        // Do nothing
    }
}
