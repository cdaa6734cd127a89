package app.anr

import android.app.ActivityManager
import android.os.Process
import com.welsavo.app.brivetec.App
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivityManager
import org.robolectric.shadows.ShadowLog

/** The ANR check App runs at its start. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AnrCheckAtStartTest.ErrorStateActivityManager::class])
class AnrCheckAtStartTest {

    /** The activity manager, answering with the processes [errorStates] names. */
    @Implements(ActivityManager::class)
    class ErrorStateActivityManager : ShadowActivityManager() {
        @Implementation
        fun getProcessesInErrorState(): List<ActivityManager.ProcessErrorStateInfo>? = errorStates

        companion object {
            var errorStates: List<ActivityManager.ProcessErrorStateInfo>? = null
        }
    }

    private fun notResponding(pid: Int) = listOf(
        ActivityManager.ProcessErrorStateInfo().apply {
            this.pid = pid
            condition = ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING
        }
    )

    /** What App's start logs, with the system answering [errorStates]. */
    private fun start(errorStates: List<ActivityManager.ProcessErrorStateInfo>?): List<String> {
        ErrorStateActivityManager.errorStates = errorStates
        ShadowLog.clear()
        (RuntimeEnvironment.getApplication() as App).onCreate()
        return ShadowLog.getLogsForTag("App").map { it.msg }
    }

    @Test
    fun theStartReportsAnAnrOfThisProcessOnlyWhileItIsInProgress() {
        assertTrue(start(null).any { it.startsWith("No ANR") })
        // another process's ANR is not this one's
        assertTrue(start(notResponding(Process.myPid() + 1)).any { it.startsWith("No ANR") })
        assertTrue(start(notResponding(Process.myPid())).any { it.startsWith("An ANR") })
    }
}
