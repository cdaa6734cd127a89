/*
 * Contract mapping a nullable URL string to a nullable resolved string.
 */
package app.platform

interface UrlResolver {
    fun resolveUrl(url: String?): String?
}
