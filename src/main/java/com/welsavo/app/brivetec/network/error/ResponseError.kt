package com.welsavo.app.brivetec.network.error

/**
 * Common type for all API response error
 */
open class ResponseError(message: String, private val code: Int) : RuntimeException(message)
