/*
 * Fallback matcher that accepts any URI, even null: it always calls matchAction with Loading, the
 * link if present and source_type "default", then returns true.
 */
package app.deeplink

import android.net.Uri
import android.os.Bundle
import state.Status

class DefaultDeepLinkMatcher (private val matchAction: (state: Status, bundle: Bundle) -> Unit): UriMatcher<Uri?, Boolean> {
    override fun match(factor: Uri?): Boolean {
        val args = Bundle().apply {
            factor?.let { putString("referring_link", it.toString()) }
            putString("source_type", "default")
        }
        matchAction(Status.Loading, args)
        return true
    }
}
