/*
 * Base for statuses that show a shared default subtitle instead of the null one from
 * StatusMessage.
 */
package ownership.notice

import app.platform.ResourceProvider
import com.welsavo.app.brivetec.R

abstract class DefaultStatus : StatusMessage() {
    override fun buildSubtitle(resourceProvider: ResourceProvider): String? {
        return resourceProvider.getString(R.string.OWNERSHIP_NOTICE_DEFAULT_SUBTITLE)
    }
}
