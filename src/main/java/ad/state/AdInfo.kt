/*
 * Read-only, nullable text fields that describe one ad's creative and click destination.
 */
package ad.state

interface AdInfo {
    val lineId: String?

    val title: String?

    val text: String?

    val clickDestinationUrl: String?

    val mainImageUrl: String?
}
