/*
 * Carries an onclick_placement click made on an option inside the player. The chosen option goes
 * in clickValue, alongside the drama and video ids.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Only videoType may be null. The other four fields are required, non-null Strings that always
 * appear in the JSON.
 */
data class PlayerOptionClickMeta(
    @Expose
    @SerializedName("placement_title")
    val placementTitle: String,

    @Expose
    @SerializedName("drama_id")
    val dramaId: String,

    @Expose
    @SerializedName("click_value")
    val clickValue: String,

    @Expose
    @SerializedName("video_id")
    val videoId: String,

    @Expose
    @SerializedName("video_type")
    val videoType: String?

) : OperationMeta {

    override val operation: String get() {
        return "click"
    }

    override val event: String get() {
        return "onclick_placement"
    }


}
