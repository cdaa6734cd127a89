/*
 * Serializable, immutable recommendation group carrying drama ids, resolved drama details and an
 * order value.
 */
package com.welsavo.app.brivetec.entity.recommendation

import app.drama3.DramaDetail
import java.io.Serializable

data class Recommendation(
    val title: String,
    val type: String,
    val groupId: String,
    val order: Int,
    val dramaIds: List<String>,
    val dramas: List<DramaDetail>,
    val resultType: String
) : Serializable
