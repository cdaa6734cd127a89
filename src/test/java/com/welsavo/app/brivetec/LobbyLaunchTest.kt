package com.welsavo.app.brivetec

import android.os.Looper
import org.junit.After
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * A test of the app against the backend replacement: the backend starts with the test,
 * and after it Koin stops and the backend closes.
 */
abstract class LobbyLaunchTest {

    protected val backend = Launcher.startBackend()

    @After
    fun tearDown() {
        stopKoin()
        backend.close()
    }

    /**
     * Runs the main looper, [step] further each time, until [done] holds (what comes over the network
     * has come) or 5 seconds pass.
     */
    protected fun idleUntil(step: Duration = Duration.ZERO, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(step)
        }
    }
}
