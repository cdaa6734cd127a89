package sessions.config

import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.time.Duration.Companion.minutes

@RunWith(RobolectricTestRunner::class)
class MetaDataConfigTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun unsetKeysReadAsNullAndSetOnesKeepTheirValueEvenWhenFalse() {
        val unset = MetaDataConfig(context)
        assertNull(unset.isSessionsEnabled())
        assertNull(unset.getSessionRestartTimeout())
        assertNull(unset.getSamplingRate())

        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName)
            .applicationInfo!!.metaData = Bundle().apply {
                putBoolean("firebase_sessions_enabled", false)
                putInt("firebase_sessions_sessions_restart_timeout", 1800)
                putDouble("firebase_sessions_sampling_rate", 0.0)
            }
        val set = MetaDataConfig(context)
        assertEquals(false, set.isSessionsEnabled())
        assertEquals(30.minutes, set.getSessionRestartTimeout())
        assertEquals(0.0, set.getSamplingRate()!!, 0.0)
    }
}
