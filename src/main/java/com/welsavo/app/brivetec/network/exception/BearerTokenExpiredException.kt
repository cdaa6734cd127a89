package com.welsavo.app.brivetec.network.exception

/**
 * Bearer token is expired.
 */
class BearerTokenExpiredException(message: String) : RuntimeException(message)
