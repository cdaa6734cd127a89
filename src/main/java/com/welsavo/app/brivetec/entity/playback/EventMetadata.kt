package com.welsavo.app.brivetec.entity.playback

import java.io.Serializable

/**
 * Java serialization fails at runtime unless the wrapped data is itself serializable.
 */
data class EventMetadata<T>(private val data: T) : Serializable {

    // Returns the payload cast to whatever type the caller expects.
    @Suppress("UNCHECKED_CAST", "TYPE_PARAMETER_SHADOWS")
    fun <T> getData(): T = data as T
}
