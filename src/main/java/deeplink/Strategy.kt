package deeplink

/**
 * One way of opening what a notification names; [DeepLinkProcessor.handleNotificationIntent]
 * picks at most one and runs it.
 */
interface Strategy {
    fun execute()
}
