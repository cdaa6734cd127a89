package com.welsavo.app.brivetec

import org.junit.After
import org.koin.core.context.stopKoin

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
}
