/*
 * Describes a behavior click for analytics: the constructor fixes the payload fields that Gson
 * writes under their SerializedName keys, and OperationMeta adds the fixed click operation and
 * behavior event.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BehaviorClickMeta(

    @Expose
    @SerializedName("action")
    val action: String,

    @Expose
    @SerializedName("drama_id")
    val dramaId: String,

    @Expose
    @SerializedName("video_id")
    val videoId: String,

    @Expose
    @SerializedName("video_type")
    val videoType: String?,

    ) : OperationMeta {

    override val operation: String get() {
        return "click"
    }

    override val event: String get() {
        return "behavior"
    }


}
