/*
 * Holds a serializable group of channels with banner and leaderboard artwork. Each swatch color is
 * read through its own getter, which returns a fixed default when TextUtils.isNotEmpty rejects the
 * stored string.
 */
package com.welsavo.app.brivetec.entity.channel

import util.TextUtils
import java.io.Serializable

data class ChannelGroup(
        val type: String,
        val id: Int,
        val name: String,
        val description: String,
        val bannerUrl: String,
        private val bannerSwatchColorString: String,
        val leaderBoardUrl: String,
        private val leaderBoardSwatchColorString: String,
        val channels: List<Channel>
) : PlacementItem, Serializable {

    // Falls back to a fully transparent color
    fun getBannerSwatchColorString(): String =
        if (TextUtils.isNotEmpty(bannerSwatchColorString))
            bannerSwatchColorString
        else "#00000000"

    /**
     * Applies the same fallback rule as the banner getter: a non-empty stored value is returned
     * unchanged.
     */
    fun getLeaderBoardSwatchColorString(): String =
        if (TextUtils.isNotEmpty(leaderBoardSwatchColorString))
            leaderBoardSwatchColorString
        else "#00000000"
}
