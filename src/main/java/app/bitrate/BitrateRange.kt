/*
 * Base class holding a bitrate floor and ceiling, 380 and 1500 by default, and clamping values
 * into that range.
 */
package app.bitrate

abstract class BitrateRange(
    private val minimumBitrate: Int = 380,
    private val maximumBitrate: Int = 1500
) {

    open fun getMinimumBitrate(): Int {
        return minimumBitrate
    }

    open fun getMaximumBitrate(): Int {
        return maximumBitrate
    }

    /**
     * 將位元率限制在最小與最大位元率之間
     */
    open fun coerceBitrate(bitrate: Int): Int {
        // Reads bounds through the open getters, so subclass overrides apply; with defaults, 200
        // gives 380 and 2000 gives 1500.
        return when {
            bitrate < getMinimumBitrate() -> getMinimumBitrate()
            bitrate > getMaximumBitrate() -> getMaximumBitrate()
            else -> bitrate
        }
    }
}
