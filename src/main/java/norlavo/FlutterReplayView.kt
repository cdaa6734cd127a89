/*
 * Flutter-backed recorder that gets a fresh id and messenger. Its release() resets processing and
 * detaches the message channel.
 */
package norlavo

internal class FlutterReplayView private constructor(
    private val viewId: Int,
    private val binaryMessengerManager: WebViewMessenger,
    eventStore: EventStoreReference,
    logger: Logger?,
) : EventRecorderBase(viewId, eventStore, logger, Tl.f0_2.c(), Tl.f0_2.a()) {
    /**
     * Public constructor that supplies the next id from IdGenerator and a new WebViewMessenger.
     */
    constructor(eventStore: EventStoreReference, logger: Logger?) : this(IdGenerator.nextId(), WebViewMessenger(), eventStore, logger)

    override fun release() {
        Tl.E0_2.i(coroutineContext)
        eventProcessor.reset()
        logger?.log(ClearFlutterDataMessage(this))

        // "stop" is sent while the messenger is still attached. After that the sink, the
        // "com.amplitude.norlavo" handler and the messenger are cleared.
        binaryMessengerManager.sendMessage("stop")
        binaryMessengerManager.eventSink = null
        binaryMessengerManager.messenger?.setMessageHandler("com.amplitude.norlavo", null)
        binaryMessengerManager.messenger = null
    }

    override fun describe(): String = "FlutterView"
}
