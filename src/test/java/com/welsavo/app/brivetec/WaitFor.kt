package com.welsavo.app.brivetec

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the main looper while the app's background work (requests, timers) goes on in real time,
 * until [done] holds; fails after ten seconds with the texts on screen. A [step] moves the looper's clock
 * that much further each time.
 */
fun waitFor(step: Duration = Duration.ZERO, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "timed out; on screen: ${Launcher.textsOnScreen()}" }
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(step)
    }
}
