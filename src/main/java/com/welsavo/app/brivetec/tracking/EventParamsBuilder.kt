package com.welsavo.app.brivetec.tracking

import android.os.Bundle

/** An analytics event's parameters, gathered into a Bundle. */
class EventParamsBuilder {
    private val bundle = Bundle()

    fun put(key: String, value: String): EventParamsBuilder = apply { bundle.putString(key, value) }

    fun build(): Bundle = bundle
}
