/*
 * One click on a home page history placement as an analytics record, whose constructor values go
 * to JSON under their annotated keys.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class HomePageHistoryClickMeta(
    @Expose
    @SerializedName("api_type")
    val apiType: String?,
    @Expose
    @SerializedName("drama_id")
    val dramaId: String?,
    @Expose
    @SerializedName("col_index")
    val columnIndex: Int?,
    @Expose
    @SerializedName("data_index")
    val dataIndex: Int?,
    @Expose
    @SerializedName("placement_title")
    val placementTitle: String?,
    @Expose
    @SerializedName("placement_index")
    val placementIndex: Int?
) : OperationMeta {

    /**
     * A getter with no backing field gives Gson no field to read, so this label stays out of the
     * JSON.
     */
    override val operation: String get() {
        return "click"
    }

    override val event: String get() {
        return "onclick_placement"
    }
}
