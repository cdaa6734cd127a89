package watchtime

/**
 * Counts the seconds of playback watched: the player calls record() once for each second that
 * plays through.
 */
class WatchTimeRecorder {

    @Volatile
    var watchedSeconds = 0L
        private set

    val watchedMillis: Long
        get() = watchedSeconds * 1000L

    @Synchronized
    fun record() {
        watchedSeconds++
    }
}
