package buildinfo

/**
 * Base of the app's analytics events (app.version.BaseVersionInfo): an event type with its event
 * and user properties. The analytics client turns it into an Amplitude event when it is tracked.
 */
open class BaseInfo {

    @set:JvmName("assignEventName")
    var eventName: String? = null

    @set:JvmName("assignEventProperties")
    var eventProperties: Map<String, Any?>? = null

    @set:JvmName("assignUserProperties")
    var userProperties: Map<String, Any?>? = null

    fun setEventType(eventType: String) {
        eventName = eventType
    }

    fun setEventProperties(properties: Map<String, Any?>?) {
        eventProperties = properties
    }

    fun setUserProperties(properties: Map<String, Any?>?) {
        userProperties = properties
    }
}
