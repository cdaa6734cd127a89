/*
 * Sends string messages to Flutter as UTF-8 bytes in a direct buffer on a fixed channel name.
 * Calls are dropped until a messenger has been assigned.
 */
package norlavo

import android.view.View
import io.flutter.plugin.common.BinaryMessenger
import java.nio.ByteBuffer

internal class WebViewMessenger {
    var messenger: BinaryMessenger? = null
    var handler: MessengerHandler? = null

    fun attachView(view: View) {
        // Intentionally empty.
    }

    fun sendMessage(message: String) {
        if (messenger != null) {
            val bytes = message.toByteArray(Charsets.UTF_8)
            val buffer = ByteBuffer.allocateDirect(bytes.size)
            buffer.put(bytes)
            messenger?.send(
                "com.amplitude.norlavo",
                buffer,
            )
        }
    }
}
