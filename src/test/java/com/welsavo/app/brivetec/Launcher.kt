package com.welsavo.app.brivetec

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.brivetec.player.profile
import app.common.Base64Decryptor
import app.platform.EnvInfoProvider
import backend.BackendServer
import com.welsavo.app.brivetec.database.BriveTecDatabase
import com.welsavo.app.brivetec.ui.splash.SplashFragment
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.security.SecureRandom
import java.util.Base64
import java.time.Duration

/**
 * Starts the program under Robolectric as a person does: the manifest's launcher activity, through
 * the application the manifest names.
 */
object Launcher {

    /** Starts the backend replacement on loopback and points the app's server setting at it. */
    fun startBackend(): BackendServer {
        val backend = BackendServer().start()
        EnvInfoProvider.server = backend.url.toHttpUrl()
        return backend
    }

    /**
     * The app's settings that a run gives before App starts: the payload keys the backend replacement
     * encrypts with, and the keys and paths of the analytics client, the feature flags, the action log and the
     * operation log.
     */
    fun runSettings() {
        listOf("default", "episode", "decryptKey", "decryptionKey").forEach {
            Base64Decryptor.keys[it] = Base64.getEncoder().encodeToString(ByteArray(16).also(SecureRandom()::nextBytes))
        }
        EnvInfoProvider.analyticsApiKey = "run"
        EnvInfoProvider.experimentDeploymentKey = "run"
        EnvInfoProvider.actionLogApiKey = "run"
        EnvInfoProvider.actionLogTokenPath = "action-log/token"
        EnvInfoProvider.actionLogTargetPath = "action-log/records"
        EnvInfoProvider.actionLogSchema = "run"
        EnvInfoProvider.operationLogTargetPath = "operation-log/events"
        EnvInfoProvider.operationLogVersion = "run"
    }

    /**
     * Parse's start settings (App starts Parse when they are given): its application id, client key and the path
     * on the server of its API. The SDK starts once per process, so only a run that starts App once gives them
     * (the start command), or a test that closes Parse after each test.
     */
    fun parseSettings() {
        EnvInfoProvider.parseApplicationId = "run"
        EnvInfoProvider.parseClientKey = "run"
        EnvInfoProvider.parseServerPath = "parse/"
    }

    /** Launches the manifest's MAIN/LAUNCHER activity and runs the main looper for [settle]. */
    fun launch(settle: Duration = Duration.ofSeconds(5)): ActivityController<out Activity> {
        val app = RuntimeEnvironment.getApplication()
        val intent = requireNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName)) {
            "the manifest declares no launcher activity"
        }
        val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val controller = Robolectric.buildActivity(activityClass, intent).setup()
        shadowOf(Looper.getMainLooper()).idleFor(settle)
        // The splash's player reports its end on its own threads, in real time: the start settles once it is gone.
        val fragments = (controller.get() as? FragmentActivity)?.supportFragmentManager
        val deadline = System.currentTimeMillis() + 20_000
        while (fragments?.findFragmentByTag(SplashFragment::class.java.name) != null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        return controller
    }

    /** The root views of all windows on screen, the bottom one first. */
    fun rootViews(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return (field.get(instance) as List<View>).toList()
    }

    /** The texts of the visible text views of all windows, in drawing order. */
    fun textsOnScreen(): List<String> = rootViews().flatMap(::texts)

    /** The texts of the visible text views under root, in drawing order. */
    fun texts(root: View): List<String> {
        val texts = mutableListOf<String>()
        fun collect(view: View) {
            if (!view.isShown) return
            if (view is TextView && !view.text.isNullOrBlank()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(root)
        return texts
    }

    /** Signs member m-1001 in, as a VIP when [vip]: its profile stored as the app keeps it. */
    fun signIn(vip: Boolean) {
        val db = GlobalContext.get().get<BriveTecDatabase>()
        Thread { db.profileDao.insert(profile("m-1001", vip = vip)) }.apply { start() }.join()
        waitFor { App.userManager().isLoggedIn }
    }

    /** Draws all windows, each at its place on screen, into a PNG file. */
    fun writeScreen(file: File) {
        val roots = rootViews()
        val width = roots.maxOf { it.width }.coerceAtLeast(1)
        val height = roots.maxOf { it.height }.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val location = IntArray(2)
        roots.filter { it.isShown }.forEach { root ->
            root.getLocationOnScreen(location)
            canvas.save()
            canvas.translate(location[0].toFloat(), location[1].toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
