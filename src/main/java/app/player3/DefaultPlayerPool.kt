package app.player3

import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.media3.exoplayer.ExoPlayer

import com.google.common.collect.HashBiMap
import com.google.common.collect.Maps

import java.util.Collections
import java.util.LinkedList
import java.util.Queue

/**
 * This is the default implementation of [PlayerPool].
 * The maximum number of players in the pool is specified.
 *
 * If there are no players available, the player request is retried later
 * for as long as its request token is still pending.
 */
class DefaultPlayerPool(
    private val maxPoolSize: Int,
    playerFactories: List<PlayerFactory>
) : PlayerPool {
    /**
     * Once true, every entry point except destroy throws IllegalStateException.
     */
    private var destroyed = false
    /**
     * Off by default; it gates logDebug only, and warnings always log.
     */
    private var debugLogging = false
    private val tag: String = "DefaultPlayerPool"

    interface PlayerFactory {
        val type: Int

        fun createPlayer(): PlayerPool.PlayerHandle
    }

    // Released player indices per player type; may hold null for a player that was not in the pool.
    private val typeQueues = mutableMapOf<Int, Queue<Int?>>()
    /**
     * A bimap lets releasePlayer turn a handle back into its index via inverse(); keys run from 0
     * until size.
     */
    private val activePlayers = Maps.synchronizedBiMap(HashBiMap.create<Int, PlayerPool.PlayerHandle>())
    /**
     * Tokens of requests not yet served; removing one stops its retries.
     */
    private val pendingTokens = Collections.synchronizedSet(HashSet<Int>())
    private val factoriesByType = mutableMapOf<Int, PlayerFactory>()

    /**
     * Retries are posted to the main looper, so a delayed callback runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    init {
        playerFactories.forEach { factory ->
            factoriesByType[factory.type] = factory
            typeQueues[factory.type] = LinkedList()
        }
    }

    private fun tryAcquirePlayer(
        token: Int,
        type: Int,
        callback: (PlayerPool.PlayerHandle) -> Unit
    ) {
        checkNotDestroyed()
        // A missing token means the request was served or cancelled by releasePlayer or destroy.
        if (!pendingTokens.contains(token)) {
            Log.w(tag, "Failed to find the request token ($token) for acquiring the player.")
            return
        }
        // Guava's synchronized bimap locks on itself, so this block shares the map's own lock; the
        // lock is reentrant when reached from acquirePlayer.
        synchronized(activePlayers) {
            val availablePlayers = typeQueues[type]
            // If there are no available players in the queue for the given type
            // and the maximum number of players has not been reached,
            // create a new player and add it to the active players pool.
            if (availablePlayers.isNullOrEmpty()) {
                if (activePlayers.size < maxPoolSize) {
                    // The type must have a registered factory, otherwise !! throws
                    // NullPointerException.
                    val factory = factoriesByType[type]!!
                    // The new key is the current size: with players 0 and 1 active, the new one
                    // gets 2.
                    factory.createPlayer().also { player ->
                        activePlayers[activePlayers.size] = player
                        logDebug("Player instance created, current number of active players:${activePlayers.size}. (Player: $player")
                        callback.invoke(player)
                        pendingTokens.remove(token)
                    }
                } else {
                    // Otherwise, retry the request later while its token is still pending.
                    if (pendingTokens.contains(token)) {
                        logDebug("Player request enqueued for token ($token).")
                        // Retried every 500 ms until a player frees up or the token is removed.
                        handler.postDelayed(
                            { tryAcquirePlayer(token, type, callback) },
                            500L
                        )
                    }
                }
            } else {
                // The longest-released index is reused first. A null index finds no player, so the
                // callback is skipped but the token is still consumed.
                availablePlayers.remove().also { playerIndex ->
                    activePlayers[playerIndex].also { availablePlayer ->
                        logDebug("Token ($token) has acquired an available player. (Player: $availablePlayer)")
                        if (availablePlayer != null) {
                            callback.invoke(availablePlayer)
                        }
                        pendingTokens.remove(token)
                    }
                }
            }
        }
    }

    private fun allPlayersReleased(): Boolean {
        var releasedPlayerCount = 0
        typeQueues.forEach { (type, queue) ->
            releasedPlayerCount += queue.size
        }
        // True when every active index sits in some queue, e.g. 3 players and 3 queued indices.
        return releasedPlayerCount == activePlayers.size
    }

    private fun checkNotDestroyed() {
        if (destroyed) {
            throw IllegalStateException("The player pool has been destroyed.")
        }
    }

    private fun logDebug(msg: String) {
        if (debugLogging) {
            Log.i(tag, msg)
        }
    }

    /**
     * Release the player to the pool and remove the corresponding request token.
     */
    override fun releasePlayer(token: Int, player: PlayerPool.PlayerHandle?) {
        checkNotDestroyed()
        synchronized(activePlayers) {
            pendingTokens.remove(token)
            // A handle that is already released is neither stopped nor queued; a null player only
            // cancels the token.
            if (player?.isReleased == false) {
                player.stop()
                // The index is queued under the handle's own type, so it must equal its factory's
                // type.
                val type = player.type
                val index = activePlayers.inverse()[player]
                typeQueues[type]?.add(index)
                logDebug("Token ($token) has released the player. ($player)")
            }
        }
    }

    /**
     * Release all players in the pool.
     */
    override fun destroy() {
        if (!allPlayersReleased()) {
            Log.w(tag, "Warning: Some players being destroyed in the pool are still in use.")
        }
        // Cleared first so that no posted retry serves a request while players are torn down.
        pendingTokens.clear()
        handler.removeCallbacksAndMessages(null)
        synchronized(activePlayers) {
            // The range is fixed when the loop starts, so removals don't shrink it: 3 players
            // visit 0, 1 and 2.
            for (index in 0 until activePlayers.size) {
                val player = activePlayers[index]
                player?.release()
                activePlayers.remove(index)
            }
            typeQueues.values.forEach { queue ->
                queue.clear()
            }
        }
        logDebug("All players have been destroyed.")
    }

    /**
     * Acquire an available player. Note that there are two scenarios:
     * - A released player of the type is available, or the pool is not full and a new
     * player will be created; the client receives a callback immediately.
     * - Otherwise, the acquisition request will be retried and the corresponding
     * player will be acquired when it becomes available.
     */
    override fun acquirePlayer(
        token: Int,
        type: Int,
        callback: (PlayerPool.PlayerHandle) -> Unit
    ) {
        checkNotDestroyed()
        synchronized(activePlayers) {
            // Added before trying, since tryAcquirePlayer drops any token it cannot find.
            pendingTokens.add(token)
            tryAcquirePlayer(token, type, callback)
        }
    }

    fun setDebugLogging(enabled: Boolean) {
        debugLogging = enabled
    }

    class ExoPlayerWrapper(
        private val exoPlayer: ExoPlayer,
        private val name: String
    ) : PlayerPool.PlayerHandle {
        override val player: Any = exoPlayer
        override val isReleased: Boolean
            get() = exoPlayer.isReleased
        /**
         * Fixed at 1; releasePlayer queues this wrapper's index under this type.
         */
        override val type: Int = 1
        /**
         * After release, reports false instead of querying the player.
         */
        override val isPlaying: Boolean
            get() {
                if (isReleased) {
                    return false
                }
                return exoPlayer.isPlaying
            }

        override fun pause() {
            if (isReleased) {
                return
            }
            exoPlayer.pause()
        }

        override fun play() {
            if (isReleased) {
                return
            }
            exoPlayer.play()
        }

        /**
         * Pauses and stops before releasing, without checking isReleased first.
         */
        override fun release() {
            exoPlayer.pause()
            exoPlayer.stop()
            exoPlayer.release()
        }

        override fun stop() {
            if (isReleased) {
                return
            }
            exoPlayer.stop()
            exoPlayer.clearMediaItems()
        }
    }
}
