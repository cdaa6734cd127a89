/*
 * Supplies a read-only map of string keywords.
 */
package ad.state

interface KeywordsProvider {
    val keywords: Map<String, String>
}
