/*
 * Serializable paging numbers that travel beside the data list in a PagingResponse.
 */
package com.welsavo.app.brivetec.entity.comment

import java.io.Serializable

data class PagingMeta(
        val count: Int,
        val limit: Int,
        val offset: Int,
        val total: Int
) : Serializable
