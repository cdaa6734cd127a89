/*
 * Pageview event, sent as "sysctl"/"pageview", with no fields, so its payload carries no extra
 * keys.
 */
package analytics.meta

import analytics2.OperationMeta

class PageviewMeta: OperationMeta {
    override val operation: String get() = "sysctl"
    override val event: String get() = "pageview"
}
