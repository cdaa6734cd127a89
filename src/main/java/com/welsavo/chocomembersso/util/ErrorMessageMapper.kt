package com.welsavo.chocomembersso.util

import com.google.gson.JsonParser
import retrofit2.HttpException

/**
 * The text a member screen shows for a failed request: the server's own message (the "message" or
 * "error" of its error body), else the error's.
 */
object ErrorMessageMapper {

    @JvmStatic
    fun toMessage(e: Throwable): String {
        if (e is HttpException) {
            val body = runCatching { e.response()?.errorBody()?.string()?.let { JsonParser.parseString(it).asJsonObject } }.getOrNull()
            val message = body?.get("message")?.takeIf { it.isJsonPrimitive } ?: body?.get("error")?.takeIf { it.isJsonPrimitive }
            if (message != null) return message.asString
        }
        return e.message.orEmpty()
    }

    @JvmStatic
    fun map(e: Throwable): String = toMessage(e)
}
