/*
 * Holds a token and its expiry timestamp, and is Serializable.
 */
package com.welsavo.app.brivetec.entity.fentevia

import java.io.Serializable

data class Uid2(
        val token: String,
        val expiredTimestampSecond: Long
) : Serializable
