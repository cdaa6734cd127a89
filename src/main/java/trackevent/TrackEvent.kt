package trackevent

/**
 * The record the comment screens track when a member posts: the series, the text and what was done.
 */
class TrackEvent {
    var dramaId: String = ""
        private set
    var dramaName: String = ""
        private set
    var message: String = ""
        private set
    var type: String = ""
        private set
    var action: String = ""
        private set
    var category: String = ""
        private set

    fun setDramaId(value: String) { dramaId = value }
    fun setDramaName(value: String) { dramaName = value }
    fun setMessage(value: String) { message = value }
    fun setType(value: String) { type = value }
    fun setAction(value: String) { action = value }
    fun setCategory(value: String) { category = value }
    fun setPreference(value: String) { category = value }
}
