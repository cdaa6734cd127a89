/*
 * Holds a numeric id and name; Serializable lets it pass through Intent extras or bundles.
 */
package com.welsavo.app.brivetec.entity.mission

import java.io.Serializable

data class MissionDrama(
        val id: Int,
        val name: String
) : Serializable
