/*
 * Serializable clip type whose vodType picks the tracking label.
 */
package com.welsavo.app.brivetec.entity.clips

import java.io.Serializable

data class ClipsClass(
    val epsId: Int,
    val vodType: String
) : Serializable {

    fun isEps(): Boolean {
        return this.vodType == "eps"
    }

    /**
     * Returns "episode" only when vodType is exactly "eps", so "EPS" or any other value yields
     * "behind_the_scenes".
     */
    fun traceVideoType(): String {
        return if (isEps()) {
            "episode"

        } else {
            "behind_the_scenes"
        }
    }
}
