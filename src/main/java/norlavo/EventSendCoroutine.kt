/*
 * Hands one event string straight to the controller's storage for writing.
 */
package norlavo

internal suspend fun ReplayController.sendEvent(it: String) {
    storage.writeEvent(it)
}
