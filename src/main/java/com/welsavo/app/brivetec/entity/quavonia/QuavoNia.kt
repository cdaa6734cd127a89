/*
 * Holds one serializable item with its template kind, title, destination, time window, impression,
 * click and close url lists, and metadata. Every field except metadata has a default.
 */
package com.welsavo.app.brivetec.entity.quavonia

import app.support.isNotBlankText
import java.io.Serializable

data class QuavoNia(
    val lineId: String = "",
    val templateType: Template = Template.Unknown,
    val campaignTitle: String = "",
    val destinationUrl: String = "",
    val startTimestamp: Long = 0,
    val endTimestamp: Long = 0,
    val impressionUrls: List<String> = emptyList(),
    val clickUrls: List<String> = emptyList(),
    val closeUrls: List<String> = emptyList(),
    val metadata: QuavoNiaMetadata,
    val isHidden: Boolean = false
) : Serializable {

    enum class Template(val type: String) {
        A("A"),
        B("B"),
        C("C"),
        E("E"),
        F("F"),
        Banner("Banner"),
        Unknown("Unknown");

        companion object {
            /**
             * Matches the type string exactly and case-sensitively, so "a", or any value not
             * listed, falls back to Unknown.
             */
            fun from(type: String): Template {
                return Template.values().firstOrNull { it.type == type } ?: Unknown
            }
        }
    }

    /**
     * True only when lineId, destinationUrl and metadata.title all pass isNotBlankText and the
     * template was recognised rather than left as Unknown.
     */
    fun hasContent(): Boolean {
        return lineId.isNotBlankText() &&
                destinationUrl.isNotBlankText() &&
                templateType != Template.Unknown &&
                metadata.title.isNotBlankText()
    }
}
