/*
 * Builds the notice for an unfulfilled ownership from a remaining-days value computed by
 * RemainingDays, with the default subtitle from DefaultStatus.
 */
package ownership.notice

import app.platform.ResourceProvider
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.ownership.enums.UnfulfilledType
import com.welsavo.app.brivetec.ui.ownership.RemainingDays

class UnfulfilledStatus(
    private val remainingAt: Long,
    private val unfulfilledType: UnfulfilledType
) : DefaultStatus() {
    override fun buildMessage(resourceProvider: ResourceProvider): String {
        val color = resourceProvider.getColorHex(R.color.shadow)
        val days = RemainingDays.remainingDays(remainingAt, unfulfilledType)
        // USED gets its own string, and every other unfulfilled type falls to the not-used text;
        // both take the color first and the day count second.
        return when (unfulfilledType) {
            UnfulfilledType.USED -> {
                resourceProvider.getString(R.string.OWNERSHIP_NOTICE_USED, color, days)
            }
            else -> {
                resourceProvider.getString(R.string.OWNERSHIP_NOTICE_NOT_USE, color, days)
            }
        }
    }
}
