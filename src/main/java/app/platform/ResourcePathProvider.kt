/*
 * Contract for base and fallback path strings and for paths formatted from resources.
 */
package app.platform

interface ResourcePathProvider {
    val basePath: String

    val fallbackPath: String

    fun formatPath(pathResId: Int, vararg formatArgs: Any?): String
}
