package app.loader.model

import request.Options
import android.content.res.Resources
import fetch.Fetcher
import fetch.parse

class ResourceLoader : ModelLoader<Any, Fetcher?> {

    override fun load(data: Any, options: Options): Fetcher? {
        // Non-Number data throws ClassCastException, and toInt drops any fractional part.
        val resId = (data as Number).toInt()
        return loadResourceUri(resId, options)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun loadResourceUri(data: Int, options: Options): Fetcher? {
        // Ids that do not exist return null rather than a fetcher for a missing resource.
        return if (options.isValidResource(data)) {
            "android.resource://${options.context.packageName}/$data".parse()
        } else {
            null
        }
    }

    private fun Options.isValidResource(resId: Int): Boolean {
        return try {
            // getResourceEntryName throws NotFoundException for an unknown id, and that becomes
            // false.
            context.resources.getResourceEntryName(resId) != null
        } catch (e: Resources.NotFoundException) {
            false
        }
    }
}
