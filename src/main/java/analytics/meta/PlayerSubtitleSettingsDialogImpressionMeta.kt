package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Holds an impression of the subtitle settings dialog, keyed only by imp_type and imp_id, both
 * required.
 */
data class PlayerSubtitleSettingsDialogImpressionMeta(
    @Expose
    @SerializedName("imp_type")
    val impressionType: String,
    @Expose
    @SerializedName("imp_id")
    val impressionId: String,
) : OperationMeta {
    /**
     * The event here is plain "imp", not "imp_placement", so this payload carries no placement
     * fields.
     */
    override val operation: String
        get() = "sysctl"
    override val event: String
        get() = "imp"
}
