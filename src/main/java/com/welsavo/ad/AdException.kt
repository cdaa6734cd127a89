package com.welsavo.ad

/**
 * An ad that failed to load, show or play: the ad source's error code and message, as the loaders
 * pass them to their callbacks.
 */
class AdException(val code: Int, message: String?) : Exception(message)
