/*
 * Holds one item of a filter result: its ids, names, poster URLs, labels, episode counts and VIP
 * flag, each marked @Expose and mapped to its JSON key.
 */
package api.model4

import app.api.model2.ApiLabel
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiFilterData(
    @Expose
    @SerializedName("contentId")
    val contentId: String? = null,

    @Expose
    @SerializedName("type")
    val type: String? = null,

    @Expose
    @SerializedName("name")
    val name: String? = null,

    @Expose
    @SerializedName("landscapePosterUrl")
    val landscapePosterUrl: String? = null,

    @Expose
    @SerializedName("portraitPosterUrl")
    val portraitPosterUrl: String? = null,

    @Expose
    @SerializedName("label")
    val labels: List<ApiLabel>? = null,

    @Expose
    @SerializedName("totalEpisodes")
    val episodeTotal: Int = 0,

    @Expose
    @SerializedName("visibleEpisodes")
    val episodeAvailable: Int = 0,

    @Expose
    @SerializedName("publishStatusLabel")
    val publishStatusLabel: String? = null,

    @Expose
    @SerializedName("svod")
    val isVip: Boolean = false,
) : Serializable
