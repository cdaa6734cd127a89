/*
 * Chooses a notice string from how the ownership was obtained, whether it has an order id and
 * whether it was cancelled, then formats it with the shadow color hex and the expiry date.
 */
package ownership.notice

import app.platform.ResourceProvider
import app.support.formatDate
import app.support.isNotBlankText
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.ownership.Ownership

class OwnershipSourceStatus(
    private val source: Ownership.Source,
    private val orderId: String,
    private val expiresAt: Long,
    private val cancelAt: Long
) : StatusMessage() {
    override fun buildMessage(resourceProvider: ResourceProvider): String {
        // Gift shop items, promotion codes without an order and cancelled ownerships only show the end date
        val message = when (source) {
            is Ownership.Source.PromotionCode -> {
                // A promotion code with a blank order id, or with any non-zero cancelAt, shows the
                // cancelled text; only one with an order id and a cancelAt of 0 counts as active.
                if (!orderId.isNotBlankText() || 0L != cancelAt) {
                    R.string.OWNERSHIP_NOTICE_HAS_CANCELED
                } else {
                    R.string.OWNERSHIP_NOTICE_ACTIVE_SUBSCRIPTION
                }
            }
            is Ownership.Source.GiftShop -> {
                R.string.OWNERSHIP_NOTICE_HAS_CANCELED
            }
            is Ownership.Source.Kktv -> {
                // Kktv ownership ignores both orderId and cancelAt.
                R.string.OWNERSHIP_NOTICE_PARTNER_SUBSCRIPTION
            }
            else -> {
                // Every other source decides only on cancelAt.
                if (0L != cancelAt) {
                    R.string.OWNERSHIP_NOTICE_HAS_CANCELED
                } else {
                    R.string.OWNERSHIP_NOTICE_ACTIVE_SUBSCRIPTION
                }
            }
        }

        val color = resourceProvider.getColorHex(R.color.shadow)
        val date = resourceProvider.getString(R.string.general_date_format).let {
            expiresAt.formatDate(it)
        }
        return resourceProvider.getString(message, color, date)
    }
}
