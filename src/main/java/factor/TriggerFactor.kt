package factor

/**
 * One player position update, as TriggerManager hands it to each trigger (the values of
 * PlayerWrapper.PositionListener, in its order).
 */
class TriggerFactor(
    @JvmField val position: Long,
    @JvmField val bufferedPosition: Long,
    @JvmField val duration: Long,
    @JvmField val bufferedPercentage: Long,
    @JvmField val totalBufferedDuration: Long,
    @JvmField val currentLiveOffset: Long,
    @JvmField val idleOrUnknownDuration: Boolean,
) {
    /**
     * The time played into the current item.
     */
    @JvmField
    val elapsed: Long = position

    /**
     * The wall-clock time of the frame playing: now minus how far playback is behind live.
     */
    @JvmField
    val eventTime: Long = System.currentTimeMillis() - currentLiveOffset

    /**
     * The names the dradelix triggers and the watch-record action read the same values under.
     */
    val positionMillis: Long get() = position
    val durationMillis: Long get() = duration
    val playedMillis: Long get() = elapsed
    val isLive: Boolean get() = idleOrUnknownDuration
}
