/*
 * Gets the WindowManager system service from a_2's context. The cast throws if the lookup returns
 * null.
 */
package norlavo

import android.content.Context
import android.view.WindowManager
import com.amplitude.android.sessionreplay.a_2

internal class WindowManagerProvider(private val norlaVoContext: a_2) : () -> WindowManager {
    override fun invoke(): WindowManager = norlaVoContext.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
}
