package app.brivetec.player

import org.robolectric.RuntimeEnvironment
import app.router.AndroidResources
import com.welsavo.app.brivetec.entity.zentarel.ZentaRelDevice
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zentarel.ZentaRelRepository
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ZentaRelControllerTest {

    private val context = RuntimeEnvironment.getApplication()
    private val asked = mutableListOf<List<String>>()
    private val answered = CountDownLatch(1)

    private val repository = object : ZentaRelRepository {
        override fun fetchDevices(instanceId: String, deviceName: String, dramaName: String, dramaId: String) =
            Single.just(emptyList<ZentaRelDevice>()).also { asked += listOf(instanceId, deviceName, dramaName, dramaId) }
    }

    private fun controller() = ZentaRelController(router.DeviceInfo(context), repository, AndroidResources(context))

    @Test
    fun theDeviceListIsPolledOnlyOnceEnabledWithARequest() {
        val controller = controller()
        controller.setRequest(60_000L, "Drama", "d1") { answered.countDown(); true }
        controller.start()
        assertTrue(asked.isEmpty())

        controller.setEnabled(true)
        controller.start()
        assertTrue(answered.await(5, TimeUnit.SECONDS))
        assertEquals(
            listOf(router.DeviceInfo(context).osVersion, "Mobile device drama id key", "Drama", "d1"),
            asked.single(),
        )
        controller.cancel()
    }
}
