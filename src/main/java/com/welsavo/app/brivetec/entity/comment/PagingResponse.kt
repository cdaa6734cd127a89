/*
 * Generic serializable page wrapper; the out variance lets a response of Comment be used where one
 * of Message is expected.
 */
package com.welsavo.app.brivetec.entity.comment

import java.io.Serializable

data class PagingResponse<out T>(
        val data: List<T>,
        val paging: PagingMeta,
        val links: LinkMeta
) : Serializable
