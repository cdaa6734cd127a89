/*
 * Serializable value for one FAQ entry: an id, a title and its description text.
 */
package com.welsavo.app.brivetec.entity.faq

import java.io.Serializable

data class FaqDetail(
        val id: Int,
        val title: String,
        val description: String
) : Serializable
