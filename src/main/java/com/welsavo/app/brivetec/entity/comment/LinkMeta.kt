/*
 * Serializable pair of prev and next strings, carried in each PagingResponse.
 */
package com.welsavo.app.brivetec.entity.comment

import java.io.Serializable

data class LinkMeta(
        val prev: String,
        val next: String
) : Serializable
