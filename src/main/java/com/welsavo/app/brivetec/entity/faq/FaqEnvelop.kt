/*
 * Serializable wrapper that pairs the category groups with a separate commons list of entries.
 */
package com.welsavo.app.brivetec.entity.faq

import java.io.Serializable

data class FaqEnvelop(
        val faqs: List<Faq>,
        val commons: List<FaqDetail>
) : Serializable
