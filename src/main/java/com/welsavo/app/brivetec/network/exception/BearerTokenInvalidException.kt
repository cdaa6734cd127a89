/*
 * Runtime exception for an invalid bearer token, optionally wrapping the exception that caused it.
 */
package com.welsavo.app.brivetec.network.exception

class BearerTokenInvalidException : RuntimeException {

    constructor(message: String) : super(message)

    constructor(message: String, throwable: Exception) : super(message, throwable)
}
