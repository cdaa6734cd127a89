package app.brivetec.player

import app.labelconfig.LabelConfigSource
import com.welsavo.app.brivetec.entity.labelconfig.DramaLabelConfigFile
import com.welsavo.app.brivetec.entity.labelconfig.DramaLabelPosition
import com.welsavo.app.brivetec.entity.labelconfig.DramaLabelStyle
import com.welsavo.app.brivetec.entity.labelconfig.LabelStyleConfig
import com.welsavo.app.brivetec.entity.labelconfig.PositionConfig
import com.welsavo.app.brivetec.entity.labelconfig.TierConfig
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/**
 * The home feed's labels: the tier's slots go to the labels in configured order, and a VIP
 * member is not shown the VIP label.
 */
@RunWith(RobolectricTestRunner::class)
class DramaLabelManagerTest {

    @Test
    fun aVipMemberGetsTheTierSlotOfTheNextLabel() {
        val member = memberManager(profile("m1", vip = true))
        loadKoinModules(module { single { member } })
        // The manager is one per process and keeps the first config it loads; this test starts a fresh one.
        DramaLabelManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val config = DramaLabelConfigFile(
            positions = mapOf("topLeft" to PositionConfig(listOf(TierConfig(max = 1, order = listOf("VIP", "new"))))),
            labels = mapOf("VIP" to LabelStyleConfig(text = "VIP"), "new" to LabelStyleConfig(text = "new")),
        )
        val manager = DramaLabelManager.getInstance()
        manager.loadConfig(object : LabelConfigSource {
            override fun loadLabelConfig() = Single.just(config)
        }).blockingGet()

        val labels = manager.resolveLabels(listOf("new", "VIP"))

        assertEquals(listOf("new"), labels.getValue(DramaLabelPosition.TOP_LEFT).map { (it as DramaLabelStyle.Text).text })
    }
}
