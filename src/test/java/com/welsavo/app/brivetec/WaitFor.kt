package com.welsavo.app.brivetec

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper while the app's background work (requests, timers) goes on in real time,
 * until [done] holds; fails after ten seconds with the texts on screen.
 */
fun waitFor(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "timed out; on screen: ${Launcher.textsOnScreen()}" }
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
