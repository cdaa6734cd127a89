/*
 * Serializable value that groups one category's id and name with its FAQ entries.
 */
package com.welsavo.app.brivetec.entity.faq

import java.io.Serializable

data class Faq(
        val categoryId: Int,
        val categoryName: String,
        val details: List<FaqDetail>
) : Serializable
