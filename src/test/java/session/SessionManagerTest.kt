package session

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SessionManagerTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun sessionsAreNumberedAcrossStartsAndReusedWhileActive() {
        val started = mutableListOf<Session>()
        val first = SessionManager(context, 60_000L, SessionManager.SessionListener { started.add(it) })

        val session = first.touchSession()
        assertSame(session, first.touchSession())
        assertEquals(listOf(session), started)

        // a later start of the app reads the number the earlier one stored
        val second = SessionManager(context, 60_000L)
        assertEquals(1L, session.number)
        assertEquals(2L, second.touchSession().number)
    }

    @Test
    fun expiredSessionGivesWayToTheNextNumber() {
        val manager = SessionManager(SharedPrefsSessionNumberSource(context), 1L)
        val first = manager.touchSession()
        Thread.sleep(5)
        val next = manager.touchSession()
        assertEquals(first.number + 1, next.number)
    }
}
