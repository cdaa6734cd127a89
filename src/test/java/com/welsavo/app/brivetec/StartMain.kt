package com.welsavo.app.brivetec

import org.junit.After
import org.junit.BeforeClass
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
 * Starts the backend replacement on loopback and points the app at it, runs the program as a person
 * starts it, writes what it shows to target/start.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartMain {

    companion object {
        private lateinit var backend: backend.BackendServer

        /** Before App starts: the backend replacement and the run's settings. */
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = Launcher.startBackend()
            Launcher.runSettings()
            Launcher.parseSettings()
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun start() {
        println("== backend on ${backend.url}")
        val controller = Launcher.launch()
        val png = File("target/start.png").absoluteFile
        Launcher.writeScreen(png)
        println("== started ${controller.get().javaClass.name}; screen written to $png")
        println("== texts on screen:")
        Launcher.textsOnScreen().forEach { println(it) }
        backend.close()
    }
}
