/*
 * Builds the log text stating whether hardware-accelerated rendering is used.
 */
package norlavo

internal class HardwareAccelerationMessage(private val renderer: BitmapInfo) : () -> String {
    override fun invoke(): String = "Using hardware acceleration for rendering: ${renderer.hardwareAccelerated}"
}
