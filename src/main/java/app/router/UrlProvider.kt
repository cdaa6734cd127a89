package app.router

import android.content.Context
import app.platform.ResourcePathProvider
import com.welsavo.app.brivetec.R

/**
 * The app's web addresses from its resources: the scheme and host of its site, and the addresses
 * its string resources give with their arguments filled in.
 */
class UrlProvider(private val context: Context) : ResourcePathProvider {

    override val basePath: String
        get() = context.getString(R.string.common_scheme)

    override val fallbackPath: String
        get() = context.getString(R.string.common_host_share)

    override fun formatPath(pathResId: Int, vararg formatArgs: Any?): String =
        context.getString(pathResId, *formatArgs)
}
