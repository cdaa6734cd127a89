/*
 * One serializable version of a message's content, stamped with a Date and an ip string; Message
 * keeps a list of these.
 */
package com.welsavo.app.brivetec.entity.comment

import java.io.Serializable
import java.util.Date

data class VersionedContent(
        val content: String,
        val attach: String,
        val createdAt: Date,
        val ip: String
) : Serializable
