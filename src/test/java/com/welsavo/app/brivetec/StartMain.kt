package com.welsavo.app.brivetec

import app.platform.EnvInfoProvider
import backend.BackendServer
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (not part of the test suite, run it by name):
 *
 *     mvn -B -ntp -o test -Dtest=StartMain -Dsurefire.failIfNoSpecifiedTests=false
 *
 * Runs the program as a person starts it, writes what it shows to target/start.png and prints the
 * texts on screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartMain {

    private var backend: BackendServer? = null

    @After
    fun tearDown() {
        stopKoin()
        EnvInfoProvider.server = null
        backend?.close()
    }

    @Test
    fun start() {
        // The backend replacement (stubs/backend) on loopback; the app's environment setting
        // points the API clients at it.
        val backend = BackendServer().start().also { backend = it }
        EnvInfoProvider.server = backend.url.toHttpUrl()
        println("== backend replacement at ${backend.url}")
        val controller = Launcher.launch()
        val png = File("target/start.png").absoluteFile
        Launcher.writeScreen(png)
        println("== started ${controller.get().javaClass.name}; screen written to $png")
        println("== texts on screen:")
        Launcher.textsOnScreen().forEach { println(it) }
    }
}
