package cancel.retention

import com.welsavo.app.brivetec.entity.ownership.CancelBenefitKey
import com.welsavo.app.brivetec.entity.ownership.CancelReasonList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The cancel flow's copy: with no copy file among the app's assets, every menu gets the built-in
 * reasons and benefit text.
 */
@RunWith(RobolectricTestRunner::class)
class CancelCopyRepositoryTest {

    @Test
    fun missingAssetsFallBackToTheBuiltInCopy() {
        val repository = CancelCopyRepository(RuntimeEnvironment.getApplication())

        val reasons = CancelReasonList.values().map { repository.reasonsFor(it) }
        assertEquals(7, reasons.first().size)
        assertEquals(1, reasons.distinct().size)
        val benefits = CancelBenefitKey.values().map { repository.benefitFor(it) }
        assertEquals(4, benefits.first().lines.size)
        assertEquals(1, benefits.distinct().size)
    }
}
