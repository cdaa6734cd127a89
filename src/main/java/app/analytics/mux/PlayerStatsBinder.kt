/*
 * Attaches a PlayerEventListener to the player in a and detaches that same instance in b. The
 * listener wraps each PlaybackException's code, name and extracted cause text in a
 * MuxErrorException for collector.t. It also forwards playWhenReady and the player's playbackState
 * to I_2.g except while the collector reports PLAYING_ADS.
 */
package app.analytics.mux

import Lk.I_2
import Lk.c_2
import Lk.q_2
import Lk.s_2
import Pl.m_2
import androidx.media3.common.PlaybackException
import com.mux.stats.sdk.muxstats.MuxErrorException
import f2.x_2

/**
 * Connects a player with a Mux stats collector.
 */
internal class PlayerStatsBinder<P : x_2> : c_2<P>() {

    /**
     * Kept so that b can pass the exact instance given to e0 on to player.h; it is null when
     * nothing is attached.
     */
    private var playerListener: x_2.d_2? = null

    override fun a(player: P, collector: s_2) {
        super.a(player, collector)
        val listener = PlayerEventListener(collector, player).also {
            player.e0(it)
        }
        playerListener = listener
    }

    override fun b(player: P, collector: s_2) {
        playerListener?.let(player::h)
        playerListener = null
        super.b(player, collector)
    }


    private class PlayerEventListener(
        private val collector: s_2,
        private val player: x_2,
    ) : x_2.d_2 {

        @Suppress("UsePropertyAccessSyntax")
        override fun N() {
            collector.v()
        }

        override fun R(error: PlaybackException) {
            val errorCode = error.a.toString()
            val errorName = error.a()
            // The cause message is split into lines for m_2.H; a missing cause or message, or a
            // null result, yields an empty string.
            val extractedCode = error.cause?.message
                ?.lineSequence()
                ?.let { m_2.H(it) }
                .orEmpty()

            collector.t(
                MuxErrorException(errorCode, errorName, extractedCode))
        }

        override fun l0(playWhenReady: Boolean, reason: Int) {
            // While the collector state is PLAYING_ADS, nothing is forwarded to I_2.g.
            if (collector.l() == q_2.PLAYING_ADS) {
                return
            }
            I_2.g(
                collector, playWhenReady, player.playbackState)
        }
    }
}
