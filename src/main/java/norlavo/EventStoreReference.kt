/*
 * Forwards each event it receives to the Flutter view manager for storage.
 */
package norlavo

internal class EventStoreReference(
    private val ref: FlutterViewManager,
) : (RREvent) -> Unit {
    override fun invoke(event: RREvent) {
        ref.storeEvent(event)
    }
}
