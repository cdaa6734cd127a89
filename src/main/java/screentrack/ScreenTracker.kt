package screentrack

/**
 * The screen a player was opened from (its name and id, each may be missing), for tracking.
 */
class ScreenTracker {

    var sourceScreenName: String? = null
        private set
    var sourceScreenId: String? = null
        private set

    fun setSource(name: String?, id: String?) {
        sourceScreenName = name
        sourceScreenId = id
    }
}
