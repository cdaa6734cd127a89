/*
 * Picks a notice string from the cancellation time and deal type, then fills it with the shadow
 * color hex and the formatted expiry date; it keeps the base class's null subtitle.
 */
package ownership.notice

import app.platform.ResourceProvider
import app.support.formatDate
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.ownership.Ownership

class DealStatus(
    private val dealType: Ownership.DealType,
    private val expiresAt: Long,
    private val cancelAt: Long
) : StatusMessage() {
    override fun buildMessage(resourceProvider: ResourceProvider): String {
        val message = when {
            // Any non-zero cancelAt wins over the deal type, so a cancelled subscription still
            // gets the cancelled text.
            0L != cancelAt -> {
                R.string.OWNERSHIP_NOTICE_HAS_CANCELED
            }
            dealType == Ownership.DealType.SUBSCRIPTION -> {
                R.string.OWNERSHIP_NOTICE_ACTIVE_SUBSCRIPTION
            }
            dealType == Ownership.DealType.VOUCHER -> {
                R.string.OWNERSHIP_NOTICE_VOUCHER
            }
            else -> {
                R.string.OWNERSHIP_NOTICE_HAS_CANCELED
            }
        }

        val color = resourceProvider.getColorHex(R.color.shadow)
        val date = resourceProvider.getString(R.string.general_date_format).let {
            expiresAt.formatDate(it)
        }
        // The color goes in as the first format argument and the date as the second.
        return resourceProvider.getString(message, color, date)
    }
}
