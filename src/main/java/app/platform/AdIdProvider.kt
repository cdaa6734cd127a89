/*
 * Contract supplying a single adId string, which may be null.
 */
package app.platform

interface AdIdProvider {
    val adId: String?
}
