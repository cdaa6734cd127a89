/*
 * Holds one episode parsed from JSON, with each property bound to its wire key by @SerializedName;
 * getFreeTimestampMillisValue turns the string free date into a number.
 */
package api.model4

import app.api.model2.ApiLabel2
import api.model5.ApiPackage
import app.support.isNotBlankText
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and keys
 * missing from the JSON keep these defaults.
 */
data class ApiEpisode(
    @SerializedName("eps_alias")
    val episodeAlias: String? = null,

    @SerializedName("number")
    val episodeId: Int = 0,

    @SerializedName("title")
    val episodeName: String? = null,

    @SerializedName("thumbnails_link")
    val thumbnailsLink: String? = null,

    @SerializedName("source_id")
    val sourceId: Int = 0,

    @SerializedName("svod")
    val isVip: Boolean = false,

    @SerializedName("free_date")
    val freeTimestampMillis: String? = null,

    @SerializedName("durationInMs")
    val durationInMillis: Long = 0L,

    @SerializedName("packages")
    val pkgs: List<ApiPackage>? = null,

    @SerializedName("labels")
    val labels: List<ApiLabel2>? = null,
) : Serializable {
    // The free date arrives as a string of millis; missing or blank means 0.
    fun getFreeTimestampMillisValue(): Long =
        if (isNotBlankText(freeTimestampMillis)) {
            // toLong throws NumberFormatException for text such as 12.5 or a formatted date.
            freeTimestampMillis!!.toLong()
        } else {
            0L
        }
}
