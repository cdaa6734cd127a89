/*
 * Holds three optional tracking labels, all null by default, and is Serializable.
 */
package app.index

import java.io.Serializable

data class RecommendationV2Tracking(
    val resultType: String? = null,
    val groupType: String? = null,
    val logicType: String? = null,
) : Serializable
