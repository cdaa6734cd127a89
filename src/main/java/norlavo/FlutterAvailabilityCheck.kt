/*
 * Returns true only if the FlutterView class loads; any loading failure yields false.
 */
package norlavo

internal object FlutterAvailabilityCheck : () -> Boolean {
    override fun invoke(): Boolean {
        return try {
            Class.forName("io.flutter.embedding.android.FlutterView")
            true
        } catch (e: Throwable) {
            false
        }
    }
}
