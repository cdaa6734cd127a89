/*
 * A pool that hands out player handles by token and type through a callback, takes them back by
 * token, and can be destroyed.
 */
package app.player3

interface PlayerPool {
    fun acquirePlayer(
        token: Int,
        type: Int,
        callback: (PlayerHandle) -> Unit
    )

    fun releasePlayer(token: Int, player: PlayerHandle?)

    fun destroy()

    interface PlayerHandle {
        val player: Any
        val isReleased: Boolean
        val type: Int
        val isPlaying: Boolean

        fun pause()

        fun stop()

        fun release()

        fun play()
    }
}
