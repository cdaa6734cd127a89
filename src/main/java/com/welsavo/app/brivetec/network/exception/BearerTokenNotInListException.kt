package com.welsavo.app.brivetec.network.exception

/**
 * Bearer token is not in the list.
 */
class BearerTokenNotInListException(message: String) : RuntimeException(message)
