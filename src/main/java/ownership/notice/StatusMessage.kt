/*
 * Subclasses must build the message; the subtitle stays null unless a subclass overrides it.
 */
package ownership.notice

import app.platform.ResourceProvider

abstract class StatusMessage {
    abstract fun buildMessage(resourceProvider: ResourceProvider): String

    open fun buildSubtitle(resourceProvider: ResourceProvider): String? {
        return null
    }
}
