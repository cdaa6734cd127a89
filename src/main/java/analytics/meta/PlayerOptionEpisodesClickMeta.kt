/*
 * Carries an onclick_placement click on an episode entry in the player. It sends the episode
 * number in epsId instead of a free-form click value.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Unlike PlayerOptionClickMeta, videoType is non-null here, so callers must supply it. epsId is
 * the only numeric field.
 */
data class PlayerOptionEpisodesClickMeta(
    @Expose
    @SerializedName("placement_title")
    val placementTitle: String,

    @Expose
    @SerializedName("drama_id")
    val dramaId: String,

    @Expose
    @SerializedName("eps_id")
    val epsId: Int,

    @Expose
    @SerializedName("video_id")
    val videoId: String,

    @Expose
    @SerializedName("video_type")
    val videoType: String

) : OperationMeta {

    override val operation: String get() {
        return "click"
    }

    override val event: String get() {
        return "onclick_placement"
    }


}
