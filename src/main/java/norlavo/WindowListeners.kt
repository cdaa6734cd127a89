/*
 * Holds the pre-draw, global-layout and touch listeners together with the window they were created
 * for.
 */
package norlavo

import android.view.ViewTreeObserver
import android.view.Window

internal class WindowListeners(
    val drawListener: ViewTreeObserver.OnPreDrawListener,
    val layoutListener: ViewTreeObserver.OnGlobalLayoutListener,
    val touchListener: TouchListener,
    val window: Window
)
