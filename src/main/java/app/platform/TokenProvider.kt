/*
 * Contract supplying one token string, which may be null.
 */
package app.platform

interface TokenProvider {
    fun getToken(): String?
}
