/*
 * Builds the expired notice, filling it with the shadow color hex and the expiry date formatted by
 * the general date pattern; the subtitle comes from DefaultStatus.
 */
package ownership.notice

import app.platform.ResourceProvider
import app.support.formatDate
import com.welsavo.app.brivetec.R

class ExpiredStatus(
    private val expiresAt: Long
) : DefaultStatus() {
    override fun buildMessage(resourceProvider: ResourceProvider): String {
        val color = resourceProvider.getColorHex(R.color.shadow)
        val date = resourceProvider.getString(R.string.general_date_format).let {
            expiresAt.formatDate(it)
        }
        return resourceProvider.getString(R.string.OWNERSHIP_NOTICE_EXPIRED, color, date)
    }
}
