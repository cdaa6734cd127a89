/*
 * Holds an overlay's dependencies and precomputes device values: a window manager, a coroutine
 * scope on the IO dispatcher, touch slop and density. A 48dp bitmap from a color resource is built
 * lazily, and titleState holds a Compose-observable title that starts as null.
 */
package overlay3

import android.app.Application
import android.view.ViewConfiguration
import android.view.WindowManager
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.platform.DeviceInfo
import app.brivetec.player.FidStore
import app.router.DispatcherProvider
import app.settings.preference.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

class OverlayHost(
    app: Application,
    preference: Preferences,
    fidStore: FidStore,
    appInfoProvider: DeviceInfo,
    dispatcherProvider: DispatcherProvider,
) {

    private val application: Application = app
    private val preference: Preferences = preference
    private val fidStore: FidStore = fidStore
    private val appInfoProvider: DeviceInfo = appInfoProvider

    /**
     * getSystemService may return null, so every use must handle a missing window manager.
     */
    private val windowManager: WindowManager? = app.getSystemService(WindowManager::class.java)
    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the others in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.ioDispatcher)

    /**
     * Pixel distance a touch must move before it counts as a drag.
     */
    private val touchSlop = ViewConfiguration.get(app).scaledTouchSlop

    private val density: Float = app.resources.displayMetrics.density

    /**
     * Built on first access, then the same bitmap is reused.
     */
    private val imagePainter: ImageBitmap by lazy { createImagePainter() }
    private val titleState = mutableStateOf<String?>(null)

    private fun createImagePainter(): ImageBitmap {
        // Density 2.0 gives 96 px; toInt truncates, so density 1.33 gives 63.84, stored as 63.
        val sizePx = (48 * density).toInt()

        // The !! throws if the resource yields no drawable.
        val drawable = ContextCompat.getDrawable(application, R.color.white)!!

        return drawable.toBitmap(
            width = sizePx,
            height = sizePx,
        ).asImageBitmap()
    }

    companion object
}
