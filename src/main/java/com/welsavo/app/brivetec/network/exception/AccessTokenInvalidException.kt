/*
 * Runtime exception whose message always starts with "Access token invalid."
 */
package com.welsavo.app.brivetec.network.exception

class AccessTokenInvalidException(message: String) : RuntimeException("Access token invalid. $message")
